/*
 * Shows a student's exam results on three pages held in a ViewFlipper, switched either by tapping
 * one of three tab labels or by a horizontal fling. The field selectIndex (0 entrance, 1
 * simulation, 2 official) is the only record of which page is showing. Every switch path does
 * three things: it sets the slide animations for the direction, moves the flipper with the right
 * number of showNext or showPrevious calls, then passes the new index to setFlingSelect to
 * highlight the tab. Each page's list is filled from locally built sample data, with no network
 * access.
 */
package com.veldanix.imanager.activity.student;

import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.veldanix.imanager.R;
import com.veldanix.imanager.adapter.student.AchievementAdapter;
import com.veldanix.imanager.base.BaseActivity;
import com.veldanix.imanager.model.student.ExamResultBean;
import com.veldanix.imanager.model.student.SubjectBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述:我的成绩Activity
 */
public class MyAchievementActivity extends BaseActivity implements GestureDetector.OnGestureListener {

    /**
     * The three tab labels and the back label all share clickListener.
     */
    private TextView tvBack, tvEntrance, tvSimulation, tvOfficial;// 控件

    private LinearLayout llEntrExam, llSimExam, llOffiExam;// 页面

    private ListView lvEntrExam, lvSimExam, lvOffiExam;

    private AchievementAdapter entrAdapter, simAdapter, officAdapter;

    /**
     * Must stay in 0..2 and match the flipper's displayed child. The click and fling handlers work
     * out how far to move from this value rather than asking the flipper.
     */
    private int selectIndex = 0;// 当前显示的页面的下标

    /**
     * The left pair is used when moving forward with showNext and the right pair when moving back
     * with showPrevious, so the slide follows the direction of travel.
     */
    private Animation leftInAnimation, leftOutAnimation, rightInAnimation,
            rightOutAnimation;// 页面切换动画

    private ViewFlipper vfExam;// 页面

