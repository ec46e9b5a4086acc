/*
 * Builds a read-only profile page for one student from three requests that are sent together once
 * the view exists: basic info with contracts and courses, cancelled-course details, and attendance
 * figures. Each request carries its own code, and onSuccess switches on that code to parse the
 * reply into the matching model and fill its part of the layout. Rows that repeat, for contracts,
 * courses and cancelled lessons, are inflated from item layouts and appended to container
 * LinearLayouts. The replies can arrive in any order. The one view two replies share is
 * tvLeftCount: an empty student list blanks it and the cancel-info reply fills it, so its final
 * text depends on which reply arrives last.
 */
package com.veldanix.imanager.fragment.manager;

import android.content.BroadcastReceiver;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldanix.imanager.R;
import com.veldanix.imanager.fragment.BaseFragment;
import com.veldanix.imanager.model.Course;
import com.veldanix.imanager.model.ResultMessage;
import com.veldanix.imanager.model.User;
import com.veldanix.imanager.model.student.AttendStatistics;
import com.veldanix.imanager.model.student.CancelCourse;
import com.veldanix.imanager.model.student.ContractBean;
import com.veldanix.imanager.model.student.CourseBean;
import com.veldanix.imanager.model.student.StudentBean;
import com.veldanix.imanager.model.student.StudentInfoBean;
import com.veldanix.imanager.util.DateUtils;
import com.veldanix.imanager.util.JsonParse;
import com.veldanix.imanager.util.SharedPreferencesUtils;
import com.veldanix.imanager.util.StringUtils;
import com.veldanix.imanager.util.Util;
import com.veldanix.imanager.view.CircularImage;
import com.veldanix.imanager.view.SelectPicPopupWindow;
import com.veldanix.imanager.webservice.RequestUtils;
import com.veldanix.imanager.webservice.WebServiceClient;

import java.util.List;

public class StudentInfoFragment extends BaseFragment {

    private User user;
    private CircularImage ivPic;
    private TextView tvAccount;
    private TextView tvName;
    private TextView tvSex;
    private TextView tvMobile;
    private TextView tvEmail;
    private TextView tvCenterName;
    private TextView tvMCoins;
    private TextView tvLeftCount;
    private TextView tvChuQin;
    private TextView tvChiDao;
    private TextView tvZaoTui;
    private TextView tvKuangKe;
    private TextView tvAdjustNum;
    private TextView tvCourseTip;
    private LinearLayout llCourseInfo;
    /**
     * Last parsed student-info reply; it is kept after setStudentData has rendered it.
     */
    private StudentInfoBean studentInfoBean;
    private SelectPicPopupWindow menuWindow;
    private Util util;

    /**
     * Request codes are sent with each call and handed back to onSuccess to tell the three replies
     * apart; the values only need to differ from each other.
     */
    private final int GET_STU_INFO = 0;
    private final int GET_CANCEL_INFO = 1;
    private final int GET_ATTEND_INFO = 2;

