/*
 * A compound search bar inflated into this LinearLayout from search_with_date, holding a
 * start-date field, an end-date field and a search button. One click listener serves all three.
 * The date fields open a date dialog bound to the tapped field. The button checks the two strings
 * with DateUtils before passing them to the registered OnSearchListener. Both fields start with
 * values from DateUtils, and the host can read or overwrite them.
 */
package com.veldanix.imanager.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldanix.imanager.R;
import com.veldanix.imanager.dialog.DateDialog;
import com.veldanix.imanager.util.DateUtils;
import com.veldanix.imanager.util.ToastUtils;
import com.veldanix.imanager.util.ViewUtils;

public class SearchWithDateView extends LinearLayout {

	private TextView tvStratDate, tvEndDate;
	private Button btnSearch;

    private OnSearchListener listener;

    /**
     * This listener dispatches on view id. A click that ViewUtils reports as a fast repeat is
     * ignored, so one double tap cannot open two dialogs or fire two searches.
     */
    private View.OnClickListener click = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            //防止双击导致弹两次window
            if (ViewUtils.isFastDoubleClick()) {
                return;
            }
            switch (v.getId()) {
                case R.id.start_time_tv://开始时间
                    DateDialog.showDateDialog(tvStratDate);
                    break;
                case R.id.end_time_tv://结束时间
                    DateDialog.showDateDialog(tvEndDate);
                    break;
                case R.id.search_btn://查找
                    // If DateUtils reports the pair as out of order, a toast is shown and the
                    // listener is not called. With no listener set, a valid search does nothing.
                    if (DateUtils.isBeforStartDate(tvStratDate.getText().toString(), tvEndDate.getText().toString())) {
                        ToastUtils.show(getContext(), getContext().getString(R.string.endDateBeforStartDate));
                        return;
                    }
                    if (null != listener) {
                        listener.onSearch(tvStratDate.getText().toString(), tvEndDate.getText().toString());
                    }
                    break;
            }
        }
    };
	
	/**
	 * Each shorter constructor delegates to the three-argument one, so init runs exactly once
	 * whichever constructor is used.
	 */
	public SearchWithDateView(Context context) {
		this(context, null);
	}

	public SearchWithDateView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SearchWithDateView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}


	private void init(Context context) {
		// Attaching to this view as root makes the inflated children part of this layout, so the
		// findViewById calls in initView can find them.
		LayoutInflater.from(context).inflate(R.layout.search_with_date, this, true);
		initView();
	}

	private void initView() {

		tvEndDate = (TextView) findViewById(R.id.end_time_tv);
		tvStratDate = (TextView) findViewById(R.id.start_time_tv);
		btnSearch = (Button) findViewById(R.id.search_btn);

        tvStratDate.setOnClickListener(click);
        tvEndDate.setOnClickListener(click);
        btnSearch.setOnClickListener(click);

		tvStratDate.setText(DateUtils.getMothFirstDayDate());
		tvEndDate.setText(DateUtils.getTodayDate());
	}

	public String getStartDate() {
		return tvStratDate.getText().toString();
	}

    public String getEndDate(){
        return  tvEndDate.getText().toString();
    }

	/**
	 * A null or empty value is ignored, and the field keeps its current date.
	 */
	public void setStartDate(String startDate){
		if(!TextUtils.isEmpty(startDate)) {
			tvStratDate.setText(startDate);
		}
	}

	public void setEndDate(String endDate){
		if(!TextUtils.isEmpty(endDate)) {
			tvEndDate.setText(endDate);
		}
	}

    public void setOnSearchListener(OnSearchListener listener){
        this.listener = listener;
    }

    public interface OnSearchListener{
        /*点击搜索按钮*/
        void onSearch(String startDate ,String endDate);
    }
}
