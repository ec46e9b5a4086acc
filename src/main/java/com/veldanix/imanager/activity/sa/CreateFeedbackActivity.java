/*
 * Lets the user compose one feedback entry about a student and send it. The student comes back
 * from ChooseStudentActivity, while the recipient type, attendance type and time are picked in
 * popups and a wheel dialog. Each choice is kept in a field (stu, feedtype, attendType, time) that
 * FeedBackTask reads when it builds the request. Send checks only that a student is chosen and the
 * text is non-empty. On success a REFRESH_SA_FULIST broadcast goes out, carrying details only for
 * the STUDENT type, and the screen closes.
 */
package com.veldanix.imanager.activity.sa;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldanix.imanager.R;
import com.veldanix.imanager.base.BaseActivity;
import com.veldanix.imanager.base.BaseAsyncTask;
import com.veldanix.imanager.constants.Constant;
import com.veldanix.imanager.constants.ImanagerEnum;
import com.veldanix.imanager.model.ResultMessage;
import com.veldanix.imanager.model.User;
import com.veldanix.imanager.model.sa.FeedbackType;
import com.veldanix.imanager.model.sa.SAChooseStudent;
import com.veldanix.imanager.popup.AttendPopup;
import com.veldanix.imanager.popup.FeedbackObjectPopup;
import com.veldanix.imanager.util.DateUtils;
import com.veldanix.imanager.util.SharedPreferencesUtils;
import com.veldanix.imanager.util.ToastUtils;
import com.veldanix.imanager.view.wheelview.WheelMain;
import com.veldanix.imanager.webservice.WebServiceClient;

