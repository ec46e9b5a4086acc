/*
 * Supplies the tabs of a teacher's detail screen: four fixed titles, and for each tab position a
 * fragment that FragmentFactory builds for the stored user id.
 */
package com.veldanix.imanager.adapter.manager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.veldanix.imanager.adapter.BaseTabAdapter;
import com.veldanix.imanager.fragment.FragmentFactory;

public class TeacherDetailsPagerAdapter extends BaseTabAdapter {
    private String userId;

    public TeacherDetailsPagerAdapter(FragmentManager fm, String userId) {
        super(fm);
        this.userId = userId;
        // The titles are indexed by the same position getItem hands to the factory, so they must
        // stay in the same order as the factory's fragments.
        String[] titles = {"基本信息", "所有学员", "教学数据", "课时统计"};
        setTitles(titles);
    }

    @Override
    public Fragment getItem(int position) {
        return FragmentFactory.getTeacherDetailsFragment(position, userId);
    }
}
