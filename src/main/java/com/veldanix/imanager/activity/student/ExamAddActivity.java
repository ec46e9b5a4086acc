/*
 * Adds, edits or deletes one exam countdown for the logged-in student. onCreate picks the mode
 * from the "examcount" extra: without it a blank StudentExam is made and only the save icon shows;
 * with it the fields are filled and the delete and modify buttons stay visible. The date picker
 * stores an accepted time in ExamDateTime, which the save and modify paths copy into the exam
 * before ExamTask sends it. ExamTask's type selects add (0), delete (1) or update (2), and after a
 * delete or update the local database row is changed too.
 */
package com.veldanix.imanager.activity.student;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.exception.DbException;
import com.veldanix.imanager.R;
import com.veldanix.imanager.base.BaseActivity;
import com.veldanix.imanager.base.BaseAsyncTask;
import com.veldanix.imanager.model.ResultMessage;
import com.veldanix.imanager.model.student.StudentBean;
import com.veldanix.imanager.model.teacher.StudentExam;
import com.veldanix.imanager.util.DBHelper;
import com.veldanix.imanager.util.DataConvert;
import com.veldanix.imanager.util.DateUtils;
import com.veldanix.imanager.util.SharedPreferencesUtils;
import com.veldanix.imanager.util.ToastUtils;
import com.veldanix.imanager.util.ViewUtils;
import com.veldanix.imanager.view.wheelview.WheelMain;
import com.veldanix.imanager.webservice.WebServiceClient;

/**
 * 添加、修改或删除考试倒计时
 * 
 */
