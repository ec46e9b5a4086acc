/*
 * Form for creating or editing one course demand: a student, a priority, a description and a list
 * of time slots. The static CourseDemandView.selectDemandTimes carries the chosen slots. It is
 * cleared when the form opens and after a save, filled from loaded details, and read back when the
 * time picker returns result code 2. When launched with a positive demandId, the form fetches
 * details under GET_DETAILS and fills its fields. The send button posts everything under SAVE; on
 * success the form broadcasts REFRESH_DEMAND_LIST so the list screen reloads, then closes.
 */
package com.veldanix.imanager.activity.sa;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldanix.imanager.R;
import com.veldanix.imanager.base.BaseAsyncActivity;
import com.veldanix.imanager.constants.Constant;
import com.veldanix.imanager.constants.ImanagerEnum;
import com.veldanix.imanager.model.ResultMessage;
import com.veldanix.imanager.model.User;
import com.veldanix.imanager.model.sa.CourseDemand;
import com.veldanix.imanager.model.sa.DemandTime;
import com.veldanix.imanager.model.sa.SAChooseStudent;
import com.veldanix.imanager.popup.DemandPriorityPopup;
import com.veldanix.imanager.util.DateUtils;
import com.veldanix.imanager.util.JsonParse;
import com.veldanix.imanager.util.SharedPreferencesUtils;
import com.veldanix.imanager.util.ToastUtils;
import com.veldanix.imanager.view.CourseDemandView;
import com.veldanix.imanager.webservice.RequestUtils;
import com.veldanix.imanager.webservice.WebServiceClient;

import java.util.List;

