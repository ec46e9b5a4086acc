/*
 * Builds a child information screen out of three stacked containers for contract, left-course and
 * course details, each filled with two inflated row layouts. The rows are created from onCreate
 * through initView, which first looks up the containers and then fills them in a fixed order:
 * contracts, then left courses, then courses.
 */
package com.veldanix.imanager.activity.parent;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldanix.imanager.R;
import com.veldanix.imanager.base.BaseActivity;
import com.veldanix.imanager.view.CircularImage;

public class ChildInfoActivity extends BaseActivity {

    /**
     * Holds this activity as the context for the inflaters in the fill methods. It is set in
     * onCreate before initView runs, and those methods depend on that order.
     */
    private ChildInfoActivity activity;

    private CircularImage ivPic;
    private RelativeLayout rlPhoto;
    private TextView tvTitle;
    private LinearLayout llCourseInfo;
    private LinearLayout llContractInfo;
    private LinearLayout llLeftCourseInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.parent_child_info);
        activity = this;
        initView();
    }

    private void initView() {
        llContractInfo = (LinearLayout) findViewById(R.id.child_contract_info_container_ll);
        llLeftCourseInfo = (LinearLayout) findViewById(R.id.child_modify_info_container_ll);
        llCourseInfo = (LinearLayout) findViewById(R.id.child_course_info_container_ll);
        tvTitle = (TextView) findViewById(R.id.title_tv);
        tvTitle.setText("孩子信息");
        findViewById(R.id.back_iv).setOnClickListener(onClickListener);
        // Each fill method appends to its container, so calling them again would add more rows
        // rather than replace the first two.
        initContractInfomation();
        initModifyCourseInfo();
        initCourseInfo();
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Only the back icon uses this listener, and it closes the screen.
            switch (v.getId()) {
                case R.id.back_iv:
                    finish();
                    break;

                default:
                    break;
            }
        }
    };

    private void initCourseInfo() {
        // Inflating with a null parent drops the row root's layout attributes; the container
        // applies its own defaults when the row is added.
        for (int i = 0; i < 2; i++) {
            View courseView = LayoutInflater.from(activity).inflate(R.layout.course_info_item, null);
            TextView tvCourseName = (TextView) courseView.findViewById(R.id.course_name_tv);
            TextView tvCourseTime = (TextView) courseView.findViewById(R.id.course_totaltime_tv);
            TextView tvTeacherName = (TextView) courseView.findViewById(R.id.course_teachername_tv);
            llCourseInfo.addView(courseView);
        }

    }

    private void initContractInfomation() {
        for (int i = 0; i < 2; i++) {
            View contractView = LayoutInflater.from(activity).inflate(R.layout.contract_info_item, null);
            TextView tvContractNum = (TextView) contractView.findViewById(R.id.contract_code_tv);
            TextView tvContractTime = (TextView) contractView.findViewById(R.id.contract_time_tv);
            TextView tvContractState = (TextView) contractView.findViewById(R.id.contract_state_tv);
            View view = contractView.findViewById(R.id.contract_line_view);
            // Only the second row, which is the last, hides its divider, so no line trails below
            // the final contract.
            if (i == 1) {
                view.setVisibility(View.GONE);
            }
            llContractInfo.addView(contractView);
        }
    }

    private void initModifyCourseInfo() {
        for (int i = 0; i < 2; i++) {
            View courseView = LayoutInflater.from(activity).inflate(R.layout.left_course_item, null);
            TextView tvLeftCourseTime = (TextView) courseView.findViewById(R.id.left_course_time_tv);
            TextView tvLeftCourseSection = (TextView) courseView.findViewById(R.id.left_course_section_tv);
            TextView tvLeftCourseName = (TextView) courseView.findViewById(R.id.left_course_name_tv);
            View view = courseView.findViewById(R.id.contract_line_view);
            llLeftCourseInfo.addView(courseView);
        }
    }
}
