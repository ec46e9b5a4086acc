/*
 * Shows one student's attendance month by month in a ViewPager that can be paged in both
 * directions. Each time a page is selected, the month title is set. Then either the counts already
 * held by that month's fragment are shown, or a GetMonthAttend task fetches them for that month
 * and stores the reply in the fragment it was started for. Tapping one of the four count rows
 * opens AttendDetailActivity with that category's records for the current month. The student id
 * comes from the intent, or from the logged-in user when the intent has none.
 */
package com.veldanix.imanager.activity.student;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldanix.imanager.R;
import com.veldanix.imanager.adapter.student.StudentAttendAdapter;
import com.veldanix.imanager.base.BaseAsyncTask;
import com.veldanix.imanager.base.BaseFragmentActivity;
import com.veldanix.imanager.constants.Constant;
import com.veldanix.imanager.fragment.MonthAttendFragment;
import com.veldanix.imanager.model.ResultMessage;
import com.veldanix.imanager.model.User;
import com.veldanix.imanager.model.parent.Parent;
import com.veldanix.imanager.model.student.Attend;
import com.veldanix.imanager.model.student.MonthAttend;
import com.veldanix.imanager.util.JsonParse;
import com.veldanix.imanager.util.SharedPreferencesUtils;
import com.veldanix.imanager.webservice.WebServiceClient;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

/**
 * 设置学生出勤显示的界面，能够实现左右滑动，随意切换月份
 *
 */
public class StudentAttendActivity extends BaseFragmentActivity implements ViewPager.OnPageChangeListener,View.OnClickListener{
	
	private StudentAttendAdapter mAdapter;
	private ViewPager mViewPager;
	/**
	 * Fragment of the page last handled by initFragment; it stays null until the first page is
	 * processed.
	 */
	private MonthAttendFragment currentFragment;
	
	private TextView tvTitle;             // 标题
	
	private TextView tvChidao;
	private TextView tvZaotui;
	private TextView tvKuangke;
	private TextView tvChuqin;
	
	private RelativeLayout rlChidao;
	private RelativeLayout rlZaotui;
	private RelativeLayout rlKuangke;
	private RelativeLayout rlChuqin;
	
