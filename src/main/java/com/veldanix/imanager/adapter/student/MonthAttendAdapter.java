/*
 * Lays out one month as a calendar grid of whole weeks, seven cells per row, padding the first and
 * last rows with days of the neighbouring months. The constructor precomputes every cell's day
 * label. setData supplies the month's attendance and setListViewHeight splits the available height
 * across the rows, and both trigger a redraw. For each in-month cell, getView stacks one coloured
 * bar per attendance record found under that day number. That cell then opens AttendDetailActivity
 * with the day's records and a title.
 */
package com.veldanix.imanager.adapter.student;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldanix.imanager.R;
import com.veldanix.imanager.activity.student.AttendDetailActivity;
import com.veldanix.imanager.constants.Constant;
import com.veldanix.imanager.model.student.Attend;
import com.veldanix.imanager.model.student.MonthAttend;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MonthAttendAdapter extends BaseAdapter {

    /**
     * Maps the attendance status strings from Constant to colours; a record whose status is not a
     * key gets a bar with no background colour set.
     */
    public Map<String,Integer> attendColor;

    /**
     * 加载所需的Context
     */
    private Context context;
    /**
     * 每个月的天数集合
     */
    private String[] daysNum;
    /**
     * 日历
     */
    private Calendar calendar;
    /**
     * 每周第一天是从第几个开始，即显示的1号星期几
     */
    private int fistDayOfWeek;
    /**
     * 每月的实际天数
     */
    private int monthDays;
    /**
     * 日历中的天数，包含了上个月和下个月展示的天数
     */
    private int count;
    /**
     * 每个格子的高度
     */
    private int itemHeihgt;
    /**
     * 每个月的考勤信息
     */
    private MonthAttend monthAttend;

    /**
     * Month label such as "03月", prefixed to the day number in each detail screen's title.
     */
    private String date;

    /**
     * 构造函数，根据传入的月份初始化日历数据
     */
    public MonthAttendAdapter(Context context, Calendar calenadr) {
        this.context = context;
        //获取一个日历
        this.calendar = (Calendar) calenadr.clone();
        SimpleDateFormat df = new SimpleDateFormat("MM月");
        date = df.format(calendar.getTime());
        //获取1号是星期几,Sunday--Saturday ,1~7
        fistDayOfWeek = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        //获取该月实际的天数
        monthDays = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        //移动到日历第一格对应的日期
        calendar.add(Calendar.DATE, -fistDayOfWeek);
        //日历中的天数，包含了上个月和下个月展示的天数
        count = fistDayOfWeek + monthDays;
        // Rounds up to whole weeks. Example: a 31-day month whose 1st is a Wednesday gives 3 + 31
        // = 34, rounded up to 35 cells, five rows.
        if(count % 7 !=0){
            count = (count/7 +1)*7;
        }
        daysNum = new String[count];
        //填充日历中每个格子的日期
        for(int i = 0 ; i<count ;i++){
            int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
            daysNum[i] = dayOfMonth + "";
            calendar.add(Calendar.DATE, 1);
        }

        initAttendColor(context);
    }
    //设置考勤数据并刷新
    public void setData(MonthAttend monthAttend){
        // With null, the next redraw clears every bar and click target in the grid.
        this.monthAttend = monthAttend;
        notifyDataSetChanged();
    }

    /**
     * count is always a multiple of 7 between 28 and 42, so row is 4 to 6 and never zero. Example:
     * 35 cells in 1000 px give 200 px per cell; integer division drops any remainder.
     */
    public void setListViewHeight(int height){
        //获取考勤表有多少行
        int row = count/7;
        itemHeihgt = (height/row);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public Object getItem(int position) {
        // 返回item所对应的数据
        return null;
    }

    @Override
    public long getItemId(int position) {
        // 返回每个item的Id
        return 0;
    }

    /**
     * 根据Adapter的数据变化执行该方法
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder;
        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.student_attend_item,parent,false);
            holder = new Holder();
            holder.tvDay = (TextView) convertView.findViewById(R.id.day_tv);
            holder.llAttend = (LinearLayout) convertView.findViewById(R.id.attend_ll);
            convertView.setTag(holder);
        }else{
            holder = (Holder) convertView.getTag();
        }
        // Until setListViewHeight has supplied a height, cells keep the height of the inflated
        // layout.
        if (itemHeihgt>0){
            ViewGroup.LayoutParams params = convertView.getLayoutParams();
            params.height = itemHeihgt;
            convertView.setLayoutParams(params);
        }

        // 设置Item的显示值
        holder.tvDay.setText(daysNum[position]);
        //将每月的天数与其他月天数进行灰色区分
        if (position >= fistDayOfWeek && position <= (fistDayOfWeek + monthDays-1)) {
            holder.tvDay.setTextColor(context.getResources().getColor(R.color.month_attend_day_color));
            //获取对应日期的考勤解析数据
            if(monthAttend != null){
                //key为数据中的日期
                final List<Attend> list = monthAttend.getDayOfAttend().get((position-fistDayOfWeek+1)+"");
                if(list!=null){
                    // Cleared first because a recycled cell still holds the bars of the day it
                    // showed before.
                    holder.llAttend.removeAllViews();
                    //放置这天的考勤信息统计到颜色在view进行显示
                    for(Attend attend:list){
                        View view = new View(context);
                        // Each record adds one full-width bar of attend_state_height pixels with 3
                        // px above it, so a day with three records stacks three bars.
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, context.getResources().getDimensionPixelSize(R.dimen.attend_state_height));
                        params.topMargin = 3;
                        view.setLayoutParams(params);
                        if(attendColor.get(attend.getAttendence())!=null){
                            view.setBackgroundColor(attendColor.get(attend.getAttendence()));
                        }
                        holder.llAttend.addView(view);
                    }
                    // The click listener is only set for days with data; every other cell has its
                    // listener cleared, so a recycled cell does not open another day.
                    convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context,AttendDetailActivity.class);
                            // The list object from getDayOfAttend is passed as the "AttendDetail"
                            // extra. The title joins the month label and the day, so "03月" and day
                            // 5 give "03月5日".
                            intent.putExtra("AttendDetail", (Serializable)list);
                            intent.putExtra("title", date+(position-fistDayOfWeek+1)+"日");
                            context.startActivity(intent);
                        }
                    });
                }else{
                    holder.llAttend.removeAllViews();
                    convertView.setOnClickListener(null);
                }
            }else{
                holder.llAttend.removeAllViews();
                convertView.setOnClickListener(null);
            }
        } else {
            holder.tvDay.setTextColor(context.getResources().getColor(R.color.month_attend_gary));
            holder.llAttend.removeAllViews();
            convertView.setOnClickListener(null);
        }
        return convertView;
    }
    class Holder{
        TextView tvDay;//显示日期 1，
        LinearLayout llAttend;//显示考勤 [出勤有 迟到 早退  旷课 根据数量进行显示]
    }

    /**
     * 针对考勤返回值，进行初始化颜色
     */
    private Map<String,Integer> initAttendColor(Context context){
        attendColor = new HashMap<String, Integer>();
        attendColor.put(Constant.ATTENDANCE,context.getResources().getColor(R.color.attend_attendance));
        attendColor.put(Constant.LATE, context.getResources().getColor(R.color.attend_late));
        attendColor.put(Constant.TRUANT,context.getResources().getColor(R.color.attend_truant));
        attendColor.put(Constant.EARLY,context.getResources().getColor(R.color.attend_early));
        return attendColor;
    }
}
