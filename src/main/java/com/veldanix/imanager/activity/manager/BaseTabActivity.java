/*
 * Abstract base for screens that show pages in a ViewPager tied to a TabLayout, with a custom
 * title, a back button and left/right arrows that step one page at a time. onCreate inflates a
 * fixed layout and wires every view, calling the subclass's getAdapter once during that setup, so
 * anything the adapter needs must exist before super.onCreate returns. onPageSelected enables or
 * disables the arrows from the current position, and onClick moves the pager and re-syncs the tab
 * indicator.
 */
package com.veldanix.imanager.activity.manager;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldanix.imanager.R;
import com.veldanix.imanager.base.BaseActivity;

/**
 * @description: 带有TabLayout的activity
 */
public abstract class BaseTabActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

    private TextView tvRight;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private ImageView ivLeft;
    private ImageView ivRight;
    private TextView tvTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.manager_stu_details_layout);
        this.init();
    }

    private void init() {
        this.tvRight = (TextView) findViewById(R.id.right_tv);
        this.tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        this.viewPager = (ViewPager) findViewById(R.id.viewPager);
        // The adapter is set before setupWithViewPager so the tabs can be built from its pages at
        // once.
        viewPager.setAdapter(getAdapter());
        tabLayout.setupWithViewPager(viewPager);
        this.ivLeft = (ImageView) findViewById(R.id.left_btn);
        this.ivRight = (ImageView) findViewById(R.id.right_btn);
        this.tvTitle = (TextView) findViewById(R.id.title_tv);

        findViewById(R.id.back_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        viewPager.setOnPageChangeListener(this);
        // The pager opens on page 0, where there is nothing to the left; later changes are handled
        // by onPageSelected.
        ivLeft.setEnabled(false);
        ivLeft.setOnClickListener(this);
        ivRight.setOnClickListener(this);
    }

    /**
     * Called once from init during onCreate; the returned adapter's getCount also decides when the
     * right arrow is disabled.
     */
    public abstract PagerAdapter getAdapter();

    public TextView getRightTextView() {
        return tvRight;
    }

    /**
     * Writes into the layout's own title view instead of the window title; tvTitle is only set
     * once init has run.
     */
    @Override
    public void setTitle(CharSequence title) {
        tvTitle.setText(title);
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    public TabLayout getTabLayout() {
        return tabLayout;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Example with 3 pages: position 0 disables left, position 2 (count − 1) disables right,
     * position 1 enables both.
     */
    @Override
    public void onPageSelected(int position) {
        if (position == 0) {
            ivLeft.setEnabled(false);
        } else {
            ivLeft.setEnabled(true);
        }
        if (position == viewPager.getAdapter().getCount() - 1) {
            ivRight.setEnabled(false);
        } else {
            ivRight.setEnabled(true);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_btn:
                // setCurrentItem triggers onPageSelected, which updates both arrows for the new
                // page.
                viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
                break;
            case R.id.right_btn:
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                break;
        }
        // getCurrentItem already returns the new page here, so the tab indicator jumps to it
        // without an offset.
        tabLayout.setScrollPosition(viewPager.getCurrentItem(), 0, true);
    }

}
