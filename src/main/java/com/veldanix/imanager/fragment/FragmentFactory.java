/*
 * Maps a details tab position to the fragment for that tab, with one method for student details
 * and one for teacher details. Each created fragment receives the user id under the "userId"
 * argument. A position with no case yields null and no arguments are set.
 */
package com.veldanix.imanager.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.veldanix.imanager.fragment.manager.CourseStatisticsFragment;
import com.veldanix.imanager.fragment.manager.StudentAttendFragment;
import com.veldanix.imanager.fragment.manager.StudentComplainFragment;
import com.veldanix.imanager.fragment.manager.StudentExamCountFragment;
import com.veldanix.imanager.fragment.manager.StudentInfoFragment;
import com.veldanix.imanager.fragment.manager.StudentScoreFragment;
import com.veldanix.imanager.fragment.manager.TeachDataFragment;
import com.veldanix.imanager.fragment.manager.TeacherInfoFragment;
import com.veldanix.imanager.fragment.manager.TeacherStudentFragment;

public class FragmentFactory {
    /**
     * Positions 0 to 4 give the info, score, exam count, complain and attend fragments; any other
     * position, such as 5, returns null.
     */
    public static Fragment getStudentDetailsFragment(int positon, String userId){
        Fragment fragment = null;
        switch (positon){
            case 0:
                fragment = new StudentInfoFragment();
                break;
            case 1:
                fragment = new StudentScoreFragment();
                break;
            case 2:
                fragment = new StudentExamCountFragment();
                break;
            case 3:
                fragment = new StudentComplainFragment();
                break;
            case 4:
                fragment = new StudentAttendFragment();
                break;
        }
        Bundle bundle = new Bundle();
        bundle.putString("userId", userId);
        // Arguments are attached only when a fragment was created, so an unknown position returns
        // null without failing.
        if(fragment != null)
            fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Positions 0 to 3 give the info, student, teach data and course statistics fragments; any
     * other position returns null.
     */
    public static Fragment getTeacherDetailsFragment(int positon, String userId){
        Fragment fragment = null;
        switch (positon){
            case 0:
                fragment = new TeacherInfoFragment();
                break;
            case 1:
                fragment = new TeacherStudentFragment();
                break;
            case 2:
                fragment = new TeachDataFragment();
                break;
            case 3:
                // As the last case it needs no break, but a case added after it would need one.
                fragment = new CourseStatisticsFragment();

        }

        Bundle bundle = new Bundle();
        bundle.putString("userId", userId);
        if(fragment != null)
            fragment.setArguments(bundle);
        return fragment;
    }
}
