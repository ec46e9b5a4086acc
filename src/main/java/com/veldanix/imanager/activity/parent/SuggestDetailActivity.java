/*
 * Shows one suggestion or complaint with its replies, and lets SA and manager users send a reply.
 * The data comes either from a Suggest passed in the intent or, failing that, from a request by
 * the "complainId" extra, whose answer arrives in onSuccess under LOAD_SUGGEST. Sending builds a
 * SuggestReply locally and posts only its text under REPLY_SUGGEST. On success, that local reply
 * is added to the list, a status below 2 is raised to replied, and the updated Suggest is
 * broadcast with REFRESH_SUGGEST_LIST. The "type" extra picks the suggestion or complaint labels.
 */
package com.veldanix.imanager.activity.parent;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldanix.imanager.R;
import com.veldanix.imanager.adapter.parent.SuggestReplyAdapter;
import com.veldanix.imanager.base.BaseAsyncActivity;
import com.veldanix.imanager.constants.Constant;
import com.veldanix.imanager.model.ResultMessage;
import com.veldanix.imanager.model.User;
import com.veldanix.imanager.model.parent.Suggest;
import com.veldanix.imanager.model.parent.SuggestReply;
import com.veldanix.imanager.util.DateUtils;
import com.veldanix.imanager.util.JsonParse;
import com.veldanix.imanager.util.ListViewUtils;
import com.veldanix.imanager.util.LoginUtils;
import com.veldanix.imanager.util.SharedPreferencesUtils;
import com.veldanix.imanager.util.ToastUtils;
import com.veldanix.imanager.webservice.RequestUtils;
import com.veldanix.imanager.webservice.WebServiceClient;

import java.util.Collections;
import java.util.Date;

