/*
 * Hosts one WeekView that draws a week's courses. Its date comes from the arguments and its course
 * list from setData. Both are saved in onSaveInstanceState as a Date and a Course array and read
 * back in onActivityCreated, and onStart pushes any held courses into the view. A course-click
 * listener set before the view exists is handed to the view when it is created, and
 * updateCancelCourse marks one course cancelled and redraws.
 */
package com.veldanix.imanager.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.veldanix.imanager.R;
import com.veldanix.imanager.constants.ImanagerEnum;
import com.veldanix.imanager.model.Course;
import com.veldanix.imanager.view.WeekView;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class WeekFragment extends Fragment {

    private WeekView weekView;
    private WeekView.OnCourseClickListener listener;
    private Date date;
    private List<Course> data;

    public WeekFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.course_tab_week_fragment, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null) {
            date = (Date) savedInstanceState.getSerializable("date");
            Course[] courses = null;
            try {
                // Failure to restore the array is caught and logged, leaving data null, so the
                // view starts without courses.
                courses = (Course[]) savedInstanceState.getSerializable("data");
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (courses != null)
                data = Arrays.asList(courses);
        }

        weekView = (WeekView) getView().findViewById(R.id.weekview);
        // A restored date wins; the "date" argument is used only on the first creation.
        if (date == null) {
            //第一次页面显示时
            date = (Date) getArguments().getSerializable("date");
        }
        weekView.setDate(date);
        weekView.setOnCourseClickLinistener(listener);

    }

    public void setOnCourseClickListener(WeekView.OnCourseClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putSerializable("date", date);
        // An empty or null list is not saved, so after recreation hasData is false.
        if (data != null && data.size() > 0) {
            Course[] courses = new Course[data.size()];
            outState.putSerializable("data", data.toArray(courses));
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onStart() {
        // Courses given through setData before the view existed are applied here.
        if (hasData()) {
            weekView.setCourses(data);
        }
        super.onStart();
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public boolean hasData() {
        return data != null && data.size() != 0;
    }

    public void setData(List<Course> data) {
        this.data = data;
        if (weekView != null) {
            weekView.setCourses(data);
        }
    }

    public Date getDate() {
        // Returns the date from the arguments, not the date field.
        return (Date) getArguments().getSerializable("date");
    }

    public void updateCancelCourse(String id) {
        // Only the first course with a matching arrange id is changed; invalidate makes the view
        // redraw it with the cancelled status.
        for (Course c : data) {
            if (c.getArrangeCourseId().equals(id)) {
                c.setStatus(ImanagerEnum.CourseStatus.CANCEL.toString());
                weekView.invalidate();
                break;
            }
        }
    }

}
