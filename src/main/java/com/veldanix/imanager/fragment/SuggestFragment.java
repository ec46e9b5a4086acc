/*
 * Shows a paged, pull-to-refresh list of suggestions for the logged-in user's id and the status
 * passed in the arguments, optionally filtered by a keyword. A pull-down or a new keyword reloads
 * from the first page with code LOAD, and onSuccess replaces the list; a pull-up asks for the next
 * page with LOAD_MORE, and the result is appended. A broadcast receiver edits the shown list in
 * place when a suggestion changes elsewhere. It is registered once the activity exists and
 * unregistered in onDestroy. Tapping a row opens that suggestion's detail screen by its id.
 */
package com.veldanix.imanager.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.google.gson.reflect.TypeToken;
import com.veldanix.imanager.R;
import com.veldanix.imanager.activity.parent.SuggestDetailActivity;
import com.veldanix.imanager.adapter.parent.SuggestAdapter;
import com.veldanix.imanager.constants.Constant;
import com.veldanix.imanager.model.ResultMessage;
import com.veldanix.imanager.model.parent.Suggest;
import com.veldanix.imanager.pulltorefresh.library.PullToRefreshBase;
import com.veldanix.imanager.pulltorefresh.library.PullToRefreshListView;
import com.veldanix.imanager.util.DisplayUtils;
import com.veldanix.imanager.util.JsonParse;
import com.veldanix.imanager.util.SharedPreferencesUtils;
import com.veldanix.imanager.webservice.RequestUtils;
import com.veldanix.imanager.webservice.WebServiceClient;

import java.util.List;

/**
 * 家长-处理建议
 */
public class SuggestFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2, AdapterView.OnItemClickListener {

    private PullToRefreshListView mRefreshListView;
    private SuggestAdapter mAdapter;
    /**
     * Read once from the "status" argument; it is sent with every list request, and the receiver
     * uses it to decide whether to drop an item.
     */
    private int status;//要获取的状态
    private String saId;//服务顾问id
    private View emptyView;
    /**
     * Starts as "" so a first loadData("") still requests, because the adapter is then empty.
     */
    private String keyword="";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.base_list,container,false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        View view=getView();
        view.findViewById(R.id.title_layout).setVisibility(View.GONE);
        mRefreshListView= (PullToRefreshListView) view.findViewById(R.id.listview);
        emptyView=view.findViewById(R.id.hint_tv);
        // getInt gives 0 when the arguments hold no "status" entry.
        status=getArguments().getInt("status");
        saId= SharedPreferencesUtils.getInstance(getActivity()).getUser().getUserId();
        mRefreshListView.getRefreshableView().setDivider(new ColorDrawable(Color.TRANSPARENT));//设置listview分隔线颜色透明
        mRefreshListView.getRefreshableView().setDividerHeight(DisplayUtils.dip2px(getActivity(), 10));//设置分隔线高度
        mRefreshListView.setPadding(DisplayUtils.dip2px(getActivity(),10),0,DisplayUtils.dip2px(getActivity(),10),0);//设置左右间距
        // BOTH lets the user pull down to reload page one and pull up to load the next page.
        mRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        mRefreshListView.setOnRefreshListener(this);
        mRefreshListView.setOnItemClickListener(this);
        mAdapter=new SuggestAdapter(getActivity());
        mRefreshListView.setAdapter(mAdapter);

        // Registered here so it matches the unregister in onDestroy; registering twice without
        // unregistering would leave a stale receiver.
        getActivity().registerReceiver(receiver,new IntentFilter(Constant.REFRESH_SUGGEST_LIST));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(receiver);
    }

    public void loadData(String keyword){
        // Skips a repeat request, so loadData("a") twice with rows already shown sends one
        // request; it still reloads when the keyword changes or the list is empty.
        if (!this.keyword.equals(keyword)||mAdapter.getListData().size()<=0){//搜索条件是否相同或者无数据
            this.keyword=keyword;
            RequestUtils.request(WebServiceClient.getSuggestListBySaId(saId,status,keyword,
                    initPageIndex(),getPageSize()),LOAD,this);
        }
    }

    @Override
    public void onSuccess(int requestCode, ResultMessage msg) {
        super.onSuccess(requestCode, msg);
        // Parsed the same way for both codes; only the adapter call below differs.
        List<Suggest> data= JsonParse.parseObject(msg,new TypeToken<List<Suggest>>(){}.getType());
        if (requestCode==LOAD){
            mAdapter.setListData(data);
            // A successful first-page load hides the empty hint that onFail may have shown.
            emptyView.setVisibility(View.GONE);
        }else {
            mAdapter.addData(data);
        }
        // Called on both success and failure so the pull indicator always stops spinning.
        mRefreshListView.onRefreshComplete();
    }

    @Override
    public void onFail(int requestCode, ResultMessage msg) {
        super.onFail(requestCode, msg);
        // Only a failed first-page load shows the empty hint; a failed next-page load leaves the
        // current rows visible.
        if (requestCode==LOAD){
            emptyView.setVisibility(View.VISIBLE);
        }
        mRefreshListView.onRefreshComplete();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Uses the keyword stored by loadData, so a refresh keeps the current search.
        RequestUtils.request(WebServiceClient.getSuggestListBySaId(saId,status,keyword,
                initPageIndex(),getPageSize()),LOAD,this);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // pageAddSelf moves to the next page before the request, and LOAD_MORE makes onSuccess
        // append instead of replace.
        RequestUtils.request(WebServiceClient.getSuggestListBySaId(saId,status,keyword,
                pageAddSelf(),getPageSize()),LOAD_MORE,this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list position is shifted by one before indexing the adapter, so position 1 maps to
        // the first suggestion.
        Suggest suggest=mAdapter.getItem(position-1);
        Intent intent=new Intent(getActivity(), SuggestDetailActivity.class);
        intent.putExtra("complainId",suggest.getId());
        startActivity(intent);
    }

    /**
     * 刷新建议列表
     */
    BroadcastReceiver receiver=new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Constant.REFRESH_SUGGEST_LIST.equals(intent.getAction())){
                Suggest suggest= (Suggest) intent.getSerializableExtra("suggest");
                List<Suggest> data=mAdapter.getListData();
                // Membership is checked with Suggest's equals. A known item is removed only when
                // status is 1. An unknown item is appended only when rows are already shown, so an
                // empty list stays empty until the next load.
                if (data.contains(suggest)){
                    if (status==1){//只刷新全部和未处理tab
                        data.remove(suggest);
                    }
                }else {
                    if (data.size()>0){//列表中已经有数据,则添加
                        data.add(suggest);
                    }
                }
                // The adapter's list is changed directly above, so the view must be told to
                // redraw.
                mAdapter.notifyDataSetChanged();
            }
        }
    };
}
