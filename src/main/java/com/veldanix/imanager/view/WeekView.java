/*
 * Draws a week timetable as an Android View: a header row with the month, dates and weekday names,
 * a left column of hour labels, and seven day columns in which courses appear as coloured blocks
 * with badges and wrapped text. onMeasure derives every cell size from the width alone. setDate
 * maps seven consecutive days to columns and setCourses stores the list; both empty the block list
 * so onDraw rebuilds it, which needs onMeasure to have run first. Touch handling marks the block
 * under the finger as pressed and, on release inside it, hands its course to the
 * OnCourseClickListener. Drawing, hit testing and placement all share the events list, headMap and
 * pressedEvent.
 */
package com.veldanix.imanager.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.veldanix.imanager.R;
import com.veldanix.imanager.constants.Constant;
import com.veldanix.imanager.constants.ImanagerEnum;
import com.veldanix.imanager.model.Course;
import com.veldanix.imanager.model.User;
import com.veldanix.imanager.util.DateUtils;
import com.veldanix.imanager.util.ImageUtils;
import com.veldanix.imanager.util.SharedPreferencesUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class WeekView extends View {

	// 周视图表格列数
	private int mColumnSize = 8;
	// 周视图表格行数
	private int mRowSize = 15;
	// 周视图表格开始时间
	private int mStartTime = 8;

	// 第一列宽度
	private int mFirstColumnWidth;

	// 行高 = 列宽
	private int mEventHeight;
	// 每个事件的宽度
	private int mEventGapWidth;

	// 表格背景色
	private int mTableBackgroudColor;
	// 表格行线颜色
	private int mTableLineColor;
	// 表格列头下面线的颜色
	private int mTableHeadLineColor;
	// 表格列头背景色
	private int mHeadBackgroudColor;
	// 表格列头当日背景色
	private int mHeadTodayBgColor;

	// 已上课程的背景色
	private int mTableBeforBgColor;
	// 已上课程边框颜色
	private int mBeforeBorderColor;
	// 未上课程的背景色
	private int mTableAfterBgColor;
	// 未上课程边框颜色
	private int mAfterBorderColor;
	// 课程已取消背景色
	private int mCancelCourseBgColor;
	// 课程已取消边框颜色
	private int mCancelBorderColor;
	// 表格点中后的背景色
	private int mTablePressedBgColor;

	// 表格中时间文字颜色
	private int mTimeTextColor;
	// 表格中非本日日期颜色
	private int mDateTextColor;
	// 表格中本日日期颜色
	private int mTodayDateTextColor;
	// 表格中头部星期文字颜色
	private int mHeadTextColor;
	// 表格中已上课程文字颜色
	private int mBeforTextColor;
	// 表格中未上课程文字颜色
	private int mAfterTextColor;

	// 表格中头部文字大小
	private int mHeadTextSize;
	// 表格中日期文字大小
	private int mDateTextSize;
	// 表格中时间文字大小
	private int mTimeTextSize;
	// 表格中上下午标示文字大小
	private int mAmpmTextSize;
	// 表格中课程文字大小
	private int mTableTextSize;

	/**
	 * Where the current gesture went down; ACTION_MOVE measures the finger's travel from here
	 * against the touch slop.
	 */
	private PointF downPoint;

	private Paint mLinePaint;

	private Paint mHeadLinePaint;

	private Paint mTextPaint;
	private Paint mHeadTextPaint;

	private Paint mRectPaint;
	private Paint mBorderPaint;

	private Calendar startCalendar;

	private List<Course> courses;
	/**
	 * Maps each shown day's "yyyy-MM-dd HH:mm:ss" string to its column 1..7; a course is placed
	 * only when getCourseDate returns one of these strings exactly, time part included.
	 */
	private Map<String, Integer> headMap = new HashMap<String, Integer>();
	/**
	 * Course blocks with pixel rectangles, drawn in list order and scanned in the same order for
	 * hit testing.
	 */
	private List<WeekEvent> events = new ArrayList<WeekEvent>();

	/**
	 * Block under the current touch, or null; it is cleared on cancel, on release and once the
	 * finger moves past the slop.
	 */
	private WeekEvent pressedEvent;

	private OnCourseClickListener linistener;

	private String[] weekStr;
	private String[] monthStr;

	private User user;

	/**
	 * Badges, each scaled into the top-right quarter of a block by drawCourse.
	 */
	private Bitmap newTagBitmap;
	private Bitmap remarkBitmap;
	private Bitmap forceBitmap;
	private Bitmap remarkForceBitmap;

	public void setOnCourseClickLinistener(OnCourseClickListener linistener) {
		this.linistener = linistener;
	}

	public void setDate(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		setDate(calendar);
	}

	@SuppressLint("SimpleDateFormat")
	private void setDate(Calendar calendar) {
		// The copy keeps the week's first day for the header, because the loop below advances the
		// passed calendar.
		startCalendar = (Calendar) calendar.clone();
		// The old week's dates and course blocks go, so the next draw places the courses anew.
		headMap.clear();
		events.clear();
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		// Columns run from 1 to mColumnSize - 1, seven days, since column 0 holds the hour labels.
		for (int i = 1; i < mColumnSize; i++) {
			String date = df.format(calendar.getTime());
			headMap.put(date, i);

			calendar.add(Calendar.DATE, 1);
		}
		invalidate();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
	}

	/**
	 * Only the reference is kept, so a later change to the list shows up only after events is
	 * emptied again by this method or setDate.
	 */
	public void setCourses(List<Course> courses) {
		this.courses = courses;
		events.clear();
		invalidate();
	}

	private void initCourseTable(List<Course> courses) {
		// Events are built on the first draw that has courses. setCourses and setDate empty them,
		// so the next draw builds them again for the new list or week.
		if (courses == null || events.size() > 0) {
			return;
		}
		for (Course c : courses) {
			String date = c.getCourseDate();
			if (headMap.get(date) == null) {
				continue;
			}
			int column = headMap.get(date);
			// With 72 px for the first column and 144 px per day, column 3 gives startX 72 + 2 *
			// 144 = 360 and endX 504.
			int startX = mFirstColumnWidth + (column - 1) * mEventGapWidth;
			int endX = startX + mEventGapWidth;

			int startHours = c.getStartHours();// 开始小时
			int courseHours = c.getCoursetHours();// 课程时长

			// A course starting before the first shown hour is cut at that hour: one from 7
			// o'clock lasting 3 hours becomes 8 o'clock with 2 hours, and a negative remainder is
			// held at 0.
			if (startHours < mStartTime) {
				courseHours -= (mStartTime - startHours);
				startHours = mStartTime;
			}
			if (courseHours < 0) {
				courseHours = 0;
			}
			// Row 1 is the first hour, since row 0 is the header; with mEventHeight 144, a start
			// at 9:30 gives (9 - 8 + 1) * 144 + 72 = 360, and 1 hour ending at minute 30 gives
			// endY (9 - 8 + 1 + 1) * 144 + 72 = 504.
			int startY = (startHours - mStartTime + 1) * mEventHeight
					+ (int) (mEventHeight * c.getStartTimeMinute() / 60f + 0.5);// 头部偏移高度加上开始分钟
			int endY = (startHours - mStartTime + 1 + courseHours)
					* mEventHeight
					+ (int) (mEventHeight * c.getEndTimeMinute() / 60f + 0.5);// 头部偏移高度加上结束分钟
			Rect rect = new Rect(startX, startY, endX, endY);

			WeekEvent event = new WeekEvent();
			event.course = c;
			event.rect = rect;
			// The whole hours after clipping, not the rectangle's height; drawCourseText sizes and
			// centres the text with it.
			event.courseNum = courseHours;

			events.add(event);
		}

	}

	/**
	 * A course with its rectangle; isPressed is set by touch handling and makes drawCourse use the
	 * pressed colour.
	 */
	class WeekEvent {
		private Rect rect;
		private Course course;
		private boolean isPressed;
		private int courseNum;
	}

	public WeekView(Context context) {
		super(context, null);
		init();
	}

	public WeekView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public WeekView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int w = MeasureSpec.getSize(widthMeasureSpec);
		// The width is split into 15 units: one for the hour column and two for each day; cells
		// are square. For w = 1080 the unit is 72, day columns and rows are 144, and the height is
		// 72 * 2 * 15 = 2160; integer division can leave a few pixels unused at the right.
		int h = w / ((mColumnSize - 1) * 2 + 1) * 2 * mRowSize;
		mFirstColumnWidth = w / ((mColumnSize - 1) * 2 + 1);
		mEventGapWidth = mFirstColumnWidth * 2;
		mEventHeight = mEventGapWidth;

		setMeasuredDimension(w, h);
	}

	private void init() {
		// Read once per view; its role decides in drawCourse which badges appear.
		user = SharedPreferencesUtils.getInstance(getContext()).getUser();

		initColor();
		initTextSize();
		initPaint();

		weekStr = getContext().getResources().getStringArray(R.array.week_head);
		monthStr = getContext().getResources().getStringArray(R.array.month);

		newTagBitmap = ImageUtils.drawableToBitmap(getResources().getDrawable(
				R.drawable.ic_course_new));
		remarkBitmap = ImageUtils.drawableToBitmap(getResources().getDrawable(
				R.drawable.ic_remark));
		forceBitmap = ImageUtils.drawableToBitmap(getResources().getDrawable(
				R.drawable.ic_force));
		remarkForceBitmap = ImageUtils.drawableToBitmap(getResources()
				.getDrawable(R.drawable.ic_remarkforce));
	}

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

		mBorderPaint = new Paint();
		mBorderPaint.setStyle(Paint.Style.STROKE);
		// Blocks are filled with mRectPaint and then outlined with this stroke paint.
		mBorderPaint.setStrokeWidth(getResources().getDimension(
				R.dimen.dividerHeight));
	}

	private void initTextSize() {
		Resources res = getContext().getResources();
		mHeadTextSize = (int) res.getDimension(R.dimen.week_head_textsize);
		mDateTextSize = (int) res.getDimension(R.dimen.week_date_textsize);
		mTimeTextSize = (int) res.getDimension(R.dimen.week_time_textsize);
		mAmpmTextSize = (int) res.getDimension(R.dimen.week_ampm_textsize);
		mTableTextSize = (int) res.getDimension(R.dimen.week_table_textsize);
	}

	private void initColor() {
		Resources res = getContext().getResources();

		mTableBackgroudColor = res.getColor(R.color.week_table_bg_color);
		mTableLineColor = res.getColor(R.color.week_table_line_color);
		mTableHeadLineColor = res.getColor(R.color.week_table_head_line_color);
		mHeadBackgroudColor = res.getColor(R.color.week_head_bg_color);
		mHeadTodayBgColor = res.getColor(R.color.week_head_today_bg_color);
		mTableAfterBgColor = res.getColor(R.color.week_table_after_bg_color);
		mTableBeforBgColor = res.getColor(R.color.week_table_before_bg_color);
		mTablePressedBgColor = res
				.getColor(R.color.week_table_bg_pressed_color);
		mCancelCourseBgColor = res.getColor(R.color.week_table_cancel_bg__color);
		mBeforeBorderColor = res.getColor(R.color.week_table_before_border);
		mAfterBorderColor = res.getColor(R.color.week_table_after_border);
		mCancelBorderColor = res.getColor(R.color.week_table_cancel_border);

		mTimeTextColor = res.getColor(R.color.week_time_text_color);
		mDateTextColor = res.getColor(R.color.week_date_text_color);
		mTodayDateTextColor = res.getColor(R.color.week_date_text_today_color);
		mHeadTextColor = res.getColor(R.color.week_head_text_color);
		mBeforTextColor = res.getColor(R.color.week_befor_text_color);
		mAfterTextColor = res.getColor(R.color.week_after_text_color);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			int x = (int) event.getX();
			int y = (int) event.getY();
			downPoint = new PointF(event.getX(), event.getY());
			// There is no break, so where blocks overlap the last one in the list takes the press.
			for (WeekEvent e : events) {
				if (e.rect.contains(x, y)) {
					pressedEvent = e;
				}
			}
			if (pressedEvent != null) {
				pressedEvent.isPressed = true;
				invalidate();
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// Once the finger has moved farther than the system touch slop from downPoint, the
			// press is dropped and no click follows.
			int touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
			float distance = PointF.length(downPoint.x - event.getX(),
					downPoint.y - event.getY());
			if (distance > touchSlop && pressedEvent != null) {
				pressedEvent.isPressed = false;
				pressedEvent = null;
				invalidate();
				// Returning false here and true at the end of the method makes the view keep
				// receiving the gesture until it moves off a pressed block.
				return false;
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			if (pressedEvent != null) {
				pressedEvent.isPressed = false;
				pressedEvent = null;
				invalidate();
			}
			break;
		case MotionEvent.ACTION_UP:
			if (pressedEvent != null) {
				int endx = (int) event.getX();
				int endy = (int) event.getY();
				// A click fires only if the finger is lifted inside the same block it went down
				// on; the press is cleared either way.
				if (pressedEvent.rect.contains(endx, endy)) {
					if (linistener != null) {
						linistener.onClick(pressedEvent.course);
					}
				}

				pressedEvent.isPressed = false;
				pressedEvent = null;
				invalidate();
			}
			break;
		default:
			break;
		}
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Blocks are built from the measured sizes, so this must follow onMeasure; the layers then
		// go background, header band, grid lines, header text, hour labels, and courses last so
		// they sit on top.
		initCourseTable(courses);

		canvas.drawColor(mTableBackgroudColor);// 表格背景颜色
		drawHeadColor(canvas); // 头部背景色
		drawLine(canvas); // 表格线
		drawHeadRow(canvas); // 头部
		drawFirstText(canvas);// 画表格左侧时间
		drawCourse(canvas);

	}

	private void drawCourse(Canvas canvas) {
		for (WeekEvent e : events) {
			// A pressed block is filled with the pressed colour and drawn without an outline.
			if (e.isPressed) {
				mRectPaint.setColor(mTablePressedBgColor);
				canvas.drawRect(e.rect, mRectPaint);
			} else {
				if (e.course.beforCurrentDate()) {
					mRectPaint.setColor(mTableBeforBgColor);
					mBorderPaint.setColor(mBeforeBorderColor);
				} else {
					mRectPaint.setColor(mTableAfterBgColor);
					mBorderPaint.setColor(mAfterBorderColor);
				}

				// The checks run in order, so a cancelled course overrides the past or future
				// colours, and a day-off course overrides with the past colours.
				if (ImanagerEnum.CourseStatus.CANCEL.equals(e.course.getStatus())) {
					mRectPaint.setColor(mCancelCourseBgColor);
					mBorderPaint.setColor(mCancelBorderColor);
				}
				if (ImanagerEnum.CourseStatus.DAY_OFF.equals(e.course.getStatus())) {
					mRectPaint.setColor(mTableBeforBgColor);
					mBorderPaint.setColor(mBeforeBorderColor);
				}
				
				canvas.drawRect(e.rect, mRectPaint);
				canvas.drawRect(e.rect, mBorderPaint);
			}
			// Badge area: a square half the block's width wide in its top-right corner.
			Rect dst = new Rect(e.rect.left + e.rect.width() / 2, e.rect.top,
					e.rect.right, e.rect.top + e.rect.width() / 2);
			// Non-students see the flag badges; students see the new tag only on a course marked
			// "1" that is neither cancelled nor already past.
			if (user.getRole() != Constant.STUDENT) {
				if (ImanagerEnum.FlagType.REMARK.equals(e.course.getFlagType())) {
					canvas.drawBitmap(remarkBitmap, null, dst, null);
				} else if (ImanagerEnum.FlagType.FORCE.equals(e.course.getFlagType())) {
					canvas.drawBitmap(forceBitmap, null, dst, null);
				} else if (ImanagerEnum.FlagType.REMARK_FORCE.equals(e.course.getFlagType())) {
					canvas.drawBitmap(remarkForceBitmap, null, dst, null);
				}
			} else {

				if ("1".equals(e.course.getIsNew())
						&& !ImanagerEnum.CourseStatus.CANCEL.equals(e.course.getStatus()) && !e.course.beforCurrentDate()) {
					canvas.drawBitmap(newTagBitmap, null, dst, null);
				}
			}
			drawCourseText(canvas, e);
		}
	}

	private void drawCourseText(Canvas canvas, WeekEvent e) {
		TextPaint textPaint = new TextPaint();
		// Past courses and days off share the past text colour.
		if (e.course.beforCurrentDate() || ImanagerEnum.CourseStatus.DAY_OFF.equals(e.course.getStatus())) {
			textPaint.setColor(mBeforTextColor);
		} else {
			textPaint.setColor(mAfterTextColor);
		}
		textPaint.setTextSize(mTableTextSize);
		textPaint.setAntiAlias(true); // 抗锯齿
		String drewText;
		if (ImanagerEnum.CourseStatus.DAY_OFF.equals(e.course.getStatus())) {
			drewText=e.course.getReplaceCourseName();
		}else {
			drewText=e.course.getReplaceCourseNameAndNum();
		}
		// Text is cut to the lines that fit a column width and courseNum hours of height, so a
		// course with 0 whole hours gets at most one line.
		Vector<String> vctor=getTextIfon(textPaint, drewText, mEventHeight * e.courseNum, mEventGapWidth);
		String text = toString(vctor);

		StaticLayout layout = new StaticLayout(text, textPaint, mEventGapWidth,
				Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);
		canvas.save();
		textPaint.setTextAlign(Paint.Align.CENTER);
		Paint.FontMetricsInt fontMetrics = textPaint.getFontMetricsInt();
		
		// The origin goes to the block's horizontal middle, where the paint's centre alignment
		// centres each line, and the text block is centred on courseNum hours: with mEventHeight
		// 144, one hour and two 30 px lines it starts 72 - 30 = 42 px below the top.
		canvas.translate(e.rect.left + e.rect.width() / 2, e.rect.top+ mEventHeight
						* e.courseNum / 2 -(fontMetrics.descent-fontMetrics.ascent)* vctor.size()/2 );
		layout.draw(canvas);
		canvas.restore();
	}

	private void drawFirstText(Canvas canvas) {
		// Rows 1 to mRowSize - 1 carry the hours from mStartTime upward, 8 to 21 with the
		// defaults.
		for (int i = 1; i < mRowSize; i++) {
			String text;
			// Hours from 12 on are marked pm. With the 12-hour format they are shown on a 12-hour
			// clock, so 13 becomes "1 pm" and noon "12 pm".
			if (mStartTime + i - 1 >= 12) {
				if (DateUtils.is24HourFormat()) {
					text = (mStartTime + i - 1) + "\npm";
				} else {
					text = ((mStartTime + i - 2) % 12 + 1) + "\npm";
				}

			} else {
				text = (mStartTime + i - 1) + "\nam";
			}
			drawTimeText(canvas, text, mFirstColumnWidth / 2, i * mEventHeight,
					mFirstColumnWidth, mTimeTextColor, mTimeTextSize);
		}
	}

	private void drawTimeText(Canvas canvas, String text, int centerX,
			int startY, int drawWidth, int textColor, int textSize) {
		TextPaint textPaint = new TextPaint();
		textPaint.setColor(textColor);
		textPaint.setTextSize(textSize);
		textPaint.setAntiAlias(true); // 抗锯齿
		StaticLayout layout = new StaticLayout(text, textPaint, drawWidth,
				Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);
		canvas.save();
		textPaint.setTextAlign(Paint.Align.CENTER);
		Paint.FontMetricsInt fontMetrics = textPaint.getFontMetricsInt();
		// Each label has two lines (hour and am/pm), so moving up by one line height from the
		// cell's middle centres it vertically in row i.
		canvas.translate(centerX, mEventHeight / 2 + startY
				- (fontMetrics.bottom - fontMetrics.top));
		layout.draw(canvas);
		canvas.restore();
	}

	// 绘制头部背景
	private void drawHeadColor(Canvas canvas) {
		// The header band is the first row, one cell high across the full width.
		Rect rect = new Rect(0, 0, getWidth(), mEventHeight);
		mRectPaint.setColor(mHeadBackgroudColor);
		canvas.drawRect(rect, mRectPaint);
	}

	// 绘制头部
	private void drawHeadRow(Canvas canvas) {
		if (startCalendar == null) {
			return;
		}

		Calendar calendar = (Calendar) startCalendar.clone();
		mTextPaint.setTextSize(mDateTextSize);
		mHeadTextPaint.setTextSize(mHeadTextSize);

		// Column 0 shows the month; columns 1 and up show a date over a weekday name.
		for (int i = 0; i < mColumnSize; i++) {

			int baseline;
			if (i == 0) {// 月份
				Paint.FontMetricsInt fontMetrics = mTextPaint.getFontMetricsInt();
				baseline = mEventHeight / 2 - (fontMetrics.bottom - fontMetrics.top)
						/ 2 - fontMetrics.top;
				mTextPaint.setColor(mDateTextColor);
				int month = calendar.get(Calendar.MONTH);
				// Calendar.MONTH is 0 to 11, so the month array needs twelve entries; the month
				// shown is always the week's first day's.
				canvas.drawText(monthStr[month], mFirstColumnWidth / 2,
						baseline, mTextPaint);
			} else {
				Paint.FontMetricsInt fontMetrics = mTextPaint.getFontMetricsInt();
				baseline = mEventHeight / 2 - (fontMetrics.bottom - fontMetrics.top)
						/ 2 - fontMetrics.top;
				String day = ""
						+ calendar.get(Calendar.DATE);

				Paint.FontMetricsInt fontMetricsWeek = mHeadTextPaint.getFontMetricsInt();
				int weekbaseline = mEventHeight
						/ 2
						- (fontMetricsWeek.bottom - fontMetricsWeek.top)
						/ 2 - fontMetricsWeek.top;
				// Today's column gets its own header background and text colours.
				if (isToday(calendar)) {
					Rect rect = new Rect(mFirstColumnWidth + (i - 1)
							* mEventGapWidth, 0, mFirstColumnWidth
							+ mEventGapWidth * i, mEventHeight);
					mRectPaint.setColor(mHeadTodayBgColor);
					canvas.drawRect(rect, mRectPaint);

					mTextPaint.setColor(mTodayDateTextColor);
					mHeadTextPaint.setColor(mTodayDateTextColor);
				} else {
					mTextPaint.setColor(mDateTextColor);
					mHeadTextPaint.setColor(mHeadTextColor);
				}

				// The date string was read before this step, so the advance only affects the next
				// column.
				calendar.add(Calendar.DATE, 1);
				// Around the cell's middle the date is raised and the weekday lowered by half a
				// date-line height less 4 px, so the two stack without overlapping.
				int h = Math.abs(fontMetrics.bottom - fontMetrics.top) / 2 - 4;
				canvas.drawText(
						day,
						mFirstColumnWidth + (i - 1) * mEventGapWidth
								+ mEventGapWidth / 2, baseline - h, mTextPaint);
				// Weekday names follow column position, not the dates, so setDate must start on
				// the weekday the first array entry names.
				canvas.drawText(
						weekStr[i - 1], mFirstColumnWidth + (i - 1)
								* mEventGapWidth + mEventGapWidth / 2,
						weekbaseline + h, mHeadTextPaint);
			}

		}
	}

	// 绘制边线
	private void drawLine(Canvas canvas) {
		// 绘制表格横线
		for (int i = 0; i < mRowSize; i++) {
			// The top line uses the header line colour; the rest use the grid colour, from row 0
			// to row mRowSize - 1.
			if (i == 0) {
				canvas.drawLine(0, mEventHeight * i, getWidth(), mEventHeight
						* i, mHeadLinePaint);
			} else {
				canvas.drawLine(0, mEventHeight * i, getWidth(), mEventHeight
						* i, mLinePaint);
			}
		}
		// 绘制表格竖线
		canvas.drawLine(0, mEventHeight, 0, mRowSize * mEventHeight, mLinePaint);
		canvas.drawLine(0, 0, 0, mEventHeight, mHeadLinePaint);
		canvas.drawLine(mFirstColumnWidth, mEventHeight, mFirstColumnWidth,
				mRowSize * mEventHeight, mLinePaint);
		canvas.drawLine(mFirstColumnWidth, 0, mFirstColumnWidth, mEventHeight,
				mHeadLinePaint);
		// Each day boundary is drawn in two parts: the header segment in the header colour and the
		// body segment in the grid colour.
		for (int i = 1; i < mColumnSize; i++) {
			// 竖线
			canvas.drawLine(mFirstColumnWidth + mEventGapWidth * i, 0,
					mFirstColumnWidth + mEventGapWidth * i,
					mEventHeight, mHeadLinePaint);
			canvas.drawLine(mFirstColumnWidth + mEventGapWidth * i,
					mEventHeight, mFirstColumnWidth + mEventGapWidth * i,
					mRowSize * mEventHeight, mLinePaint);
		}
	}

	@SuppressLint("SimpleDateFormat")
	public boolean isToday(Calendar calendar) {
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Calendar currentCalendar = Calendar.getInstance();
		try {
			currentCalendar.setTime(df.parse(df.format(new Date())));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		currentCalendar.set(Calendar.HOUR_OF_DAY, 0);
		currentCalendar.set(Calendar.MINUTE, 0);
		currentCalendar.set(Calendar.SECOND, 0);

		// Only the day counts, so a calendar at any time of today matches.
		if (calendar.get(Calendar.YEAR) == currentCalendar.get(Calendar.YEAR)
				&& calendar.get(Calendar.DAY_OF_YEAR) == currentCalendar.get(Calendar.DAY_OF_YEAR)) {
			return true;
		}
		return false;
	}

	public Vector<String> getTextIfon(TextPaint mPaint, String testString,
			int mHeight, int mWidth) {
		Vector<String> mString = new Vector<String>();
		Paint.FontMetrics fm = mPaint.getFontMetrics();
		int mFontHeight = (int) (Math.ceil(fm.descent - fm.ascent));
		int mCurLineW = 0;
		int mLinePos = 0;
		// The line limit is the available height over one line's height: 144 px with 30 px lines
		// allows 4 lines.
		int mPageLineNum = mHeight / mFontHeight; // 每页可绘制的文字行数
		int mRealLine = 0;
		int count = testString.length();
		for (int i = 0; i < count; i++) {
			char ch = testString.charAt(i);
			float[] widths = new float[1];
			String str = String.valueOf(ch);
			mPaint.getTextWidths(str, widths);
			if (ch == '\n') {
				mRealLine++;
				mString.addElement(testString.substring(mLinePos, i));
				mLinePos = i + 1;
				mCurLineW = 0;
			} else {
				mCurLineW += (int) (Math.ceil(widths[0]));
				// When a character would overflow the width, the line ends before it. The i--
				// makes the same character start the next line; one that alone overflows keeps a
				// line to itself.
				if (mCurLineW > mWidth && i > mLinePos) {
					mRealLine++;
					mString.addElement(testString.substring(mLinePos, i));
					mLinePos = i;
					i--;
					mCurLineW = 0;
				} else {
					if (i == count - 1) {
						mRealLine++;
						mString.addElement(testString.substring(mLinePos, count));
					}

				}
			}
			// Text past the line limit is dropped; when the limit is 0, the loop stops after the
			// first character.
			if (mString.size() >= mPageLineNum) {
				break;
			}
		}
		return mString;
	}

	/**
	 * Joins the lines with "\n" between them and none after the last; an empty vector yields an
	 * empty string.
	 */
	private String toString(Vector<String> mString) {
		StringBuffer ss = new StringBuffer();
		for (int i = 0; i < mString.size(); i++) {
			ss.append(mString.get(i));
			if (i != mString.size() - 1) {
				ss.append("\n");
			}
		}
		return ss.toString();
	}

	public interface OnCourseClickListener {
		public void onClick(Course course);
	}

}
