/*
 * Shows one complaint with its replies and lets the user mark it as handled. initView either takes
 * a complaint object from the intent or, given only an id, fetches it with ComplainTask. Both
 * paths end in setDataInView, which fills the texts, creates the reply adapter and sets the button
 * by state. Replies come from the complaint itself or, when it carries none, from ReplyTask.
 * CommitComplainTask sends the completion, broadcasts CHANGE_COMPLAIN_STATE with the id and closes
 * the screen.
 */
package com.veldanix.imanager.activity.student;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.veldanix.imanager.R;
import com.veldanix.imanager.adapter.student.ReplyAdapter;
import com.veldanix.imanager.base.BaseActivity;
import com.veldanix.imanager.base.BaseAsyncTask;
import com.veldanix.imanager.constants.Constant;
import com.veldanix.imanager.model.ResultMessage;
import com.veldanix.imanager.model.student.ComplainBean;
import com.veldanix.imanager.model.student.RelpyBean;
import com.veldanix.imanager.util.DateUtils;
import com.veldanix.imanager.util.JsonParse;
import com.veldanix.imanager.util.ListViewUtils;
import com.veldanix.imanager.util.LogUtils;
import com.veldanix.imanager.util.ToastUtils;
import com.veldanix.imanager.webservice.WebServiceClient;

import java.util.List;

/**
 * 我的投诉详情
 */
public class ComplainDetailActivity extends BaseActivity {

	private ReplyAdapter adapter;
	private ListView lvReply;
	private TextView tvTitle, tvTime, tvState, tvContent;
	private Button btnCommit;
	/**
	 * Raw state code of the complaint, mapped in setDataInView: "1" unhandled, "2" pending, "3"
	 * handled, "4" closed.
	 */
	String state;
	/**
	 * Id read by all three tasks; initView sets it before any task is started.
	 */
	private String complainId;
	private ComplainBean bean;

	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.back_iv: // 返回
				finish();
				break;
			case R.id.complaint_detail_commit_btn: // 处理完成
				new CommitComplainTask(ComplainDetailActivity.this).execute();
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.complain_detail);

		initView();
	}

	private void initView() {
		tvTitle = (TextView) findViewById(R.id.title_tv);
		tvTitle.setText("投诉详情");
		tvTime = (TextView) findViewById(R.id.complaint_detail_time);
		tvContent = (TextView) findViewById(R.id.complaint_detail_content);
		tvState = (TextView) findViewById(R.id.complaint_detail_state);
		btnCommit = (Button) findViewById(R.id.complaint_detail_commit_btn);
		lvReply = (ListView) findViewById(R.id.complaint_detail_lv);

		btnCommit.setOnClickListener(onClickListener);
		// Hidden until setDataInView sees state "2", so no completion can be sent before the
		// complaint is shown.
		btnCommit.setVisibility(View.GONE);
		findViewById(R.id.back_iv).setOnClickListener(onClickListener);

		try {
			bean = (ComplainBean) getIntent().getSerializableExtra("complainDetail");

			// 传入了投诉对象则直接显示，否则按id从服务器获取
			if (bean != null) {
				complainId = bean.getId();
				// Must come before the reply list below is filled, because setDataInView is where
				// the adapter is created.
				setDataInView(bean);
				// Replies that came inside the passed complaint are shown directly, as in ComplainTask.
				if (bean.getRelpyList() != null) {
					adapter.setListData(bean.getRelpyList());
					ListViewUtils.setListViewHeightBasedOnChildren(lvReply);
				}
			} else {
				complainId = getIntent().getStringExtra("complainId");
				new ComplainTask(this).execute();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 设置 界面显示
	 */
	private void setDataInView(ComplainBean bean) {
		tvTime.setText(DateUtils.dateToString(bean.getTime()));
		tvContent.setText(bean.getContent());

		state = bean.getState();
		// A new adapter is made on each call and replaces any earlier one, so replies from a
		// previous load are not kept.
		adapter = new ReplyAdapter(this);
		lvReply.setAdapter(adapter);
		// Only state "2" shows the commit button; a code outside "1" to "4" leaves the state label
		// untouched and the button as it was.
		if (state.equals("1")) {
			tvState.setText("未处理");
			btnCommit.setVisibility(View.GONE);
		} else if (state.equals("2")) {
			tvState.setText("待处理");
			btnCommit.setVisibility(View.VISIBLE);
		} else if (state.equals("3")) {
			tvState.setText("已处理");
			btnCommit.setVisibility(View.GONE);
		} else if (state.equals("4")) {
			tvState.setText("已关闭");
			btnCommit.setVisibility(View.GONE);
		}

		// Without embedded replies, ReplyTask fetches them by id and fills the adapter created
		// just above.
		if (bean.getRelpyList() == null) {
			LogUtils.e(" ----  -- -- - -- -- - -- -- -- -- - --");
			new ReplyTask().setContext(this).execute();
		}
	}

	/**
	 * 根据id 获取回复列表
	 */
	private class ReplyTask extends BaseAsyncTask<Void, Void> {

		public ReplyTask() {
		}

		@Override
		protected ResultMessage onConnect(Void... params) {
			// Requests page 1 with a page size of 20, so at most the first twenty replies are
			// shown.
			return WebServiceClient.getReplyList(complainId, 1, 20);
		}

		@Override
		protected void onSuccess(ResultMessage result) {
			List<RelpyBean> data = JsonParse.parseObject(result, new TypeToken<List<RelpyBean>>() {
			}.getType());
			// A failed parse gives null and leaves the reply list as it was.
			if (data != null) {
				adapter.setListData(data);
				ListViewUtils.setListViewHeightBasedOnChildren(lvReply);
			}
		}
	}

	/**
	 * 获取投诉数据
	 */
	private class ComplainTask extends BaseAsyncTask<Void, Void> {
		public ComplainTask(Context context) {
			super(context);
		}

		@Override
		protected ResultMessage onConnect(Void... params) {
			return WebServiceClient.getStuComplainDetail(complainId);
		}

		@Override
		protected void onSuccess(ResultMessage result) {
			// setDataInView may itself start ReplyTask when the fetched complaint carries no
			// replies.
			ComplainBean bean = JsonParse.parseObject(result, ComplainBean.class);
			if (bean != null) {
				setDataInView(bean);
				if (bean.getRelpyList() != null) {
					adapter.setListData(bean.getRelpyList());
					ListViewUtils.setListViewHeightBasedOnChildren(lvReply);
				}
			}
		}
	}

	private class CommitComplainTask extends BaseAsyncTask<Void, Void> {
		public CommitComplainTask(Context context) {
			super(context);
		}

		@Override
		protected ResultMessage onConnect(Void... params) {
			return WebServiceClient.commitComplainToServer(complainId);
		}

		@Override
		protected void onSuccess(ResultMessage result) {
			// Runs only on success; the broadcast carries the complaint id so receivers can tell
			// which complaint changed state.
			ToastUtils.show(ComplainDetailActivity.this, getString(R.string.hand_success));
			Intent intent = new Intent(Constant.CHANGE_COMPLAIN_STATE);
			intent.putExtra("id", complainId);
			sendBroadcast(intent);

			finish();
		}
	}
}
