/*
 * Supplies the tabs of a student's detail screen: five fixed titles, and for each tab position a
 * fragment that FragmentFactory builds for the stored user id.
 */
package com.veldanix.imanager.adapter.manager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.veldanix.imanager.adapter.BaseTabAdapter;
import com.veldanix.imanager.fragment.FragmentFactory;

public class StudentDetailsPagerAdapter extends BaseTabAdapter {
    private String userId;

    public StudentDetailsPagerAdapter(FragmentManager fm, String userId) {
        super(fm);
        this.userId = userId;
        // The titles are indexed by the same position getItem passes to the factory, so their
        // order must match the fragment order the factory uses.
        String[] titles = {"基本信息", "成绩", "考试倒计时", "投诉建议", "考勤"};
        setTitles(titles);
    }

    @Override
    public Fragment getItem(int position) {
        return FragmentFactory.getStudentDetailsFragment(position, userId);
    }
}
