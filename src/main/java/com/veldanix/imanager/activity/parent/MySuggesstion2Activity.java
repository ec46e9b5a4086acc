/*
 * Lists the signed-in family user's suggestions, read from shared preferences at startup, and lets
 * the user send a new one from a text box under the list. The list is paged: the first request and
 * every pull-down use GET_SUGGEST_LIST and replace the rows, while pull-up uses LOAD_MORE and
 * appends. After each page, setRefreshMode allows pull-up only while full pages keep arriving.
 * Sending builds a local Suggest in sendSuggest before the request goes out, and onSuccess inserts
 * that object at the top only once the server accepts it. Tapping a row opens
 * SuggestDetailActivity.
 */
package com.veldanix.imanager.activity.parent;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.veldanix.imanager.R;
import com.veldanix.imanager.adapter.parent.SuggestAdapter;
import com.veldanix.imanager.base.BaseAsyncActivity;
import com.veldanix.imanager.constants.Constant;
import com.veldanix.imanager.model.ResultMessage;
import com.veldanix.imanager.model.User;
import com.veldanix.imanager.model.parent.Suggest;
import com.veldanix.imanager.pulltorefresh.library.PullToRefreshBase;
import com.veldanix.imanager.pulltorefresh.library.PullToRefreshListView;
import com.veldanix.imanager.util.DateUtils;
import com.veldanix.imanager.util.DisplayUtils;
import com.veldanix.imanager.util.JsonParse;
import com.veldanix.imanager.util.SharedPreferencesUtils;
import com.veldanix.imanager.util.ToastUtils;
import com.veldanix.imanager.util.ViewUtils;
import com.veldanix.imanager.webservice.RequestUtils;
import com.veldanix.imanager.webservice.WebServiceClient;

import java.util.Date;
import java.util.List;

