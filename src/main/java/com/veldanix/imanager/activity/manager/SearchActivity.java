/*
 * Collects the filters for a manager statistics query and hands them to ManagerTableActivity in
 * one SearchMessage. The "type" extra picks the title, the keyword hint and the starting query
 * type. The area comes from the first entry the web service returns, and the dates default to the
 * first of the month through today. The object popup can swap the query type between its teacher
 * and student (or complaint and suggestion) variants. Searching checks the dates and area, then
 * turns the type into its details variant when a keyword is entered.
 */
package com.veldanix.imanager.activity.manager;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldanix.imanager.R;
import com.veldanix.imanager.activity.CityActivity;
import com.veldanix.imanager.base.BaseActivity;
import com.veldanix.imanager.dialog.DateDialog;
import com.veldanix.imanager.model.CityBean;
import com.veldanix.imanager.model.manager.SearchMessage;
import com.veldanix.imanager.util.DateUtils;
import com.veldanix.imanager.util.ToastUtils;
import com.veldanix.imanager.view.ObjectPopupWindow;
import com.veldanix.imanager.webservice.WebServiceClient;

import java.util.List;

public class SearchActivity extends BaseActivity {

	private TextView tvTitle, tvStartTime, tvEndTime, tvArea, tvSearch,
			tvObject, tvObjectHint;
	private RelativeLayout rlArea, rlObject;
	private EditText etKeyword;

	/**
	 * Rebuilt on each tap of the object row; itemsOnClick dismisses it before applying the choice.
	 */
	private ObjectPopupWindow objectPopupWindow;

	/**
	 * The "type" extra is the switch key for the title and the query type, so callers must pass
	 * one of the ids handled in switchWithType().
	 */
	private int type, areaRequest = 200;

