/*
 * Lists teachers with their name, student count, photo and a full-time or part-time label, and
 * gives each row a hidden menu of three icons that slides open when the row is tapped. The adapter
 * is the click listener for every row and every icon. Only one menu is tracked as open, in
 * currentOpenLayout, which openPopup sets and closePopu clears. An icon click finds its teacher
 * through the position stored in the icon's tag, then starts the course table, teaching data or
 * feedback screen with that teacher's id.
 */
package com.veldanix.imanager.adapter.manager;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldanix.imanager.R;
import com.veldanix.imanager.activity.CourseTabActivity;
import com.veldanix.imanager.activity.teacher.MyFeedbackActivity;
import com.veldanix.imanager.activity.teacher.TeachDataActivity;
import com.veldanix.imanager.adapter.MyBaseAdapter;
import com.veldanix.imanager.constants.Constant;
import com.veldanix.imanager.model.manager.StatisticTeacherBean;
import com.veldanix.imanager.view.CircularImage;

/**
 * 老师数据统计适配器
 *
 */
public class TeacherStatisticAdapter extends MyBaseAdapter<StatisticTeacherBean> implements View.OnClickListener {

    /**
     * The popup layout currently shown, or null when no menu is open. getView compares each
     * rebound row's own layout against it.
     */
    private LinearLayout currentOpenLayout;

    public TeacherStatisticAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.manager_statistic_teacher_item, null);
            holder = new Holder();
            holder.tvName = (TextView) convertView.findViewById(R.id.name_tv);
            holder.tvStudentNum = (TextView) convertView.findViewById(R.id.phone_tv);
            holder.headImg = (CircularImage) convertView.findViewById(R.id.head_img);
            holder.tvWorkType = (TextView) convertView.findViewById(R.id.work_type_tv);
            holder.popupLayout = (LinearLayout) convertView.findViewById(R.id.popup_layout);
            holder.courseTab = (ImageView) convertView.findViewById(R.id.course_tab_iv);
            holder.teachData = (ImageView) convertView.findViewById(R.id.teach_data_iv);
            holder.feedback = (ImageView) convertView.findViewById(R.id.feedback_iv);
            convertView.setTag(holder);
            // Listeners are attached only once, when the view is inflated. Because views are
            // recycled, the per-row data the icons need is kept in their tags, which are rewritten
            // on every bind below.
            convertView.setOnClickListener(this);
            holder.courseTab.setOnClickListener(this);
            holder.feedback.setOnClickListener(this);
            holder.teachData.setOnClickListener(this);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // A recycled row closes the menu it had open for the teacher it showed before.
        if (holder.popupLayout == currentOpenLayout)
            closePopup();
        StatisticTeacherBean tea = listData.get(position);
        holder.tvName.setText(tea.getName());
        holder.tvStudentNum.setText("学员：" + tea.getStuCount() + "个");
        holder.headImg.setImageUrl(tea.getPhoto());

        // Each tag carries the adapter position, which getBean reads back; for example, a tag of 3
        // resolves to getItem(3).
        holder.feedback.setTag(position);
        holder.teachData.setTag(position);
        holder.courseTab.setTag(position);

        // A workType of 0 shows the orange full-time label; any other value shows the blue
        // part-time label.
        holder.tvWorkType.setText(tea.getWorkType() == 0 ?
                Html.fromHtml("<font color=\"#f29a60\">（全职）</font>") :
                Html.fromHtml("<font color=\"#5fadde\">（兼职）</font>"));
        return convertView;
    }

    /**
     * 点击项目执行的方法
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // If no menu is open, the tapped row's menu becomes the target. If a menu is already
            // open, tapping any row toggles that open menu, which closes it, so opening a
            // different row's menu takes a second tap.
            case R.id.layout:
                if (currentOpenLayout == null) {
                    Holder holder = (Holder) v.getTag();
                    currentOpenLayout = holder.popupLayout;
                }
                triggerPopupLayout(currentOpenLayout);
                break;
            case R.id.course_tab_iv:
                StatisticTeacherBean bean = getBean(v);
                Intent courseTabIt = new Intent(context, CourseTabActivity.class);
                courseTabIt.putExtra(Constant.ROLES, Constant.TEACHER);
                courseTabIt.putExtra("userId", bean.getTeaID());
                context.startActivity(courseTabIt);
                break;
            case R.id.teach_data_iv:
                bean = getBean(v);
                Intent teachDataIt = new Intent(context, TeachDataActivity.class);
                teachDataIt.putExtra("teacherId", bean.getTeaID());
                teachDataIt.putExtra("teahcerName", bean.getName());
                teachDataIt.putExtra("areaName", "");
                context.startActivity(teachDataIt);
                break;
            case R.id.feedback_iv:
                bean = getBean(v);
                Intent feedbackIt = new Intent(context, MyFeedbackActivity.class);
                feedbackIt.putExtra("userId", bean.getTeaID());
                context.startActivity(feedbackIt);
                break;
        }
    }

    private StatisticTeacherBean getBean(View v) {
        // The tag was boxed from an int position in getView, and this cast unboxes it back to that
        // int.
        int position = (int) v.getTag();
        return getItem(position);
    }

    /**
     * 关闭菜单
     */
    public void closePopup() {
        // Does nothing when no menu is open, because closePopu ignores a null layout.
        closePopu(currentOpenLayout);
    }

    /**
     * 触发弹出菜单
     *
     * @param currentOpenLayout
     */
    private void triggerPopupLayout(LinearLayout currentOpenLayout) {
        // The current visibility decides the direction: a visible menu closes, while a hidden or
        // gone menu opens.
        if (currentOpenLayout != null) {
            if (currentOpenLayout.getVisibility() == View.VISIBLE) {
                closePopu(currentOpenLayout);
            } else {
                openPopup(currentOpenLayout);
            }
        }
    }

    /**
     * 打开菜单
     *
     * @param currentOpenLayout
     */
    private void openPopup(LinearLayout currentOpenLayout) {
        if (currentOpenLayout != null) {
            // Recorded before the menu is shown, so the next row tap or rebind finds this layout
            // as the open one.
            this.currentOpenLayout = currentOpenLayout;
            currentOpenLayout.setVisibility(View.VISIBLE);
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.manager_teacher_menu_open);
            currentOpenLayout.startAnimation(animation);
        }
    }

    /**
     * 关闭菜单执行
     *
     * @param currentOpenLayout
     */
    private void closePopu(LinearLayout currentOpenLayout) {
        if (currentOpenLayout != null) {
            // The field is cleared first, so the adapter no longer treats this layout as open. The
            // close animation and hiding still act on the parameter.
            this.currentOpenLayout = null;
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.manager_teacher_menu_close);
            currentOpenLayout.startAnimation(animation);
            currentOpenLayout.setVisibility(View.GONE);
        }
    }

    class Holder {
        TextView tvName;
        TextView tvStudentNum;
        TextView tvWorkType;
        CircularImage headImg;
        LinearLayout popupLayout;
        ImageView courseTab;
        ImageView teachData;
        ImageView feedback;
    }
}
