/*
 * Shows a user's coin balance and a paged list of coin records fetched from the web service. If
 * the stored user is a student, the balance comes from that stored user; otherwise it comes from
 * the "coin" extra of the starting intent. A COIN_CHANGE broadcast refreshes the balance for
 * students only. CoinsTask loads the records for the "userId" extra: the first run on open
 * replaces the list, and each pull-up from the end loads more and appends them. The receiver
 * registered in initView is unregistered in onDestroy.
 */
package com.veldanix.imanager.activity.student;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.veldanix.imanager.R;
import com.veldanix.imanager.adapter.student.MyCoinsAdapter;
import com.veldanix.imanager.base.BaseActivity;
import com.veldanix.imanager.base.BaseAsyncTask;
import com.veldanix.imanager.constants.Constant;
import com.veldanix.imanager.model.ResultMessage;
import com.veldanix.imanager.model.User;
import com.veldanix.imanager.model.student.StudentBean;
import com.veldanix.imanager.model.student.StudentCoinDetails;
import com.veldanix.imanager.pulltorefresh.library.PullToRefreshBase;
import com.veldanix.imanager.pulltorefresh.library.PullToRefreshListView;
import com.veldanix.imanager.util.JsonParse;
import com.veldanix.imanager.util.SharedPreferencesUtils;
import com.veldanix.imanager.webservice.WebServiceClient;

import java.util.List;

public class MyCoinsActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView> {

    private PullToRefreshListView lvCoins;

    private MyCoinsAdapter adapter;

    /**
     * Identifies whose records are listed. It is taken from the intent, so it can differ from the
     * stored user.
     */
    private String userId;

    private ImageView ivRight;

    private TextView tvTitle, tvCoins;

    /**
     * Read once in onCreate. Both the role check in initView and the receiver use this copy.
     */
    private User user;

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.back_iv:
                    finish();
                    break;
                // The right icon opens the coin rules page.
                case R.id.right_iv:
                    Intent intent = new Intent(MyCoinsActivity.this, MyCoinsRuleActivity.class);
                    startActivity(intent);
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.student_my_coin);
        user = SharedPreferencesUtils.getInstance(this).getUser();
        initView();
    }

    private void initView() {
        userId = getIntent().getStringExtra("userId");
        tvTitle = (TextView) findViewById(R.id.title_tv);
        ivRight = (ImageView) findViewById(R.id.right_iv);
        lvCoins = (PullToRefreshListView) findViewById(R.id.student_my_coin_lv);
        tvCoins = (TextView) findViewById(R.id.my_coins_left_num);
        tvTitle.setText(getResources().getString(R.string.my_coins_title));
        ivRight.setVisibility(View.VISIBLE);
        findViewById(R.id.back_iv).setOnClickListener(onClickListener);
        ivRight.setOnClickListener(onClickListener);
        adapter = new MyCoinsAdapter(this);
        lvCoins.setAdapter(adapter);
        lvCoins.setOnRefreshListener(this);
        lvCoins.getRefreshableView().setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Only pulling from the end is enabled, so pull-down never fires. Pulling up at the end of
        // the list fetches further pages.
        lvCoins.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        // 107: student role, show own coins
        if (user.getRole() == Constant.STUDENT) {
            // This cast relies on the role check: a student user is expected to be stored as a
            // StudentBean.
            StudentBean student = (StudentBean) user;
            tvCoins.setText(student.getLeftCoins());
        } else {
            String coin = getIntent().getStringExtra("coin");
            tvCoins.setText(coin);
        }
        // This run uses the context constructor and the task's default type, so onSuccess replaces
        // the adapter data rather than appending.
        new CoinsTask(this).execute();
        IntentFilter filter = new IntentFilter(Constant.COIN_CHANGE);
        registerReceiver(receiver, filter);
    }

    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Rereads the stored user on each change broadcast, so a student's own balance follows
            // the stored student record; another user sees the balance passed in and keeps it.
            if (user.getRole() != Constant.STUDENT) {
                return;
            }
            StudentBean stu = (StudentBean) SharedPreferencesUtils.getInstance(context).getUser();
            tvCoins.setText(stu.getLeftCoins());
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Marks the task as PULL_UP so that onSuccess appends. The task's own paging fields decide
        // which page WebServiceClient asks for.
        new CoinsTask().setContext(this).setType(BaseAsyncTask.Type.PULL_UP).execute();
    }

    private class CoinsTask extends BaseAsyncTask<Void, Void> {

        public CoinsTask() {
            super();
        }

        public CoinsTask(Context context) {
            super(context);
        }

        @Override
        protected ResultMessage onConnect(Void... params) {
            return WebServiceClient.getMyCoins(userId, pageIndex, pageSize);
        }

        @Override
        protected void onSuccess(ResultMessage result) {
            // Ends the refresh indicator before the reply is parsed.
            lvCoins.onRefreshComplete();
            List<StudentCoinDetails> data = JsonParse.parseObject(result,
                    new TypeToken<List<StudentCoinDetails>>() {
                    }.getType());
            if (type == Type.PULL_UP) {
                adapter.addData(data);
            } else {
                adapter.setListData(data);
            }
        }

        @Override
        protected void onFail(ResultMessage msg) {
            super.onFail(msg);
            // A failure must also end the refresh indicator; otherwise the list stays in its
            // refreshing state.
            lvCoins.onRefreshComplete();
        }
    }
}
