/*
 * Shows a CourseDemandView for one date, filled with the logged-in user's area common times. The
 * date comes from saved state when present, otherwise from the "date" argument. It is saved again
 * so a recreated fragment shows the same day.
 */
package com.veldanix.imanager.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.veldanix.imanager.R;
import com.veldanix.imanager.model.SA;
import com.veldanix.imanager.util.SharedPreferencesUtils;
import com.veldanix.imanager.view.CourseDemandView;

import java.util.Date;

/**
 * 某天可授课时间的fragment
 */

public class DemandTimeFragment extends Fragment {
    private CourseDemandView courseDemandView;
    private Date date;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.demand_time_fragment, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Saved state is checked first so it wins over the argument.
        if (savedInstanceState != null) {
            date = (Date) savedInstanceState.getSerializable("date");
        }
        courseDemandView = (CourseDemandView) getView().findViewById(R.id.demand_view);
        if (date == null) {
            date = (Date) getArguments().getSerializable("date");
        }
        courseDemandView.setDate(date);
        // The stored user must be an SA, otherwise the cast fails.
        SA user = (SA) SharedPreferencesUtils.getInstance(getActivity()).getUser();
        courseDemandView.setCommTimes(user.getAreaCommTime());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putSerializable("date", date);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Only stores the field and doesn't update the view; a date set before onActivityCreated
     * replaces the argument unless saved state exists.
     */
    public void setDate(Date date) {
        this.date = date;
    }

    /**
     * Reads the argument, not the field, so it returns the original date even after setDate or a
     * restore.
     */
    public Date getDate() {
        return (Date) getArguments().getSerializable("date");
    }
}