public class CreateFeedbackActivity extends BaseActivity implements
		View.OnClickListener {
	private ImageView ivSend;
	private ImageView tvChooseStudent;
	private TextView etStudent;
	private TextView tvFU;
	private TextView tvAttend;
	private EditText etFeedback;
	private TextView tvTitle;
	/**
	 * Applies until the recipient popup picks another type, and decides which ids are sent.
	 */
	private FeedbackType feedtype = FeedbackType.STUDENT_AND_PARENT;
	private ImanagerEnum.AttendType attendType = ImanagerEnum.AttendType.ATTENDANCE;
	private FeedbackObjectPopup popup;
	private AttendPopup attendPopup;
	private SAChooseStudent stu;
	private TextView tvDate;
	/**
	 * Stays null unless a time is accepted in the date dialog, and is sent in whatever form the
	 * picker returned.
	 */
	private String time;
	private User sa;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sa_create_feedback);
		sa = SharedPreferencesUtils.getInstance(this)
				.getUser();
		initView();
	}

	private void initView() {
		tvTitle = (TextView) findViewById(R.id.title_tv);
		ivSend = (ImageView) findViewById(R.id.right_iv);
		tvChooseStudent = (ImageView) findViewById(R.id.choose_student_tv);
		etStudent = (TextView) findViewById(R.id.student_et);
		tvFU = (TextView) findViewById(R.id.fu_et);
		etFeedback = (EditText) findViewById(R.id.feedback_content_et);
		tvAttend = (TextView) findViewById(R.id.attend_tv);
		tvDate = (TextView) findViewById(R.id.date_tv);

		tvTitle.setText("添加反馈");
		ivSend.setVisibility(View.VISIBLE);
		ivSend.setImageResource(R.drawable.btn_send);
		findViewById(R.id.back_iv).setOnClickListener(this);
		ivSend.setOnClickListener(this);
		tvChooseStudent.setOnClickListener(this);
		tvFU.setOnClickListener(this);
		tvAttend.setOnClickListener(this);
		tvDate.setOnClickListener(this);
		etStudent.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.date_tv:
			showDateTimePicker(tvDate);
			break;
		case R.id.back_iv:
			finish();
			break;
		case R.id.right_iv:
			// The time is not part of this check, so feedback can be sent with time still null.
			if (stu == null || TextUtils.isEmpty(etFeedback.getText())) {
				ToastUtils.show(this, "学员或反馈内容不能为空！");
			} else {
				new FeedBackTask(this).execute();
			}
			break;
		case R.id.student_et:
		// The text field and the icon both open the same student chooser, with request code 1.
		case R.id.choose_student_tv:
			Intent intent = new Intent(this, ChooseStudentActivity.class);
			startActivityForResult(intent, 1);
			break;
		case R.id.fu_et:
			showFuPopup();
			break;
		case R.id.attend_tv:
			showAttendPopup();
			break;
		default:
			break;
		}
	}

	private void showFuPopup() {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
		// Each popup is built once on first use and then reused. Its listener updates both the
		// field that is sent and the visible label.
		if (popup == null) {
			popup = new FeedbackObjectPopup(this);
			popup.setOnTypeListener(new FeedbackObjectPopup.OnTypeListener() {
				@Override
				public void onType(FeedbackType type) {
					feedtype = type;
					tvFU.setText(feedtype.getDes());
				}
			});
		}
		popup.showAtLocation(getWindow().getCurrentFocus(), Gravity.BOTTOM, 0,
				0);
	}

	private void showAttendPopup() {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
		if (attendPopup == null) {
			attendPopup = new AttendPopup(this);
			attendPopup
					.setOnTypeListener(new AttendPopup.OnAttendListener() {
						@Override
						public void onAttend(ImanagerEnum.AttendType type) {
							attendType = type;
							tvAttend.setText(attendType.getDes());
						}
					});
		}
		attendPopup.showAtLocation(getWindow().getCurrentFocus(),
				Gravity.BOTTOM, 0, 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the request code is ignored here. Backing out of the chooser yields RESULT_CANCELED
		// (0), so data is not read, and an earlier choice of stu is kept.
		if (resultCode == 1) {
			stu = (SAChooseStudent) data.getSerializableExtra("student");
			if (stu != null) {
				etStudent.setText(stu.getName());
			}
		}
	}

	class FeedBackTask extends BaseAsyncTask<Object, Object> {

		public FeedBackTask(Context context) {
			super(context);
		}

		@Override
		protected ResultMessage onConnect(Object... params) {
			// The id that the chosen type does not need is sent as an empty string. For example,
			// PARENT sends stuId "" together with the student's family id.
			String stuId = "";
			String familyId = "";
			switch (feedtype) {
			case STUDENT:
				stuId = stu.getUserId();
				break;
			case PARENT:
				familyId = stu.getFamilyId();
				break;
			case STUDENT_AND_PARENT:
				stuId = stu.getUserId();
				familyId = stu.getFamilyId();
				break;
			default:
				break;
			}
			return WebServiceClient.saFeedback(sa.getUserId(),
					stuId, familyId, attendType.getTag(),
					etFeedback.getText().toString(), time);
		}

		@Override
		protected void onSuccess(ResultMessage result) {
			ToastUtils.show(context, "反馈成功");
			Intent intent = new Intent(Constant.REFRESH_SA_FULIST);
			// Only STUDENT feedback puts the student's id, text, photo and name into the
			// broadcast; the other types send the bare action.
			switch (feedtype) {
			case STUDENT:
				intent.putExtra("userId", stu.getUserId());
				intent.putExtra("content", etFeedback.getText().toString());
				intent.putExtra("photo",stu.getPhoto());
				intent.putExtra("studentName", stu.getName());
				break;
			default:
				break;
			}
			sendBroadcast(intent);
			finish();
		}

	}

	/**
	 * Opens a wheel dialog seeded from the given label, which becomes the shown value once a time
	 * is accepted.
	 */
	private void showDateTimePicker(final TextView v) {
		View view = LayoutInflater.from(this).inflate(R.layout.time_layout,
				null);
		final Dialog dialog = new Dialog(this, R.style.myDialogTheme);
		dialog.setContentView(view);
		final WheelMain main = new WheelMain(dialog, view);
		main.showDateTimePicker(v);
		Button btn_sure = (Button) view.findViewById(R.id.btn_datetime_sure);
		Button btn_cancel = (Button) view
				.findViewById(R.id.btn_datetime_cancel);
		btn_sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Only an accepted time is kept in the field that is sent.
				String picked = main.getTime();
				// A time earlier than now (compared with the "yyyy-MM-dd HH:mm" pattern) is
				// rejected with a toast. The dialog stays open and time keeps its previous value.
				if (DateUtils.isBeforCurrentDate(picked,
						"yyyy-MM-dd HH:mm")) {
					ToastUtils.show(CreateFeedbackActivity.this,
							"选择的时间小于当前系统时间,请重新选择时间!");
				} else {
					time = picked;
					dialog.dismiss();
					// The label shows the DateUtils.dateToString form, while time keeps the raw
					// picker string that is sent to the server.
					v.setText(DateUtils.dateToString(time));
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
}