public class StudentDemandDetailsActivity extends BaseAsyncActivity implements
		View.OnClickListener
{
	private TextView tvTitle, tvPriority, tvDate, etStudent;
	private EditText etDemand;
	private ImageView ivSend, tvChooseStudent;
	private SAChooseStudent stu;
	private String stuId, mSaId;
	/**
	 * Default shown when the form opens; it is sent on save unless the popup or the loaded details
	 * replace it.
	 */
	private ImanagerEnum.DemandPriority priority = ImanagerEnum.DemandPriority.MIDDLE;
	/**
	 * Request codes that onSuccess uses to tell a save reply from a details reply.
	 */
	private static final int SAVE = 0, GET_DETAILS = 2;
	private CourseDemand mCourseDemand;
	private List<DemandTime> selectDemandTimes;
	private User student;
	/**
	 * 0 means a new demand; the value goes unchanged to addOrModifStudentDemand, so the same call
	 * creates or updates.
	 */
	private int demandId;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.student_demand_details_ac);
		initView();
		mSaId = SharedPreferencesUtils.getInstance(this).getUser().getUserId();
	}

	private void initView()
	{
		tvTitle = (TextView) findViewById(R.id.title_tv);
		ivSend = (ImageView) findViewById(R.id.right_iv);
		tvChooseStudent = (ImageView) findViewById(R.id.choose_student_tv);
		etStudent = (TextView) findViewById(R.id.student_et);
		etDemand = (EditText) findViewById(R.id.demand_content_et);
		tvPriority = (TextView) findViewById(R.id.priority_tv);
		tvDate = (TextView) findViewById(R.id.date_tv);
		tvPriority.setText(priority.getDes());
		tvTitle.setText("添加反馈");
		ivSend.setVisibility(View.VISIBLE);
		ivSend.setImageResource(R.drawable.btn_send);
		// Clears slots left over from an earlier form, so a new demand starts with none.
		CourseDemandView.selectDemandTimes=null;
		findViewById(R.id.back_iv).setOnClickListener(this);
		ivSend.setOnClickListener(this);
		tvChooseStudent.setOnClickListener(this);
		tvPriority.setOnClickListener(this);
		tvDate.setOnClickListener(this);
		etStudent.setOnClickListener(this);
		// Defaults to 0 when the extra is absent, as when the list's create button opens this
		// screen.
		demandId=getIntent().getIntExtra("demandId", 0);
		student=(User) getIntent().getSerializableExtra("user");
		if(demandId>0)
		{
			// When editing, the "user" extra must be present, since student is dereferenced here
			// to set stuId.
			stuId=student.getUserId();
			RequestUtils.request(WebServiceClient.getDemandDetails(demandId), GET_DETAILS, this);
		}
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.back_iv:
			finish();
			break;
		case R.id.right_iv:
			// Save requires a student, at least one time slot and a non-empty description;
			// otherwise nothing is sent.
			if(TextUtils.isEmpty(stuId)||selectDemandTimes==null||selectDemandTimes.size()<=0||TextUtils.isEmpty(etDemand.getText()))
			{
				ToastUtils.show(this, "请填写完整再提交");
				return;
			}
			RequestUtils.request(WebServiceClient.addOrModifStudentDemand(demandId, stuId, mSaId,
					priority.getTag(), etDemand.getText().toString(),
					selectDemandTimes), SAVE, this);
			break;
		case R.id.student_et:
		case R.id.choose_student_tv:
			Intent intent = new Intent(this, ChooseStudentActivity.class);
			// The request code is not checked on return; onActivityResult branches on the result
			// code alone, 1 for a student and 2 for times.
			startActivityForResult(intent, 1);
			break;
		// Hides the keyboard first so it does not cover the bottom popup; this requires a focused
		// view, since getCurrentFocus is dereferenced.
		case R.id.priority_tv:
			((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
					.hideSoftInputFromWindow(
							getCurrentFocus().getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
			showPriorityPopup();
			break;
		case R.id.date_tv:
			Intent dateintent = new Intent(this, SelectDemandTimeActivity.class);
			startActivityForResult(dateintent, 2);
			break;
		}
	}

	private void showPriorityPopup()
	{
		DemandPriorityPopup popup = new DemandPriorityPopup(this);
		popup.setOnTypeListener(new DemandPriorityPopup.OnPriorityListener()
		{

			@Override
			public void onPriority(ImanagerEnum.DemandPriority type)
			{
				// Kept in the field so the next save sends the chosen priority's tag.
				priority = type;
				tvPriority.setText(priority.getDes());
			}
		});
		popup.showAtLocation(getWindow().getCurrentFocus(), Gravity.BOTTOM, 0, 0);
	}
	@Override
	public void onSuccess(int requestCode, ResultMessage msg)
	{
		super.onSuccess(requestCode, msg);
		if (requestCode == SAVE)
		{
			ToastUtils.show(this, "需求保存成功");
			// Cleared so the next form opened does not start with this demand's slots.
			CourseDemandView.selectDemandTimes=null;
			// Heard by the list screen's receiver, which clears its search and reloads the first
			// page.
			Intent intent=new Intent(Constant.REFRESH_DEMAND_LIST);
			sendBroadcast(intent);
			finish();
		}else if(requestCode==GET_DETAILS)
		{
			mCourseDemand=JsonParse.parseObject(msg, CourseDemand.class); 
			showDemandInfo();
		}
	}
	
	private void showDemandInfo()
	{
		if(mCourseDemand!=null)
		{
			etStudent.setText(student.getCnName());
			// The local and static references both point at the loaded slots, so a save without
			// reopening the picker sends them and the picker can read them.
			CourseDemandView.selectDemandTimes=selectDemandTimes=mCourseDemand.getStudyTime();
			setDateContent(mCourseDemand.getStudyTime());
			// The server's priority value is mapped back to the enum so the label and the next
			// save use it.
			priority=ImanagerEnum.DemandPriority.value(mCourseDemand.getPriority());
			tvPriority.setText(priority.getDes());
			etDemand.setText(mCourseDemand.getDemandDesc());
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if (resultCode == 1)
		{
			stu = (SAChooseStudent) data.getSerializableExtra("student");
			if (stu != null)
			{
				stuId = stu.getUserId();
				etStudent.setText(stu.getName());
			}
		} else if (resultCode == 2)
		{
			selectDemandTimes=CourseDemandView.selectDemandTimes;
			// Cleared first because setDateContent appends; without this, slots from an earlier
			// pick would stay on screen.
			tvDate.setText("");
			setDateContent(selectDemandTimes);
		}
	}
	
	private void setDateContent(List<DemandTime> times)
	{
		// times must not be null. Each slot appends its date, a space, the start and end as HH:mm
		// joined by "-", and a ";" ending, for example "… 09:00-10:30;".
		for(DemandTime d:times)
		{
			tvDate.append(DateUtils.getOnlyDateToString(d.getDate())+" "+DateUtils.getDateToString(d.getStartTime(), "HH:mm")+"-"+DateUtils.getDateToString(d.getEndTime(), "HH:mm")+";"); 
		}
	}
}
