/*
 * Lists the student's exam countdowns and opens ExamAddActivity either to add one or with the
 * fields of a tapped one. ExamCountTask reloads the list on every onStart, so coming back from the
 * add screen shows the current server data. A LoadingDialog covers the load and is dismissed when
 * it ends or in onDestroy. The list field backs the adapter and is what item clicks index into.
 */
package com.veldanix.imanager.activity.student;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.veldanix.imanager.R;
import com.veldanix.imanager.adapter.student.ExamCountAdatper;
import com.veldanix.imanager.base.BaseActivity;
import com.veldanix.imanager.dialog.LoadingDialog;
import com.veldanix.imanager.model.student.ExamCountDownBean;
import com.veldanix.imanager.model.student.StudentBean;
import com.veldanix.imanager.util.SharedPreferencesUtils;
import com.veldanix.imanager.webservice.WebServiceClient;

import java.util.ArrayList;
import java.util.List;

/**
 * 考试倒计时
 * 
 */
public class ExamCountActivity extends BaseActivity {

	private ProgressBar progressBar;
	private ListView lvExamTime;
	private ExamCountAdatper adatper;
	private TextView tvTitle;
	private ImageView ivAdd;
	private LoadingDialog dialog;
	private StudentBean studentBean;
	private String stuId;
	/**
	 * Same list object for the whole screen; each load clears and refills it.
	 */
	private List<ExamCountDownBean> list = new ArrayList<ExamCountDownBean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.exam_count_time);

		initView();
	}

	private void initView() {
		studentBean = (StudentBean) SharedPreferencesUtils.getInstance(this).getUser();
		tvTitle = (TextView) findViewById(R.id.title_tv);
		ivAdd = (ImageView) findViewById(R.id.right_iv);
		lvExamTime = (ListView) findViewById(R.id.exam_time_lv);
		progressBar = (ProgressBar) findViewById(R.id.exam_pb);

		findViewById(R.id.back_iv).setOnClickListener(clickListener);
		ivAdd.setOnClickListener(clickListener);

		tvTitle.setText("考试倒计时");
		ivAdd.setVisibility(View.VISIBLE);
		ivAdd.setImageResource(R.drawable.main_add_short_selector);

		lvExamTime.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				Intent i = new Intent(ExamCountActivity.this, ExamAddActivity.class);
				Bundle bundle = new Bundle();
				// The tapped row is looked up in list, the data the adapter was built on, and its
				// fields go out as separate string extras.
				ExamCountDownBean bean = list.get(position);
				bundle.putString("id", bean.getId());
				bundle.putString("subject", bean.getName());
				bundle.putString("time", bean.getExamTime());
				bundle.putString("address", bean.getExamAddress());
				i.putExtras(bundle);
				startActivity(i);
			}
		});
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.back_iv:
				finish();
				break;
			case R.id.right_iv: // 添加
				Intent intent = new Intent(ExamCountActivity.this, ExamAddActivity.class);
				startActivity(intent);
				break;

			default:
				break;
			}
		}
	};

	@Override
	protected void onStart() {
		super.onStart();
		// onStart runs on first show and every time the screen comes back to the front, so each
		// return triggers a fresh load.
		new ExamCountTask().execute();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes a loading dialog still showing when the screen is destroyed, so it does not
		// outlive its activity.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	/**
	 * 得到考试倒计时时间
	 */
	private class ExamCountTask extends AsyncTask<Void, Void, List<ExamCountDownBean>> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (dialog == null || !dialog.getContext().equals(this)) {
				dialog = new LoadingDialog(ExamCountActivity.this);
			}
			// Shown only if not already visible, so two overlapping loads do not show it twice.
			if (!dialog.isShowing()) {
				dialog.show();
			}
		}

		@Override
		protected List<ExamCountDownBean> doInBackground(Void... params) {
			// Reads the id in the background from the user loaded in initView; only the first page
			// of 20 countdowns is requested.
			stuId = studentBean.getUserId();
			return WebServiceClient.getExamCountList(stuId, 1, 20);
		}

		@Override
		protected void onPostExecute(List<ExamCountDownBean> result) {
			super.onPostExecute(result);

			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			// A null result keeps the current list and adapter, so a failed load leaves the old
			// entries visible.
			if (result != null && !list.contains(result)) {

				// The list is emptied and refilled in place, then a new adapter is built over it
				// on each successful load.
				list.removeAll(list);
				list.addAll(result);
				adatper = new ExamCountAdatper(ExamCountActivity.this, list);
				lvExamTime.setAdapter(adatper);
				adatper.notifyDataSetInvalidated();
			}
		}
	}
}
