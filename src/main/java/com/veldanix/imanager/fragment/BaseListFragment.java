/*
 * Base fragment for list screens built on the base_list layout: a pull-to-refresh list plus a
 * container for extra views, a background group, a no-data hint and a bottom bar. The views are
 * looked up in onActivityCreated, so every setter here works only after that call. Request
 * callbacks first let BaseFragment dismiss the loading dialog and then stop the list's refresh
 * indicator, so a pull gesture ends whether the request succeeds or fails.
 */
package com.veldanix.imanager.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldanix.imanager.R;
import com.veldanix.imanager.model.ResultMessage;
import com.veldanix.imanager.pulltorefresh.library.PullToRefreshBase;
import com.veldanix.imanager.pulltorefresh.library.PullToRefreshListView;

public class BaseListFragment extends BaseFragment{
    private PullToRefreshListView mListView;
    private LinearLayout container;
    private LinearLayout group;
    private TextView hint;
    private LinearLayout llBottom;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.base_list, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getView returns the layout that onCreateView produced and is available from this point.
        initBaseView(getView());
    }

    private void initBaseView(View view){
        // The layout's title bar is hidden in this fragment.
        view.findViewById(R.id.title_layout).setVisibility(View.GONE);
        mListView = (PullToRefreshListView)view.findViewById(R.id.listview);
        container = (LinearLayout)view.findViewById(R.id.container);
        group = (LinearLayout)view.findViewById(R.id.group);
        hint = (TextView)view.findViewById(R.id.hint_tv);
        llBottom = (LinearLayout)view.findViewById(R.id.bottom_layout);
        // Turns off the inner ListView's overscroll effect and gives it MATCH_PARENT height; the
        // existing params are reassigned so the change is applied.
        mListView.getRefreshableView().setOverScrollMode(View.OVER_SCROLL_NEVER);
        ViewGroup.LayoutParams params = mListView.getRefreshableView().getLayoutParams();
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        mListView.getRefreshableView().setLayoutParams(params);
    }

    @Override
    public void onSuccess(int requestCode, ResultMessage msg) {
        super.onSuccess(requestCode, msg);
        onRefreshComplete();
    }

    @Override
    public void onFail(int requestCode, ResultMessage msg) {
        super.onFail(requestCode, msg);
        onRefreshComplete();
    }

    public void showNoData(boolean isShow){
        // GONE instead of INVISIBLE, so the hidden hint takes no space.
        if(isShow){
            hint.setVisibility(View.VISIBLE);
        }else {
            hint.setVisibility(View.GONE);
        }
    }

    public void addBottomView(View view){
        // A null view is ignored rather than added.
        if(view!=null)
            llBottom.addView(view);
    }

    public void addView(View view){
        container.addView(view);
    }

    public void addView(int layout){
        // Passing container as root attaches the inflated layout to it directly.
        LayoutInflater.from(getContext()).inflate(layout, container);
    }

    public void setBackgroudColor(int color){
        group.setBackgroundColor(color);
    }

    public void setListMargin(int l, int t, int r, int b){
        // The cast requires the list's parent in base_list to be a RelativeLayout; any other
        // parent raises ClassCastException.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mListView.getLayoutParams();
        params.leftMargin = l;
        params.topMargin = t;
        params.rightMargin = r;
        params.bottomMargin = b;
        mListView.setLayoutParams(params);
        // Also ends any refresh in progress.
        mListView.onRefreshComplete();
    }

    public void onRefreshComplete(){
        mListView.onRefreshComplete();
    }

    public void setOnRefreshListener(PullToRefreshBase.OnRefreshListener2 listener) {
        mListView.setOnRefreshListener(listener);
    }

    public void setOnRefreshListener(PullToRefreshBase.OnRefreshListener listener) {
        mListView.setOnRefreshListener(listener);
    }

    public void setListViewDividerHeight(int dividerHeight) {
        mListView.getRefreshableView().setDividerHeight(dividerHeight);
    }

    public void setListViewDivider(Drawable divider) {
        mListView.getRefreshableView().setDivider(divider);
    }

    public void setMode(PullToRefreshBase.Mode mode){
        mListView.setMode(mode);
    }

    public void setAdapter(BaseAdapter adapter){
        mListView.setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener){
        mListView.setOnItemClickListener(listener);
    }

    /**
     * The footer goes on the inner ListView, not on the pull-to-refresh wrapper; getListView
     * returns this same inner view.
     */
    public void setFooter(View view){
        mListView.getRefreshableView().addFooterView(view);
    }

    public ListView getListView(){
        return mListView.getRefreshableView();
    }
}
