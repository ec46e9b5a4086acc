/*
 * Draws a weekly table for choosing demand time slots: row 0 shows the month, day numbers and
 * weekday labels for seven days, column 0 shows each common time slot, and the body cells can be
 * toggled by tapping. setDate fills headMap with the seven dates and setCommTimes sets the slot
 * rows. Both empty events, so the next onDraw has initTable build one Event per slot and day from
 * the sizes onMeasure worked out. A tap without a drag adds or removes that cell's DemandTime in
 * the static selectDemandTimes list, and onDraw fills every cell whose DemandTime that list
 * contains.
 */
package com.veldanix.imanager.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.veldanix.imanager.R;
import com.veldanix.imanager.model.Course;
import com.veldanix.imanager.model.sa.AreaCommTime;
import com.veldanix.imanager.model.sa.DemandTime;
import com.veldanix.imanager.util.DateUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * 课程需求预排课
 *
 */
public class CourseDemandView extends View {
    /**
     * Static, so every instance of this view reads and changes the same selection list. Selection
     * is looked up with contains and remove, so matching follows DemandTime.equals.
     */
    public static List<DemandTime> selectDemandTimes = new ArrayList<DemandTime>();//被选时间集合
    private List<AreaCommTime> commTimes;//区域通用时间集合(区域通用时间)
    private Paint mTextPaint;
    private Paint mHeadTextPaint;
    private Paint mLinePaint;
    private Paint mHeadLinePaint;
    private Paint mRectPaint;

    //列
    private int mColumnSize = 8;
    //行
    private int mRowSize = 15;
    //标题行高度
    private int mTitleSize;
    //事件格子宽度
    private int mEventGapWidth;
    //事件格子高度
    private int mEventHeight;

    private int mTableBackgroudColor;//表格背景色
    private int mHeadBackgroudColor;//表格顶部背景色
    private int mHeadTodayBgColor;//表格今日顶部背景色
    private int mTableAfterBgColor;//表格已上课时间背景色
    private int mTableBeforBgColor;//表格未上课时间背景色
    private int mTablePressedBgColor;//点击被选背景色
    private int mCancelCourseBgColor;//被取消课程背景色

    private int mTimeTextColor;//表格时间文字颜色
    private int mAfterTextColor;//表格已上课时间文字颜色
    private int mBeforTextColor;//表格未上课时间文字颜色
    private int mDateTextColor;//日期文字颜色
    private int mTodayDateTextColor;//今日日期文字颜色
    private int mHeadTextColor;//表格标题文字颜色

    private int mTableLineColor;//表格线条颜色
    private int mTableHeadLineColor;//标题线条颜色
    private int mAmpmTextSize;
    private int mTimeTextSize;

    private int mDateTextSize;
    private int mHeadTextSize;
    private int mTableTextSize;//表格标题文字尺寸

    private boolean isMove;//是否滑动
    private int touchSlop;//判定为滑动的阈值，单位是像素
    private float startX;//触摸事件起始X座标
    private float startY;
    private String[] weekStr;
    private String[] monthStr;
    /**
     * Keys are the day columns 1 to 7; each value is that column's date formatted as "yyyy-MM-dd
     * HH:mm:ss".
     */
    private Map<Integer, String> headMap = new HashMap<Integer, String>();//下标和时间的对应关系

    /**
     * One entry per body cell, built row by row, seven per slot; empty until initTable runs, and
     * emptied again whenever the dates or slots change.
     */
    private List<Event> events = new ArrayList<Event>();//事件集合
    /**
     * A copy of the first shown day, taken before setDate moves its calendar forward; drawHeadRow
     * clones it again so it stays unchanged between draws.
     */
    private Calendar startCalendar;

    /**
     * A body cell: its screen rectangle and the DemandTime it stands for. Drawing reads
     * selectDemandTimes, not isSelect, to decide the fill.
     */
    class Event {
        private DemandTime demandTime;
        private boolean isSelect;//是否被选
        private Rect rect;//区域位置
    }

