/*
 * Shows exam results split into three lists by exam type, each with its own empty-hint text. The
 * intent supplies the user id whose results are fetched and a role type that only picks the title.
 * One background task fetches results with the fixed arguments 1 and 20 while a loading dialog
 * shows. It sorts each result into the entrance, official or simulation list backing an adapter,
 * sets the hints, then refreshes all three adapters. The gesture callbacks consume no events.
 */
package com.veldanix.imanager.activity.student;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.veldanix.imanager.R;
import com.veldanix.imanager.adapter.student.AchievementAdapter;
import com.veldanix.imanager.base.BaseActivity;
import com.veldanix.imanager.constants.Constant;
import com.veldanix.imanager.dialog.LoadingDialog;
import com.veldanix.imanager.model.student.ExamResultBean;
import com.veldanix.imanager.webservice.WebServiceClient;

import java.util.ArrayList;
import java.util.List;

public class MyResultActivity extends BaseActivity implements GestureDetector.OnGestureListener {
    // 控件定义
    private ListView lvEntrance;
    private ListView lvOfficial;
    private ListView lvSimulation;
    private TextView tvTitle;
    private TextView tvEntEmp, tvSimEmp, tvOffEmp;

    /**
     * Each adapter is built over one of the lists below. The task later adds to those same lists
     * and notifies the adapters instead of giving them new lists.
     */
    private AchievementAdapter entrAdapter;
    private AchievementAdapter officAdapter;
    private AchievementAdapter simAdapter;

    // 需要的数据
    private int roleType;
    private String userId;

    /**
     * examType "1" goes to entrList, "3" to simList and "2" to officList. Any other value appears
     * in none of them.
     */
    private List<ExamResultBean> entrList = new ArrayList<ExamResultBean>();
    private List<ExamResultBean> simList = new ArrayList<ExamResultBean>();
    private List<ExamResultBean> officList = new ArrayList<ExamResultBean>();
    /**
     * Holds the raw result before it is split by type.
     */
    private List<ExamResultBean> list = new ArrayList<ExamResultBean>();

    private LoadingDialog dialog;

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.back_iv:
                finish();
                break;

            default:
                break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.student_my_result);

        initView();
    }

    private void initView() {
        // 获取数据
        userId = getIntent().getStringExtra("userId");
        // Defaults to Constant.STUDENT when the extra is missing. It affects only the title text.
        roleType = getIntent().getIntExtra("type", Constant.STUDENT);

        tvTitle = (TextView) findViewById(R.id.title_tv);
        tvEntEmp = (TextView) findViewById(R.id.student_my_ent_emp_tv);
        tvSimEmp = (TextView) findViewById(R.id.student_my_sim_emp_tv);
        tvOffEmp = (TextView) findViewById(R.id.student_my_offi_emp_tv);

        lvSimulation = (ListView) findViewById(R.id.student_my_simulation_lv);
        lvOfficial = (ListView) findViewById(R.id.student_my_official_lv);
        lvEntrance = (ListView) findViewById(R.id.student_my_entrance_lv);

        // 设置控件
        if (roleType == Constant.STUDENT) {
            tvTitle.setText("我的成绩");
        } else {
            tvTitle.setText("成绩");
        }

        findViewById(R.id.back_iv).setOnClickListener(onClickListener);

        entrAdapter = new AchievementAdapter(this, entrList);

        simAdapter = new AchievementAdapter(this, simList);

        officAdapter = new AchievementAdapter(this, officList);

        lvEntrance.setAdapter(entrAdapter);
        lvSimulation.setAdapter(simAdapter);
        lvOfficial.setAdapter(officAdapter);

        // 获取数据的相关操作
        dialog = new LoadingDialog(this);

        // 调用接口
        new ResultTask().execute();
    }

    /**
     * 获取数据
     */
    private class ResultTask extends AsyncTask<Void, Void, List<ExamResultBean>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (!dialog.isShowing()) {
                dialog.show();
            }
        }

        @Override
        protected List<ExamResultBean> doInBackground(Void... params) {
            // A single request with fixed arguments is made, and nothing in this activity asks for
            // more.
            return WebServiceClient.getAchieveList(userId, 1, 20);
        }

        @Override
        protected void onPostExecute(List<ExamResultBean> result) {
            super.onPostExecute(result);
            // The dialog closes whatever the result. On a null result the lists stay empty and the
            // hints keep the visibility they were given in the layout.
            dialog.dismiss();
            if (result != null) {
                list.addAll(result);
                // 数据分类
                if (list.size() > 0) {
                    for (int i = 0; i < list.size(); i++) {
                        ExamResultBean bean = list.get(i);
                        // Each bean's exam type must be non-null, since equals is called on it.
                        String examType = bean.getExamType();
                        // For example, types "1", "2", "1", "4" give two entrance rows and one
                        // official row. The "4" is dropped, and the simulation list is empty, so
                        // its hint shows.
                        if (examType.equals("1")) {
                            entrList.add(bean);
                        } else if (examType.equals("3")) {
                            simList.add(bean);
                        } else if (examType.equals("2")) {
                            officList.add(bean);
                        }
                    }
                }
                // 判断展示
                if (entrList.size() > 0) {
                    tvEntEmp.setVisibility(View.GONE);
                } else {
                    tvEntEmp.setVisibility(View.VISIBLE);
                }
                if (simList.size() > 0) {
                    tvSimEmp.setVisibility(View.GONE);
                } else {
                    tvSimEmp.setVisibility(View.VISIBLE);
                }
                if (officList.size() > 0) {
                    tvOffEmp.setVisibility(View.GONE);
                } else {
                    tvOffEmp.setVisibility(View.VISIBLE);
                }
                // All three adapters refresh only after every list has been filled and every hint
                // set.
                entrAdapter.notifyDataSetInvalidated();
                simAdapter.notifyDataSetInvalidated();
                officAdapter.notifyDataSetInvalidated();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Returning false from these callbacks leaves every touch event unconsumed.
     */
    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }
}
