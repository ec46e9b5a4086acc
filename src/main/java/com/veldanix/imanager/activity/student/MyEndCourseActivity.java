/*
 * Shows a student's finished lessons as one swipeable page per subject, with a row of radio-button
 * tabs above the pager. On creation it reads the student id and date range from the intent and
 * attaches an empty pager adapter. A background task then fetches the subject list, and for each
 * subject it adds a tab and a fragment that carry the same id, dates and subject name. Tab clicks
 * move the pager. Page changes check the matching tab, scroll the tab strip to it and ask that
 * page's fragment to load its data. A tab's view id equals its index, which ties each tab to its
 * page.
 */
package com.veldanix.imanager.activity.student;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.veldanix.imanager.R;
import com.veldanix.imanager.adapter.BaseFragmentPageAdapter;
import com.veldanix.imanager.base.BaseFragmentActivity;
import com.veldanix.imanager.constants.Constant;
import com.veldanix.imanager.dialog.LoadingDialog;
import com.veldanix.imanager.fragment.StudentEndCourseFragment;
import com.veldanix.imanager.webservice.WebServiceClient;

import java.util.ArrayList;
import java.util.List;

public class MyEndCourseActivity extends BaseFragmentActivity implements ViewPager.OnPageChangeListener{

    private TextView tvTitle;
    private RadioGroup rgCourse;
    private ViewPager viewpager;
    private HorizontalScrollView mTabScroll;
    /**
     * Filled from the intent extras "studentId", "startDate" and "endDate". userId keys the
     * subject request, and all three are handed unchanged to every fragment.
     */
    private String userId ,startDate ,endDate;
    
    private BaseFragmentPageAdapter adapter;
    private LoadingDialog dialog;
    
    /**
     * These two lists grow together in the same order. Index i in both, and the tab whose id is i,
     * all refer to the same subject.
     */
    private List<String> subjectList = new ArrayList<String>();
    private List<Fragment> fragments = new ArrayList<Fragment>();
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.student_end_course);
        
        // Called before any tab is sized or scrolled using Constant.screenWidth.
        Constant.initScreen(this);
        
        initView();
    }
    
    private void initView() {
        dialog = new LoadingDialog(this);
        
        userId = getIntent().getStringExtra("studentId");
        startDate = getIntent().getStringExtra("startDate");
        endDate= getIntent().getStringExtra("endDate");
        
        tvTitle = (TextView) findViewById(R.id.title_tv);
        viewpager = (ViewPager) findViewById(R.id.viewPager);
        rgCourse = (RadioGroup) findViewById(R.id.student_course_rg);
        mTabScroll = (HorizontalScrollView) findViewById(R.id.tab_scroll);
        
        tvTitle.setText("已结课时");

        findViewById(R.id.back_iv).setOnClickListener(onClickListener);
        
        FragmentManager fm = getSupportFragmentManager();
        adapter = new BaseFragmentPageAdapter(fm);
        viewpager.setAdapter(adapter);
        // The activity itself listens for page changes, so a swipe updates the checked tab, the
        // strip scroll and the page's data just as a tab click does.
        viewpager.setOnPageChangeListener(this);
        
        //获取课程数据
        new GetSubjectTask().execute();
    }
    
    //获取科目列表
    private class GetSubjectTask extends AsyncTask<Void, Void, List<String>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if(!dialog.isShowing()) {
                dialog.show();
            }
        }
        
        @Override
        protected List<String> doInBackground(Void... params) {
            
            // Runs off the main thread. The result may be null or empty, and onPostExecute handles
            // both.
            return WebServiceClient.getSubjectList(userId);
        }
        
        @Override
        protected void onPostExecute(List<String> result) {
            super.onPostExecute(result);
            if(dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            // On a null or empty result no tabs or fragments are created and the pager stays
            // empty.
            if(result != null && result.size() > 0) {
                subjectList.addAll(result);
                int width;
                // Up to four subjects share the screen width equally: 1080 px with 3 subjects
                // gives 360 each. With more than four, each tab gets 2/9 of the width, dividing
                // first (1080 / 9 * 2 = 240), so about four and a half tabs fit and the strip must
                // scroll.
                if(subjectList.size() <= 4) {
                    width = Constant.screenWidth / subjectList.size();
                } else {
                    width = Constant.screenWidth / 9 * 2;
                }
                
                for(int i = 0; i < subjectList.size(); i++) {
                    addTopView(i, width, subjectList.get(i));
                }
                // The adapter receives every page at once, after the loop has filled fragments
                // through addTopView.
                adapter.setData(fragments);
                // Checks the tab whose id is 0. The first page's data is loaded directly here
                // because loading for other pages happens only in onPageSelected.
                rgCourse.check(0);
                ((StudentEndCourseFragment)fragments.get(0)).initData(MyEndCourseActivity.this);
            }
        }
    }
    

    //顶部RadioButton点击监听事件
    View.OnClickListener titleClick = new View.OnClickListener() {
        
        @Override
        public void onClick(View v) {
            // The tab's id is its index, so it is used directly as the page number.
            viewpager.setCurrentItem(v.getId());
        }
    };
    
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.back_iv:
                    finish();
                    break;
            }
        }
    };
    
    @SuppressLint("InflateParams")
    private void addTopView(int position, int width, String subjectName) {
        // Inflated without a parent, so no layout params come from one; they are built and set
        // explicitly below.
        RadioButton view = (RadioButton) LayoutInflater.from(this).inflate(R.layout.student_end_course_titleitem, null);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.width = width;
        view.setLayoutParams(params);
        
        // Gives the tabs ids 0 to n-1. titleClick, rgCourse.check and setTabItemScroll all depend
        // on the id matching the position.
        view.setId(position);
        
        view.setText(subjectName);
        view.setOnClickListener(titleClick);
        
        // Creating the fragment in the same call as its tab keeps fragments and tabs at the same
        // index.
        StudentEndCourseFragment fragment = new StudentEndCourseFragment();
        fragment.setSearchDate(startDate, endDate);
        fragment.setStudentUserId(userId);
        fragment.setSubjectName(subjectName);
        
        fragments.add(fragment);
        rgCourse.addView(view);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        
    }

    @Override
    public void onPageSelected(int position) {
        // initData runs on every selection, including a return to a page already shown.
        rgCourse.check(position);
        setTabItemScroll(rgCourse.getChildAt(position));
        ((StudentEndCourseFragment)fragments.get(position)).initData(MyEndCourseActivity.this);
    }
    
    /**
     * 切换时根据索引滚动位置
     * @param view
     */
    private void setTabItemScroll(View view) {
        // If the tab ends past the screen width, the strip scrolls so its right edge meets the
        // screen edge (right 1200, screen 1080 gives scrollTo(120)). Otherwise, if the strip is
        // scrolled beyond the tab's left edge, it scrolls to width times id, which is the tab's
        // left edge when all tabs share one width.
        int right = view.getRight();
        int left = view.getLeft();
        if(right > Constant.screenWidth) {
            int offsetwidth = right - Constant.screenWidth;
            mTabScroll.scrollTo(offsetwidth, 0);
        } else {
            int position = view.getId();
            if(mTabScroll.getScrollX() > left) {
                mTabScroll.scrollTo(view.getWidth() * position, 0);
            }
        }
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissed here so the dialog window does not outlive the activity.
        if(dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