public class ExamAddActivity extends BaseActivity {
	private TextView tvTitle, etTime;
	private EditText etSubject, etAddress;
	private ImageView ivRight;
	private Button btnCancle, btnEdit;
	private int operateType = 0;// 当前的操作 0添加，1删除，2修改
	private StudentExam exam;
	private String stuId;
	private StudentBean studentBean;
	private DataConvert convert = new DataConvert();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.exam_add_time);

		initView();

		// The stored user is cast to StudentBean; its id serves as both the student id and the
		// user id of the exam.
		studentBean = (StudentBean) SharedPreferencesUtils.getInstance(this).getUser();
		stuId = studentBean.getUserId();

		try {
			exam = (StudentExam) getIntent().getSerializableExtra("examcount");
			// No extra means add mode: the new exam gets the student id up front, and delete and
			// modify are hidden since there is no server record yet.
			if (exam == null) {
				exam = new StudentExam();
				exam.setStudentId(stuId);
				btnCancle.setVisibility(View.GONE);
				btnEdit.setVisibility(View.GONE);
				tvTitle.setText("添加倒计时");
				ivRight.setVisibility(View.VISIBLE);
				ivRight.setImageResource(R.drawable.save_btn_selector);
			} else {
				tvTitle.setText("倒计时");
				etSubject.setText(exam.getCourseName());
				etTime.setText(DateUtils.dateToString(exam.getExamDateTime()));
				etAddress.setText(exam.getExamAddress());
				ivRight.setVisibility(View.GONE);
			}
		} catch (Exception e) {
		}
	}

	private void initView() {
		tvTitle = (TextView) findViewById(R.id.title_tv);
		ivRight = (ImageView) findViewById(R.id.right_iv);
		etSubject = (EditText) findViewById(R.id.exam_count_down_subject_et);
		etTime = (TextView) findViewById(R.id.exam_count_down_time_et);
		etAddress = (EditText) findViewById(R.id.exam_count_down_address_et);
		btnCancle = (Button) findViewById(R.id.exam_cancle_btn);
		btnEdit = (Button) findViewById(R.id.exam_modify_btn);

		etTime.setOnClickListener(clickListener);
		findViewById(R.id.back_iv).setOnClickListener(clickListener);
		ivRight.setOnClickListener(clickListener);
		btnCancle.setOnClickListener(clickListener);
		btnEdit.setOnClickListener(clickListener);
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.back_iv:
				finish();
				break;
			case R.id.right_iv:// 创建一个新的倒计时
				// The double-click guard keeps a quick second tap from sending a second add
				// request.
				if (!ViewUtils.isFastDoubleClick()) {
					addExamCountDown();
				}
				break;
			case R.id.exam_count_down_time_et:
				showDateTimePicker(v);
				break;
			case R.id.exam_cancle_btn:
				deleteExam();
				break;
			case R.id.exam_modify_btn:
				// Checks the shown texts rather than ExamDateTime, so an edit that keeps the old
				// date passes with ExamDateTime still empty.
				if (etSubject.getText().toString().equals("") || etTime.getText().toString().equals("") || etAddress.getText().toString().equals("")) {
					Toast.makeText(ExamAddActivity.this, "考试科目、时间或者地址不能为空", Toast.LENGTH_SHORT).show();
				} else {
					exam.setCourseName(etSubject.getText().toString().trim());
					// ExamDateTime is set only by a confirmed pick; without one the exam keeps the
					// date it arrived with.
					if(!TextUtils.isEmpty(ExamDateTime)){
						exam.setExamDateTime(ExamDateTime);
					 }
					exam.setExamAddress(etAddress.getText().toString().trim());
					new ExamTask(2).execute();
				}
				break;

			default:
				break;
			}
		}
	};

	/**
	 * 创建一个新的倒计时
	 */
	@SuppressLint("SimpleDateFormat")
	private void addExamCountDown() {
		if (etSubject.getText().toString().equals("") || etTime.getText().toString().equals("") || etAddress.getText().toString().equals("")) {
			Toast.makeText(ExamAddActivity.this, "考试科目、时间或者地址不能为空", Toast.LENGTH_SHORT).show();
		} else {
			exam.setCourseName(etSubject.getText().toString().trim());
			// In add mode etTime gets text only from a confirmed pick, so by this point
			// ExamDateTime holds that pick.
			exam.setExamDateTime(ExamDateTime);
			exam.setExamAddress(etAddress.getText().toString().trim());
			exam.setUserId(stuId);
			
			//判断选择的时间是否小于当前系统的时间
			if(DateUtils.isBeforCurrentDate( exam.getExamDateTime(), "yyyy-MM-dd HH:mm")){
				ToastUtils.show(this, "选择的时间小于当前系统时间,请重新选择时间!");
			}else{
				
				new ExamTask(0).execute();
			}
		}
	}

	private class ExamTask extends BaseAsyncTask<Void, Void> {
		/**
		 * This copy of the code is what onConnect and onSuccess branch on; each task is built with
		 * one fixed type.
		 */
		private int operateType;

		private ExamTask(int type) {
			super(ExamAddActivity.this);
			this.operateType = type;
		}

		@Override
		protected ResultMessage onConnect(Void... params) {
			// A type other than 0, 1 or 2 leaves the result null.
			ResultMessage result = null;
			if (operateType == 0) {
				result = WebServiceClient.addExamCountToServer(stuId, exam.getCourseName(), exam.getExamDateTime(), exam.getExamAddress());
			} else if (operateType == 1) {
				result = WebServiceClient.deleteExamCountToServer(exam.getId());
			} else if (operateType == 2) {
				result = WebServiceClient.updateExamCountToServer(exam.getId(), stuId, exam.getCourseName(), exam.getExamDateTime(), exam.getExamAddress());
			}
			return result;
		}

		@Override
		protected void onSuccess(ResultMessage result) {

			if (operateType == 0) {
				Toast.makeText(ExamAddActivity.this, "添加成功！", Toast.LENGTH_LONG).show();
				finish();
			} else if (operateType == 1) {
				Toast.makeText(ExamAddActivity.this, "删除成功！", Toast.LENGTH_LONG).show();
				try {
					// The local row is removed only after the server call succeeds; a database
					// error is just logged and the screen still closes.
					DBHelper.getDBUtils(ExamAddActivity.this).delete(exam);
				} catch (DbException e) {
					e.printStackTrace();
				}
				finish();
			} else if (operateType == 2) {
				Toast.makeText(ExamAddActivity.this, "修改成功！", Toast.LENGTH_LONG).show();
				finish();
				try {
					// Only the three editable columns are written back to the local row.
					DBHelper.getDBUtils(ExamAddActivity.this).update(exam, "examAddress", "examDateTime", "courseName");
				} catch (DbException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 删除考试记录
	 */
	private void deleteExam() {
		new AlertDialog.Builder(this).setTitle("您确定要删除该记录？").setPositiveButton("是", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

				// 执行删除操作
				new ExamTask(1).execute();
			}
		}).setNegativeButton("否", null).show();
	}
	
	private void showDateTimePicker(View v) {

		View view = LayoutInflater.from(this).inflate(R.layout.time_layout, null);
		// The picker lives in a dialog inflated from time_layout; WheelMain drives its wheels and
		// supplies the chosen time.
		dialog = new Dialog(this, R.style.myDialogTheme);
		dialog.setContentView(view);

		main = new WheelMain(dialog, view);
		main.showDateTimePicker(v);

		Button btn_sure = (Button) view.findViewById(R.id.btn_datetime_sure);
		Button btn_cancel = (Button) view.findViewById(R.id.btn_datetime_cancel);

		btn_sure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// Only an accepted time is kept in ExamDateTime. Seconds are added to match the
				// server's time format, which StudentExam parses.
				String picked = main.getTime() + ":00";
				
				//判断选择的时间是否小于当前系统的时间
				if(DateUtils.isBeforCurrentDate(picked, "yyyy-MM-dd HH:mm")){
					// On a past time the dialog stays open and ExamDateTime keeps its old value,
					// so the user can pick again.
					ToastUtils.show(ExamAddActivity.this, "选择的时间小于当前系统时间,请重新选择时间!");
				}else{
					// The ":00" seconds are appended before the past-time check, and this full
					// string is what the save and modify paths send.
					ExamDateTime = picked;
					dialog.dismiss();
					// 设置选择日期的显示
					etTime.setText(DateUtils.dateToString(ExamDateTime));
				}
			}
		});
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}
	
	//添加和修改日期时间
	private String ExamDateTime;
	/**
	 * Kept as fields so the sure and cancel listeners reach the picker and dialog of the current
	 * showDateTimePicker call.
	 */
	WheelMain main;
	Dialog dialog;
	PopupWindow popWindow;

}