    private GestureDetector gestureDetector;// 手势监测

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_achivement);
        initView();
    }

    private void initView() {
        vfExam = (ViewFlipper) findViewById(R.id.my_achivement_vf);
        tvBack = (TextView) findViewById(R.id.my_achivement_back_tv);
        tvEntrance = (TextView) findViewById(R.id.achivement_entrance_tv);
        tvSimulation = (TextView) findViewById(R.id.achivement_simulation_tv);
        tvOfficial = (TextView) findViewById(R.id.achivement_official_tv);

        llEntrExam = (LinearLayout) vfExam.findViewById(R.id.my_entrance_exam_ll);
        llSimExam = (LinearLayout) vfExam.findViewById(R.id.my_simulation_exam_ll);
        llOffiExam = (LinearLayout) vfExam.findViewById(R.id.my_official_exam_ll);

        lvEntrExam = (ListView) vfExam.findViewById(R.id.my_entrance_exam_lv);
        lvSimExam = (ListView) vfExam.findViewById(R.id.my_simulation_exam_lv);
        lvOffiExam = (ListView) vfExam.findViewById(R.id.my_official_exam_lv);

        tvBack.setOnClickListener(clickListener);
        tvEntrance.setOnClickListener(clickListener);
        tvSimulation.setOnClickListener(clickListener);
        tvOfficial.setOnClickListener(clickListener);

        leftInAnimation = AnimationUtils.loadAnimation(this, R.anim.push_left_in);
        leftOutAnimation = AnimationUtils.loadAnimation(this, R.anim.push_left_out);
        rightInAnimation = AnimationUtils.loadAnimation(this, R.anim.push_right_in);
        rightOutAnimation = AnimationUtils.loadAnimation(this, R.anim.push_right_out);

        // Receives every touch through dispatchTouchEvent. Of its callbacks, only onFling acts.
        gestureDetector = new GestureDetector(this);

        // Starts on the first page with only the first tab selected, matching the flipper's
        // initial child.
        selectIndex = 0;
        tvEntrance.setSelected(true);
        tvOfficial.setSelected(false);
        tvSimulation.setSelected(false);

        // initData is called once per adapter, so each list holds its own list object.
        entrAdapter = new AchievementAdapter(this, initData());
        simAdapter = new AchievementAdapter(this, initData());
        officAdapter = new AchievementAdapter(this, initData());
        lvEntrExam.setAdapter(entrAdapter);
        lvSimExam.setAdapter(simAdapter);
        lvOffiExam.setAdapter(officAdapter);

    }

    /**
     * Builds a one-item list holding a single exam result with an overall score, a date and four
     * subjects, each graded "6.5".
     */
    private List<ExamResultBean> initData() {
        List<ExamResultBean> list = new ArrayList<ExamResultBean>();
        ExamResultBean bean = new ExamResultBean();

        bean.setCourseName("雅思");
        bean.setScore("6.5");
        bean.setExamTime("2014.07.14");
        // One variable is reused, but a new SubjectBean is created for each subject, so the four
        // entries are distinct objects.
        List<SubjectBean> subjectList = new ArrayList<SubjectBean>();
        SubjectBean subjectBean = new SubjectBean();
        subjectBean.setName("口语");
        subjectBean.setGrade("6.5");
        subjectList.add(subjectBean);
        subjectBean = new SubjectBean();
        subjectBean.setName("听力");
        subjectBean.setGrade("6.5");
        subjectList.add(subjectBean);
        subjectBean = new SubjectBean();
        subjectBean.setName("阅读");
        subjectBean.setGrade("6.5");
        subjectList.add(subjectBean);
        subjectBean = new SubjectBean();
        subjectBean.setName("写作");
        subjectBean.setGrade("6.5");
        subjectList.add(subjectBean);
        bean.setSubjectList(subjectList);

        list.add(bean);
        return list;
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.my_achivement_back_tv:
                    finish();
                    break;
                case R.id.achivement_entrance_tv:
                    // Moving from page 2 back to page 0 takes two showPrevious calls, and the
                    // animations set once apply to both steps. Tapping the tab already shown makes
                    // no flipper call and only reapplies the highlight.
                    if (selectIndex == 1) {
                        vfExam.setInAnimation(rightInAnimation);
                        vfExam.setOutAnimation(rightOutAnimation);
                        vfExam.showPrevious();
                    } else if (selectIndex == 2) {
                        vfExam.setInAnimation(rightInAnimation);
                        vfExam.setOutAnimation(rightOutAnimation);
                        vfExam.showPrevious();
                        vfExam.showPrevious();
                    }
                    selectIndex = 0;
                    setFlingSelect(selectIndex);
                    break;
                case R.id.achivement_simulation_tv:
                    // The simulation page is one step forward from page 0 and one step back from
                    // page 2, so the animation pair is chosen by direction.
                    if (selectIndex == 0) {
                        vfExam.setInAnimation(leftInAnimation);
                        vfExam.setOutAnimation(leftOutAnimation);
                        vfExam.showNext();
                    } else if (selectIndex == 2) {
                        vfExam.setInAnimation(rightInAnimation);
                        vfExam.setOutAnimation(rightOutAnimation);
                        vfExam.showPrevious();
                    }
                    selectIndex = 1;
                    setFlingSelect(selectIndex);
                    break;
                case R.id.achivement_official_tv:
                    // From page 0, two showNext calls reach page 2; from page 1, one call is
                    // enough.
                    if (selectIndex == 0) {
                        vfExam.setInAnimation(leftInAnimation);
                        vfExam.setOutAnimation(leftOutAnimation);
                        vfExam.showNext();
                        vfExam.showNext();
                    } else if (selectIndex == 1) {
                        vfExam.setInAnimation(leftInAnimation);
                        vfExam.setOutAnimation(leftOutAnimation);
                        vfExam.showNext();
                    }
                    selectIndex = 2;
                    setFlingSelect(selectIndex);
                    break;
                default:
                    break;
            }

        }
    };

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Measures the horizontal distance in pixels from the press point to the release point. A
        // leftward swipe from x=400 to x=250 gives 150 > 120 and advances one page. Vertical
        // movement and velocity are not checked.
        if (e1.getX() - e2.getX() > 120) {
            // On the last page, a further left swipe falls through to return false, so the flipper
            // never wraps around.
            if (selectIndex < 2) {
                ++selectIndex;
                vfExam.setInAnimation(leftInAnimation);
                vfExam.setOutAnimation(leftOutAnimation);
                vfExam.showNext();
                setFlingSelect(selectIndex);
                return true;
            }
        } else if (e1.getX() - e2.getX() < -120) {
            if (selectIndex > 0) {
                --selectIndex;
                vfExam.setInAnimation(rightInAnimation);
                vfExam.setOutAnimation(rightOutAnimation);
                vfExam.showPrevious();
                setFlingSelect(selectIndex);
                return true;
            }
        }
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Passes every touch to the detector before normal dispatch, so a fling across a ListView
        // still switches pages. The detector's result is ignored, and the children still receive
        // the event.
        gestureDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 设置导航栏选中的状态
     *
     * @param position
     */
    private void setFlingSelect(int position) {
        // Positions 0 to 2 mark exactly one tab as selected; any other value leaves the tabs
        // unchanged.
        switch (position) {
            case 0:
                tvEntrance.setSelected(true);
                tvOfficial.setSelected(false);
                tvSimulation.setSelected(false);
                break;
            case 1:
                tvEntrance.setSelected(false);
                tvSimulation.setSelected(true);
                tvOfficial.setSelected(false);
                break;
            case 2:
                tvEntrance.setSelected(false);
                tvSimulation.setSelected(false);
                tvOfficial.setSelected(true);
                break;
            default:
                break;
        }
    }

}
