/*
 * Shows a student's upcoming exams in a list that cannot be refreshed, fetched once from the web
 * service the first time the fragment becomes visible. The student id comes from the "userId"
 * argument read in onActivityCreated. The reply arrives in onSuccess, where past exams and exams
 * with a zero countdown are filtered out before the adapter is filled. onFail only updates the
 * empty-state view from whatever the adapter already holds.
 */
package com.veldanix.imanager.fragment.manager;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.google.gson.reflect.TypeToken;
import com.veldanix.imanager.adapter.teacher.StudentExamCountAdapter;
import com.veldanix.imanager.fragment.BaseListFragment;
import com.veldanix.imanager.model.ResultMessage;
import com.veldanix.imanager.model.teacher.StudentExam;
import com.veldanix.imanager.pulltorefresh.library.PullToRefreshBase;
import com.veldanix.imanager.util.DateUtils;
import com.veldanix.imanager.util.DisplayUtils;
import com.veldanix.imanager.util.JsonParse;
import com.veldanix.imanager.webservice.RequestUtils;
import com.veldanix.imanager.webservice.WebServiceClient;

import java.util.Iterator;
import java.util.List;

public class StudentExamCountFragment extends BaseListFragment {

    private StudentExamCountAdapter adapter;
    private String userId;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Id of the student whose exams are listed; setUserVisibleHint builds its request from
        // this value.
        userId = getArguments().getString("userId");
        initView();
    }

    private void initView() {
        adapter = new StudentExamCountAdapter(getContext());
        setAdapter(adapter);
        // Adds 10 dp of left and right margin, converted to pixels for the screen density; top and
        // bottom stay 0.
        setListMargin(DisplayUtils.dip2px(getContext(), 10), 0, DisplayUtils.dip2px(getContext(), 10), 0);
        // Pull-to-refresh is off, so the load in setUserVisibleHint is the only fetch this list
        // gets.
        setMode(PullToRefreshBase.Mode.DISABLED);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // isShowFirst comes from the base class and is cleared before the request, so later
        // visibility changes do not fetch again.
        if (isVisibleToUser && isShowFirst) {
            isShowFirst = false;
            RequestUtils.request(WebServiceClient.getStudentExamCountList(userId), this);
        }
    }

    @Override
    public void onSuccess(int requestCode, ResultMessage msg) {
        super.onSuccess(requestCode, msg);
        List<StudentExam> data = JsonParse.parseObject(msg, new TypeToken<List<StudentExam>>() {
        }.getType());
        // Past exams are dropped before the adapter gets the list, so the list and the empty-state
        // check both see only the upcoming ones.
        removeBeforCurrentDateItem(data);
        adapter.setListData(data);
        showNoData(!adapter.hasData());
    }

    @Override
    public void onFail(int requestCode, ResultMessage msg) {
        super.onFail(requestCode, msg);
        // On failure the adapter keeps its earlier rows, so the empty view follows those rather
        // than being forced on.
        showNoData(!adapter.hasData());
    }

    // Drops exams that are already past or have no remaining days and hours
    private void removeBeforCurrentDateItem(List<StudentExam> data) {
        // A null list is left as is and goes on to the adapter unchanged.
        if (data != null) {
            Iterator<StudentExam> it = data.iterator();
            while (it.hasNext()) {
                StudentExam e = it.next();
                // The exam time string is checked against now using the "yyyy-MM-dd HH:mm"
                // pattern. An exam is also removed when both countdown fields are 0. For example,
                // days 0 and hours 3 is kept, but days 0 and hours 0 is removed.
                if (DateUtils.isBeforCurrentDate(e.getExamDateTime(), "yyyy-MM-dd HH:mm") || (e.getExamDaysNum() == 0 && e.getExamHoursNum() == 0)) {
                    // Removing through the iterator edits the caller's list in place, without the
                    // ConcurrentModificationException that list.remove would raise inside the
                    // loop.
                    it.remove();
                }
            }
        }

    }


}
