/*
 * Lists the teachers of a student, whose id comes from the intent, in a list without
 * pull-to-refresh. The intent's role type picks the title and is passed with the user id to the
 * adapter. One background task shows a loading dialog, fetches teachers for page currPage with
 * pageLimit entries, and hands any non-null result to the adapter.
 */
package com.veldanix.imanager.activity.student;

import android.os.AsyncTask;
import android.os.Bundle;

import com.veldanix.imanager.R;
import com.veldanix.imanager.adapter.student.MyTeacherAdapter;
import com.veldanix.imanager.base.BaseListActivity;
import com.veldanix.imanager.constants.Constant;
import com.veldanix.imanager.dialog.LoadingDialog;
import com.veldanix.imanager.model.student.TeacherBean;
import com.veldanix.imanager.pulltorefresh.library.PullToRefreshBase;
import com.veldanix.imanager.webservice.WebServiceClient;

import java.util.List;

public class MyTeacherActivity extends BaseListActivity {
    private MyTeacherAdapter adapter;

    /**
     * Neither value is changed anywhere here, so the request always uses page 1 and limit 100.
     */
    private int currPage = 1;
    private int pageLimit = 100;

    private int roleType;
    private String userId;

    private LoadingDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initView();
    }

    private void initView() {
        userId = getIntent().getStringExtra("userId");
        roleType = getIntent().getIntExtra("type", Constant.STUDENT);

        if (roleType == Constant.STUDENT) {
            setTitle("我的老师");
        } else {
            setTitle("老师");
        }

        adapter = new MyTeacherAdapter(this, userId, roleType);
        setAdapter(adapter);
        setMode(PullToRefreshBase.Mode.DISABLED);
        int margin = getResources().getDimensionPixelSize(R.dimen.middle_dp);
        setListMargin(margin, 0, margin, 0);

        // 调用接口
        new GetTeacherTask().execute();
    }

    /**
     * 获取任课老师
     */
    private class GetTeacherTask extends AsyncTask<Void, Void, List<TeacherBean>> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is created here, with the activity as its context, before it is shown.
            if (dialog == null || !dialog.getContext().equals(this)) {
                dialog = new LoadingDialog(MyTeacherActivity.this);
            }
            if (!dialog.isShowing()) {
                dialog.show();
            }
        }

        @Override
        protected List<TeacherBean> doInBackground(Void... params) {
            return WebServiceClient.getStudentTeacherList(userId, currPage, pageLimit);
        }

        @Override
        protected void onPostExecute(List<TeacherBean> result) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            // A null result leaves the list as it was.
            if (result != null) {
                adapter.setListData(result);
            }
            super.onPostExecute(result);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissed here so the dialog window does not outlive the activity.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
