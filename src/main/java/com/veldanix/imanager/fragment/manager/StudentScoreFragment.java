/*
 * Shows a student's score records in a list that cannot be refreshed and fills its parent's
 * height. The list is loaded once from the web service the first time the fragment becomes
 * visible, using the "userId" argument. The reply is parsed in onSuccess. Success and failure both
 * end in showEmptyMsg, which turns the no-data view on or off from the adapter's current contents.
 */
package com.veldanix.imanager.fragment.manager;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.ViewGroup;

import com.google.gson.reflect.TypeToken;
import com.veldanix.imanager.R;
import com.veldanix.imanager.adapter.student.StudentScoreAdapter;
import com.veldanix.imanager.fragment.BaseListFragment;
import com.veldanix.imanager.model.ResultMessage;
import com.veldanix.imanager.model.student.StudentScore;
import com.veldanix.imanager.pulltorefresh.library.PullToRefreshBase;
import com.veldanix.imanager.util.JsonParse;
import com.veldanix.imanager.webservice.RequestUtils;
import com.veldanix.imanager.webservice.WebServiceClient;

import java.util.List;

/**
 * 成绩明细
 */
public class StudentScoreFragment extends BaseListFragment {

    private StudentScoreAdapter adapter;
    private String userId;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        userId = getArguments().getString("userId");
        initView();
    }

    private void initView() {
        adapter = new StudentScoreAdapter(getContext());
        setAdapter(adapter);
        setMode(PullToRefreshBase.Mode.DISABLED);
        // The normal_dp dimension is read already converted to pixels and used for the left and
        // right margins.
        int margin = getResources().getDimensionPixelSize(R.dimen.normal_dp);
        setListMargin(margin, 0, margin, 0);
        // A divider height of 0 removes the gap between rows.
        setListViewDividerHeight(0);
        ViewGroup.LayoutParams params = getListView().getLayoutParams();
        // The list fills its parent's height.
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        getListView().setLayoutParams(params);
    }

    @Override
    public void onSuccess(int requestCode, ResultMessage msg) {
        super.onSuccess(requestCode, msg);
        List<StudentScore> data = JsonParse.parseObject(msg, new TypeToken<List<StudentScore>>() {
        }.getType());
        // A null parse result keeps the rows already in the adapter instead of clearing them.
        if (data != null) {
            adapter.setListData(data);
        }
        showEmptyMsg();
    }

    @Override
    public void onFail(int requestCode, ResultMessage msg) {
        super.onFail(requestCode, msg);
        showEmptyMsg();
    }

    private void showEmptyMsg() {
        // Going by the adapter rather than by this reply means a failed reload still shows any
        // rows loaded earlier.
        if (adapter.isEmpty()) {
            showNoData(true);
        } else {
            showNoData(false);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The inherited isShowFirst flag is cleared before the request, so only the first time the
        // fragment becomes visible triggers a load.
        if (isVisibleToUser && isShowFirst) {
            isShowFirst = false;
            RequestUtils.request(WebServiceClient.getStudentScoreList(userId), this);
        }
    }


}
