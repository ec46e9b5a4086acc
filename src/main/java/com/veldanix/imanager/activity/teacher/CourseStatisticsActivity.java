/*
 * Shows one teacher's lesson statistics for a date range, grouped by lesson date, with a footer
 * showing the total lesson time. onCreate reads teacherId from the intent and, if it is present,
 * builds the list and sends the first request. loadData sends the teacher id, the search view's
 * current dates, filterCourseId and the page to the server. onSuccess replaces or extends the
 * accumulated row list, then regroups all of it by date for the adapter. Pull-down, search and a
 * course filter each reload page one; pull-up asks for the next page.
 */
package com.veldanix.imanager.activity.teacher;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldanix.imanager.R;
import com.veldanix.imanager.adapter.teacher.CourseStatisticsAdapter;
import com.veldanix.imanager.base.BaseListActivity;
import com.veldanix.imanager.model.Course;
import com.veldanix.imanager.model.ResultMessage;
import com.veldanix.imanager.model.teacher.CourseStatictics;
import com.veldanix.imanager.model.teacher.CourseWithStatistics;
import com.veldanix.imanager.popup.CourseClassifyPopup;
import com.veldanix.imanager.pulltorefresh.library.PullToRefreshBase;
import com.veldanix.imanager.util.CourseUtils;
import com.veldanix.imanager.util.DateUtils;
import com.veldanix.imanager.util.DisplayUtils;
import com.veldanix.imanager.util.JsonParse;
import com.veldanix.imanager.util.StringUtils;
import com.veldanix.imanager.util.ToastUtils;
import com.veldanix.imanager.view.SearchWithDateView;
import com.veldanix.imanager.webservice.RequestUtils;
import com.veldanix.imanager.webservice.WebServiceClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CourseStatisticsActivity extends BaseListActivity implements
		View.OnClickListener, CourseClassifyPopup.OnCourseClickListener,
		PullToRefreshBase.OnRefreshListener2,
		SearchWithDateView.OnSearchListener {
	private ImageView ivRight;
	private SearchWithDateView searchView;
	private CourseStatisticsAdapter adapter;
	/**
	 * Every row loaded so far across pages. It is replaced on LOAD, appended on LOAD_MORE, and
	 * always regrouped in full.
	 */
	private List<CourseWithStatistics> courses = new ArrayList<CourseWithStatistics>();
	private Map<String, List<CourseWithStatistics>> map;
	private List<List<CourseWithStatistics>> data;
	/**
	 * Set from the first parsed response that arrives while it is still null, then reused by the
	 * filter popup and by onCourseClick.
	 */
	private List<Course> finishCourseNames;
	/**
	 * An empty string means no course filter. onCourseClick sets it, and loadData sends it with
	 * every request.
	 */
	private String filterCourseId = "";
	private String teacherId;
	private TextView tvTotalCourseTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		teacherId = getIntent().getStringExtra("teacherId");
		// Without a teacher id only a toast is shown; the view is not built and no request is
		// sent.
		if (TextUtils.isEmpty(teacherId)) {
			ToastUtils.show(this, "数据异常");
		} else {
			initView();
			loadData(initPageIndex(), getPageSize(), LOAD);
		}
	}

	private void initView() {
		String startDate = getIntent().getStringExtra("startDate");
		String endDate = getIntent().getStringExtra("endDate");
		ivRight = getRightView();
		adapter = new CourseStatisticsAdapter(this);
		setAdapter(adapter);
		searchView = new SearchWithDateView(this);
		addView(searchView);
		// Seeds the range from the intent. loadData reads the dates back from the search view on
		// every request.
		searchView.setStartDate(startDate);
		searchView.setEndDate(endDate);
		searchView.setOnSearchListener(this);
		// BOTH enables pull-down, which reloads page one, and pull-up, which loads the next page.
		setMode(PullToRefreshBase.Mode.BOTH);
		ivRight.setVisibility(View.VISIBLE);
		setTitle("课时统计");
		ivRight.setImageResource(R.drawable.ic_filtrate);
		ivRight.setOnClickListener(this);
		setListMargin(DisplayUtils.dip2px(this, 5.0F), 0,
				DisplayUtils.dip2px(this, 5.0F), 0);
		setOnRefreshListener(this);
		addFooterView();
	}

	private void addFooterView() {
		View footerView = LayoutInflater.from(this).inflate(
				R.layout.teacher_course_statictics_footer, null);
		tvTotalCourseTime = (TextView) footerView
				.findViewById(R.id.total_course_time_tv);
		addBottomView(footerView);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_iv:
			finish();
			break;
		case R.id.right_iv:
			// The popup's positions map onto finishCourseNames in onCourseClick, offset by one.
			CourseClassifyPopup popup = new CourseClassifyPopup(this,
					CourseUtils.getCourseNames(finishCourseNames));
			popup.setOnCourseClickListener(this);
			popup.show(v);
			break;
		default:
			break;
		}
	}

	private void loadData(int pageIndex, int pageSize, int code) {
		// The date range is read from searchView at call time, so onSearch does not need its own
		// arguments.
		RequestUtils
				.request(WebServiceClient.getCourseStatistics(teacherId,
						searchView.getStartDate(), searchView.getEndDate(),
						filterCourseId, pageIndex, pageSize), code, this);
	}

	@Override
	public void onSuccess(int requestCode, ResultMessage msg) {
		super.onSuccess(requestCode, msg);
		CourseStatictics statistics = JsonParse.parseObject(msg,
				CourseStatictics.class);
		if (statistics != null) {
			if (finishCourseNames == null) {
				finishCourseNames = statistics.getCourses();
			}
			if (statistics.getList() != null) {
				// With 10 rows held and a LOAD_MORE page of 10, courses grows to 20. Any other
				// code discards earlier rows.
				if (requestCode == LOAD_MORE) {
					courses.addAll(statistics.getList());
				} else {
					courses = statistics.getList();
				}
				// 按上课日期分组，保持日期出现的先后顺序
				map = new HashMap<String, List<CourseWithStatistics>>();
				// HashMap keeps no order, so keys records each date string the first time it
				// appears. For rows dated A, B, A, keys is [A, B] and data is [[row1, row3],
				// [row2]].
				List<String> keys = new ArrayList<String>();
				for (CourseWithStatistics courseWithStatistics : courses) {
					List<CourseWithStatistics> list = map
							.get(DateUtils.getOnlyDateToString(courseWithStatistics
									.getCourseDate()));
					if (list == null) {
						list = new ArrayList<CourseWithStatistics>();
						keys.add(DateUtils
								.getOnlyDateToString(courseWithStatistics
										.getCourseDate()));
						map.put(DateUtils
								.getOnlyDateToString(courseWithStatistics
										.getCourseDate()), list);
					}
					list.add(courseWithStatistics);
				}
				// Rebuilt from scratch so the adapter always receives the full grouped list, not
				// only the new page.
				data = new ArrayList<List<CourseWithStatistics>>();
				for (String key : keys) {
					data.add(map.get(key));
				}
				adapter.setListData(data);
				// The total comes from the latest response only, converted by
				// StringUtils.stringToInt before formatting.
				tvTotalCourseTime.setText(String.format(
						getString(R.string.total_course_time_text),
						StringUtils.stringToInt(statistics.getTotalCourseTime())));
			}
		}
		// Runs even when parsing yields null, so the empty state follows whatever the adapter
		// already holds.
		showNoData(adapter.hasData() ? false : true);
	}

	@Override
	public void onFail(int requestCode, ResultMessage msg) {
		super.onFail(requestCode, msg);
		showNoData(adapter.hasData() ? false : true);
	}

	@Override
	public void onCourseClick(String courseName, int position) {
		// Position 0 clears the filter. Any other position n picks finishCourseNames entry n-1, so
		// position 2 uses index 1.
		if (position == 0) {
			filterCourseId = "";
		} else {
			filterCourseId = finishCourseNames.get(position - 1).getCourseId();
		}
		loadData(initPageIndex(), getPageSize(), LOAD);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		loadData(initPageIndex(), getPageSize(), LOAD);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		// Uses pageAddSelf() as the index with LOAD_MORE so that onSuccess appends the rows.
		loadData(pageAddSelf(), getPageSize(), LOAD_MORE);
	}

	@Override
	public void onSearch(String startDate, String endDate) {
		loadData(initPageIndex(), getPageSize(), LOAD);
	}
}
