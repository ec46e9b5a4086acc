/*
 * Lists exams, one row per ExamCountDownBean, showing subject, date with weekday and start time,
 * the start time alone, whole days remaining and address. Each bind turns the bean's exam time
 * into text and parses it back into a Date with DataConvert. Every displayed field is then derived
 * from that Date and the current clock, so the days count only updates when a row is rebound.
 */
package com.veldanix.imanager.adapter.student;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veldanix.imanager.R;
import com.veldanix.imanager.model.student.ExamCountDownBean;
import com.veldanix.imanager.util.DataConvert;

import java.util.Date;
import java.util.List;

@SuppressLint("SimpleDateFormat")
public class ExamCountAdatper extends BaseAdapter {
    private Context context;
    /**
     * Kept as passed. getCount and getItem index it directly, so it must not be null.
     */
    private List<ExamCountDownBean> list;
    private DataConvert convert;
    public ExamCountAdatper(Context context,List<ExamCountDownBean> list){
        this.context = context;
        this.list = list;
        convert = new DataConvert();
    }
    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("SimpleDateFormat")
	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // View-holder pattern: the five TextViews are looked up once when a row is inflated and
        // stored in its tag, so recycled rows skip findViewById.
        Holder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.exam_count_item, null);
            holder = new Holder();
            holder.tvSubject = (TextView) convertView
                    .findViewById(R.id.exam_count_item_subject_tv);
            holder.tvTime = (TextView) convertView
                    .findViewById(R.id.exam_count_item_time_tv);
            holder.tvHours = (TextView) convertView
                    .findViewById(R.id.exam_count_item_hour_tv);
            holder.tvLeftDay = (TextView) convertView
                    .findViewById(R.id.exam_count_item_left_tv);
            holder.tvAddress = (TextView) convertView
                    .findViewById(R.id.exam_count_item_address_tv);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        ExamCountDownBean bean = list.get(position);
        if (bean != null) {
            // S类型  ---->D类型
            String time = bean.getExamTime().toString();
            // The exam time's string form must match "yyyy-MM-dd HH:mm" for this parse to yield
            // the date shown.
            Date timeDate = convert.StrToDate(time,"yyyy-MM-dd HH:mm");
            // 当前时间
            Date currDate = new Date();
            
            // 日期
            String strTime = convert.DateToStr(timeDate,"yyyy-MM-dd");
            // 时间
            int startHours = timeDate.getHours();
            int startMins = timeDate.getMinutes();
            // Zero-pads hour and minute to two digits: 9 h 5 min becomes "09:05", while 14:30
            // stays "14:30".
            String strHours = (startHours >= 10 ? startHours + "" : "0" + startHours) 
            		+ ":"
                    + (startMins >= 10 ? startMins + "" : "0" + startMins);
            // 周几
            String week = convert.weekToStr(timeDate.getDay());
            long currTime = currDate.getTime();
            long itemTime = timeDate.getTime();
            // Whole days left, truncated toward zero by long division: 2 days 20 hours ahead shows
            // 2, 10 hours ahead or 10 hours past shows 0, and 30 hours past shows -1.
            long day = (itemTime - currTime)/ (24 * 60 * 60 * 1000);
            holder.tvLeftDay.setText(day+"");
            holder.tvSubject.setText(bean.getName());
            holder.tvTime.setText(strTime +"   "
            		+ week+"  "
            		+strHours);
            holder.tvHours.setText(strHours);
            holder.tvAddress.setText(bean.getExamAddress());
        }
        return convertView;
    }
    private class Holder {
        TextView tvSubject;
        TextView tvTime;
        TextView tvHours;
        TextView tvLeftDay;
        TextView tvAddress;
    }
}
