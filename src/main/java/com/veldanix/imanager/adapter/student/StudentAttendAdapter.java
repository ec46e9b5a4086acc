/*
 * Pages through months with a page count of Integer.MAX_VALUE, where the middle page,
 * Integer.MAX_VALUE/2, is the current month. Each page is a MonthAttendFragment whose "calendar"
 * argument is set to the 1st of its month. When getFragment already returns a fragment for a
 * position, that one is reused instead.
 */
package com.veldanix.imanager.adapter.student;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.veldanix.imanager.adapter.CustomFragmentStatePagerAdapter;
import com.veldanix.imanager.constants.Constant;
import com.veldanix.imanager.fragment.MonthAttendFragment;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class StudentAttendAdapter extends CustomFragmentStatePagerAdapter {

    public StudentAttendAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return getAttendFragment(position);
    }

    @Override
    public int getCount() {
        return Integer.MAX_VALUE;
    }

    private Fragment getAttendFragment(int position){
        MonthAttendFragment fragment = (MonthAttendFragment) getFragment(position);
        if(fragment !=null){//已创建过则直接复用
            return fragment;
        }
        SimpleDateFormat df = Constant.df;
        Date date = new Date();
        try {
            // Round-trips now through Constant.df so only the fields its pattern keeps survive; on
            // ParseException the unrounded current time is used.
            date = df.parse(df.format(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        //让日期号一直为1号。
        calendar.set(Calendar.DATE, 1);
        //向前向后移动了多少个月
        int offSet = Integer.MAX_VALUE/2;
        calendar.add(Calendar.MONTH,position-offSet);
        fragment = new MonthAttendFragment();
        Bundle bundle = new Bundle();
        //这里必须要克隆一下才不会同一个日期
        bundle.putSerializable("calendar", (Calendar) calendar.clone());
        fragment.setArguments(bundle);
        return fragment;
    }
}