    /**
     * 内部点击课程事件
     *
     */
    public interface OnCourseClickListener {
        void onClick(Course course);
    }


    public CourseDemandView(Context context) {
        this(context, null);
    }

    public CourseDemandView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CourseDemandView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * 设置日期
     *
     * @param date
     */
    public void setDate(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        setDate(calendar);
    }

    @SuppressLint("SimpleDateFormat")
    private void setDate(Calendar calendar) {
        // The clone is kept because the loop below adds a day to calendar seven times and would
        // leave it a week past the first column.
        startCalendar = (Calendar) calendar.clone();
        events.clear();//日期变了,格子按新日期重建
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Starts at 1 because column 0 holds the time labels; with mColumnSize 8 this fills keys 1
        // to 7.
        for (int i = 1; i < mColumnSize; i++) {
            String date = df.format(calendar.getTime());
            headMap.put(i, date);
            calendar.add(Calendar.DATE, 1);//依次累加1天
        }
        invalidate();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    /**
     * 设置区域通用时间(学生可选时间)
     *
     * @param commTimes
     */
    public void setCommTimes(List<AreaCommTime> commTimes) {
        this.commTimes = commTimes;
        // One extra row for the header; drawLine uses this count to place the horizontal lines.
        // requestLayout lets onMeasure recompute the row height for the new slot count.
        mRowSize = commTimes.size() + 1;
        events.clear();//时间段变了,格子重建
        requestLayout();
    }

    /**
     * 初始化表格,每个事件
     */
    private void initTable() {
        // Cells are built only while events is empty. setDate and setCommTimes empty it, so the
        // next draw builds the cells again with the new dates and slots.
        if (commTimes != null && events.size() <= 0) {
            //行
            for (int i = 0; i < commTimes.size(); i++) {
                AreaCommTime commTime = commTimes.get(i);
                //列
                for (int j = 1; j < mColumnSize; j++) {
                    // Row i, column j spans one title width across and one row height down below
                    // the header. Example: mTitleSize 100, mEventHeight 225, i 0, j 1 gives the
                    // rectangle (100, 100, 200, 325).
                    int l = mTitleSize * (j);
                    int t = mTitleSize + mEventHeight * i;
                    int r = l + mTitleSize;
                    int b = t + mEventHeight;
                    Rect rect = new Rect(l, t, r, b);
                    Event event = new Event();
                    event.rect = rect;
                    DemandTime demandTime = new DemandTime();
                    demandTime.setDate(headMap.get(j));//设置日期
                    // Before setDate headMap.get returns null here; setDate then has the cells
                    // built again with dates.
                    String date = DateUtils.getOnlyDateToString(headMap.get(j));
                    // Slot times are stored as "HH:mm" strings, so ":00" is appended to give a
                    // full date-time alongside the date.
                    demandTime.setStartTime(date + " " + commTime.getStartTime() + ":00");//设置开始时间
                    demandTime.setEndTime(date + " " + commTime.getEndTime() + ":00");//设置结束时间
                    event.demandTime = demandTime;

                    events.add(event);
                }
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Without slots the default measure is used and mTitleSize and mEventHeight keep their old
        // values.
        if (commTimes == null || commTimes.size() == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int w = MeasureSpec.getSize(widthMeasureSpec);
        int h = MeasureSpec.getSize(heightMeasureSpec);
        // The width is split into eight equal columns and the title row is as tall as a column is
        // wide. Example: width 800, height 1000, four slots: mTitleSize 100, mEventHeight (1000 -
        // 100) / 4 = 225.
        mTitleSize = w / mColumnSize;
        mEventGapWidth = mTitleSize;
        mEventHeight = (h - mTitleSize) / commTimes.size(); //行高度,
        setMeasuredDimension(w, h);
    }

    /**
     * 初始化
     */
    private void init() {
        // Guards against the static list having been set to null from outside before this view is
        // built.
        if (selectDemandTimes == null) {
            selectDemandTimes = new ArrayList<>();
        }
        initColor();
        initTextSize();
        initPaint();
        weekStr = getContext().getResources().getStringArray(R.array.week_head);
        monthStr = getContext().getResources().getStringArray(R.array.month);
        // The scaled touch slop is the platform's distance below which a moving finger still
        // counts as a tap.
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    /**
     * 初始化画笔
     */
    private void initPaint() {
        mLinePaint = new Paint();
        mLinePaint.setColor(mTableLineColor);
        mHeadLinePaint = new Paint();
        mHeadLinePaint.setColor(mTableHeadLineColor);
        mTextPaint = new Paint();
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mHeadTextPaint = new Paint();
        mHeadTextPaint.setTextAlign(Paint.Align.CENTER);
        mHeadTextPaint.setColor(mHeadTextColor);
        mRectPaint = new Paint();
    }

    /**
     * 初始化字体尺寸
     */
    private void initTextSize() {
        Resources res = getContext().getResources();
        mHeadTextSize = (int) res.getDimension(R.dimen.week_head_textsize);
        mDateTextSize = (int) res.getDimension(R.dimen.week_date_textsize);
        mTimeTextSize = (int) res.getDimension(R.dimen.week_time_textsize);
        mAmpmTextSize = (int) res.getDimension(R.dimen.week_ampm_textsize);
        mTableTextSize = (int) res.getDimension(R.dimen.week_table_textsize);
    }

    /**
     * 初始化颜色
     */
    private void initColor() {
        Resources res = getContext().getResources();
        mTableBackgroudColor = res.getColor(R.color.week_table_bg_color);//表格背景色
        mTableLineColor = res.getColor(R.color.week_table_line_color);//表格线条颜色
        mTableHeadLineColor = res.getColor(R.color.week_table_head_line_color);//标题线条颜色
        mHeadBackgroudColor = res.getColor(R.color.week_head_bg_color);//表格顶部（星期和日期）背景
        mHeadTodayBgColor = res.getColor(R.color.week_head_today_bg_color);//表格顶部（星期和日期）今日背景色
        mTableAfterBgColor = res.getColor(R.color.week_table_after_bg_color);//已上课时间背景
        mTableBeforBgColor = res.getColor(R.color.week_table_before_bg_color);//未上课时间背景
        mTablePressedBgColor = res.getColor(R.color.week_table_bg_pressed_color);//点击被选背景色
        mCancelCourseBgColor = res.getColor(R.color.week_table_cancel_bg__color);//被取消课程背景色

        mTimeTextColor = res.getColor(R.color.week_time_text_color);//表格时间文字颜色
        mDateTextColor = res.getColor(R.color.week_date_text_color);//日期文字颜色
        mTodayDateTextColor = res.getColor(R.color.week_date_text_today_color);//今日日期文字颜色
        mHeadTextColor = res.getColor(R.color.week_head_text_color);//表格标题文字颜色
        mBeforTextColor = res.getColor(R.color.week_befor_text_color);
        mAfterTextColor = res.getColor(R.color.week_after_text_color);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true for ACTION_DOWN is what makes the view receive the later MOVE and UP
        // events of the same gesture.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startX = event.getX();
                startY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float moveX = event.getX();
                float moveY = event.getY();
                // Straight-line distance from the down point. Example: down at (10, 10), move to
                // (13, 14) gives 5, which stays a tap if touchSlop is 8.
                double distance = Math.sqrt((moveX - startX) * (moveX - startX) + (moveY - startY) * (moveY - startY));
                if (distance > touchSlop) {
                    isMove = true;
                }
                break;
            case MotionEvent.ACTION_UP:
                // A drag never selects a cell; the flag is cleared here and on cancel so the next
                // gesture starts as a tap.
                if (!isMove) {
                    click(event);
                } else {
                    isMove = false;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                isMove = false;
                break;
        }
        return true;
    }

    /**
     * 点击事件响应
     *
     * @param event
     */
    private void click(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        // Rectangles share edges, and Rect.contains includes left and top but excludes right and
        // bottom, so a point on a shared edge falls in one cell.
        for (Event e : events) {
            if (e.rect.contains(x, y)) {
                // Toggles: a cell already in the shared list is removed, otherwise added, then the
                // view redraws to show the change.
                if (selectDemandTimes.contains(e.demandTime)) {
                    e.isSelect = false;
                    selectDemandTimes.remove(e.demandTime);
                } else {
                    e.isSelect = true;
                    selectDemandTimes.add(e.demandTime);
                }
            }
        }
        invalidate();
    }

    /**
     * 画 表格背景,需求时间
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // Order matters: background, header band, grid lines, header text, time labels, then
        // selected cells last so their fill covers the lines and background beneath them.
        initTable();//初始化表格
        canvas.drawColor(mTableBackgroudColor);//设置表格背景

        drawHeadColor(canvas);//头部背景色
        drawLine(canvas);//画线条
        drawHeadRow(canvas);//画日期
        drawFirstText(canvas); //画单元格数据
        drawCourseDemand(canvas);//画课程需求
    }

    /**
     * 画课程需求(选课)
     *
     * @param canvas
     */
    private void drawCourseDemand(Canvas canvas) {
        for (Event e : events) {
            if (selectDemandTimes.contains(e.demandTime)) {
                //画点击需求时间
                mRectPaint.setColor(mTablePressedBgColor);
                canvas.drawRect(e.rect, mRectPaint);
            }
        }

    }

    /**
     * 画单元格值
     */
    private void drawFirstText(Canvas canvas) {
        //第一个单元格,需要画出时间
        for (int i = 0; i < commTimes.size(); i++) {
            // The start and end times are joined across three lines so StaticLayout breaks them at
            // the newlines within the column width.
            String text = commTimes.get(i).getStartTime() + "\n至\n" + commTimes.get(i).getEndTime();
            // centerX is half a column, the middle of column 0; startY is the top of slot row i.
            drawTimeText(canvas, text, mTitleSize / 2, mTitleSize + i * mEventHeight, mTitleSize, mTimeTextColor, mTimeTextSize);
        }
    }

    /**
     * 画标头(时间)
     *
     * @param canvas
     * @param text
     * @param centerX
     * @param startY
     * @param drawWidth
     * @param textColor
     * @param textSize
     */
    private void drawTimeText(Canvas canvas, String text, int centerX, int startY, int drawWidth, int textColor, int textSize) {
        TextPaint textPaint = new TextPaint();
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        textPaint.setAntiAlias(true);
        // The layout wraps the text to drawWidth and is drawn at the canvas origin, so the
        // translate below positions it.
        StaticLayout layout = new StaticLayout(text, textPaint, drawWidth, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);
        canvas.save();
        textPaint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetricsInt fm = textPaint.getFontMetricsInt();
        // Moves the canvas to mid-row, raised by one line height. Example: mEventHeight 225,
        // startY 100, line height 20 gives y 100 + 112 - 20 = 192.
        canvas.translate(centerX, (mEventHeight / 2 + startY) - (fm.bottom - fm.top));
        layout.draw(canvas);
        // Restoring undoes the translate so later drawing uses the view's own coordinates.
        canvas.restore();
    }


    /**
     * 画头部颜色
     *
     * @param canvas
     */
    private void drawHeadColor(Canvas canvas) {
        // The band covers the full width and the title row height, and is drawn before the lines
        // so they stay visible over it.
        Rect rect = new Rect(0, 0, getWidth(), mTitleSize);
        mRectPaint.setColor(mHeadBackgroudColor);
        canvas.drawRect(rect, mRectPaint);
    }

    /**
     * 绘制表头
     *
     * @param canvas
     */
    private void drawHeadRow(Canvas canvas) {
        // Nothing is drawn in the header until setDate has run.
        if (startCalendar == null) {
            return;
        }
        Calendar calendar = (Calendar) startCalendar.clone();
        mTextPaint.setTextSize(mDateTextSize);
        mHeadTextPaint.setTextSize(mHeadTextSize);
        for (int i = 0; i < mColumnSize; i++) {
            int baseline = 0;
            if (i == 0) {
                Paint.FontMetricsInt fm = mTextPaint.getFontMetricsInt();
                // Centers a text line vertically in the title row. Example: mTitleSize 100, top
                // -30, bottom 8 gives 50 - 19 + 30 = 61.
                baseline = mTitleSize / 2 + 0 - (fm.bottom - fm.top) / 2 - fm.top;
                mTextPaint.setColor(mDateTextColor);
                //第一格为月份
                int month = calendar.get(Calendar.MONTH);
                // Calendar.MONTH runs from 0 to 11, matching the month array order.
                canvas.drawText(monthStr[month], mTitleSize / 2, baseline, mTextPaint);
            } else {
                Paint.FontMetricsInt fm = mTextPaint.getFontMetricsInt();
                baseline = mTitleSize / 2 + 0 - (fm.bottom - fm.top) / 2 - fm.top;
                String day = calendar.get(Calendar.DAY_OF_MONTH) + "";
                Paint.FontMetricsInt head = mHeadTextPaint.getFontMetricsInt();
                int headBaseline = mTitleSize / 2 + 0 - (head.bottom - head.top) / 2 - head.top;
                if (isToday(calendar)) {
                    //是今日,变色
                    Rect rect = new Rect(mTitleSize + (i - 1) * mEventGapWidth, 0, mTitleSize + i * mEventGapWidth, mTitleSize);
                    mRectPaint.setColor(mHeadTodayBgColor);
                    canvas.drawRect(rect, mRectPaint);
                    mTextPaint.setColor(mTodayDateTextColor);
                    mHeadTextPaint.setColor(mTodayDateTextColor);
                } else {
                    mTextPaint.setColor(mDateTextColor);
                    mHeadTextPaint.setColor(mHeadTextColor);
                }
                calendar.add(Calendar.DATE, 1);//依次累加1天
                // Half the date line height minus 4 pixels; the day number moves up by it and the
                // weekday label down by it, stacking the two in one header cell.
                int h = Math.abs(fm.bottom - fm.top) / 2 - 4;//计算天的位移
                canvas.drawText(day, mTitleSize + (i - 1) * mEventGapWidth + mEventGapWidth / 2, baseline - h, mTextPaint);
                //星期一 ~星期日
                canvas.drawText(weekStr[i - 1], mTitleSize + (i - 1) * mEventGapWidth + mEventGapWidth / 2, headBaseline + h, mHeadTextPaint);
            }
        }
    }

    /**
     * 画内部线条
     *
     * @param canvas
     */
    private void drawLine(Canvas canvas) {
        //表头和第一行分割线
        for (int i = 0; i < mRowSize; i++) {
            if (i == 0) {
                // Only the top edge uses the header line color; each following line sits at the
                // top of a slot row. Example: four slots, mTitleSize 100, mEventHeight 225 give
                // lines at 0, 100, 325, 550 and 775.
                canvas.drawLine(0, (mTitleSize * i), getWidth(), (mTitleSize * i), mHeadLinePaint);//让表头数据行的颜色不一样
            } else {
                canvas.drawLine(0, ((i - 1) * mEventHeight + mTitleSize), getWidth(), ((i - 1) * mEventHeight + mTitleSize), mLinePaint);
            }
        }
        //左侧分割线
        canvas.drawLine(0, mTitleSize, 0, getHeight(), mLinePaint);
        canvas.drawLine(0, 0, 0, mTitleSize, mHeadLinePaint);
        //列分割线
        for (int i = 0; i < mColumnSize; i++) {
            // Each column boundary is drawn in two pieces, the header part in the header color and
            // the body part in the body line color; x runs from mTitleSize to mTitleSize plus
            // seven column widths.
            canvas.drawLine((mTitleSize + i * mEventGapWidth), 0, (mTitleSize + i * mEventGapWidth), (mTitleSize), mHeadLinePaint);
            canvas.drawLine((mTitleSize + i * mEventGapWidth), (mTitleSize), (mTitleSize + i * mEventGapWidth), getHeight(), mLinePaint);
        }
    }

    /**
     * 判断是否为今天
     *
     * @param calendar
     * @return
     */
    @SuppressLint("SimpleDateFormat")
    public boolean isToday(Calendar calendar) {
        boolean isToday = false;
        // The current time is formatted and parsed back to fill nowCal; if parsing fails nowCal
        // keeps the current instant, which falls on the same day.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
        Calendar nowCal = Calendar.getInstance();
        try {
            String nowDate = df.format(new Date());
            date = df.parse(nowDate);
            nowCal.setTime(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        nowCal.set(Calendar.HOUR_OF_DAY, 0);
        nowCal.set(Calendar.MINUTE, 0);
        nowCal.set(Calendar.SECOND, 0);
        // Only the day counts, so a calendar at any time of today matches.
        if (calendar.get(Calendar.YEAR) == nowCal.get(Calendar.YEAR) && calendar.get(Calendar.DAY_OF_YEAR) == nowCal.get(Calendar.DAY_OF_YEAR)) {
            isToday = true;
        }
        return isToday;
    }

    /**
     * 功能：对文本进行分行
     *
     * @param content   需要分行的内容
     * @param maxHeight 最大高度
     * @param maxWidth  每列的最大宽度
     */
    public Vector<String> getTextIfon(TextPaint paint, String content, int maxHeight, int maxWidth) {
        // Splits content into lines at '\n' and wherever adding the next character's width would
        // exceed maxWidth.
        Vector<String> mString = new Vector<String>();// 存储分行数据
        int mRealLine = 0;// 真正的行数
        int w = 0;// 总的长度，如果超过，则需要换行
        int w0 = 0;// 暂时存储
        int istart = 0;// 开始的位置

        Paint.FontMetrics fm = paint.getFontMetrics();
        int mFontHeight = (int) (Math.ceil(fm.descent - fm.top) + 2);// 每个字符的高度
        // A character that overflows maxWidth closes the current line and is then measured again
        // as the first character of the next line; one that alone overflows keeps a line to itself.
        int mLine = maxHeight / mFontHeight;// 总共可以分行的数量
        int count = content.length();
        for (int i = 0; i < count; i++) {
            char ch = content.charAt(i);// ch是要测量的字符

            float[] widths = new float[1];// 存储每个字符的宽度
            String str = String.valueOf(ch);
            paint.getTextWidths(str, widths);// 测试每个字符的宽度
            if (ch == '\n') {
                mRealLine++;
                // The newline itself is dropped; a newline as the last character adds no empty
                // line after it.
                mString.addElement(content.substring(istart, i));
                istart = i + 1;
                w = 0;
            } else {
                // Widths are rounded up per character. Example: maxWidth 20, each character 8
                // wide, "abcd": a 8, b 16, c 24 overflows, so "ab" is closed and c is measured
                // again with w reset, then c 8, d 16 and the last index closes "cd".
                w0 = (int) Math.ceil(widths[0]);
                w += w0;

                if (w > maxWidth && i > istart) {
                    mRealLine++;
                    mString.addElement(content.substring(istart, i));
                    istart = i;

                    i--;

                    w = 0;
                } else {
                    if (i == count - 1) {
                        mRealLine++;
                        mString.addElement(content.substring(istart, count));
                    }
                }
            }
        }
        return mString;
    }

    private String toString(Vector<String> mString) {
        // Joins lines with "\n" between them, with none after the last, so it undoes the split
        // done by getTextIfon.
        StringBuffer ss = new StringBuffer();
        for (int i = 0; i < mString.size(); i++) {
            ss.append(mString.get(i));
            if (i != mString.size() - 1) {
                ss.append("\n");
            }
        }
        return ss.toString();
    }

}
