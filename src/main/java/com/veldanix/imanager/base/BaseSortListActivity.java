/*
 * Lays out a titled screen around a plain ListView, with no pull-to-refresh or request callbacks,
 * and forwards list setup calls to it. Subclasses set the adapter, divider and click listener
 * after onCreate has looked up the views.
 */
package com.veldanix.imanager.base;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.veldanix.imanager.R;

public class BaseSortListActivity extends BaseActivity {

    private LinearLayout container;
    private LinearLayout group;
    private TextView tvTitle;
    private ImageView ivRight;

    private ListView mListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_sort_list);
        initBaseView();
    }

    private void initBaseView() {
        tvTitle = (TextView) findViewById(R.id.title_tv);
        mListView = (ListView) findViewById(R.id.listview);
        ivRight = (ImageView) findViewById(R.id.right_iv);
        container = (LinearLayout) findViewById(R.id.container);
        group = (LinearLayout) findViewById(R.id.group);

        // Only the back icon finishes the screen; the right icon shares this listener and does
        // nothing until it is given another through getRightView.
        findViewById(R.id.back_iv).setOnClickListener(onClick);
        ivRight.setOnClickListener(onClick);

    }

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
     * Adds the view as the last child of the container.
     */
    public void addView(View view) {
        container.addView(view);
    }

    public ImageView getRightView() {
        return ivRight;
    }

    public void setBackgroudColor(int color) {
        group.setBackgroundColor(color);
    }

    public void setListMargin(int l, int t, int r, int b) {
        // The cast requires the ListView to sit directly in a LinearLayout in base_sort_list; any
        // other parent type would throw ClassCastException.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mListView.getLayoutParams();

        params.leftMargin = l;
        params.topMargin = t;
        params.rightMargin = r;
        params.bottomMargin = b;
        mListView.setLayoutParams(params);
    }

    public ListView getListView() {
        return mListView;
    }

    /**
     * The divider height is in pixels, as ListView takes it.
     */
    public void setListViewDividerHeight(int dividerHeight) {
        mListView.setDividerHeight(dividerHeight);
    }

    public void setListViewDivider(Drawable divider) {
        mListView.setDivider(divider);
    }

    public void setAdapter(BaseAdapter adapter) {
        mListView.setAdapter(adapter);
    }

    public void setOnItemClickListener(
            AdapterView.OnItemClickListener listener) {
        mListView.setOnItemClickListener(listener);
    }

    @Override
    public void setTitle(CharSequence title) {
        tvTitle.setText(title);
    }

}
