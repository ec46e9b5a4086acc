/*
 * Shows one teacher's teaching figures for a date range: counts of all, high-scoring, improved and
 * failing students, drawn in a TeachDataView chart and shown as text. Data loads once in
 * onActivityCreated using the search view's starting dates, and again whenever the user searches a
 * new range; each reply replaces teachData. Tapping one of the four count blocks opens
 * ScoreStudentActivity with the matching student list, but only after a reply has arrived and only
 * when that list is not empty. When the host activity is TeacherDetailsActivity, the teacher's
 * name is taken from it; otherwise the name stays empty.
 */
package com.veldanix.imanager.fragment.manager;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldanix.imanager.R;
import com.veldanix.imanager.activity.manager.TeacherDetailsActivity;
import com.veldanix.imanager.activity.teacher.ScoreStudentActivity;
import com.veldanix.imanager.fragment.BaseFragment;
import com.veldanix.imanager.model.ResultMessage;
import com.veldanix.imanager.model.teacher.TeachData;
import com.veldanix.imanager.model.teacher.TeachDataDetails;
import com.veldanix.imanager.util.JsonParse;
import com.veldanix.imanager.view.SearchWithDateView;
import com.veldanix.imanager.view.TeachDataView;
import com.veldanix.imanager.webservice.RequestUtils;
import com.veldanix.imanager.webservice.WebServiceClient;

import java.io.Serializable;
import java.util.List;

public class TeachDataFragment extends BaseFragment implements View.OnClickListener {

