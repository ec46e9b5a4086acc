/*
 * Shows one student passed in as "user", with the photo in a circular view and a menu of entries
 * that each open another screen for that student's id. Cancel and back both close the screen with
 * a slide-down exit, the counterpart of the slide-in StudentStatisticActivity uses when opening
 * it.
 */
package com.veldanix.imanager.activity.manager;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.veldanix.imanager.R;
import com.veldanix.imanager.activity.CourseTabActivity;
import com.veldanix.imanager.activity.sa.FeedbackDetailsActivity;
import com.veldanix.imanager.activity.student.MyEndCourseActivity;
import com.veldanix.imanager.activity.student.MyExamScoreActivity;
import com.veldanix.imanager.activity.student.MyTeacherActivity;
import com.veldanix.imanager.activity.student.StudentAttendActivity;
import com.veldanix.imanager.base.BaseActivity;
import com.veldanix.imanager.constants.Constant;
import com.veldanix.imanager.model.User;
import com.veldanix.imanager.model.sa.SAChooseStudent;
import com.veldanix.imanager.util.DisplayUtils;
import com.veldanix.imanager.util.SharedPreferencesUtils;
import com.veldanix.imanager.view.CircularImage;

public class StudentInfoActivity extends BaseActivity implements
        View.OnClickListener {
    private SAChooseStudent student;
    private User currentUser;
    private CircularImage headImg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.student_info);
        // Null when the extra is missing; initView then leaves the photo unset.
        student = (SAChooseStudent) getIntent().getSerializableExtra("user");
        currentUser = SharedPreferencesUtils.getInstance(this).getUser();
        initView();
    }

    private void initView() {
        headImg = (CircularImage) findViewById(R.id.head_img);
        findViewById(R.id.cancel_btn).setOnClickListener(this);
        findViewById(R.id.stu_teacher_tv).setOnClickListener(this);
        findViewById(R.id.stu_attend_tv).setOnClickListener(this);

        findViewById(R.id.stu_course_tab_tv).setOnClickListener(this);
        findViewById(R.id.stu_finish_tv).setOnClickListener(this);
        findViewById(R.id.stu_sa_tv).setOnClickListener(this);
        findViewById(R.id.stu_score_tv).setOnClickListener(this);

        // 加载id为headImg的头像
        if (student != null) {
            headImg.setImageUrl(student.getPhoto());
            // 10 dp is converted to pixels so the border keeps its size across screen densities.
            headImg.setBorderSize(DisplayUtils.dip2px(this, 10));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_btn:
                finish();
                // Called right after finish so the screen underneath gets no enter animation while
                // this one slides out downward.
                overridePendingTransition(0, R.anim.activity_bottom_out);
                break;
            case R.id.stu_teacher_tv:
                Intent teaIt = new Intent(this, MyTeacherActivity.class);
                // The teacher list gets Constant.MANAGER under "type" along with the student's id.
                teaIt.putExtra("type", Constant.MANAGER);
                teaIt.putExtra("userId", student.getUserId());
                startActivity(teaIt);
                break;
            case R.id.stu_sa_tv:
                Intent intent = new Intent(this, FeedbackDetailsActivity.class);
                intent.putExtra("userId", student.getUserId());
                // Feedback and the course table both pair the id with Constant.STUDENT under
                // "roles".
                intent.putExtra("roles", Constant.STUDENT);
                startActivity(intent);
                break;
            case R.id.stu_course_tab_tv:
                Intent courseTabIt = new Intent(this, CourseTabActivity.class);
                courseTabIt.putExtra("userId", student.getUserId());
                courseTabIt.putExtra("roles", Constant.STUDENT);
                startActivity(courseTabIt);
                break;
            case R.id.stu_attend_tv:
                Intent attendIt = new Intent(this, StudentAttendActivity.class);
                attendIt.putExtra("userId", student.getUserId());
                startActivity(attendIt);
                break;
            case R.id.stu_score_tv:
                Intent scoreIt = new Intent(this, MyExamScoreActivity.class);
                scoreIt.putExtra("userId", student.getUserId());
                startActivity(scoreIt);
                break;
            case R.id.stu_finish_tv:
                Intent endCourse = new Intent(this, MyEndCourseActivity.class);
                // The finished-course screen gets the same id under "studentId", not "userId" as
                // the other entries use.
                endCourse.putExtra("studentId", student.getUserId());
                startActivity(endCourse);
                break;
        }
    }

    /**
     * Overload that sends the id as "studentId" and the value of getCnName as "studentName".
     */
    private void startActivity(Class c, int type) {
        Intent intent = new Intent(this, c);
        intent.putExtra("studentId", student.getUserId());
        intent.putExtra("studentName", student.getCnName());
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Same transition as the cancel button, so leaving by back looks the same.
        overridePendingTransition(0, R.anim.activity_bottom_out);
    }
}
