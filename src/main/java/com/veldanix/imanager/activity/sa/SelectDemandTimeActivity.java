/*
 * Shows a swipeable pager for choosing class times, titled and with a finish button in the top
 * bar. The back button closes the screen with no result set. The finish button closes it with
 * result code 2 and no data intent, so the caller learns only that the user finished.
 */
package com.veldanix.imanager.activity.sa;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.veldanix.imanager.R;
import com.veldanix.imanager.adapter.sa.SelectDemandTimeFragmentAdapter;
import com.veldanix.imanager.base.BaseFragmentActivity;
import com.veldanix.imanager.fragment.DemandTimeFragment;

public class SelectDemandTimeActivity extends BaseFragmentActivity implements
        View.OnClickListener {

    private ViewPager mViewPager;
    private SelectDemandTimeFragmentAdapter mDemandTimeAdapter;
    private TextView tvTitle, tvCommit;
    private DemandTimeFragment currentFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.course_tab_activity);
        initView();
    }

    private void initView() {
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        tvTitle = (TextView) findViewById(R.id.title_tv);
        tvCommit = (TextView) findViewById(R.id.right_tv);
        tvCommit.setVisibility(View.VISIBLE);
        tvCommit.setBackgroundColor(Color.TRANSPARENT);
        tvCommit.setText("完成");
        tvTitle.setText("上课时间");
        tvCommit.setOnClickListener(this);
        findViewById(R.id.back_iv).setOnClickListener(this);

        FragmentManager fm = getSupportFragmentManager();
        mDemandTimeAdapter = new SelectDemandTimeFragmentAdapter(fm);
        // ViewPager clamps the starting item to the adapter's count minus one. The start index
        // below is half of Integer.MAX_VALUE, so it lands mid-range only if
        // SelectDemandTimeFragmentAdapter reports a count that large.
        mViewPager.setAdapter(mDemandTimeAdapter);
        // start in the middle so the pager can be swiped both ways
        mViewPager.setCurrentItem(1073741823);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_iv:
                finish();
                break;
            case R.id.right_tv:
                // Result code 2 is returned with no data intent, so the caller can act only on the
                // code itself.
                setResult(2);
                finish();
                break;
            default:
                break;
        }
    }

}