public class SuggestDetailActivity extends BaseAsyncActivity implements
		View.OnClickListener {
	/**
	 * These request codes tell onSuccess whether a response carries the loaded Suggest or confirms
	 * a sent reply.
	 */
	private static final int LOAD_SUGGEST = 0;
	private static final int REPLY_SUGGEST = 1;
	private Button btnCommit;

	private RelativeLayout replyRl;
	private Button sendBtn;
	private EditText replyContentEt;
	private LinearLayout parentLayout;
	private TextView parentTv;

	private TextView tvTitle;
	private TextView tvTime;
	private TextView tvContent;
	private TextView tvState;
	private TextView tvUserName;

	private TextView dateHintTv;
	private TextView statusHintTv;
	private TextView contentHintTv;

	private ListView lvReply;
	private SuggestReplyAdapter adapter;

	private Suggest mSuggest;

	private int suggestId;
	private int type;

	private User user;

	/**
	 * Built on each send and kept until success, because the server response is not used to fill
	 * the list.
	 */
	private SuggestReply reply;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.complain_detail);
		user = SharedPreferencesUtils.getInstance(this).getUser();
		initView();
	}

	private void initView() {
		tvTitle = (TextView) findViewById(R.id.title_tv);
		replyRl = (RelativeLayout) findViewById(R.id.reply_rl);
		sendBtn = (Button) findViewById(R.id.send_btn);
		replyContentEt = (EditText) findViewById(R.id.content_et);
		parentLayout = (LinearLayout) findViewById(R.id.parent_name_ll);
		parentTv = (TextView) findViewById(R.id.parent_name_tv);
		tvTime = (TextView) findViewById(R.id.complaint_detail_time);
		tvContent = (TextView) findViewById(R.id.complaint_detail_content);
		tvState = (TextView) findViewById(R.id.complaint_detail_state);

		btnCommit = (Button) findViewById(R.id.complaint_detail_commit_btn);
		lvReply = (ListView) findViewById(R.id.complaint_detail_lv);
		tvUserName = (TextView) findViewById(R.id.username_tv);
		// The commit button is always hidden on this screen.
		btnCommit.setVisibility(View.GONE);

		findViewById(R.id.back_iv).setOnClickListener(this);

		dateHintTv = (TextView) findViewById(R.id.date_hint);
		statusHintTv = (TextView) findViewById(R.id.status_hint);
		contentHintTv = (TextView) findViewById(R.id.content_hint);

		// This code makes the parent name and reply box visible only for SA or manager roles;
		// other roles keep the layout's own visibility.
		if (user.getRole() == Constant.SA
				|| LoginUtils.isManager(user.getRole())) {
			parentLayout.setVisibility(View.VISIBLE);
			replyRl.setVisibility(View.VISIBLE);
		}

		// Any exception while reading extras or showing data is printed and skipped, so the labels
		// and send listener below are still set.
		try {
			mSuggest = (Suggest) getIntent().getSerializableExtra("suggest");
			// A missing "type" extra falls back to TYPE_SUGGEST.
			type = getIntent().getIntExtra("type", Constant.TYPE_SUGGEST);
			if (mSuggest != null) {
				// A passed-in Suggest gives the id for replies, and its replies show as a loaded
				// one's do.
				suggestId = mSuggest.getId();
				// setDataInView creates the adapter, so it has to run before adapter.setListData
				// below or the adapter would be null.
				setDataInView(mSuggest);
				if (mSuggest.getReply() != null) {
					// Reverses the Suggest's own reply list in place, so its stored order is
					// flipped, not just the order on screen.
					Collections.reverse(mSuggest.getReply());
					adapter.setListData(mSuggest.getReply());
					ListViewUtils.setListViewHeightBasedOnChildren(lvReply);
				}
			} else {
				// Without the extra, the id is 0 and the request is still sent.
				suggestId = getIntent().getIntExtra("complainId", 0);
				RequestUtils.request(
						WebServiceClient.getFamilySuggestDetails(suggestId),
						LOAD_SUGGEST, this);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Any type other than TYPE_SUGGEST gets the complaint labels.
		if (type == Constant.TYPE_SUGGEST) {
			setHintHead("建议");
			tvUserName.setText("家长姓名");
		} else {
			setHintHead("投诉");
			tvUserName.setText("投诉学员");
		}

		sendBtn.setOnClickListener(this);
	}

	/**
	 * Each label is the head word plus a fixed suffix, so passing "建议" sets the title to "建议详情"
	 * and the date label to "建议时间".
	 */
	private void setHintHead(String head) {
		tvTitle.setText(head + "详情");
		dateHintTv.setText(head + "时间");
		statusHintTv.setText(head + "状态");
		contentHintTv.setText(head + "内容");
	}

	private void setDataInView(Suggest bean) {
		tvTime.setText(DateUtils.dateToString(bean.getComplainTime()));
		tvContent.setText(bean.getContent());
		tvState.setText(bean.getStatusName());
		parentTv.setText(bean.getParentName());
		// A new adapter is created on each call, dropping any rows the previous one held.
		adapter = new SuggestReplyAdapter(this);
		lvReply.setAdapter(adapter);
	}

	@Override
	public void onSuccess(int requestCode, ResultMessage msg) {
		super.onSuccess(requestCode, msg);
		if (requestCode == LOAD_SUGGEST) {
			mSuggest = JsonParse.parseObject(msg, Suggest.class);
			setDataInView(mSuggest);
			// A passed-in Suggest shows its replies in initView instead.
			if (mSuggest.getReply() != null) {
				Collections.reverse(mSuggest.getReply());
				adapter.setListData(mSuggest.getReply());
				ListViewUtils.setListViewHeightBasedOnChildren(lvReply);
			}
		} else {
			// The else branch handles REPLY_SUGGEST; nothing is added unless a reply was built by
			// the send button.
			if (reply != null) {

				adapter.addData(reply);
				ListViewUtils.setListViewHeightBasedOnChildren(lvReply);
				replyContentEt.setText("");

				// Only a status below 2 is raised: 0 or 1 become 2 ("已回复"), while 2 or higher is
				// left as it is.
				if (mSuggest.getStatus() < 2) {
					tvState.setText("已回复");
					mSuggest.setStatusName("已回复");
					mSuggest.setStatus(2);
				}

				// Receivers of this broadcast get the Suggest with its updated status.
				Intent intent = new Intent(
						Constant.REFRESH_SUGGEST_LIST);
				intent.putExtra("suggest", mSuggest);
				sendBroadcast(intent);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_iv:
			finish();
			break;
		case R.id.send_btn:
			String replyContent = replyContentEt.getText().toString();
			// TextUtils.isEmpty rejects only null or zero-length text, so a reply made only of
			// spaces is still sent.
			if (TextUtils.isEmpty(replyContent)) {
				ToastUtils.show(this, "回复内容不能为空");
				return;
			}
			// The reply's name and time come from this device, the current user and the current
			// local clock, not from the server.
			reply = new SuggestReply();
			reply.setReplyContent(replyContent);
			reply.setEnName(user.getEnName());
			reply.setReplyTime(DateUtils.getDateToString(new Date(),
					"yyyy-MM-dd HH:mm:ss"));
			// Only the text, user id and suggestId are sent; the local reply object is added to
			// the list once the request succeeds.
			RequestUtils.request(WebServiceClient.replySuggest(user.getUserId(),
					suggestId, replyContent), REPLY_SUGGEST, this);
			break;
		}
	}
}
