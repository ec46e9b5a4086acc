/*
 * Shows a list of student score records passed in through the intent and lets the teacher narrow
 * it by subject through a popup or by text search. initMap groups the records by subject once at
 * startup, onCourseClick swaps the adapter to one of those groups, and onTextChanged filters the
 * full list instead. After each swap, setFooterData shows how many rows are visible, with either
 * the screen title or a label. Tapping a row opens the personal info screen for that row's
 * student.
 */
package com.veldanix.imanager.activity.teacher;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldanix.imanager.R;
import com.veldanix.imanager.activity.student.PersonInfoActivity;
import com.veldanix.imanager.adapter.teacher.ScoreAdapter;
import com.veldanix.imanager.base.BaseListActivity;
import com.veldanix.imanager.model.teacher.TeachDataDetails;
import com.veldanix.imanager.popup.CourseClassifyPopup;
import com.veldanix.imanager.pulltorefresh.library.PullToRefreshBase;
import com.veldanix.imanager.util.DisplayUtils;
import com.veldanix.imanager.view.SearchWithTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScoreStudentActivity extends BaseListActivity implements View.OnClickListener,
        CourseClassifyPopup.OnCourseClickListener, TextWatcher, AdapterView.OnItemClickListener {

    private CourseClassifyPopup popup;

    private TextView tvFooterCount, tvFooterType;

    /**
     * Full list from the intent, or null when the extra is missing; it is the source for every
     * filter and the size setFooterData compares against.
     */
    private List<TeachDataDetails> data;

    private String title;

    private ScoreAdapter adapter;

    private SearchWithTextView searchView;

    private ImageView ivRight;

    /**
     * Maps each subject name to its records, plus the key held in all, which maps to the data list
     * itself, so choosing it restores the full list.
     */
    private Map<String, List<TeachDataDetails>> map = new HashMap<String, List<TeachDataDetails>>();

    /**
     * Holds the all entry first, then each subject in order of first appearance; it stays null
     * when there is no data, which keeps the filter popup from opening.
     */
    private List<String> subjectNames;

    private String all = "全部";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        title = getIntent().getStringExtra("title");
        data = (List<TeachDataDetails>) getIntent().getSerializableExtra("data");
        setTitle(title);
        ivRight = getRightView();
        ivRight.setVisibility(View.VISIBLE);
        ivRight.setImageResource(R.drawable.ic_filtrate);
        ivRight.setOnClickListener(this);
        adapter = new ScoreAdapter(this);
        setAdapter(adapter);
        adapter.setListData(data);

        searchView = new SearchWithTextView(this);
        addView(searchView);
        searchView.addTextChangedListener(this);
        // Pull-to-refresh is off because every row comes from the intent and nothing is fetched.
        setMode(PullToRefreshBase.Mode.DISABLED);
        setListViewDivider(new ColorDrawable(Color.parseColor("#e5e5e5")));
        setListViewDividerHeight(DisplayUtils.dip2px(this, 1.0F));
        View footerView = LayoutInflater.from(this).inflate(R.layout.teacher_score_student_footer, null);
        initFooterView(footerView);
        setFooter(footerView);
        initMap();
        // Reads the adapter count after setListData(data), so the footer starts with the full
        // record count.
        tvFooterCount.setText("" + adapter.getCount());
        setOnItemClickListener(this);
    }

    private void initFooterView(View footerView) {
        tvFooterType = (TextView) footerView.findViewById(R.id.type_tv);
        tvFooterCount = (TextView) footerView.findViewById(R.id.count_tv);

        tvFooterType.setText(title);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.right_iv:
                // The popup is built once, on the first tap after initMap has filled subjectNames,
                // and is reused after that.
                if (subjectNames != null) {
                    if (popup != null) {
                        popup.show(v);
                    } else {
                        popup = new CourseClassifyPopup(this, subjectNames);
                        popup.setOnCourseClickListener(this);
                        popup.show(v);
                    }
                }
                break;
        }
    }

    private void initMap() {
        if (data != null) {
            subjectNames = new ArrayList<String>();
            subjectNames.add(all);
            map.put(all, data);
            for (TeachDataDetails s : data) {
                // Records that share a subject name share one list; for example, subjects A, B, A
                // give subjectNames [all, A, B], with two records under A.
                List<TeachDataDetails> list = map.get(s.getSubjectName());
                if (list == null) {
                    list = new ArrayList<TeachDataDetails>();
                    map.put(s.getSubjectName(), list);
                    subjectNames.add(s.getSubjectName());
                }
                list.add(s);
            }
        }
    }

    @Override
    public void onCourseClick(String courseName, int position) {
        // courseName is one of the subjectNames handed to the popup, so the lookup finds a list
        // built by initMap.
        List<TeachDataDetails> list = map.get(courseName);
        adapter.setListData(list);
        setFooterData(courseName);
    }

    private void search(List<TeachDataDetails> data, String searchText) {
        List<TeachDataDetails> searchData = new ArrayList<TeachDataDetails>();
        for (TeachDataDetails s : data) {
            // Whether a record matches is left to TeachDataDetails.search.
            if (s.search(searchText)) {
                searchData.add(s);
            }
        }
        adapter.setListData(searchData);
        setFooterData("搜索结果");
    }

    private void setFooterData(String footerText) {
        tvFooterCount.setText("" + adapter.getCount());
        // data is non-null here, because both callers are reached only after a non-null list. When
        // every record is visible, as with the all entry or a search that matches everything, the
        // title is shown instead of footerText.
        if (adapter.getCount() == data.size()) {
            tvFooterType.setText(title);
        } else {
            tvFooterType.setText(footerText);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Each keystroke searches the full list, not the current subject filter, so typing drops
        // any subject choice; with no list passed in there is nothing to search.
        if (data != null) {
            search(data, s.toString());
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Adapter indexes are the list position minus one. The check skips the footer row, which
        // with n records sits at position n + 1 and gives index n.
        if (position - 1 < adapter.getCount()) {
            Intent intent = new Intent(this, PersonInfoActivity.class);
            intent.putExtra("userId", adapter.getItem(position - 1).getStudentId());
            startActivity(intent);
        }
    }
}
