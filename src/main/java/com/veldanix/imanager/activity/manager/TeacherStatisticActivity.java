/*
 * Shows a manager a paged list of teachers for one area, with a keyword search header, a footer
 * holding the teacher total and a title-bar icon that opens an area picker. Every teacher query
 * sends the current areaId and keyword fields, so the search, refresh and area-pick paths all read
 * and write that shared state. When no area list is cached, the first teacher query waits until
 * the area list has been fetched and cached. Responses come back through onSuccess, where the
 * request code decides between handling the area list, replacing the teacher rows or appending a
 * page.
 */
package com.veldanix.imanager.activity.manager;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldanix.imanager.R;
import com.veldanix.imanager.activity.CityActivity;
import com.veldanix.imanager.adapter.manager.TeacherStatisticAdapter;
import com.veldanix.imanager.base.BaseListActivity;
import com.veldanix.imanager.model.CityBean;
import com.veldanix.imanager.model.ResultMessage;
import com.veldanix.imanager.model.manager.TeacherListBean;
import com.veldanix.imanager.pulltorefresh.library.PullToRefreshBase;
import com.veldanix.imanager.util.CacheUtils;
import com.veldanix.imanager.util.DisplayUtils;
import com.veldanix.imanager.util.JsonParse;
import com.veldanix.imanager.view.SearchWithTextView;
import com.veldanix.imanager.webservice.RequestUtils;
import com.veldanix.imanager.webservice.WebServiceClient;

import java.util.List;

public class TeacherStatisticActivity extends BaseListActivity implements SearchWithTextView.OnSearchListener,
        PullToRefreshBase.OnRefreshListener2, View.OnClickListener, View.OnTouchListener {
    private SearchWithTextView mSearchView;
    private static final int GET_AREA_LIST = 5;
    private TeacherStatisticAdapter mAdapter;
    /**
     * Starts as "0" and is replaced by the first area, cached or fetched, before the first teacher
     * query is sent.
     */
    private String areaId = "0";
    private String keyword = "";
    private TextView teacherCountTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        mSearchView = new SearchWithTextView(this);
        addView(mSearchView);
        // The footer's hint label is overwritten below, and its total field shows the teacher
        // count, starting at 0 until a first page arrives.
        View footerView = LayoutInflater.from(this).inflate(R.layout.teacher_course_statictics_footer, null);
        teacherCountTv = (TextView) footerView.findViewById(R.id.total_course_time_tv);
        TextView hinTextView = (TextView) footerView.findViewById(R.id.hint_tv);
        hinTextView.setText("教师总数:");
        teacherCountTv.setText("0");
        addBottomView(footerView);

        ImageView area = getRightView();
        area.setVisibility(View.VISIBLE);
        area.setImageResource(R.drawable.ic_area_selector);
        area.setOnClickListener(this);
        mAdapter = new TeacherStatisticAdapter(this);
        setAdapter(mAdapter);
        setMode(PullToRefreshBase.Mode.BOTH);
        setOnRefreshListener(this);
        setListViewDividerHeight(DisplayUtils.dip2px(this, 1));
        // Touches on the list go to onTouch, so an open adapter popup closes when the user scrolls
        // or taps.
        getListView().setOnTouchListener(this);
        mSearchView.setOnSearchListener(this);

        // With a cached area list the first area is used straight away; otherwise the teacher
        // query is put off until the GET_AREA_LIST response.
        if (CacheUtils.hasAreaData()) {
            areaId = CacheUtils.areaList.get(0).getId();
            setTitle(CacheUtils.areaList.get(0).getCityName());
            RequestUtils.request(WebServiceClient.getTeacherList4Manager(areaId, keyword, initPageIndex(), getPageSize()),
                    LOAD, this);
        } else {
            RequestUtils.request(WebServiceClient.getManagerAreaList(), GET_AREA_LIST, this);
        }

    }

    @Override
    public void onSuccess(int requestCode, ResultMessage msg) {
        super.onSuccess(requestCode, msg);
        if (requestCode == GET_AREA_LIST) {
            List<CityBean> areaList = JsonParse.parseAreaList(msg);
            // A null or empty area list leaves the title unset and sends no teacher query, so the
            // screen stays empty.
            if (areaList != null && areaList.size() > 0) {
                CacheUtils.areaList = areaList;
                areaId = areaList.get(0).getId();
                setTitle(areaList.get(0).getCityName());
                RequestUtils.request(
                        WebServiceClient.getTeacherList4Manager(areaId, keyword, initPageIndex(), getPageSize()), LOAD,
                        this);
            }
        } else {
            // Every other request code carries a teacher page. A LOAD replaces the rows and the
            // total, while any other code, such as LOAD_MORE, appends rows and keeps the total
            // from the last LOAD.
            TeacherListBean bean = JsonParse.parseObject(msg, TeacherListBean.class);
            if (bean != null && bean.getTeachers() != null) {
                if (requestCode == LOAD) {
                    mAdapter.setListData(bean.getTeachers());
                    teacherCountTv.setText("" + bean.getCount());
                } else {
                    mAdapter.addData(bean.getTeachers());
                }
            }
        }
    }

    @Override
    public void onSearch(String text) {
        keyword = text;
        RequestUtils.request(WebServiceClient.getTeacherList4Manager(areaId, keyword, initPageIndex(), getPageSize()),
                LOAD, this);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        RequestUtils.request(WebServiceClient.getTeacherList4Manager(areaId, keyword, initPageIndex(), getPageSize()),
                LOAD, this);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // pageAddSelf() advances the page, and the LOAD_MORE code makes onSuccess append rather
        // than replace.
        RequestUtils.request(WebServiceClient.getTeacherList4Manager(areaId, keyword, pageAddSelf(), getPageSize()),
                LOAD_MORE, this);
    }

    @Override
    public void onClick(View v) {
        Intent city = new Intent(this, CityActivity.class);
        // Request code 1000 ties this launch to the check in onActivityResult.
        startActivityForResult(city, 1000);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result with data counts, whatever resultCode says. The keyword is cleared both in
        // the field and in the search box, so the new area's list is unfiltered.
        if (requestCode == 1000 && data != null) {
            setTitle(data.getStringExtra("areaName"));
            areaId = data.getStringExtra("areaId");
            keyword = "";
            mSearchView.setSearchText(keyword);
            RequestUtils.request(WebServiceClient.getTeacherList4Manager(areaId, keyword, initPageIndex(), getPageSize()),
                    LOAD, this);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        mAdapter.closePopup();
        // Returning false leaves the event unconsumed, so the list still scrolls and handles
        // clicks.
        return false;
    }

}
