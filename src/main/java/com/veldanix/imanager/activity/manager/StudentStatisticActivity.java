/*
 * Lists the students of one area page by page, with a keyword search, an area picker in the title
 * bar and a footer showing the total. The area comes from CacheUtils when cached and is otherwise
 * fetched first, after which the first area's students load. Every request goes through
 * RequestUtils with a request code that onSuccess uses to decide how to parse and apply the reply.
 * Pull-down reloads page one, pull-up appends the next page, and tapping a row opens
 * StudentInfoActivity.
 */
package com.veldanix.imanager.activity.manager;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldanix.imanager.R;
import com.veldanix.imanager.activity.CityActivity;
import com.veldanix.imanager.adapter.sa.ChooseStudentAdapter;
import com.veldanix.imanager.base.BaseListActivity;
import com.veldanix.imanager.model.CityBean;
import com.veldanix.imanager.model.ResultMessage;
import com.veldanix.imanager.model.manager.StudentListBean;
import com.veldanix.imanager.model.sa.SAChooseStudent;
import com.veldanix.imanager.pulltorefresh.library.PullToRefreshBase;
import com.veldanix.imanager.util.CacheUtils;
import com.veldanix.imanager.util.DisplayUtils;
import com.veldanix.imanager.util.JsonParse;
import com.veldanix.imanager.view.SearchWithTextView;
import com.veldanix.imanager.webservice.RequestUtils;
import com.veldanix.imanager.webservice.WebServiceClient;

import java.util.List;

/**
 * Description:学员统计
 */
public class StudentStatisticActivity extends BaseListActivity implements
        SearchWithTextView.OnSearchListener,
        PullToRefreshBase.OnRefreshListener2,
        View.OnClickListener, AdapterView.OnItemClickListener {
    private SearchWithTextView mSearchView;
    private ChooseStudentAdapter mAdapter;
    private TextView studentCountTv;
    /**
     * Both are sent with every list request; areaId is replaced by a real area before the first
     * list request goes out.
     */
    private String areaId = "0", keyword = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        mSearchView = new SearchWithTextView(this);
        addView(mSearchView);
        View footerView = LayoutInflater.from(this).inflate(
                R.layout.teacher_course_statictics_footer, null);
        studentCountTv = (TextView) footerView
                .findViewById(R.id.total_course_time_tv);
        ((TextView) footerView.findViewById(R.id.hint_tv)).setText("学员总数:");
        studentCountTv.setText("0");
        addBottomView(footerView);

        ImageView area = getRightView();
        area.setVisibility(View.VISIBLE);
        area.setImageResource(R.drawable.ic_area_selector);
        // The only place this activity registers itself as a click listener, so onClick needs no
        // id check.
        area.setOnClickListener(this);

        mAdapter = new ChooseStudentAdapter(this);
        setAdapter(mAdapter);
        setMode(PullToRefreshBase.Mode.BOTH);
        setOnRefreshListener(this);
        setListViewDividerHeight(DisplayUtils.dip2px(this, 1));
        setOnItemClickListener(this);
        mSearchView.setOnSearchListener(this);

        // A cached list spares the area request, and its first area becomes the default.
        if (CacheUtils.hasAreaData()) {
            areaId = CacheUtils.areaList.get(0).getId();
            setTitle(CacheUtils.areaList.get(0).getCityName());
            RequestUtils.request(WebServiceClient.getStudentList4Manager(
                    areaId, keyword, initPageIndex(), getPageSize()), LOAD,
                    this);

        } else {
            RequestUtils.request(WebServiceClient.getManagerAreaList(),
                    GET_AREA_LIST, this);
        }

    }

    /**
     * onSuccess parses every code except this one as a student list, so it must not equal LOAD or
     * LOAD_MORE.
     */
    private static final int GET_AREA_LIST = 5;

    @Override
    public void onSuccess(int requestCode, ResultMessage msg) {
        super.onSuccess(requestCode, msg);
        if (requestCode == GET_AREA_LIST) {
            List<CityBean> areaList = JsonParse.parseAreaList(msg);
            // An empty or unparsable list sends no student request, leaving the list empty and the
            // count at "0".
            if (areaList != null && areaList.size() > 0) {
                // Cached so later visits take the cached branch of initView and skip this request.
                CacheUtils.areaList = areaList;
                areaId = areaList.get(0).getId();
                setTitle(areaList.get(0).getCityName());
                RequestUtils.request(WebServiceClient.getStudentList4Manager(
                        areaId, keyword, initPageIndex(), getPageSize()), LOAD,
                        this);
            }
        } else {
            StudentListBean bean = JsonParse.parseObject(msg,
                    StudentListBean.class);
            if (bean != null && bean.getStudents() != null) {
                // LOAD replaces the rows and refreshes the total; LOAD_MORE only appends, keeping
                // the total from the first page. A reply without a student list changes nothing.
                if (requestCode == LOAD) {
                    mAdapter.setListData(bean.getStudents());
                    studentCountTv.setText("" + bean.getCount());
                } else {
                    mAdapter.addData(bean.getStudents());
                }
            }
        }
    }

    @Override
    public void onSearch(String text) {
        // A new search restarts at the first page and keeps the current area.
        keyword = text;
        RequestUtils.request(WebServiceClient.getStudentList4Manager(areaId,
                        keyword, initPageIndex(), getPageSize()), LOAD,
                this);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        RequestUtils.request(WebServiceClient.getStudentList4Manager(
                        areaId, keyword, initPageIndex(), getPageSize()), LOAD,
                this);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // pageAddSelf moves the page forward before the request; the reply comes back as LOAD_MORE
        // and is appended.
        RequestUtils.request(WebServiceClient.getStudentList4Manager(
                        areaId, keyword, pageAddSelf(), getPageSize()),
                LOAD_MORE, this);
    }

    @Override
    public void onClick(View v) {
        Intent city = new Intent(this, CityActivity.class);
        // Request code 1000 is matched in onActivityResult, which does not check resultCode.
        startActivityForResult(city, 1000);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1000 && data != null) {
            setTitle(data.getStringExtra("areaName"));
            areaId = data.getStringExtra("areaId");
            // Changing area clears the keyword and the search box, so the new area is listed in
            // full from page one.
            keyword = "";
            mSearchView.setSearchText(keyword);
            RequestUtils.request(WebServiceClient.getStudentList4Manager(
                            areaId, keyword, initPageIndex(), getPageSize()), LOAD,
                    this);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The list position is one ahead of the adapter index, so position 1 maps to the first
        // student.
        SAChooseStudent stu = mAdapter.getItem(position - 1);
        Intent intent = new Intent(this, StudentInfoActivity.class);
        intent.putExtra("user", stu);
        startActivity(intent);
        // Slides the info screen up from the bottom; StudentInfoActivity slides it back down on
        // exit.
        overridePendingTransition(R.anim.push_bottom_in, 0);
    }

}