	/**
	 * One query object reused across searches, so the type left by one search carries into the
	 * next; goToSwitchSearch relies on that when mapping types back and forth.
	 */
	private SearchMessage msg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.manager_course_statics);

		type = getIntent().getIntExtra("type", R.id.courseStatictics);

		msg = new SearchMessage();

		// Started before the views exist, which still works because onPostExecute runs on the main
		// thread only after onCreate has returned and tvArea is assigned.
		new AreaTask().execute();

		initView();

		// Must follow initView, since it writes into tvTitle, etKeyword and the object row views.
		switchWithType();
	}

	private void initView() {
		tvTitle = (TextView) findViewById(R.id.title_tv);

		tvStartTime = (TextView) findViewById(R.id.manager_start_time_tv);
		tvEndTime = (TextView) findViewById(R.id.manager_end_time_tv);
		tvObject = (TextView) findViewById(R.id.manager_object_select_tv);
		tvObjectHint = (TextView) findViewById(R.id.manager_object_title_tv);
		tvArea = (TextView) findViewById(R.id.manager_area_text_tv);

		rlArea = (RelativeLayout) findViewById(R.id.manager_area_rl);
		rlObject = (RelativeLayout) findViewById(R.id.manager_object_select_rl);

		tvSearch = (TextView) findViewById(R.id.manager_serach_tv);

		etKeyword = (EditText) findViewById(R.id.manager_keyword_et);

		findViewById(R.id.back_iv).setOnClickListener(onClickListener);
		rlObject.setOnClickListener(onClickListener);
		rlArea.setOnClickListener(onClickListener);
		tvSearch.setOnClickListener(onClickListener);
		tvStartTime.setOnClickListener(onClickListener);
		tvEndTime.setOnClickListener(onClickListener);

		tvStartTime.setText(DateUtils.getMothFirstDayDate());
		tvEndTime.setText(DateUtils.getTodayDate());
		// The message starts with the same dates shown on screen, although goToSwitchSearch reads
		// them from the views again anyway.
		msg.setStartDate(tvStartTime.getText().toString());
		msg.setEndDate(tvEndTime.getText().toString());

		// Shows whatever area name the new SearchMessage starts with, until AreaTask or the area
		// picker replaces it.
		tvArea.setText(msg.getAreaName());

	}

	private void switchWithType() {

		// A type not listed here keeps the layout defaults and gets no message type from this
		// method.
		switch (type) {
		case R.id.courseStatictics:
			tvTitle.setText("课消统计");
			msg.setType(R.id.csWithTeacher);
			etKeyword.setHint(getString(R.string.pleaseInputTeacherName));
			break;
		case R.id.mCoinStatictics:
			tvTitle.setText("馍币统计");
			msg.setType(R.id.msWithTeacher);
			etKeyword.setHint(getString(R.string.pleaseInputTeacherName));
			break;
		case R.id.teachData:
			// Teaching data has no object choice, so the selector row is hidden and the popup can
			// never change its type.
			rlObject.setVisibility(View.GONE);
			tvTitle.setText("教学数据");
			msg.setType(R.id.teachData);
			etKeyword.setHint(getString(R.string.pleaseInputTeacherName));
			break;
		case R.id.userFeedback:
			tvTitle.setText("投诉反馈");
			tvObjectHint.setText("反馈类型:");
			tvObject.setText("学员投诉");
			msg.setType(R.id.studentComplain);
			etKeyword.setHint(getString(R.string.pleaseInputComplainUserName));
			break;

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// resultCode is not checked; any returned Intent counts as a choice and must carry both
		// "areaName" and "areaId".
		if (requestCode == areaRequest && data != null) {
			msg.setAreaName(data.getStringExtra("areaName"));
			msg.setAreaId(data.getStringExtra("areaId"));
			tvArea.setText(msg.getAreaName());
		}
	}

	private class AreaTask extends AsyncTask<Void, Void, List<CityBean>> {

		@Override
		protected List<CityBean> doInBackground(Void... params) {
			return WebServiceClient.getAreaList();
		}

		@Override
		protected void onPostExecute(List<CityBean> result) {
			// A null or empty list leaves the message's initial area untouched.
			if (result != null && result.size() > 0) {
				CityBean c = result.get(0);
				msg.setAreaId(c.getId());
				msg.setAreaName(c.getCityName());
				tvArea.setText(msg.getAreaName());
			}
		}
	}

	private void goToSwtichObject(boolean isComplain) {
		objectPopupWindow = new ObjectPopupWindow(this, isComplain,
				itemsOnClick);
		objectPopupWindow.showAtLocation((View) findViewById(R.id.manager_course_main),
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	private View.OnClickListener itemsOnClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Dismissed first so the popup closes even when the button matches none of the cases.
			objectPopupWindow.dismiss();
			switch (v.getId()) {
			case R.id.object_teacher_btn:
				if (type == R.id.courseStatictics) {
					tvObject.setText("教师");
					msg.setType(R.id.csWithTeacher);
					etKeyword
							.setHint(getString(R.string.pleaseInputTeacherName));
				} else if (type == R.id.mCoinStatictics) {
					tvObject.setText("教师");
					msg.setType(R.id.msWithTeacher);
					etKeyword
							.setHint(getString(R.string.pleaseInputTeacherName));
				} else if (type == R.id.userFeedback) {
					msg.setType(R.id.parentSuggest);
					tvObject.setText("家长建议");
				}
				break;
			case R.id.object_student_btn:
				if (type == R.id.courseStatictics) {
					tvObject.setText("学员");
					msg.setType(R.id.csWithStudent);
					etKeyword
							.setHint(getString(R.string.pleaseInputStudentName));
				} else if (type == R.id.mCoinStatictics) {
					tvObject.setText("学员");
					msg.setType(R.id.msWithStudent);
					etKeyword
							.setHint(getString(R.string.pleaseInputStudentName));
				} else if (type == R.id.userFeedback) {
					msg.setType(R.id.studentComplain);
					tvObject.setText("学员投诉");
				}
				break;

			default:
				break;
			}

		}
	};

	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.back_iv:
				finish();
				break;
			case R.id.manager_area_rl:
				Intent city = new Intent(SearchActivity.this,
						CityActivity.class);
				startActivityForResult(city, areaRequest);
				break;
			case R.id.manager_object_select_rl:
				// Passes true only in feedback mode; itemsOnClick handles the same two button ids
				// either way and maps them by type.
				if (type == R.id.userFeedback) {
					goToSwtichObject(true);
				} else {
					goToSwtichObject(false);
				}
				break;
			case R.id.manager_start_time_tv:
				DateDialog.showDateDialog(tvStartTime);
				break;
			case R.id.manager_end_time_tv:
				DateDialog.showDateDialog(tvEndTime);
				break;
			case R.id.manager_serach_tv:
				// Compares the start and end text as shown; when DateUtils flags the pair, a toast
				// explains and no search starts.
				if (DateUtils.isBeforStartDate(tvStartTime.getText().toString(),
						tvEndTime.getText().toString())) {
					ToastUtils.show(SearchActivity.this,
							getString(R.string.endDateBeforStartDate));
				} else {
					// The area id must differ from "-2" before a search is sent; otherwise a toast
					// asks for an area.
					if (msg.getAreaId().equals("-2")) {
						ToastUtils.show(SearchActivity.this, "请选择区域");
					} else {
						goToSwitchSearch();
					}
				}

				break;
			}
		}
	};

	private void goToSwitchSearch() {

		// Dates are read back from the views because the date dialogs are given the TextViews, not
		// the message.
		String startTime = tvStartTime.getText().toString();
		String endTime = tvEndTime.getText().toString();
		String keyword = etKeyword.getText().toString();

		msg.setStartDate(startTime);
		msg.setEndDate(endTime);
		msg.setKeyword(keyword);
		// With a keyword the summary type becomes its details variant, for example csWithTeacher
		// turns into csWithTeacherDetails; with an empty keyword a details type turns back, so
		// clearing the keyword after a detailed search returns to the summary. Types not listed,
		// such as teachData, pass through unchanged.
		if (msg.hasKeyword()) {
			switch (msg.getType()) {

			case R.id.csWithStudent:
				msg.setType(R.id.csWithStudentDetails);
				break;
			case R.id.csWithTeacher:
				msg.setType(R.id.csWithTeacherDetails);
				break;
			case R.id.msWithStudent:
				msg.setType(R.id.msWithStudentDetails);
				break;
			case R.id.msWithTeacher:
				msg.setType(R.id.msWithTeacherDetails);
				break;
			case R.id.parentSuggest:
				msg.setType(R.id.parentSuggestDetails);
				break;
			case R.id.studentComplain:
				msg.setType(R.id.studentComplainDetails);
				break;
			}
		} else {
			switch (msg.getType()) {

			case R.id.csWithStudentDetails:
				msg.setType(R.id.csWithStudent);
				break;
			case R.id.csWithTeacherDetails:
				msg.setType(R.id.csWithTeacher);
				break;
			case R.id.msWithStudentDetails:
				msg.setType(R.id.msWithStudent);
				break;
			case R.id.msWithTeacherDetails:
				msg.setType(R.id.msWithTeacher);
				break;
			case R.id.parentSuggestDetails:
				msg.setType(R.id.parentSuggest);
				break;
			case R.id.studentComplainDetails:
				msg.setType(R.id.studentComplain);
				break;
			}
		}

		Intent intent = new Intent(this, ManagerTableActivity.class);
		// Passing SearchMessage as an extra requires it to be Serializable or Parcelable.
		intent.putExtra("searchMessage", msg);
		startActivity(intent);
	}
}
