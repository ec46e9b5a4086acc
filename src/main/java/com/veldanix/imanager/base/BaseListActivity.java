/*
 * Lays out a titled screen around a pull-to-refresh list and exposes setters that forward to the
 * list, its inner ListView and the surrounding views. Subclasses add their own content into the
 * container and bottom bar, wire the adapter and refresh listener, and rely on the request
 * callbacks to reset the refresh indicator after each success or failure. Views are looked up in
 * onCreate, so every setter needs onCreate to have run first.
 */
package com.veldanix.imanager.base;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldanix.imanager.R;
import com.veldanix.imanager.model.ResultMessage;
import com.veldanix.imanager.pulltorefresh.library.PullToRefreshBase;
import com.veldanix.imanager.pulltorefresh.library.PullToRefreshListView;

public class BaseListActivity extends BaseAsyncActivity {

    private LinearLayout container, llBottom;
    private LinearLayout group;
    private TextView tvTitle, hint;
    private ImageView ivRight;

    private PullToRefreshListView mListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_list);
        initBaseView();
    }

    private void initBaseView() {
        tvTitle = (TextView) findViewById(R.id.title_tv);
        mListView = (PullToRefreshListView) findViewById(R.id.listview);
        ivRight = (ImageView) findViewById(R.id.right_iv);
        container = (LinearLayout) findViewById(R.id.container);
        group = (LinearLayout) findViewById(R.id.group);
        hint = (TextView) findViewById(R.id.hint_tv);
        llBottom = (LinearLayout) findViewById(R.id.bottom_layout);

        findViewById(R.id.back_iv).setOnClickListener(onClick);
        ivRight.setOnClickListener(onClick);
        // Sets the inner ListView to MATCH_PARENT (-1) height and turns off its over-scroll
        // effect.
        mListView.getRefreshableView().setOverScrollMode(View.OVER_SCROLL_NEVER);
        ViewGroup.LayoutParams params = mListView.getRefreshableView().getLayoutParams();
        params.height = -1;
        mListView.getRefreshableView().setLayoutParams(params);
    }

    @Override
    public void onSuccess(int requestCode, ResultMessage msg) {
        // The base class dismisses the dialog first, and then the pull-to-refresh indicator is
        // reset.
        super.onSuccess(requestCode, msg);
        onRefreshComplete();
    }

    @Override
    public void onFail(int requestCode, ResultMessage msg) {
        super.onFail(requestCode, msg);
        onRefreshComplete();
    }

    /**
     * Only the back icon has an action; the right icon shares this listener and does nothing until
     * a subclass sets its own listener through getRightView.
     */
    View.OnClickListener onClick = new View.OnClickListener() {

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

    /**
     * Shows or hides the empty-list hint; GONE removes it from the layout rather than just hiding
     * it.
     */
    public void showNoData(boolean isShow) {
        if (isShow) {
            hint.setVisibility(View.VISIBLE);
        } else {
            hint.setVisibility(View.GONE);
        }
    }

    public void addBottomView(View view) {
        if (view != null) {
            llBottom.addView(view);
        }
    }

    public void addView(View view) {
        container.addView(view);
    }

    /**
     * Inflates the layout straight into the container, using it as the parent.
     */
    public void addView(int layout) {
        LayoutInflater.from(this).inflate(layout, container);
    }

    public ImageView getRightView() {
        return ivRight;
    }

    public void setBackgroudColor(int color) {
        group.setBackgroundColor(color);
    }

    /**
     * The list's layout params are cast to RelativeLayout's, so this works only while the
     * pull-to-refresh view sits in a RelativeLayout in base_list; it also resets the refresh
     * state.
     */
    public void setListMargin(int l, int t, int r, int b) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mListView
                .getLayoutParams();

        params.leftMargin = l;
        params.topMargin = t;
        params.rightMargin = r;
        params.bottomMargin = b;

        mListView.setLayoutParams(params);
        mListView.onRefreshComplete();
    }

    public void onRefreshComplete() {
        mListView.onRefreshComplete();
    }

    /**
     * The two overloads pass either pull-to-refresh listener type through unchanged.
     */
    public void setOnRefreshListener(PullToRefreshBase.OnRefreshListener2<ListView> listener) {
        mListView.setOnRefreshListener(listener);
    }

    public void setOnRefreshListener(PullToRefreshBase.OnRefreshListener<ListView> listener) {
        mListView.setOnRefreshListener(listener);
    }

    public void setListViewDividerHeight(int dividerHeight) {
        mListView.getRefreshableView().setDividerHeight(dividerHeight);
    }

    public void setListViewDivider(Drawable divider) {
        mListView.getRefreshableView().setDivider(divider);
    }

    public void setMode(PullToRefreshBase.Mode mode) {
        mListView.setMode(mode);
    }

    public void setAdapter(BaseAdapter adapter) {
        mListView.setAdapter(adapter);
    }

    public void setOnItemClickListener(
            AdapterView.OnItemClickListener listener) {
        mListView.setOnItemClickListener(listener);
    }

    /**
     * Writes the title into the layout's own title view instead of the window title.
     */
    @Override
    public void setTitle(CharSequence title) {
        tvTitle.setText(title);
    }

    /**
     * Footers are added to the inner ListView, not to the wrapper.
     */
    public void setFooter(View view) {
        mListView.getRefreshableView().addFooterView(view);
    }

    public ListView getListView() {
        return mListView.getRefreshableView();
    }
}
