/*
 * Shows one complaint's details and its replies. onCreate binds the views and reads the complaint
 * id from the launching Intent, then starts ComplainTask, which fetches the detail on a background
 * thread. In onPostExecute the header fields are filled and initReply inflates one row per reply
 * into a container, or shows an empty-state text when there are none. If the fetch returns null,
 * every field keeps its layout value.
 */
package com.veldanix.imanager.activity.manager;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldanix.imanager.R;
import com.veldanix.imanager.base.BaseActivity;
import com.veldanix.imanager.model.manager.ComplainDetailBean;
import com.veldanix.imanager.model.student.FeedbackBean;
import com.veldanix.imanager.util.DateUtils;
import com.veldanix.imanager.webservice.WebServiceClient;

import java.util.List;

/** 
 *@description: 投诉详情
 */
public class ComplainDetailActivity extends BaseActivity {
	private TextView tvTitle;
	private TextView tvAccount;
	private TextView tvName;
	private TextView tvCenterName;
	private TextView tvSaName;
	private TextView tvTime;
	private TextView tvState;
	private TextView tvContent;
	private LinearLayout llReply;
	private TextView tvEmpty;
	/**
	 * Set in initView and read by ComplainTask on its background thread, so initView must run
	 * before the task starts.
	 */
	private String complainId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.manager_complain_detail);
		initView();
		// Started after initView so complainId and the views are ready when the task reads or
		// fills them.
		new ComplainTask().execute();
	}

	private void initView() {
		tvTitle = (TextView) findViewById(R.id.title_tv);
		tvAccount = (TextView) findViewById(R.id.complain_account_tv);
		tvName=(TextView) findViewById(R.id.complain_name_tv);
		tvCenterName=(TextView) findViewById(R.id.complain_center_tv);
		tvSaName=(TextView) findViewById(R.id.complain_sa_tv);
		tvTime=(TextView) findViewById(R.id.complain_time_tv);
		tvState=(TextView) findViewById(R.id.complain_satate_tv);
		tvContent=(TextView) findViewById(R.id.complain_feedback_tv);
		llReply=(LinearLayout) findViewById(R.id.complain_reply_info_container_ll);
		tvEmpty=(TextView) findViewById(R.id.reply_empty_tv);
		
		findViewById(R.id.back_iv).setOnClickListener(onClickListener);
		tvTitle.setText("\u6295\u8bc9\u8be6\u60c5");
		complainId=getIntent().getStringExtra("complainId");
	}
	
	/**
	 * 初始化回复列表
	 * @param replyList 回复信息
	 */
	public void initReply(List<FeedbackBean> replyList){
		if(replyList != null && replyList.size() > 0){
			for (int i = 0; i < replyList.size(); i++) {
				View view=LayoutInflater.from(this).inflate(R.layout.reply_item, null);
				TextView tvReplyTime=(TextView) view.findViewById(R.id.complain_reply_time_tv);
				TextView tvReplyContent=(TextView) view.findViewById(R.id.complain_reply_content_tv);
				View replyLine=view.findViewById(R.id.reply_line_view);
				 if(i == replyList.size() - 1){
                 	//最后一条，隐藏分隔线
                 	replyLine.setVisibility(View.GONE);
                 }
				 FeedbackBean replyBean=replyList.get(i);
				 tvReplyTime.setText(DateUtils.dateToString(replyBean.getTime()));
				 tvReplyContent.setText(replyBean.getComment());
				 // Each row is added in list order, so replies appear in the order the server
				 // returned them.
				 llReply.addView(view);
			}
		}else{
			//显示空布局
			tvEmpty.setVisibility(View.VISIBLE);
		}
	}
	
	private class ComplainTask extends AsyncTask<Void, Void, ComplainDetailBean>{

		@Override
		protected ComplainDetailBean doInBackground(Void... params) {
			// Runs off the main thread; whatever it returns, including null, is handed to
			// onPostExecute on the main thread.
			return WebServiceClient.getComplainDetailInfo(complainId);
		}

		@Override
		protected void onPostExecute(ComplainDetailBean result) {
			super.onPostExecute(result);
			// A null result leaves the header untouched and shows neither reply rows nor the empty
			// text.
			if(result != null){
				tvAccount.setText(result.getUserName());
				// The displayed name is ename and cname joined by one space.
				tvName.setText(result.getEname()+" "+result.getCname());
				tvCenterName.setText(result.getCenterName());
				tvSaName.setText(result.getSaName());
				tvTime.setText(DateUtils.dateToString(result.getComplaintTime()));
				tvState.setText(result.getState());
				tvContent.setText(result.getContent());
				initReply(result.getList());
			}
		}
		
	}
	
	/**
	 * Initialised with the instance, before onCreate, so it is ready when initView attaches it to
	 * the back button.
	 */
	private View.OnClickListener onClickListener=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.back_iv:
				finish();
				break;
			default:
				break;
			}
		}
	};
}