    private String teacherName = "";
    private String teacherId;
    private SearchWithDateView searchView;
    private TeachDataView teachDataView;
    private TextView tvTitle;
    private TextView tvCenter;
    private ImageView ivSearch;
    private TextView tvName;
    private String areaName;
    private LinearLayout llAllStudent;
    private LinearLayout llHighStudent;
    private LinearLayout llImproveStudent;
    private LinearLayout llFailStudent;
    private TextView tvAllStudent;
    private TextView tvHighStudent;
    private TextView tvImproveStudent;
    private TextView tvFailStudent;
    /**
     * Latest parsed reply. It is null until the first successful load, and becomes null again
     * after a reply that fails to parse, which is why every click case checks it.
     */
    private TeachData teachData;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.teacher_teach_data, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Id of the teacher whose figures are requested.
        teacherId = getArguments().getString("userId");
        //是详情界面显示的数据
        if (getActivity() instanceof TeacherDetailsActivity) {
            TeacherDetailsActivity activity = (TeacherDetailsActivity) getActivity();
            teacherName = activity.getTeacherName();
        }
        // initView must run before loadData, because the starting dates are read from searchView,
        // which initView looks up.
        initView(getView());
        loadData(searchView.getStartDate(), searchView.getEndDate());
    }

    private void initView(View view) {
        // Hides the layout's built-in title bar.
        view.findViewById(R.id.title_layout).setVisibility(View.GONE);
        teachDataView = (TeachDataView) view.findViewById(R.id.teach_data_view);
        searchView = (SearchWithDateView) view.findViewById(R.id.search_with_date);
        tvTitle = (TextView) view.findViewById(R.id.title_tv);
        llAllStudent = (LinearLayout) view.findViewById(R.id.all_student_layout);
        llHighStudent = (LinearLayout) view.findViewById(R.id.high_student_layout);
        llImproveStudent = (LinearLayout) view.findViewById(R.id.improve_student_layout);
        llFailStudent = (LinearLayout) view.findViewById(R.id.fail_student_layout);
        tvAllStudent = (TextView) view.findViewById(R.id.all_student_tv);
        tvHighStudent = (TextView) view.findViewById(R.id.high_student_tv);
        tvImproveStudent = (TextView) view.findViewById(R.id.improve_student_tv);
        tvFailStudent = (TextView) view.findViewById(R.id.fail_student_tv);
        tvName = (TextView) view.findViewById(R.id.name_tv);
        tvCenter = (TextView) view.findViewById(R.id.center_tv);
        ivSearch = (ImageView) view.findViewById(R.id.right_iv);

        searchView.setVisibility(View.VISIBLE);
        tvTitle.setText("教学数据明细");
        tvName.setText(teacherName);
        tvCenter.setText(areaName);
        // The search icon is hidden, though its image and click listener are still set below.
        ivSearch.setVisibility(View.GONE);
        ivSearch.setImageResource(R.drawable.ic_search);

        llAllStudent.setOnClickListener(this);
        llHighStudent.setOnClickListener(this);
        llImproveStudent.setOnClickListener(this);
        llFailStudent.setOnClickListener(this);
        ivSearch.setOnClickListener(this);
        // Each search sends a new request for the chosen range; the reply overwrites teachData and
        // the displayed counts.
        searchView.setOnSearchListener(new SearchWithDateView.OnSearchListener() {
            @Override
            public void onSearch(String startDate, String endDate) {
                loadData(startDate, endDate);
            }
        });
    }

    @Override
    public void onClick(View v) {

        // Each block maps to one list in teachData plus a screen title (all, high-scoring,
        // improved or failing students); taps made before the first reply do nothing.
        switch (v.getId()) {
            case R.id.all_student_layout:
                if (teachData != null) {
                    startActivity("所有学员", teachData.getTotalList());
                }
                break;
            case R.id.high_student_layout:
                if (teachData != null) {
                    startActivity("高分学员", teachData.getHighList());
                }
                break;
            case R.id.improve_student_layout:
                if (teachData != null) {
                    startActivity("提分学员", teachData.getUpList());
                }
                break;
            case R.id.fail_student_layout:
                if (teachData != null) {
                    startActivity("未达标学员", teachData.getLowList());
                }
                break;
        }
    }

    /**
     * Overloads the framework's startActivity by name; the Intent call inside goes to the
     * framework method. A null or empty list opens no screen.
     */
    private void startActivity(String title, List<TeachDataDetails> data) {
        if (data != null && data.size() != 0) {
            Intent intent = new Intent(getContext(), ScoreStudentActivity.class);
            intent.putExtra("title", title);
            // The cast only succeeds if the list's runtime class is Serializable, as ArrayList is.
            intent.putExtra("data", (Serializable) data);
            startActivity(intent);
        }

    }

    private void loadData(String startTime, String endTime) {
        // Overlapping searches each deliver their own reply, and whichever arrives last is what
        // stays on screen.
        RequestUtils.request(WebServiceClient.getTeachData(teacherId, startTime, endTime), this);
    }


    @Override
    public void onSuccess(int requestCode, ResultMessage msg) {
        super.onSuccess(requestCode, msg);

        teachData = JsonParse.parseObject(msg, TeachData.class);
        // On a null parse the figures on screen stay as they were, but teachData is now null, so
        // the count blocks stop opening lists until a reply parses.
        if (teachData != null) {
            // The chart gets integer counts while the text views get the raw strings. For example,
            // "12", "3", "5" and "2" reach the chart as 12, 3, 5 and 2. A blank or non-numeric
            // count draws as 0 but still shows its original text.
            teachDataView.setData(stringToInt(teachData.getTotalStudent()),
                    stringToInt(teachData.getHighStudentCount()),
                    stringToInt(teachData.getUpStudentCount()),
                    stringToInt(teachData.getLowStudentCount()));
            tvAllStudent.setText(teachData.getTotalStudent());
            tvHighStudent.setText(teachData.getHighStudentCount());
            tvImproveStudent.setText(teachData.getUpStudentCount());
            tvFailStudent.setText(teachData.getLowStudentCount());
            tvCenter.setText(teachData.getAreaName());
        }
    }

    // Returns 0 for empty or non-numeric input
    private int stringToInt(String s) {
        int result = 0;
        if (!TextUtils.isEmpty(s)) {
            try {
                // Any parse failure, such as "12a" or a number beyond the int range, is caught and
                // leaves result at 0.
                result = Integer.parseInt(s);
            } catch (Exception e) {
            }
        }
        return result;
    }
}
