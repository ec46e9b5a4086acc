/*
 * Shows an expandable list of SAStudent entries. Each group shows a student's name, mobile and
 * photo. Its children are one row per course followed by a footer row with call, course-table and
 * score actions. Course rows and the footer use different layouts, told apart by
 * ChildHolder.isFooter, so a recycled view of the wrong kind is inflated again. Taps launch
 * activities through CourseClick and MyClick, which carry the student and course data as intent
 * extras.
 */
package com.veldanix.imanager.adapter.sa;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldanix.imanager.R;
import com.veldanix.imanager.activity.CourseTabActivity;
import com.veldanix.imanager.activity.student.MyExamScoreActivity;
import com.veldanix.imanager.activity.student.PersonInfoActivity;
import com.veldanix.imanager.activity.teacher.FeedbackListActivity;
import com.veldanix.imanager.adapter.MyBaseExpandableAdapter;
import com.veldanix.imanager.constants.Constant;
import com.veldanix.imanager.model.sa.SAStudent;
import com.veldanix.imanager.view.CircularImage;

/**
 * 我的学生列表的adapter
 */
public class StudentExpandableAdapter extends
        MyBaseExpandableAdapter<SAStudent> {

    /**
     * Selects which intent MyClick builds when tapped.
     */
    enum ClickType {
        CALLPHONE, INFO, COURSETABLE, SCORE
    }

    public StudentExpandableAdapter(Context context) {
        super(context);
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // The extra child is the footer. With 3 courses the count is 4: positions 0–2 are courses
        // and 3 is the footer. An empty course list gives 1, only the footer. A null list gives 0,
        // so the group has no footer either.
        return listData.get(groupPosition).getCourses() != null ? listData
                .get(groupPosition).getCourses().size() + 1 : 0;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
            View convertView, ViewGroup parent) {
        GroupHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(
                    R.layout.teacher_students_expandable_group, null);
            holder = new GroupHolder();
            holder.headImg = (CircularImage) convertView
                    .findViewById(R.id.head_img);
            holder.tvName = (TextView) convertView.findViewById(R.id.name_tv);
            holder.tvPhone = (TextView) convertView.findViewById(R.id.phone_tv);
            convertView.setTag(holder);
        } else {
            holder = (GroupHolder) convertView.getTag();
        }
        SAStudent.Stu stu = listData.get(groupPosition).getStu();
        holder.tvName.setText(stu.getName());
        holder.tvPhone.setText(stu.getMobile());
        holder.headImg.setImageUrl(stu.getPhoto());
        // Tapping the photo opens the student's info page, using the INFO case of MyClick.
        holder.headImg.setOnClickListener(new MyClick(listData
                .get(groupPosition), ClickType.INFO));
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
            boolean isLastChild, View convertView, ViewGroup parent) {
        ChildHolder holder;
        // The footer is recognised only by isLastChild, which relies on getChildrenCount reserving
        // the final slot for it.
        if (isLastChild) {
            // A recycled view is kept only if its holder is a footer; a course-row view is
            // replaced by a freshly inflated footer.
            if (convertView == null || !((ChildHolder)convertView.getTag()).isFooter) {
                convertView = inflater.inflate(
                        R.layout.teacher_student_expandable_child_footer,
                        parent, false);
                holder = new ChildHolder();
                holder.isFooter = true;
                holder.llPhone = (LinearLayout) convertView
                        .findViewById(R.id.phone_ll);
                holder.llCourseTab = (LinearLayout) convertView
                        .findViewById(R.id.course_tab_ll);
                holder.llScore = (LinearLayout) convertView
                        .findViewById(R.id.course_score_ll);
                convertView.setTag(holder);
            }else {
                holder = (ChildHolder) convertView.getTag();
            }
            
            // All three listeners are rebuilt on each bind because a recycled footer may now
            // belong to a different group.
            holder.llPhone.setOnClickListener(new MyClick(listData
                    .get(groupPosition),ClickType.CALLPHONE));
            holder.llCourseTab.setOnClickListener(new MyClick(listData
                .get(groupPosition),ClickType.COURSETABLE));
            holder.llScore.setOnClickListener(new MyClick(listData
                .get(groupPosition),ClickType.SCORE));

        } else {
            // The mirror check: a recycled footer is never reused as a course row.
            if (convertView == null ||  ((ChildHolder)convertView.getTag()).isFooter) {
                convertView = inflater.inflate(
                        R.layout.teacher_student_expandable_childitem, parent, false);
                holder = new ChildHolder();
                holder.isFooter = false;
                holder.tvCourse = (TextView) convertView
                        .findViewById(R.id.course_tv);
                holder.tvProgress = (TextView) convertView
                        .findViewById(R.id.progress_tv);
                holder.dashed = convertView
                        .findViewById(R.id.divider);
                convertView.setTag(holder);
            }else {
                holder = (ChildHolder) convertView.getTag();
            }
            
            SAStudent.CourseInfo course = listData.get(groupPosition).getCourses()
                    .get(childPosition);
            holder.tvCourse.setText(course.getCourseName());
            holder.tvProgress.setText("进度:" + course.getFinishCourseHours() + "/"
                    + course.getTotalCourseHours());
            // count − 2 is the last course, the row just above the footer. With 3 courses the
            // count is 4, so position 2 hides its divider. INVISIBLE keeps the divider's space,
            // and the else branch restores it for recycled views.
            if(childPosition == getChildrenCount(groupPosition)-2){
                holder.dashed.setVisibility(View.INVISIBLE);
            }else {
                holder.dashed.setVisibility(View.VISIBLE);
            }
            // The whole course row is clickable, and a new listener bound to this exact group and
            // child is set each time.
            convertView.setOnClickListener(new CourseClick(groupPosition, childPosition));
        }
        return convertView;
    }

    class CourseClick implements View.OnClickListener {

        private SAStudent stu;
        private SAStudent.CourseInfo course;

        /**
         * The student and course are looked up when the row is bound, so a click uses the data as
         * it was at binding.
         */
        public CourseClick(int groupPosition, int childPosition) {
            stu = listData.get(groupPosition);
            course = stu.getCourses().get(childPosition);
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            intent.setClass(context, FeedbackListActivity.class);
            // The student id comes from the course's getUserId, not from the group's Stu.
            intent.putExtra("teacherId", course.getTeacherId());
            intent.putExtra("studentId", course.getUserId());
            intent.putExtra("courseName", course.getCourseName());
            intent.putExtra("studentName", stu.getStu().getName());
            intent.putExtra("photo", stu.getStu().getPhoto());
            intent.putExtra("courseId", course.getCourseId());
            context.startActivity(intent);
        }
    }

    class MyClick implements View.OnClickListener {

        private SAStudent stu;
        private ClickType type;

        public MyClick(SAStudent stu, ClickType type) {
            this.stu = stu;
            this.type = type;
        }

        @Override
        public void onClick(View v) {
            // This plain intent is used only by INFO, which fills it in with setClass; the other
            // three cases replace it with a new intent.
            Intent intent = new Intent();
            switch (type) {
            case CALLPHONE:
                // ACTION_DIAL opens the dialer with the student's number filled in, without
                // placing the call.
                Uri uri = Uri.parse("tel:" + stu.getStu().getMobile());
                intent = new Intent(Intent.ACTION_DIAL, uri);
                break;
            case INFO:
                intent.setClass(context, PersonInfoActivity.class);
                intent.putExtra("userId", stu.getStu().getUserId());
                break;
            case COURSETABLE:
                intent = new Intent(context, CourseTabActivity.class);
                intent.putExtra("userId", stu.getStu().getUserId());
                // Passes Constant.STUDENT under Constant.ROLES alongside the student's userId.
                intent.putExtra(Constant.ROLES, Constant.STUDENT);
                break;
            case SCORE:
                intent = new Intent(context, MyExamScoreActivity.class);
                intent.putExtra("userId", stu.getStu().getUserId());
                break;
            }
            context.startActivity(intent);
        }

    }

    class GroupHolder {
        CircularImage headImg;
        TextView tvName;
        TextView tvPhone;
    }

    /**
     * One holder type serves both child layouts. Only the fields for its own kind are filled in,
     * and isFooter records which kind it is.
     */
    class ChildHolder {
        boolean isFooter;
        TextView tvCourse;
        TextView tvProgress;
        LinearLayout llPhone;
        LinearLayout llCourseTab;
        LinearLayout llScore;
        View dashed;
    }
}
