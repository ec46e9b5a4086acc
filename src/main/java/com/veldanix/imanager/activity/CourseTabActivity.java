/*
 * Shows a week-by-week course timetable in a ViewPager, for the logged-in user, the logged-in
 * parent's child, or a user and role passed in the intent. onCreate reads the intent extras and
 * the saved user, then initView settles the role, user id and title and wires the adapter. Each
 * page selection posts initWeekFragment, which makes that page's WeekFragment the current week,
 * shows its year and requests the week's courses only if the fragment has none yet. onSuccess
 * fills the current week with the parsed courses, and a course-cancel broadcast updates it in
 * place; tapping a course opens a details screen.
 */
package com.veldanix.imanager.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.veldanix.imanager.R;
import com.veldanix.imanager.activity.teacher.ArrangeWorkDetailsActivity;
import com.veldanix.imanager.adapter.CourseTabFragmentAdapter;
import com.veldanix.imanager.base.BaseFragmentActivity;
import com.veldanix.imanager.constants.Constant;
import com.veldanix.imanager.constants.ImanagerEnum;
import com.veldanix.imanager.fragment.WeekFragment;
import com.veldanix.imanager.model.Course;
import com.veldanix.imanager.model.ResultMessage;
import com.veldanix.imanager.model.User;
import com.veldanix.imanager.model.parent.Parent;
import com.veldanix.imanager.util.JsonParse;
import com.veldanix.imanager.util.SharedPreferencesUtils;
import com.veldanix.imanager.view.WeekView;
import com.veldanix.imanager.webservice.RequestUtils;
import com.veldanix.imanager.webservice.WebServiceClient;
import com.veldanix.imanager.webservice.WebServiceRequestor;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CourseTabActivity extends BaseFragmentActivity implements View.OnClickListener, ViewPager.OnPageChangeListener, WeekView.OnCourseClickListener {

    private TextView tvTitle, tvYear;
    private CourseTabFragmentAdapter mCourseTabAdapter;
    private ViewPager mViewPager;
    private String mDateStr;
    private String userId;
    private final static int WEEK_COUNT = 100;
    private static int REQUEST_CODE = 200;
    private User user;
    private int role;
    /**
     * WeekFragment of the most recently selected page, set in initWeekFragment; getCourseTable,
     * onSuccess and the cancel receiver all act on it.
     */
    private WeekFragment currentWeek;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.course_tab_activity);
        user = SharedPreferencesUtils.getInstance(this).getUser();
        mDateStr = getIntent().getStringExtra("date");
        userId = getIntent().getStringExtra("userId");
        // A role of -1 means no "roles" extra was given, so initView shows the logged-in user's
        // own table (or their child's) instead of the one named by the "userId" extra.
        role = getIntent().getIntExtra("roles", -1);
        initView();
    }

    private void initView() {
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        tvTitle = (TextView) findViewById(R.id.title_tv);
        tvYear = (TextView) findViewById(R.id.right_tv);
        if (role == -1) {
            // The role is copied from the user, so a parent keeps the PARENT role and
            // loadCourseTabData later uses the student endpoint for the child's id.
            role = user.getRole();
            switch (user.getRole()) {
            case Constant.STUDENT:
            case Constant.TEACHER:
                tvTitle.setText(getString(R.string.my_course_table));
                userId = user.getUserId();
                break;
            case Constant.PARENT:
                // A parent has no table of their own, so the user is cast to Parent and the id of
                // the user it holds (the child) is requested.
                userId = ((Parent) user).getUser().getUserId();
                tvTitle.setText(getString(R.string.child_course_table));
                break;
            default:
                break;
            }
        } else {
            // With an explicit role the "userId" extra is kept as given; only student and teacher
            // roles get a title here.
            if (role == Constant.STUDENT) {
                tvTitle.setText(getString(R.string.student_course_table));
            } else if (role == Constant.TEACHER) {
                tvTitle.setText("老师课表");
            }
        }
        tvYear.setVisibility(View.VISIBLE);
        tvYear.setBackgroundColor(Color.TRANSPARENT);
        findViewById(R.id.back_iv).setOnClickListener(this);
        FragmentManager fm = getSupportFragmentManager();
        mCourseTabAdapter = new CourseTabFragmentAdapter(fm);
        mCourseTabAdapter.setDate(mDateStr);
        mCourseTabAdapter.setOnCourseClickListener(this);
        mViewPager.setAdapter(mCourseTabAdapter);
        // The listener is registered before the jump below, so selecting the starting page can go
        // through onPageSelected and trigger the first load.
        mViewPager.setOnPageChangeListener(this);
        // Starting in the middle of the position range, at 1073741823, leaves room to page in both
        // directions.
        mViewPager.setCurrentItem(Integer.MAX_VALUE / 2);
        IntentFilter filter = new IntentFilter(Constant.CANCEL_COURSE);
        // Registered here and unregistered in onDestroy, so the receiver lives as long as the
        // activity.
        registerReceiver(receiver, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
    }

    private void getCourseTable(Date date) {
        // A week that already holds data is not fetched again, so paging back to a loaded week
        // makes no new request.
        if (!currentWeek.hasData()) {
            // The week's date is sent as a year-month-day string, which loadCourseTabData passes
            // to the endpoint for the current role.
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
            String dateOfMonday = df.format(date);
            loadCourseTabData(dateOfMonday);
        }
    }

    @Override
    public void onClick(View v) {
        finish();
    }

    @Override
    public void onPageScrollStateChanged(int position) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(final int position) {
        // Posting defers the work to a later pass of the UI thread, after the ViewPager has
        // finished handling the selection.
        mViewPager.post(new Runnable() {

            @Override
            public void run() {
                initWeekFragment(position);
            }
        });
    }

    private void initWeekFragment(int position) {
        currentWeek = (WeekFragment) mCourseTabAdapter.getItem(position);
        Date date = currentWeek.getDate();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int year = calendar.get(Calendar.YEAR);
        // The year label follows the calendar year of the selected week's date, so it changes when
        // paging crosses a year boundary.
        tvYear.setText(year + "");
        Log.e("CAMS", "year:" + year + "  position:" + position);
        getCourseTable(currentWeek.getDate());
    }

    private void loadCourseTabData(String date) {
        WebServiceRequestor requestor = null;
        // Students and parents both use the student endpoint; for a parent, userId is already the
        // child's id from initView.
        switch (role) {
        case Constant.STUDENT:
        case Constant.PARENT:
            requestor = WebServiceClient.getStudentCourseTab(userId, date);
            break;
        case Constant.TEACHER:
            requestor = WebServiceClient.getTeacherCourseTab(userId, date);
            break;
        // Other roles have no course table, so nothing is requested.
        default:
            return;
        }
        // The response comes back through onSuccess, which is where currentWeek receives the
        // courses.
        RequestUtils.request(requestor, this);
    }

    @Override
    public void onSuccess(int requestCode, ResultMessage msg) {
        super.onSuccess(requestCode, msg);
        // The result data is parsed as a JSON list of Course and handed to whichever week is
        // current at that moment.
        List<Course> courses = JsonParse.parseObject(msg, new TypeToken<List<Course>>() {
        }.getType());
        currentWeek.setData(courses);
    }

    @Override
    public void onClick(Course course) {
        Intent it = new Intent();
        // A course with day-off status opens the arrange-work details screen, and any other opens
        // course details; both get the same "arrangeId" extra.
        if (ImanagerEnum.CourseStatus.DAY_OFF.equals(course.getStatus())) {
            it.setClass(this, ArrangeWorkDetailsActivity.class);
        } else {
            it.setClass(this, CourseDetailsActivity.class);
        }
        it.putExtra("arrangeId", course.getArrangeCourseId());
        startActivity(it);
    }

    BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (Constant.CANCEL_COURSE.equals(intent.getAction())) {
                String id = intent.getStringExtra("arrangeId");
                // A cancel broadcast without an "arrangeId" changes nothing.
                if (!TextUtils.isEmpty(id)) {
                    currentWeek.updateCancelCourse(id);
                }
            }
        }
    };
}