	private User user;
	/**
	 * Student whose attendance is fetched; when the intent lacks it, GetMonthAttend fills it from
	 * the logged-in user on first use and reuses it afterwards.
	 */
	private String userId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.student_attend_layout);
		user = SharedPreferencesUtils.getInstance(this).getUser();
		userId = getIntent().getStringExtra("userId");
		initView();
	}
	
	private void initView() {
		mViewPager = (ViewPager) findViewById(R.id.viewpager);
		
		tvTitle = (TextView) this.findViewById(R.id.title_tv);
		
		tvChidao = (TextView)this.findViewById(R.id.chidao_tv);
		tvZaotui = (TextView)this.findViewById(R.id.zaotui_tv);
		tvKuangke = (TextView)this.findViewById(R.id.kuangke_tv);
		tvChuqin = (TextView)this.findViewById(R.id.chuqin_tv);
		
		rlChidao = (RelativeLayout)this.findViewById(R.id.chidao_rl);
		rlZaotui = (RelativeLayout)this.findViewById(R.id.zaotui_rl);
		rlKuangke = (RelativeLayout)this.findViewById(R.id.kuangke_rl);
		rlChuqin = (RelativeLayout)this.findViewById(R.id.chuqin_rl);
		
		findViewById(R.id.back_iv).setOnClickListener(this);
		
		this.rlChidao.setOnClickListener(this);
		this.rlChuqin.setOnClickListener(this);
		this.rlKuangke.setOnClickListener(this);
		this.rlZaotui.setOnClickListener(this);
		
		mAdapter = new StudentAttendAdapter(getSupportFragmentManager());
		mViewPager.setAdapter(mAdapter);
		// Integer.MAX_VALUE/2 is 1073741823, so about a billion pages lie on each side of the
		// start.
		mViewPager.setOnPageChangeListener(this);
		
		// 从中间位置开始，可向两侧滑动
		mViewPager.setCurrentItem(Integer.MAX_VALUE/2);
		
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(final int position) {
		// The work is posted to the pager's message queue, so initFragment runs after this
		// selection callback returns rather than inside it.
		mViewPager.post(new Runnable() {
			
			@Override
			public void run() {
				initFragment(position);
			}
		});
	}
	
	private void initFragment(int position){
		currentFragment = (MonthAttendFragment) mAdapter.getItem(position);
		Calendar ca = currentFragment.getCalendar();
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM");
		tvTitle.setText(df.format(ca.getTime()));
		
		// Counts the fragment already holds are shown directly; otherwise one request is made for
		// that month, and the counts appear when it returns.
		if(!currentFragment.hasMonthAttend()){
			new GetMonthAttend(StudentAttendActivity.this).execute(df.format(ca.getTime()));
		}else{
			setAttendNum(currentFragment.getMonthAttend());
		}
	}
	
	private void setAttendNum(MonthAttend monthAttend){
		String chuqin = monthAttend.getChuQing();     // 出勤次数
		String chidao = monthAttend.getChiDao();       // 迟到次数
		String zaotui = monthAttend.getZaoTui(); //早退次数
		String kuangke = monthAttend.getKuangKe(); //旷课次数
		// Null or empty counts are shown as 0.
		tvChuqin.setText(TextUtils.isEmpty(chuqin)?"0":chuqin);
		tvChidao.setText(TextUtils.isEmpty(chidao)?"0":chidao);
		tvZaotui.setText(TextUtils.isEmpty(zaotui)?"0":zaotui);
		tvKuangke.setText(TextUtils.isEmpty(kuangke)?"0":kuangke);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_iv:
			// 返回
			finish();
			break;
		case R.id.chuqin_rl:
			jumpActivity(Constant.ATTENDANCE);  //跳到详情界面
			break;
		case R.id.chidao_rl:
			jumpActivity(Constant.LATE);  //跳到详情界面
			break;
		case R.id.zaotui_rl:
			jumpActivity(Constant.EARLY);
			break;
		case R.id.kuangke_rl:
			jumpActivity(Constant.TRUANT);
			break;
		default:
			break;
		}
	}
	
	private void jumpActivity(String attendance){
		List<Attend> list;
		// If currentFragment or its month data is still null, the exception is caught and nothing
		// opens; an empty or missing category opens nothing either.
		try {
			list = currentFragment.getMonthAttend().getAttendOfMonth().get(attendance);
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		if(list == null || list.size() == 0)return;
		Intent intent = new Intent(this,AttendDetailActivity.class);
		intent.putExtra("AttendDetail", (Serializable)list);
		// The detail screen's title is looked up from the category key in Constant.attendMap.
		intent.putExtra("title", Constant.attendMap.get(attendance));
		intent.putExtra("isShowWeek", true);
		startActivity(intent);
	}

	class GetMonthAttend extends BaseAsyncTask<String,Object>{
		/**
		 * Captured when the task is constructed, so each reply is tied to the month that was
		 * current then, even if the user has swiped on since.
		 */
		private MonthAttendFragment fragment = currentFragment;
		public GetMonthAttend(Context context) {
			super(context);
		}
		@Override
		protected ResultMessage onConnect(String... params) {
			// Fallback by role: a student uses its own id and a parent uses the linked user's id,
			// while other roles keep the empty id. The value is written back to userId, so later
			// months skip this step.
			if(TextUtils.isEmpty(userId)){
				switch (user.getRole()) {
				case Constant.STUDENT:
					userId = user.getUserId();
					break;
				case Constant.PARENT:
					Parent parentUser = (Parent)user;
					userId = parentUser.getUser().getUserId();
					break;
				}
			}
			return WebServiceClient.getMonthAttend(userId, params[0]);
		}
		@Override
		protected void onSuccess(ResultMessage result) {
			MonthAttend monthAttend = JsonParse.parseObject(result, MonthAttend.class);
			monthAttend.initDayOfAttend();
			// The result goes to the fragment of the month requested; the counts show only while
			// that month is still the current one.
			fragment.setMonthAttend(monthAttend);
			if (fragment == currentFragment)
				setAttendNum(monthAttend);
		}
	}
}
