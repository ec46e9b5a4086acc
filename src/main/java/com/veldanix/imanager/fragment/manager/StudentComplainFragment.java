/*
 * Lists one student's complaints from a single request for page 1 with up to 200 items, made the
 * first time the fragment becomes visible. The list is reversed before it is shown, and
 * pull-to-refresh is turned off. Tapping a row passes that complaint object to the detail screen.
 */
package com.veldanix.imanager.fragment.manager;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;

import com.veldanix.imanager.activity.student.ComplainDetailActivity;
import com.veldanix.imanager.adapter.student.ComplainAdapter;
import com.veldanix.imanager.fragment.BaseListFragment;
import com.veldanix.imanager.model.ResultMessage;
import com.veldanix.imanager.model.student.ComplainBean;
import com.veldanix.imanager.model.student.StudentBean;
import com.veldanix.imanager.pulltorefresh.library.PullToRefreshBase;
import com.veldanix.imanager.util.JsonParse;
import com.veldanix.imanager.util.ViewUtils;
import com.veldanix.imanager.webservice.RequestUtils;
import com.veldanix.imanager.webservice.WebServiceClient;

import java.util.Collections;
import java.util.List;

/**
 * 学生详情-投诉列表
 */
public class StudentComplainFragment extends BaseListFragment {

    private ComplainAdapter adapter;

    private StudentBean studentBean;

    private String userId;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
    }

    private void initView() {
        userId = getArguments().getString("userId");
        adapter = new ComplainAdapter(getContext());
        setAdapter(adapter);
        setOnItemClickListener(onItemClickListener);
        // DISABLED turns off pull-to-refresh, so the first load is the only one.
        setMode(PullToRefreshBase.Mode.DISABLED);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // isShowFirst is cleared before loading so later visibility changes do not request again.
        if (isVisibleToUser && isShowFirst) {
            isShowFirst = false;
            loadData();
        }
    }

    private void loadData() {
        RequestUtils.request(WebServiceClient.getComplainList(userId, 1, 200), this);
    }

    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Quick repeated taps are ignored so one tap opens one detail screen; the list
            // position is shifted by one, so position 1 maps to the first complaint.
            if (!ViewUtils.isFastDoubleClick()) {
                Intent intent = new Intent(getContext(), ComplainDetailActivity.class);
                ComplainBean bean = adapter.getItem(position - 1);
                intent.putExtra("complainDetail", bean);
                startActivity(intent);
            }
        }
    };

    @Override
    public void onSuccess(int requestCode, ResultMessage msg) {
        super.onSuccess(requestCode, msg);
        List<ComplainBean> data = JsonParse.parseToComplainList(msg);
        if (data != null) {
            // The parsed list is reversed in place before display, so the last item in the
            // response is shown first; a null parse leaves the adapter unchanged.
            Collections.reverse(data);
            adapter.setListData(data);
        }
    }
}
