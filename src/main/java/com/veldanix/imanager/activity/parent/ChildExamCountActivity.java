/*
 * Shows a list of exam countdown entries for the user whose id arrives in the "userId" intent
 * extra. Setup binds an adapter to an empty shared list and starts ExamCountTask, which fetches
 * the entries off the main thread with the fixed arguments 1 and 20. When the task finishes on the
 * main thread, it copies the entries into the shared list and binds a fresh adapter. A null result
 * leaves the list as it was.
 */
package com.veldanix.imanager.activity.parent;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.veldanix.imanager.R;
import com.veldanix.imanager.adapter.student.ExamCountAdatper;
import com.veldanix.imanager.base.BaseActivity;
import com.veldanix.imanager.constants.Constant;
import com.veldanix.imanager.model.student.ExamCountDownBean;
import com.veldanix.imanager.webservice.WebServiceClient;

import java.util.ArrayList;
import java.util.List;

public class ChildExamCountActivity extends BaseActivity {

    /**
     * Backs every adapter created here; ExamCountTask clears and refills it rather than replacing
     * the reference.
     */
    private List<ExamCountDownBean> list = new ArrayList<ExamCountDownBean>();
    private int roleType;
    private TextView tvTitle;
    private ListView lvExamTime;
    private ExamCountAdatper adatper;
    private String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.child_exam_count_time);
        initView();
    }

    private void initView() {
        userId = getIntent().getStringExtra("userId");
        roleType = getIntent().getIntExtra("type", Constant.PARENT);
        tvTitle = (TextView) findViewById(R.id.title_tv);
        lvExamTime = (ListView) findViewById(R.id.child_exam_time_lv);
        tvTitle.setText("倒计时");
        findViewById(R.id.back_iv).setOnClickListener(clickListener);
        adatper = new ExamCountAdatper(this, list);
        lvExamTime.setAdapter(adatper);
        new ExamCountTask().execute();
    }

    private class ExamCountTask extends AsyncTask<Void, Void, List<ExamCountDownBean>> {

        @Override
        protected List<ExamCountDownBean> doInBackground(Void... params) {
            // Runs off the main thread and passes the user id read in initView.
            return WebServiceClient.getExamCountList(userId, 1, 20);
        }

        @Override
        protected void onPostExecute(List<ExamCountDownBean> result) {
            super.onPostExecute(result);
            // A null result returns early, so the list keeps whatever it held.
            if (result == null) return;
            if (!list.contains(result)) {
                // The shared list is emptied and refilled in place, then a new adapter is bound to
                // it so the view redraws from the fresh rows.
                list.removeAll(list);
                list.addAll(result);
                adatper = new ExamCountAdatper(ChildExamCountActivity.this, list);
                lvExamTime.setAdapter(adatper);
                adatper.notifyDataSetInvalidated();
            }
        }
    }

    private List<ExamCountDownBean> setExamList() {
        List<ExamCountDownBean> list = new ArrayList<ExamCountDownBean>();
        ExamCountDownBean bean = new ExamCountDownBean();
        bean.setId("1");
        bean.setName("雅思");
        bean.setExamTime("2014-12-28 14:30:30");
        bean.setExamAddress("深圳赛格人才培训中心");
        list.add(bean);
        ExamCountDownBean bean1 = new ExamCountDownBean();
        bean1.setId("2");
        bean1.setName("雅思");
        bean1.setExamTime("2015-1-2 14:30:30");
        bean1.setExamAddress("深圳赛格人才培训中心");
        list.add(bean1);
        return list;
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Only the back icon uses this listener, and it closes the screen.
            switch (v.getId()) {
                case R.id.back_iv:
                    finish();
                    break;

                default:
                    break;
            }
        }
    };
}