public class MySuggesstion2Activity extends BaseAsyncActivity implements PullToRefreshBase.OnRefreshListener2 {
    /**
     * Request codes routed through onSuccess and onFail; LOAD_MORE comes from the base class.
     */
    private static final int GET_SUGGEST_LIST = 1;
    private static final int SEND_SUGGEST = 2;
    private SuggestAdapter mAdapter;
    private PullToRefreshListView lvComplaint;
    private TextView tvCommit, tvTitle;
    private EditText etComplaint;
    private User mUser;
    /**
     * The locally built entry for the send in progress, read by onSuccess when the SEND_SUGGEST
     * response arrives.
     */
    private Suggest sendSuggest;
    private BroadcastReceiver receiver;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sa_feedback_details);
        // mUser must be loaded before initView, because its first request uses the user id.
        mUser = SharedPreferencesUtils.getInstance(this).getUser();
        initView();
        registerReceiver();
    }

    private void initView() {
        tvTitle = ((TextView) findViewById(R.id.title_tv));
        etComplaint = (EditText) findViewById(R.id.content_et);
        lvComplaint = (PullToRefreshListView) findViewById(R.id.listview);
        tvCommit = (TextView) findViewById(R.id.send_btn);
        tvTitle.setText(getString(R.string.my_suggest));
        lvComplaint.getRefreshableView().setDivider(new ColorDrawable(Color.TRANSPARENT));
        lvComplaint.getRefreshableView().setDividerHeight(DisplayUtils.dip2px(this, 10));
        lvComplaint.setPadding(DisplayUtils.dip2px(this, 10), 0, DisplayUtils.dip2px(this, 10), 0);
        // Pull-up stays off until a first page shows there may be more.
        lvComplaint.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        findViewById(R.id.back_iv).setOnClickListener(onClickListener);
        tvCommit.setOnClickListener(onClickListener);
        mAdapter = new SuggestAdapter(this);
        lvComplaint.setAdapter(mAdapter);
        lvComplaint.setOnItemClickListener(onItemClickListener);
        lvComplaint.setOnRefreshListener(this);
        // The first load uses getPageIndex(), while pull-down restarts paging through
        // initPageIndex().
        RequestUtils.request(WebServiceClient.getSuggestListByFamilyId(mUser.getUserId(), getPageIndex(),
                getPageSize()), GET_SUGGEST_LIST, this);
    }

    /**
     * Enables pull-up only when a page came back full. With a page size of 10, a page of 7
     * switches to PULL_FROM_START, and a page of 10 switches to BOTH.
     */
    private void setRefreshMode(int size) {
        if (size < getPageSize()) {
            lvComplaint.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        } else {
            lvComplaint.setMode(PullToRefreshBase.Mode.BOTH);
        }
    }

    @Override
    public void onSuccess(int requestCode, ResultMessage msg) {
        super.onSuccess(requestCode, msg);
        if (requestCode == GET_SUGGEST_LIST) {
            List<Suggest> data = JsonParse.parseObject(msg, new TypeToken<List<Suggest>>() {
            }.getType());
            mAdapter.setListData(data);
            setRefreshMode(data.size());
        } else if (requestCode == LOAD_MORE) {
            List<Suggest> data = JsonParse.parseObject(msg, new TypeToken<List<Suggest>>() {
            }.getType());
            mAdapter.addData(data);
            setRefreshMode(data.size());
        } else {
            mAdapter.addData(sendSuggest, 0);
            etComplaint.setText("");
        }
        // Runs for every response, so the pull indicator stops whichever request finished.
        lvComplaint.onRefreshComplete();
    }

    @Override
    public void onFail(int requestCode, ResultMessage msg) {
        super.onFail(requestCode, msg);
        // Only a failed send gets a toast; failed page loads just stop the refresh indicator.
        if (requestCode == SEND_SUGGEST)
            ToastUtils.show(this, "发送失败");
        lvComplaint.onRefreshComplete();
    }

    public void registerReceiver() {
    }

    class ChangeComplainStateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (!ViewUtils.isFastDoubleClick()) {
                // The adapter index is position - 1, one less than the position the list reports.
                Suggest suggest = mAdapter.getItem(position - 1);
                Intent intent = new Intent(getContext(), SuggestDetailActivity.class);
                // Rows with a positive id are opened by id; any other row is handed over whole as
                // the "suggest" extra.
                if (suggest.getId() > 0) {
                    intent.putExtra("complainId", suggest.getId());
                } else {
                    intent.putExtra("suggest", suggest);
                }
                startActivity(intent);
            }
        }
    };

    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.back_iv:
                    finish();
                    break;
                case R.id.send_btn:// 发送反馈
                    String complain = etComplaint.getText().toString();
                    // Blank or whitespace-only text is refused with a toast; otherwise the
                    // untrimmed text is sent.
                    if (complain.trim().equals("")) {
                        Toast.makeText(MySuggesstion2Activity.this, getString(R.string.suggest_content_not_empty), Toast.LENGTH_LONG).show();
                        return;
                    }
                    sendComplain(complain);

                    break;
                default:
                    break;
            }
        }

    };

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        RequestUtils.request(WebServiceClient.getSuggestListByFamilyId(mUser.getUserId(), initPageIndex(),
                getPageSize()), GET_SUGGEST_LIST, this);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // pageAddSelf() advances the page, and LOAD_MORE makes onSuccess append the rows.
        RequestUtils.request(WebServiceClient.getSuggestListByFamilyId(mUser.getUserId(), pageAddSelf(),
                getPageSize()), LOAD_MORE, this);
    }

    private void sendComplain(String complain) {
        // The entry gets the current time in the network date format, status 1 and the undealt
        // label, so it can be shown at once after a successful send.
        sendSuggest = new Suggest();
        sendSuggest.setComplainTime(DateUtils.getDateToString(new Date(), Constant.netDateFormatString));
        sendSuggest.setStatusName(getString(R.string.undeal_title));
        sendSuggest.setStatus(1);
        sendSuggest.setContent(complain);
        RequestUtils.request(WebServiceClient.sendFamilySuggest(mUser.getUserId(), complain), SEND_SUGGEST, this);
    }
}
