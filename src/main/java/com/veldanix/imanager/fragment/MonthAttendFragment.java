/*
 * Shows one month's attendance in a grid. The month comes from the "calendar" argument, or from
 * saved state after recreation, and is used to build the adapter. The MonthAttend data can arrive
 * through setMonthAttend before or after the adapter exists, and onStart applies it if it came
 * early. The month and the data are both saved and restored.
 */
package com.veldanix.imanager.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.veldanix.imanager.R;
import com.veldanix.imanager.adapter.student.MonthAttendAdapter;
import com.veldanix.imanager.model.student.MonthAttend;

import java.util.Calendar;

/**
 * 月考勤记录的fragment
 */

public class MonthAttendFragment extends Fragment {
    private MonthAttendAdapter adapter;
    private Calendar calendar;
    private MonthAttend monthAttend;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Read here from the arguments; after recreation, onActivityCreated replaces it with the
        // saved value.
        calendar = (Calendar) getArguments().getSerializable("calendar");
        return inflater.inflate(R.layout.student_month_attend_grid, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null) {
            calendar = (Calendar) savedInstanceState.getSerializable("calendar");
            monthAttend = (MonthAttend) savedInstanceState.getSerializable("data");
        }
        final GridView view = (GridView) getView().findViewById(R.id.gridview);
        adapter = new MonthAttendAdapter(getActivity(), calendar);
        view.setAdapter(adapter);
        // Posted so it runs after layout, when getHeight returns the grid's measured height
        // instead of 0.
        view.post( new Runnable() {
            @Override
            public void run() {
                adapter.setListViewHeight(view.getHeight());
            }
        });
    }

    public void setMonthAttend(MonthAttend ma){
        this.monthAttend = ma;
        // Before onActivityCreated the adapter is null, so the data is only stored and onStart
        // applies it.
        if(adapter != null)
            adapter.setData(monthAttend);
    }

    public MonthAttend getMonthAttend(){
        return monthAttend;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putSerializable("calendar", calendar);
        outState.putSerializable("data", monthAttend);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        if(hasMonthAttend()){
            adapter.setData(monthAttend);
        }
        super.onStart();
    }

    public boolean hasMonthAttend(){
        return monthAttend != null;
    }

    public Calendar getCalendar(){
        // Falls back to the argument so the month is available even before onCreateView runs.
        if(calendar  == null)
            calendar = (Calendar) getArguments().getSerializable("calendar");
        return calendar;
    }
}
