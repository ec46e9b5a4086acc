/*
 * Shows a teacher's course statistics for the date range chosen in the search view, optionally
 * filtered to one course, with a footer giving the total course time. Each response is merged into
 * the flat course list, or replaces it, and the whole list is then grouped by day in the order the
 * days first appear. Each group becomes one adapter row. Pull-down, a new search or a new course
 * filter reload page one; pull-up appends the next page. The course names for the filter popup are
 * taken from the first response that parses.
 */
package com.veldanix.imanager.fragment.manager;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.veldanix.imanager.R;
import com.veldanix.imanager.adapter.teacher.CourseStatisticsAdapter;
import com.veldanix.imanager.fragment.BaseListFragment;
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
import com.veldanix.imanager.view.SearchWithDateView;
import com.veldanix.imanager.webservice.RequestUtils;
import com.veldanix.imanager.webservice.WebServiceClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 教师-课程统计
 */
public class CourseStatisticsFragment extends BaseListFragment implements SearchWithDateView.OnSearchListener,
        CourseClassifyPopup.OnCourseClickListener, PullToRefreshBase.OnRefreshListener2, View.OnClickListener {

    private SearchWithDateView searchView;
    private CourseStatisticsAdapter adapter;
    private String teacherId;
    private TextView tvTotalCourseTime;//加载底部的总计多少节课
    /**
     * Empty means no course filter; onCourseClick sets it to a course id.
     */
    private String filterCourseId="";
    private List<List<CourseWithStatistics>> data;//每一项数据
    private List<CourseWithStatistics> courses;//所有选择数据
    private Map<String, List<CourseWithStatistics>> map;//以日期为key,每天数据
    private List<Course> finishCourseNames;//获取所有课程名称' 用于筛选课程功能

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        teacherId=getArguments().getString("userId");
        initView(getView());
        // The first load runs after initView, because loadData reads the dates from searchView.
        loadData(initPageIndex(),getPageSize(),LOAD);
    }

    private void initView(View view){
        adapter=new CourseStatisticsAdapter(getContext());
        setAdapter(adapter);
        searchView=new SearchWithDateView(getContext());//添加日历
        addView(searchView);
        searchView.setOnSearchListener(this);

        setMode(PullToRefreshBase.Mode.BOTH);
        setListMargin(DisplayUtils.dip2px(getContext(),5),0,DisplayUtils.dip2px(getContext(),5),0);
        setOnRefreshListener(this);
        addFooterView();
    }

    /**
     * 设置数据底部
     */
    private void addFooterView() {
        View footerView=LayoutInflater.from(getContext()).inflate(R.layout.teacher_course_statictics_footer,null);
        tvTotalCourseTime= (TextView) footerView.findViewById(R.id.total_course_time_tv);
        addBottomView(footerView);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
        case R.id.right_iv://选择课程名称
            CourseClassifyPopup popup=new CourseClassifyPopup(getContext(),
                    CourseUtils.getCourseNames(finishCourseNames));
            popup.setOnCourseClickListener(this);
            popup.show(v);
            break;
        }
    }

    /**
     * The dates are read from searchView at call time, so every reload uses the range currently
     * shown.
     */
    private void loadData(int pageIndex,int pageSize,int code){
        RequestUtils.request(WebServiceClient.getCourseStatistics(teacherId, searchView.getStartDate(),
                searchView.getEndDate(), filterCourseId, pageIndex, pageSize), code, this);
    }

    @Override
    public void onSuccess(int requestCode, ResultMessage msg) {
        super.onSuccess(requestCode, msg);
        CourseStatictics cs = JsonParse.parseObject(msg, CourseStatictics.class);
        // Only the first parsed response fills finishCourseNames, so the popup list stays fixed
        // across later loads and filters.
        if (cs != null && finishCourseNames == null) {
            finishCourseNames = cs.getCourses();//第一次请求获取要选择的课程名称
        }
        boolean noData=true;
        if (cs != null && cs.getList() != null) {
            // LOAD_MORE adds the new page to the existing flat list, and the grouping below then
            // rebuilds every day group from that whole list.
            if (requestCode == LOAD_MORE) {
                courses.addAll(cs.getList());
            } else {
                courses = cs.getList();
            }

            map=new HashMap<>();
            List<String> keys = new ArrayList<String>();//防止map乱序,添加进list,在根据list重新append进data
            // Grouping example: courses dated A, A, B give keys [A, B] and data [[c1, c2], [c3]];
            // keys keeps this first-seen order because HashMap iteration order is not defined.
            for (CourseWithStatistics c:courses){
                List<CourseWithStatistics> l = map.get(DateUtils.getOnlyDateToString(c.getCourseDate()));
                if (l==null){
                    l=new ArrayList<>();
                    keys.add(DateUtils.getOnlyDateToString(c.getCourseDate()));//添加日期
                    map.put(DateUtils.getOnlyDateToString(c.getCourseDate()), l);//添加
                }
                l.add(c);
            }
            data=new ArrayList<>();
            for (String key:keys){
                data.add(map.get(key));
            }
            adapter.setListData(data);
            // The total is parsed from a string to an int before formatting into the footer text.
            tvTotalCourseTime.setText(String.format(getString(R.string.total_course_time_text), StringUtils.stringToInt(cs.getTotalCourseTime())));
        }
        // noData stays true, so the no-data view shows exactly when the adapter holds no groups.
        showNoData(adapter.hasData()?false:noData);
    }

    @Override
    public void onFail(int requestCode, ResultMessage msg) {
        super.onFail(requestCode, msg);
        showNoData(!adapter.hasData());
    }

    @Override
    public void onCourseClick(String courseName, int position) {
        // Position 0 is the "all" entry, so positions are shifted by one: position 2 picks
        // finishCourseNames index 1.
        if (position == 0) {
            filterCourseId = "";
        } else {
            filterCourseId = finishCourseNames.get(position - 1).getCourseId();
        }
        loadData(initPageIndex(),getPageSize(),LOAD);
    }

    //刷新列表
    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        loadData(initPageIndex(),getPageSize(),LOAD);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        loadData(pageAddSelf(),getPageSize(),LOAD_MORE);
    }

    @Override
    public void onSearch(String startDate, String endDate) {
        loadData(initPageIndex(), getPageSize(), LOAD);
    }
}
