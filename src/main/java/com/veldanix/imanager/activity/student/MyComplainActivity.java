/*
 * Lists the stored student's complaints and lets them send a new one. On open, loadData asks the
 * server for up to 200 complaints through RequestUtils, and onSuccess shows them in reversed
 * order. Sending runs CommitTask off the main thread. On the "add_success" reply, it appends a
 * local entry, scrolls to it and calls loadData again to fetch the server's list. A
 * ChangeComplainStateReceiver, registered in onCreate and unregistered in onDestroy, updates a
 * listed complaint's state when a CHANGE_COMPLAIN_STATE broadcast names its id.
 */
package com.veldanix.imanager.activity.student;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.veldanix.imanager.R;
import com.veldanix.imanager.adapter.student.ComplainAdapter;
import com.veldanix.imanager.base.BaseAsyncActivity;
import com.veldanix.imanager.constants.Constant;
import com.veldanix.imanager.dialog.LoadingDialog;
import com.veldanix.imanager.model.ResultMessage;
import com.veldanix.imanager.model.student.ComplainBean;
import com.veldanix.imanager.model.student.StudentBean;
import com.veldanix.imanager.pulltorefresh.library.PullToRefreshBase;
import com.veldanix.imanager.pulltorefresh.library.PullToRefreshListView;
import com.veldanix.imanager.util.JsonParse;
import com.veldanix.imanager.util.SharedPreferencesUtils;
import com.veldanix.imanager.util.ViewUtils;
import com.veldanix.imanager.webservice.RequestUtils;
import com.veldanix.imanager.webservice.WebServiceClient;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class MyComplainActivity extends BaseAsyncActivity {
    /**
     * Created and registered in registerReceiver; onDestroy unregisters this same instance.
     */
    private BroadcastReceiver receiver;

    private TextView tvTitle;

    private TextView tvCommit;

    private EditText etComplaint;

    private PullToRefreshListView lvComplaint;

    private ComplainAdapter adapter;

    /**
     * Cast from the stored user, so this screen expects the stored user to be a StudentBean.
     */
    private StudentBean studentBean;

    private String stuId;

    private LoadingDialog dialog;

    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.back_iv:
                    finish();
                    break;
                case R.id.send_btn:
                    String content = etComplaint.getText().toString();
                    // Whitespace-only text counts as empty. For example, "   " trims to "", so
                    // only the toast is shown.
                    if (content.trim().equals("")) {
                        Toast.makeText(MyComplainActivity.this, "投诉内容不能为空！", Toast.LENGTH_LONG)
                                .show();
                    } else {
                        // The text has already been read into content, so clearing the field first
                        // does not lose it.
                        etComplaint.setText("");
                        sendComplain(content);
                    }
                    break;
            }
        }
    };

    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Ignores taps that ViewUtils reports as fast repeats, so a quick double tap opens one
            // detail screen.
            if (ViewUtils.isFastDoubleClick()) {
                return;
            }
            Intent intent = new Intent(MyComplainActivity.this, ComplainDetailActivity.class);
            // The list position is one higher than the adapter index, so position 1 maps to the
            // first complaint.
            ComplainBean bean = adapter.getItem(position - 1);
            intent.putExtra("complainDetail", bean);
            startActivity(intent);
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sa_feedback_details);
        initView();
        // 注册广播
        registerReceiver();
    }

    private void initView() {
        studentBean = (StudentBean) SharedPreferencesUtils.getInstance(this).getUser();
        stuId = studentBean.getUserId();
        tvTitle = (TextView) findViewById(R.id.title_tv);
        etComplaint = (EditText) findViewById(R.id.content_et);
        lvComplaint = (PullToRefreshListView) findViewById(R.id.listview);
        tvCommit = (TextView) findViewById(R.id.send_btn);

        tvTitle.setText("我的投诉");
        // Pulling is disabled, so the rows change only through loadData, the commit result and the
        // broadcast.
        lvComplaint.setMode(PullToRefreshBase.Mode.DISABLED);
        ViewGroup.LayoutParams params = lvComplaint.getRefreshableView().getLayoutParams();
        // Wrap-content height lets the list size itself to its rows.
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lvComplaint.getRefreshableView().setLayoutParams(params);
        lvComplaint.getRefreshableView().setDividerHeight(
                getResources().getDimensionPixelSize(R.dimen.dividerHeight));
        findViewById(R.id.back_iv).setOnClickListener(onClickListener);
        tvCommit.setOnClickListener(onClickListener);
        adapter = new ComplainAdapter(this);
        lvComplaint.setAdapter(adapter);
        lvComplaint.setOnItemClickListener(onItemClickListener);
        dialog = new LoadingDialog(this);
        loadData();
    }

    public void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Constant.CHANGE_COMPLAIN_STATE);
        receiver = new ChangeComplainStateReceiver();
        registerReceiver(receiver, filter);
    }

    private void sendComplain(String content) {
        new CommitTask(content).execute();
    }

    class ChangeComplainStateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String id = intent.getStringExtra("id");
            // An empty or missing id changes no entry, but the adapter is still notified.
            if (!TextUtils.isEmpty(id)) {
                for (ComplainBean bean : adapter.getListData()) {
                    // Stops at the first match, so at most one entry with that id is set to state
                    // "3".
                    if (id.equals(bean.getId())) {
                        bean.setState("3");
                        break;
                    }
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver created in registerReceiver. If the dialog is still showing, it
        // is dismissed so its window does not outlive the activity.
        unregisterReceiver(receiver);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private void loadData() {
        // Requests page 1 with a size of 200, so at most 200 complaints are shown and no later
        // page is ever requested.
        RequestUtils.request(WebServiceClient.getComplainList(stuId, 1, 200), this);
    }

    @Override
    public void onSuccess(int requestCode, ResultMessage result) {
        super.onSuccess(requestCode, result);
        List<ComplainBean> data = JsonParse.parseToComplainList(result);
        if (data != null) {
            // Reverses the list in place before handing it over, so a reply of A, B, C shows rows
            // C, B, A. A null parse result leaves the current rows in place.
            Collections.reverse(data);
            adapter.setListData(data);
        }
    }

    /**
     * Sends a complaint and, on the reply "add_success", adds a local entry and reloads the list.
     */
    private class CommitTask extends AsyncTask<Void, Void, String> {
        private String content;

        public CommitTask(String content) {
            super();
            this.content = content;
        }

        @Override
        protected String doInBackground(Void... params) {
            // Runs on a background thread and returns the server's reply text, which onPostExecute
            // compares on the main thread.
            return WebServiceClient.addComplainToServer(stuId, content);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (result.equals("add_success")) {
                Toast.makeText(MyComplainActivity.this, "发送成功!", Toast.LENGTH_LONG).show();
                // Formats the time as year-month-day and hour:minute:second on a 24-hour clock,
                // taken from the device.
                SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date curDate = new Date(System.currentTimeMillis());
                String strTime = sDateFormat.format(curDate);
                ComplainBean bean = new ComplainBean();
                // The entry gets the fixed id "1", time taken from the device clock and state "1"
                // until the list, reloaded here, brings the complaint's own id.
                bean.setId("1");
                bean.setTime(strTime);
                bean.setContent(content);
                bean.setState("1");
                adapter.addData(bean);
                // Scrolls to the last row; the count includes the entry just added.
                lvComplaint.getRefreshableView().setSelection(adapter.getCount() - 1);
                loadData();
            } else {
                Toast.makeText(MyComplainActivity.this, "发送失败!", Toast.LENGTH_LONG).show();
            }
        }
    }

}
