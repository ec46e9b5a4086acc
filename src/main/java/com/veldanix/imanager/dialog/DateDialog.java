/*
 * Wraps a platform DatePickerDialog that opens on a given day and reports the picked day to an
 * OnDateListener as a yyyy-MM-dd string. The String constructors parse that same pattern, so a
 * value the listener received can be passed back to reopen the picker on that day. showDateDialog
 * uses this round trip so a TextView both seeds the picker with its text and receives the result.
 */
package com.veldanix.imanager.dialog;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateDialog implements DatePickerDialog.OnDateSetListener {

    private OnDateListener callBack;
    /**
     * One pattern serves both parsing and formatting, so formatted output always parses back to
     * the same day.
     */
    private static SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
    private DatePickerDialog dialog;
    private String startDate;

    public DateDialog(Context context, OnDateListener callBack) {
        this(context, callBack, new Date());
    }

    public DateDialog(Context context, OnDateListener callBack, String date) throws ParseException {
        this(context, callBack, df.parse(date));
    }

    public DateDialog(Context context, OnDateListener callBack, String date, String startDate) throws ParseException {
        this(context, callBack, df.parse(date));
        this.startDate = startDate;
    }

    public DateDialog(Context context, OnDateListener callBack, Date date) {
        this.callBack = callBack;
        // Calendar.MONTH is zero-based like DatePickerDialog's month argument, so March passes
        // through as 2 with no adjustment.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        dialog = new DatePickerDialog(context,
                this,
                calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
    }

    public void show() {
        dialog.show();
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        if (callBack != null) {
            Calendar calendar = Calendar.getInstance();
            // Only the date fields are set and the time of day stays at the current time, which
            // the y-M-d format drops anyway.
            calendar.set(year, monthOfYear, dayOfMonth);
            String date = df.format(calendar.getTime());
            callBack.onDate(date);
        }
    }

    /**
     * The view's text must match yyyy-MM-dd; empty or other text raises ParseException, which is
     * printed, and no dialog opens.
     */
    public static void showDateDialog(final TextView view) {
        try {
            new DateDialog(view.getContext(), new DateDialog.OnDateListener() {
                @Override
                public void onDate(String date) {
                    view.setText(date);
                }
            }, view.getText().toString()).show();
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    public interface OnDateListener {
        void onDate(String date);
    }
}
