/*
 * Shows a teacher's feedback entries on two pager pages, kept in step with a pair of radio
 * buttons: one page holds entries still waiting for feedback and the other holds entries already
 * given feedback. Each page is filled by its own async task. Both tasks send a different status
 * string to the same web service call, then replace or append to that page's list. The waiting
 * page loads on creation, and the finished page loads only when it is first opened while empty. A
 * broadcast carrying one entry moves it from the waiting list into the finished list without a new
 * request; the receiver is registered in onCreate and removed in onDestroy.
 */
package com.veldanix.imanager.activity.teacher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.veldanix.imanager.R;
import com.veldanix.imanager.adapter.teacher.FeedbackPagerAdapter;
import com.veldanix.imanager.base.BaseActivity;
import com.veldanix.imanager.base.BaseAsyncTask;
import com.veldanix.imanager.constants.Constant;
import com.veldanix.imanager.model.ResultMessage;
import com.veldanix.imanager.model.teacher.StudentWaitFeedBack;
import com.veldanix.imanager.pulltorefresh.library.PullToRefreshBase;
import com.veldanix.imanager.util.JsonParse;
import com.veldanix.imanager.webservice.WebServiceClient;

import java.util.List;

public class MyFeedbackActivity extends BaseActivity implements
		ViewPager.OnPageChangeListener,CompoundButton.OnCheckedChangeListener,View.OnClickListener,
		PullToRefreshBase.OnRefreshListener2{

	private RadioButton rbFeedback,rbFeedbacked;
	private ViewPager mViewPager;
	private FeedbackPagerAdapter adapter;
	
	private BroadcastReceiver receiver;
	private String teacherId;
	private TextView tvTitle;
	/**
	 * True while the second page is selected; both pull handlers read it to pick which task, and
	 * so which status string, to run.
	 */
	private boolean isShowFeedbacked;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.teacher_my_feedback);
		
		// This id goes into every request made by both tasks.
		teacherId = getIntent().getStringExtra("userId");
		
		initView();
		
		new FeedbackTask(this).execute();
		
		registerReceiver();
	}

	private void initView() {
		rbFeedback = (RadioButton) findViewById(R.id.feedback_rb);
		rbFeedbacked = (RadioButton) findViewById(R.id.feedbacked_rb);
		
		tvTitle = (TextView) findViewById(R.id.title_tv);
		tvTitle.setText("我的反馈");
		findViewById(R.id.back_iv).setOnClickListener(this);
		
		rbFeedback.setChecked(true);
		mViewPager = (ViewPager) findViewById(R.id.viewpager);
		adapter = new FeedbackPagerAdapter(this);
		mViewPager.setAdapter(adapter);
		mViewPager.setOnPageChangeListener(this);
		
		rbFeedback.setOnCheckedChangeListener(this);
		rbFeedbacked.setOnCheckedChangeListener(this);
		adapter.setOnRefreshListener(this);
	}
	
	private void registerReceiver(){
		IntentFilter filter = new IntentFilter();
		filter.addAction(Constant.REFRESH_TEACHER_FEEDBACKLIST);
		receiver = new FeedBackBroadcastReceiver();
		registerReceiver(receiver,filter);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registerReceiver call made in onCreate.
		unregisterReceiver(receiver);
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}

	@Override
	public void onPageSelected(int position) {
		// Swiping checks the matching button, and that fires onCheckedChanged, which sets the
		// pager to the page already shown.
		if(position == 0){
			rbFeedback.setChecked(true);
		}else{
			rbFeedbacked.setChecked(true);
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Only the button that became checked acts; the callback for the one being unchecked is
		// ignored.
		if(isChecked){
			switch(buttonView.getId()){
			case R.id.feedback_rb:
				mViewPager.setCurrentItem(0);
				isShowFeedbacked = false;
				break;
			case R.id.feedbacked_rb:
				mViewPager.setCurrentItem(1);
				// The finished page loads lazily, only when its adapter is missing or its list is
				// empty, so going back to a filled tab keeps its rows without a new request.
				if(null == adapter.getFeedbackedAdapter() || adapter.getFeedbackedAdapter().getListData().size() == 0){
					new FeedbackedTask(this).execute();
				}
				isShowFeedbacked = true;
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.back_iv:
			finish();
			break;
		}
	}
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		// PULL_DOWN reloads and PULL_UP asks for more on the page now shown, as isShowFeedbacked
		// records.
		if(isShowFeedbacked){
			new FeedbackedTask(this).setType(BaseAsyncTask.Type.PULL_DOWN).execute();
		}else{
			new FeedbackTask(this).setType(BaseAsyncTask.Type.PULL_DOWN).execute();
		}
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		if(isShowFeedbacked){
			new FeedbackedTask(this).setType(BaseAsyncTask.Type.PULL_UP).execute();
		}else{
			new FeedbackTask(this).setType(BaseAsyncTask.Type.PULL_UP).execute();
		}
	}
	
	class FeedbackTask extends BaseAsyncTask<Object, Object>{

		public FeedbackTask(Context context) {
			super(context);
		}
		
		@Override
		protected ResultMessage onConnect(Object... params) {
			// "notfeed" selects entries still waiting; pageIndex and pageSize are the task's own
			// paging fields.
			return WebServiceClient.getMyFeedback(teacherId,"notfeed", pageIndex, pageSize);
		}
		
		@Override
		protected void onSuccess(ResultMessage result) {
			List<StudentWaitFeedBack> data = JsonParse.parseObject(result, 
					new TypeToken<List<StudentWaitFeedBack>>(){}.getType());
			// A pull-up appends the new page; any other type, including the first load, replaces
			// the list.
			if(type == BaseAsyncTask.Type.PULL_UP){
				adapter.getFeedbackAdapter().addData(data);
			}else{
				adapter.getFeedbackAdapter().setListData(data);
			}
			// Ends the pull animation on this page's list; onFail does the same, so a failed
			// request does not leave it spinning.
			adapter.getFeedbackView().onRefreshComplete();
		}
		
		@Override
		protected void onFail(ResultMessage msg) {
			super.onFail(msg);
			adapter.getFeedbackView().onRefreshComplete();
		}
	}
	
	class FeedbackedTask extends BaseAsyncTask<Object, Object>{

		public FeedbackedTask(Context context) {
			super(context);
		}
		
		@Override
		protected ResultMessage onConnect(Object... params) {
			// Same call as FeedbackTask but with "feeded", and the results go to the second page's
			// adapter and view.
			return WebServiceClient.getMyFeedback(teacherId,"feeded", pageIndex, pageSize);
		}
		
		@Override
		protected void onSuccess(ResultMessage result) {
			List<StudentWaitFeedBack> data = JsonParse.parseObject(result, 
					new TypeToken<List<StudentWaitFeedBack>>(){}.getType());
			if(type == BaseAsyncTask.Type.PULL_UP){
				adapter.getFeedbackedAdapter().addData(data);
			}else{
				adapter.getFeedbackedAdapter().setListData(data);
			}
			adapter.getFeedbackedView().onRefreshComplete();
		}
		
		@Override
		protected void onFail(ResultMessage msg) {
			super.onFail(msg);
			adapter.getFeedbackedView().onRefreshComplete();
		}
	}
	
	class FeedBackBroadcastReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			// The entry arrives serialized under "bean"; it is first removed from the waiting list
			// and then merged into the finished list.
			StudentWaitFeedBack sf = (StudentWaitFeedBack) intent.getSerializableExtra("bean");
			updateWaitFeedback(sf);
			updateFeedback(sf);
		}
	}
	
	/**
	 * Inserts the entry into the finished list, grouped by student. Scanning from the top, index
	 * keeps the first row of that student, and a row with the same student and course stops the
	 * scan so nothing is added. Example: the list [A/c1, A/c2, B/c1] with A/c3 becomes [A/c3,
	 * A/c1, A/c2, B/c1]; A/c2 leaves it unchanged; C/c1 goes to the top.
	 */
	private void updateFeedback(StudentWaitFeedBack sf){
		boolean listHasStudent = false ;
		boolean isStudentHasCourse = false;
		int index = -1;
		// A null or empty finished list is left alone, so the entry appears only once that page
		// loads from the server.
		if(adapter.getFeedbackedAdapter().getListData() == null || adapter.getFeedbackedAdapter().getListData().size() <= 0)
			return ;
		List<StudentWaitFeedBack> data = adapter.getFeedbackedAdapter().getListData();
		for(int i=0;i<data.size();i++){
			StudentWaitFeedBack s = data.get(i);
			if(s.getStudentId().equals(sf.getStudentId())){
				if(index < 0)
					index = i;
				listHasStudent = true;
				if(s.getCourseId().equals(sf.getCourseId())){
					isStudentHasCourse = true;
					break;
				}
			}
		}
		if(listHasStudent){
			if(!isStudentHasCourse){
				data.add(index,sf);
			}
		}else{
			data.add(0,sf);
		}
		adapter.getFeedbackedAdapter().notifyDataSetChanged();
	}
	
	private void updateWaitFeedback(StudentWaitFeedBack sf){
		List<StudentWaitFeedBack> data = adapter.getFeedbackAdapter().getListData();
		// contains and remove match through the model's equals; when nothing matches, the list and
		// its view stay as they were.
		if(data.contains(sf)){
			data.remove(sf);
			adapter.getFeedbackAdapter().notifyDataSetChanged();
		}
	}

}