    private String TAG = "PersonInfoActivity";
    private LinearLayout llContractInfo;
    private LinearLayout llLeftCourseInfo;
    /**
     * Id of the student being shown, taken from the "userId" argument; every request is built from
     * it, not from the logged-in user.
     */
    private String stuId;
    private BroadcastReceiver receiver;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.student_person_info_fragment, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        init();

    }

    private void init() {
        // Logged-in user read from shared preferences; this is separate from the student being
        // viewed, who is identified by stuId.
        user = SharedPreferencesUtils.getInstance(getContext()).getUser();
        util = new Util(getContext());
        stuId = getArguments().getString("userId");
        // getView() returns the inflated layout only after onCreateView has run, which is why init
        // is called from onActivityCreated.
        initView(getView());
    }

    private void initView(View view) {
        ivPic = (CircularImage) view.findViewById(R.id.ivPic);
        tvAccount = (TextView) view.findViewById(R.id.person_account_tv);
        tvName = (TextView) view.findViewById(R.id.person_name_tv);
        tvSex = (TextView) view.findViewById(R.id.person_sex_tv);
        tvMobile = (TextView) view.findViewById(R.id.person_tel_tv);
        tvEmail = (TextView) view.findViewById(R.id.person_email_tv);
        tvCenterName = (TextView) view.findViewById(R.id.person_center_tv);
        tvMCoins = (TextView) view.findViewById(R.id.person_coins_tv);
        tvLeftCount = (TextView) view.findViewById(R.id.person_left_num_tv);
        tvChuQin = (TextView) view.findViewById(R.id.chuqin_tv);
        tvChiDao = (TextView) view.findViewById(R.id.chidao_tv);
        tvZaoTui = (TextView) view.findViewById(R.id.zaotui_tv);
        tvKuangKe = (TextView) view.findViewById(R.id.kuangke_tv);
        tvAdjustNum = (TextView) view.findViewById(R.id.adjust_num_tv);
        llContractInfo = (LinearLayout) view
                .findViewById(R.id.contract_info_container_ll);
        llLeftCourseInfo = (LinearLayout) view.findViewById(R.id.modify_info_container_ll);
        llCourseInfo = (LinearLayout) view
                .findViewById(R.id.student_course_info_container_ll);
        tvCourseTip = (TextView) view
                .findViewById(R.id.student_course_info_tip);

        // All three requests are sent without waiting on each other, and each reply lands in
        // onSuccess under its own code.
        loadStudentInfo();
        loadCancelInfo();
        loadAttendInfo();
    }

    private void loadAttendInfo() {
        RequestUtils.request(WebServiceClient.getStudentAttend(stuId), GET_ATTEND_INFO, this);
    }

    /**
     * Fills the profile header from the first StudentBean only and ignores any others; a null or
     * empty list blanks the text fields instead.
     */
    private void setPersonInfo(List<StudentBean> studentList) {

        if (studentList != null && studentList.size() > 0) {
            StudentBean studentBean = studentList.get(0);
            String cname = studentBean.getCnName();
            String ename = studentBean.getEnName();
            tvAccount.setText(studentBean.getUserName());
            // The English name comes first, then the Chinese name, joined by a single space.
            tvName.setText(ename + " " + "" + cname);
            String strSex = studentBean.getSex();
            // Sex code "0" shows as unknown, "1" as male and "2" as female; any other code leaves
            // the view's existing text.
            if (strSex.equals("0"))
                tvSex.setText("未知");
            else if (strSex.equals("1")) {
                tvSex.setText("男");
            } else if (strSex.equals("2")) {
                tvSex.setText("女");
            }
            ivPic.setImageUrl(studentBean.getPhoto());
            tvMobile.setText(studentBean.getMobile());
            tvEmail.setText(studentBean.getEmail());
            tvCenterName.setText(studentBean.getSchoolName());
            tvMCoins.setText(studentBean.getLeftCoins());
        } else {
            tvAccount.setText("");
            tvName.setText("");
            tvMobile.setText("");
            tvEmail.setText("");
            tvCenterName.setText("");
            tvMCoins.setText("");
            tvLeftCount.setText("");
        }
    }

    /**
     * Appends one course_info_item row per course and hides the no-course tip; a null or empty
     * list shows the tip instead. Rows are only added, so each call makes the container longer.
     */
    private void initCourseInfo(List<CourseBean> list) {
        if (list != null) {
            if (list.size() > 0) {
                tvCourseTip.setVisibility(View.GONE);
                for (int i = 0; i < list.size(); i++) {
                    CourseBean courseBean = list.get(i);
                    View courseView = LayoutInflater.from(getContext())
                            .inflate(R.layout.course_info_item, null);
                    TextView tvCourseName = (TextView) courseView
                            .findViewById(R.id.course_name_tv);
                    TextView tvTotaltime = (TextView) courseView
                            .findViewById(R.id.course_totaltime_tv);
                    TextView tvTeachername = (TextView) courseView
                            .findViewById(R.id.course_teachername_tv);
                    llCourseInfo.addView(courseView);
                    tvCourseName.setText(courseBean.getCourseName());
                    // Hours get the "课时" (class hours) suffix; for example, 12 is shown as "12课时".
                    tvTotaltime.setText(courseBean.getHours() + "课时");
                    tvTeachername.setText(courseBean.getTeacherEName() + " "
                            + courseBean.getTeacherCName());
                }
            } else {
                tvCourseTip.setVisibility(View.VISIBLE);
            }
        } else {
            tvCourseTip.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Appends one row per contract, showing its code, its start and end times joined by " 至 "
     * ("to"), and a status label. A null or empty list adds nothing.
     */
    private void initContractInfomation(List<ContractBean> list) {
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                ContractBean contractBean = list.get(i);
                View contractView = LayoutInflater.from(getContext())
                        .inflate(R.layout.contract_info_item, null);
                TextView tvCode = (TextView) contractView
                        .findViewById(R.id.contract_code_tv);
                TextView tvTime = (TextView) contractView
                        .findViewById(R.id.contract_time_tv);
                TextView tvState = (TextView) contractView
                        .findViewById(R.id.contract_state_tv);
                tvCode.setText(contractBean.getCode());
                tvTime.setText(contractBean.getStartTime() + " 至 "
                        + contractBean.getEndTime());
                String state = contractBean.getStatus();
                // Status codes "1" to "5" map to in effect, not yet in effect, termination
                // requested, terminated and frozen. Any other code leaves the row's default status
                // text.
                if (state.equals("1")) {
                    tvState.setText("已生效");
                } else if (state.equals("2")) {
                    tvState.setText("未生效");
                } else if (state.equals("3")) {
                    tvState.setText("申请中止");
                } else if (state.equals("4")) {
                    tvState.setText("已中止");
                } else if (state.equals("5")) {
                    tvState.setText("冻结");
                }
                llContractInfo.addView(contractView);
            }
        }
    }

    /**
     * Appends one left_course_item row per cancelled course to llLeftCourseInfo, showing its date
     * as yyyy-MM-dd, its start-and-end time text and its course name. A null or empty list adds
     * nothing.
     */
    private void initModifyCourseInfo(List<Course> courses) {
        if (courses != null && courses.size() > 0) {
            for (int i = 0; i < courses.size(); i++) {
                Course bean = courses.get(i);
                View courseView = LayoutInflater.from(getContext())
                        .inflate(R.layout.left_course_item, null);
                TextView tvTime = (TextView) courseView
                        .findViewById(R.id.left_course_time_tv);
                TextView tvSetion = (TextView) courseView
                        .findViewById(R.id.left_course_section_tv);
                TextView tvName = (TextView) courseView
                        .findViewById(R.id.left_course_name_tv);
                tvTime.setText(DateUtils.getDateToString(bean.getCourseDate(), "yyyy-MM-dd"));
                tvSetion.setText(bean.getStartAndEndTime());
                tvName.setText(bean.getCourseName());
                llLeftCourseInfo.addView(courseView);
            }
        }
    }

    private void loadStudentInfo() {
        RequestUtils.request(WebServiceClient.getStudentInfo(stuId), GET_STU_INFO, this);
    }

    private void loadCancelInfo() {
        RequestUtils.request(WebServiceClient.getCancelCourseInfo(stuId, 1, 200), GET_CANCEL_INFO, this);
    }

    @Override
    public void onSuccess(int requestCode, ResultMessage msg) {
        super.onSuccess(requestCode, msg);
        // The request code picks the parser: the student-info reply has a dedicated parser, and
        // the other two go through the generic parseObject with a model class.
        switch (requestCode) {
            case GET_STU_INFO:
                studentInfoBean = JsonParse.parseToStudentBean(msg);
                // Renders the contracts, then the courses, then the personal header, all from the
                // one parsed bean.
                setStudentData(studentInfoBean);
                break;
            case GET_CANCEL_INFO:
                CancelCourse cancelCourse = JsonParse.parseObject(msg, CancelCourse.class);
                if (cancelCourse != null) {
                    tvLeftCount.setText(StringUtils.stringToInt(cancelCourse.getLeftCancelCount()) + "");
                    if (cancelCourse.getCancelCourseInfo() != null) {
                        // The count shown is the number of cancelled-course entries in this reply;
                        // for example, 3 entries show "3". A null list leaves the previous text.
                        tvAdjustNum.setText(cancelCourse.getCancelCourseInfo().size() + "");
                    }
                    // The list is passed on even when null, in which case initModifyCourseInfo
                    // adds no rows.
                    initModifyCourseInfo(cancelCourse.getCancelCourseInfo());
                }
                break;
            case GET_ATTEND_INFO:
                AttendStatistics as = JsonParse.parseObject(msg, AttendStatistics.class);
                // The four attendance figures are written exactly as returned; a null parse result
                // leaves all four views unchanged.
                if (as != null) {
                    tvChuQin.setText(as.getChuQing());
                    tvChiDao.setText(as.getChiDao());
                    tvZaoTui.setText(as.getZaoTui());
                    tvKuangKe.setText(as.getKuangKe());
                }
                break;
        }
    }


    /**
     * Hands the three lists from one student-info reply to their renderers; each renderer handles
     * its own null or empty list.
     */
    private void setStudentData(StudentInfoBean studentInfoBean) {
        List<ContractBean> list = studentInfoBean.getContractList();
        initContractInfomation(list);
        List<CourseBean> courseBeansList = studentInfoBean.getCourseList();
        initCourseInfo(courseBeansList);
        List<StudentBean> studentList = studentInfoBean.getStudentList();
        setPersonInfo(studentList);
    }
}
