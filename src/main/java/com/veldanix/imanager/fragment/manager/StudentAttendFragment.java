/*
 * Shows one student's monthly attendance counts on a ViewPager of month pages, with the selected
 * month as "yyyy-MM" in the host activity's title bar. When a page is selected, its month fragment
 * is looked up. Its cached attendance is shown, or, if none is cached, a background task fetches
 * that month. The result is stored on the fragment that was current when the task started. Tapping
 * one of the four count panels opens a detail screen listing that category's records for the
 * current month.
 */
package com.veldanix.imanager.fragment.manager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldanix.imanager.R;
import com.veldanix.imanager.activity.manager.BaseTabActivity;
import com.veldanix.imanager.activity.student.AttendDetailActivity;
import com.veldanix.imanager.adapter.student.StudentAttendAdapter;
import com.veldanix.imanager.base.BaseAsyncTask;
import com.veldanix.imanager.constants.Constant;
import com.veldanix.imanager.fragment.BaseFragment;
import com.veldanix.imanager.fragment.MonthAttendFragment;
import com.veldanix.imanager.model.ResultMessage;
import com.veldanix.imanager.model.student.Attend;
import com.veldanix.imanager.model.student.MonthAttend;
import com.veldanix.imanager.util.JsonParse;
import com.veldanix.imanager.webservice.WebServiceClient;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

/**
 * 学生异动表-日历
 */
public class StudentAttendFragment extends BaseFragment implements ViewPager.OnPageChangeListener, View.OnClickListener {

    private ViewPager mViewPager;
    private TextView tvTitle, tvChidao, tvChuqin, tvKuangke, tvZaotui, tvDate;
    private RelativeLayout rlChidao, rlChuqin, rlKuangke, rlZaotui;
    private String userId;
    private StudentAttendAdapter mAdapter;
    private MonthAttendFragment currentFragment;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.student_attend_layout, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        userId = getArguments().getString("userId");
        initView(getView());
    }

    private void initView(View view) {
        view.findViewById(R.id.head_layout).setVisibility(View.GONE);
        mViewPager = (ViewPager) view.findViewById(R.id.viewpager);
        tvTitle = (TextView) view.findViewById(R.id.title_tv);
        tvChidao = (TextView) view.findViewById(R.id.chidao_tv);
        tvChuqin = (TextView) view.findViewById(R.id.chuqin_tv);
        tvKuangke = (TextView) view.findViewById(R.id.kuangke_tv);
        tvZaotui = (TextView) view.findViewById(R.id.zaotui_tv);
        rlChidao = (RelativeLayout) view.findViewById(R.id.chidao_rl);
        rlChuqin = (RelativeLayout) view.findViewById(R.id.chuqin_rl);
        rlKuangke = (RelativeLayout) view.findViewById(R.id.kuangke_rl);
        rlZaotui = (RelativeLayout) view.findViewById(R.id.zaotui_rl);
        // The host must be a BaseTabActivity; its right-hand text view is reused to show the
        // month.
        tvDate = ((BaseTabActivity) getActivity()).getRightTextView();
        tvDate.setVisibility(View.VISIBLE);
        tvDate.setBackgroundResource(R.color.transparent);
        rlChidao.setOnClickListener(this);
        rlChuqin.setOnClickListener(this);
        rlKuangke.setOnClickListener(this);
        rlZaotui.setOnClickListener(this);
        mAdapter = new StudentAttendAdapter(getActivity().getSupportFragmentManager());
        mViewPager.setAdapter(mAdapter);
        mViewPager.setOnPageChangeListener(this);
        // Starting in the middle of a very large page range leaves room to swipe far in both
        // directions.
        mViewPager.setCurrentItem(Integer.MAX_VALUE / 2);
    }

    @Override
    public void onPageScrolled(final int position, float positionOffset, int positionOffsetPixels) {


    }

    @Override
    public void onPageSelected(final int position) {
        // Posting delays initFragment to a later pass of the message queue instead of running it
        // during the page change.
        mViewPager.post(new Runnable() {
            @Override
            public void run() {
                initFragment(position);
            }
        });
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    private void initFragment(int position) {
        currentFragment = (MonthAttendFragment) mAdapter.getItem(position);
        Calendar ca = currentFragment.getCalendar();
        // The same "yyyy-MM" string is shown as the title and sent as the month in the request.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM");
        tvDate.setText(df.format(ca.getTime()));
        // Each month is fetched once; later visits reuse the attendance stored on its fragment.
        if (!currentFragment.hasMonthAttend()) {
            new GetMonthAttend(getContext()).execute(df.format(ca.getTime()));
        } else {
            setAttendNum(currentFragment.getMonthAttend());
        }

    }

    private void setAttendNum(MonthAttend monthAttend) {
        String chuqin = monthAttend.getChuQing();
        String chidao = monthAttend.getChiDao();
        String zaotui = monthAttend.getZaoTui();
        String kuangke = monthAttend.getKuangKe();
        // An empty or null count is shown as "0".
        tvChuqin.setText(TextUtils.isEmpty(chuqin) ? "0" : chuqin);
        tvChidao.setText(TextUtils.isEmpty(chidao) ? "0" : chidao);
        tvZaotui.setText(TextUtils.isEmpty(zaotui) ? "0" : zaotui);
        tvKuangke.setText(TextUtils.isEmpty(kuangke) ? "0" : kuangke);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.chuqin_rl://出勤
                jumpActivity(Constant.ATTENDANCE);
                break;
            case R.id.chidao_rl://迟到
                jumpActivity(Constant.LATE);
                break;
            case R.id.zaotui_rl://早退
                jumpActivity(Constant.EARLY);
                break;
            case R.id.kuangke_rl://旷课
                jumpActivity(Constant.TRUANT);
                break;
        }
    }

    /**
     * The key selects one category list from the month's attendance map. Any exception in the
     * lookup, such as no month loaded yet, is logged and nothing opens. An empty or missing list
     * also opens nothing.
     */
    private void jumpActivity(String attendance) {
        List<Attend> list;
        try {
            list = currentFragment.getMonthAttend().getAttendOfMonth().get(attendance);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        if (null == list || list.size() == 0)
            return;
        Intent intent = new Intent(getContext(), AttendDetailActivity.class);
        intent.putExtra("AttendDetail", (Serializable) list);
        intent.putExtra("title", Constant.attendMap.get(attendance));
        intent.putExtra("isShowWeek", true);
        startActivity(intent);
    }

    class GetMonthAttend extends BaseAsyncTask<String, Object> {
        /**
         * Captured when the task is created, so the result is tied to the month that was current
         * at request time even if the user swipes on.
         */
        private MonthAttendFragment fragment = currentFragment;

        public GetMonthAttend(Context context) {
            super(context);
        }

        @Override
        protected ResultMessage onConnect(String... params) {
            return WebServiceClient.getMonthAttend(userId, params[0]);
        }

        @Override
        protected void onSuccess(ResultMessage result) {
            MonthAttend monthAttend = JsonParse.parseObject(result, MonthAttend.class);
            // Runs before the result is stored, so the fragment receives attendance that is
            // already prepared.
            monthAttend.initDayOfAttend();
            // The result goes to the fragment of the month requested; the counts show only while
            // that month is still the current one.
            fragment.setMonthAttend(monthAttend);
            if (fragment == currentFragment)
                setAttendNum(monthAttend);
        }
    }
}
