/*
 * Drives the teacher role through the Device harness. It covers the main screen, the week course
 * table, lesson feedback with phrases and a photo, and the phrase manager. It also covers students
 * and their coins, exam countdowns and SA feedback, the coin ranking and own photo, and teaching
 * data and lesson statistics over date ranges. Most checks read the text Device.run returns. Date
 * pickers are worked through ShadowDialog, the network state through the ConnectivityManager
 * shadow, and the stored user is read through SharedPreferencesUtils. slowTap waits out the app's
 * double-tap guard wherever a guarded control follows a recent tap.
 */
package com.veldanix.imanager.teacher;

import static com.veldanix.imanager.student.StudentJobsTest.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.veldanix.imanager.R;
import com.veldanix.imanager.activity.CourseDetailsActivity;
import com.veldanix.imanager.activity.student.PersonInfoActivity;
import com.veldanix.imanager.activity.teacher.ArrangeWorkDetailsActivity;
import com.veldanix.imanager.activity.teacher.CourseStatisticsActivity;
import com.veldanix.imanager.activity.teacher.FeedbackListActivity;
import com.veldanix.imanager.activity.teacher.MyFeedbackActivity;
import com.veldanix.imanager.activity.teacher.ScoreStudentActivity;
import com.veldanix.imanager.activity.teacher.StudentRewardDetailsActivity;
import com.veldanix.imanager.activity.teacher.TeacherInfoActivity;
import com.veldanix.imanager.activity.sa.FeedbackDetailsActivity;
import com.veldanix.imanager.util.SharedPreferencesUtils;
import com.veldanix.imanager.view.CustomGridView;

import java.io.File;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import standin.device.Device;

/** The teacher's jobs, from the launcher on the stand-in phone against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = Device.OWN_SANDBOX)
public class TeacherJobsTest {
	/**
	 * Path relative to the project directory. The photo steps give its absolute form as the
	 * gallery pick result.
	 */
	private static final String IMAGE = "src/main/res/drawable-mdpi/head_default.png";

	/** A tap no sooner than the app's double-tap guard (0.5 s after the last guarded tap) lets it through. */
	private static String slowTap(Device d, String what) throws InterruptedException {
		// Sleeping the full 500 ms guarantees the gap even when the previous guarded tap has just
		// happened.
		Thread.sleep(500);
		return d.run("tap " + what);
	}

	/** Picks a date in the field's picker (the console has none). */
	private static void pick(Device d, String field, LocalDate day) throws InterruptedException {
		slowTap(d, field);
		// The tap opened a DatePickerDialog. updateDate takes a zero-based month, hence
		// getMonthValue() - 1, so March is passed as 2.
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		dialog.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idles the main looper so the positive button's callback has run and the field holds the
		// date before the next command.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void mainScreenOpensRecentLesson() {
		Device d = login("teacher");
		String screen = d.run("screen");
		assertTrue(screen, screen.contains("name_tv \"李老师\"") && screen.contains("M币: 60"));
		assertTrue(screen, screen.contains("main_recent_course_lv (4 rows)") && screen.contains("#0: 1 | 雅思阅读第6课"));
		screen = d.run("tapitem main_recent_course_lv 0");
		assertEquals(CourseDetailsActivity.class, d.top().getClass());
		assertTrue(screen, screen.contains("雅思阅读第6课") && screen.contains("带上真题册"));
	}

	@Test
	public void courseTablePlacesLessonsAndWorkByWeek() {
		Device d = login("teacher");
		d.run("tap student_main_course_tv");
		LocalDate lesson = LocalDate.now().plusDays(8); // 雅思阅读第8课, 09:00-11:00
		LocalDate work = LocalDate.now().plusDays(2); // 教研会议, 14:00-16:00
		// Swipes left once per week between this week and the lesson's week. If today is Friday,
		// the lesson eight days on falls on next Saturday, one week ahead, so one swipe.
		String screen = swipe(d, "left", weeksAhead(lesson));
		int[] at = drawn(screen, "雅思阅读第8课", "\\d+");
		// The lesson's x must equal its weekday header's x. getValue runs from 1 for Monday to 7
		// for Sunday, so minus one indexes the seven header characters.
		assertEquals(drawn(screen, "周" + "一二三四五六日".charAt(lesson.getDayOfWeek().getValue() - 1), "\\d+")[0], at[0]);
		// The hour labels 9 and 11 are both drawn at x 10. The lesson's y must fall strictly
		// between them, placing the 09:00-11:00 lesson in that band.
		assertTrue(screen, drawn(screen, "9", "10")[1] < at[1] && at[1] < drawn(screen, "11", "10")[1]);
		screen = d.run("tap 雅思阅读第8课");
		assertEquals(CourseDetailsActivity.class, d.top().getClass());
		assertTrue(screen, screen.contains("detail_courseName_tv \"雅思阅读第8课\""));
		d.run("back");
		// Swipes back by the difference in weeks to reach the work item's week; lesson week 1 and
		// work week 0 gives one right swipe.
		swipe(d, "right", weeksAhead(lesson) - weeksAhead(work));
		screen = d.run("tap 教研会议");
		assertEquals(ArrangeWorkDetailsActivity.class, d.top().getClass());
		assertTrue(screen, screen.contains("讨论下月课程安排"));
	}

	private static long weeksAhead(LocalDate day) {
		// Moving both days to their Monday counts calendar weeks, not seven-day spans. Sunday to
		// the next day, Monday, counts as one week.
		return ChronoUnit.WEEKS.between(LocalDate.now().with(DayOfWeek.MONDAY), day.with(DayOfWeek.MONDAY));
	}

	private static String swipe(Device d, String way, long times) {
		// Starts from the current screen, so asking for zero swipes still returns it.
		String screen = d.run("screen");
		for (long i = 0; i < times; i++) {
			screen = d.run("swipe viewpager " + way);
		}
		return screen;
	}

	/** Where the week view drew that text, at an x matching the pattern: {x, y}. */
	private static int[] drawn(String screen, String text, String x) {
		// Matches a line of two spaces, the text, then " @x,y". The text is quoted so its
		// characters match literally. x is a pattern from the caller, for example "\\d+" for any
		// column or "10" for a fixed one.
		Matcher m = Pattern.compile("\n  " + Pattern.quote(text) + " @(" + x + "),(\\d+)\n").matcher(screen);
		assertTrue(text + " not drawn in\n" + screen, m.find());
		return new int[] {Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2))};
	}

	@Test
	public void feedbackWithPhraseAndPhotoMovesLessonToFedBack() throws InterruptedException {
		Device d = login("teacher");
		d.run("tap 我的反馈");
		d.run("tap feedbacked_rb");
		d.run("tap feedback_rb");
		String screen = slowTap(d, "雅思阅读第5课");
		assertTrue(screen, screen.contains("[x] attend_rb") && screen.contains("未结课"));
		// Neither homework nor evaluation is filled yet, so submit refuses.
		assertTrue(d.run("tap right_iv").contains("toast: 作业单或老师评价不能为空！"));

		// no phrase yet: the button opens the phrase editor; the saved phrase is then offered
		d.run("tap useful_btn");
		d.run("type content_et 课堂表现很好");
		d.run("tap right_tv");
		d.run("tap useful_btn");
		screen = d.run("tapitem useful_lv 0");
		assertTrue(screen, screen.contains("evaluate_et \"课堂表现很好\""));
		// With only the evaluation filled, the same toast shows that either field left empty still
		// blocks submission.
		assertTrue(d.run("tap right_iv").contains("toast: 作业单或老师评价不能为空！"));

		d.run("type work_et 完成阅读练习");
		d.run("tap late_rb");
		d.run("tap accessory_img");
		d.run("tap 从相册选择");
		d.run("result " + new File(IMAGE).getAbsolutePath());
		// the grid given its adapter again keeps working
		CustomGridView grid = d.top().findViewById(R.id.accessory_layout);
		// Setting the grid's own adapter again must keep the picked photo in place for the submit
		// below.
		grid.setAdapter(grid.getAdapter());
		screen = d.run("tap right_iv");
		assertTrue(screen, screen.contains("toast: 提交成功"));
		assertEquals(MyFeedbackActivity.class, d.top().getClass());
		// A submitted lesson leaves the pending list.
		assertFalse(screen, screen.contains("雅思阅读第5课"));

		// absent: homework and evaluation may stay empty
		d.run("tap 雅思写作第3课");
		// With truant chosen, submit succeeds even though homework and evaluation are empty.
		d.run("tap truant_rb");
		assertTrue(d.run("tap right_iv").contains("toast: 提交成功"));

		d.run("back");
		slowTap(d, "我的反馈");
		screen = d.run("tap feedbacked_rb");
		// Both pending lessons are gone, and the fed-back list holds lesson 5 with its student.
		assertTrue(screen, screen.contains("[list] - (0 rows)") && screen.contains("Tom 张小明 | 雅思阅读第5课"));
		screen = slowTap(d, "雅思阅读第5课");
		assertTrue(screen, screen.contains("已完成") && screen.contains("attend_tv \"迟到\"")
				&& screen.contains("work_et \"完成阅读练习\"") && screen.contains("evaluate_et \"课堂表现很好\"")
				&& screen.contains("[image] accessory_img") && screen.contains("right_tv \"修改\""));

		// a fed-back lesson can be changed
		assertTrue(d.run("tap 修改").contains("[x] late_rb"));
		d.run("type work_et 重做阅读练习");
		assertTrue(d.run("tap right_iv").contains("toast: 提交成功"));
		assertTrue(slowTap(d, "雅思阅读第5课").contains("work_et \"重做阅读练习\""));
	}

	@Test
	public void phrasesAreAddedEditedAndDeleted() {
		Device d = login("teacher");
		// Opens lesson details for arrangement 5009 by intent to reach the phrase button without
		// the feedback flow.
		d.run("start CourseDetailsActivity arrangeId=5009");
		d.run("tap useful_btn");
		// An empty phrase is refused with a toast.
		assertTrue(d.run("tap right_tv").contains("toast: 常用语内容不能为空"));
		d.run("type content_et 作业认真");
		d.run("tap right_tv");
		d.run("tap useful_btn");
		// manager_btn opens the phrase list, and right_tv there adds a second phrase, giving two
		// rows.
		d.run("tap manager_btn");
		d.run("tap right_tv");
		d.run("type content_et 进步明显");
		String screen = d.run("tap right_tv");
		assertTrue(screen, screen.contains("listview (2 rows)"));
		d.run("tapitem listview 0");
		d.run("type content_et 作业非常认真");
		d.run("tap save_btn");
		// Row 0 was edited and saved. Deleting row 1 leaves one phrase, and backing out shows the
		// picker list changed too.
		d.run("tapitem listview 1");
		screen = d.run("tap delete_btn");
		assertTrue(screen, screen.contains("listview (1 row)") && screen.contains("#0: 作业非常认真"));
		screen = d.run("back");
		assertTrue(screen, screen.contains("useful_lv (1 row)") && screen.contains("#0: 作业非常认真"));
	}

	@Test
	public void studentsWithCoinsHistorySearchAndPages() {
		Device d = login("teacher");
		String screen = d.run("tap 我的学员");
		assertTrue(screen, screen.contains("listview (5 rows)") && screen.contains("#0: 张小明 | 15 | 雅思阅读 | 4/20"));
		// With only five students, pulling up adds nothing.
		assertTrue(d.run("pull listview up").contains("listview (5 rows)"));

		// Tapping a student's coin total opens that student's reward details.
		screen = d.run("tap 15");
		assertEquals(StudentRewardDetailsActivity.class, d.top().getClass());
		assertTrue(screen, screen.contains("reward_listview (2 rows)") && screen.contains("+10"));
		d.run("back");
		screen = d.run("tap 雅思写作");
		assertEquals(FeedbackListActivity.class, d.top().getClass());
		assertTrue(screen, screen.contains("李华") && screen.contains("大作文提纲"));
		d.run("back");
		d.run("tap head_img");
		assertEquals(PersonInfoActivity.class, d.top().getClass());
		d.run("back");

		d.run("type search_et 李华");
		screen = d.run("enter search_et");
		// Searching keeps only the matching student's two courses and drops 张小明's rows.
		assertTrue(screen, screen.contains("listview (2 rows)") && screen.contains("雅思口语") && !screen.contains("张小明"));

		// the older list, which nothing opens any more, still loads when opened by intent
		screen = d.run("start teacher.MyStudentsActivity");
		assertTrue(screen, screen.contains("listview (5 rows)") && screen.contains("#1: 张小明 | 雅思听力 | 2/16 | 打赏: 5M币"));
		// with more than a page of rows, the next page of a search keeps to the search
		for (int i = 0; i < 16; i++) {
			// Sixteen more courses, ids 190 to 205, push the older list past one page, so the
			// pull-up below asks for a second page.
			d.run("data courses {\"CourseId\":\"" + (190 + i) + "\",\"CourseName\":\"雅思听力\",\"StudentId\":\"6004\",\"TeacherId\":\"2001\",\"TotalHours\":1}");
		}
		d.run("tap right_iv");
		d.run("type search_et 李华");
		d.run("enter search_et");
		screen = d.run("pull listview up");
		// After the pull-up, the list must still hold only the two search results with no 赵强 row,
		// so the next page keeps the search term.
		assertTrue(screen, screen.contains("listview (2 rows)") && !screen.contains("赵强"));
	}

	@Test
	public void examCountdownsAndSaFeedbackOfMyStudents() throws InterruptedException {
		Device d = login("teacher");
		String screen = d.run("tap 学生倒计时");
		// Only the teacher's students' countdowns are listed, and 王芳's must be absent.
		assertTrue(screen, screen.contains("listview (4 rows)") && screen.contains("赵强 | 雅思") && !screen.contains("王芳"));
		d.run("back");
		screen = slowTap(d, "SA反馈");
		assertTrue(screen, screen.contains("listview (2 rows)") && screen.contains("收到"));
		screen = d.run("tapitem listview 0");
		assertEquals(FeedbackDetailsActivity.class, d.top().getClass());
		// The SA feedback detail is read-only, so no send button is shown.
		assertTrue(screen, screen.contains("明天的阅读课带上真题册") && !screen.contains("send_btn"));
	}

	@Test
	public void coinsRankingAndOwnPhoto() throws InterruptedException {
		Device d = login("teacher");
		String screen = d.run("tap main_my_coin_tv");
		assertTrue(screen, screen.contains("left_coin_tv \"60\"") && screen.contains("reward_listview (3 rows)"));
		d.run("back");
		screen = slowTap(d, "M币英雄榜");
		// This teacher, with 60 coins, ranks first, and 赵老师 with 35 is second.
		assertTrue(screen, screen.contains("ranking_tv \"1\"") && screen.contains("66.67%")
				&& screen.contains("#1: 2 | 赵老师 | 35"));
		screen = d.run("tapitem ranking_list_lv 1");
		assertTrue(screen, screen.contains("Zoe  赵老师") && screen.contains("托福口语"));
		d.run("back");
		d.run("back");

		screen = slowTap(d, "student_head_iv");
		assertEquals(TeacherInfoActivity.class, d.top().getClass());
		assertTrue(screen, screen.contains("解放碑中心/观音桥中心") && screen.contains("全职") && screen.contains("my_coin_tv \"60\""));
		d.run("tap head_img");
		d.run("tap 从相册选择");
		d.run("result " + new File(IMAGE).getAbsolutePath());
		// Two results are answered in turn, and the upload toast comes after the second.
		screen = d.run("result " + new File(IMAGE).getAbsolutePath());
		assertTrue(screen, screen.contains("toast: 上传头像成功"));
		String photo = SharedPreferencesUtils.getInstance(RuntimeEnvironment.getApplication()).getUser().getPhoto();
		assertTrue(photo, photo.startsWith("http://127.0.0.1:") && photo.contains("/upload/"));
	}

	@Test
	public void teachDataAndStatisticsFollowTheDateRange() throws InterruptedException {
		Device d = login("teacher");
		LocalDate today = LocalDate.now();
		d.run("tap 教学数据");
		pick(d, "start_time_tv", today.minusDays(10));
		pick(d, "end_time_tv", today.minusDays(1));
		String screen = slowTap(d, "search_btn");
		// For ten days back to yesterday the teaching data counts three students, one each high,
		// improved and failing.
		assertTrue(screen, screen.contains("all_student_tv \"3\"") && screen.contains("high_student_tv \"1\"")
				&& screen.contains("improve_student_tv \"1\"") && screen.contains("fail_student_tv \"1\""));
		screen = d.run("tap high_student_tv");
		assertEquals(ScoreStudentActivity.class, d.top().getClass());
		assertTrue(screen, screen.contains("listview (1 row)") && screen.contains("Jack 李华 | 雅思 阶段模考 | 7.0"));
		d.run("back");
		// opened with no list, typing in its search bar finds nothing
		d.run("start teacher.ScoreStudentActivity title=高分学员");
		assertTrue(d.run("type search_et 李").contains("listview (0 rows)"));
		d.run("back");
		pick(d, "start_time_tv", today.plusDays(1));
		pick(d, "end_time_tv", today);
		// A start date after the end date is refused with a toast.
		assertTrue(slowTap(d, "search_btn").contains("toast: 结束日期不能早于开始日期"));
		d.run("back");

		// the first load fails for want of network; the next page, pulled up after that, is taken in
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		assertTrue(slowTap(d, "课时统计").contains("toast: 网络异常"));
		shadowOf(cm).setActiveNetworkInfo(network);
		// With the network back, the pull-up's page is taken in. Nothing has been searched yet, so
		// the screen shows the total field and the empty message.
		screen = d.run("pull listview up");
		assertTrue(screen, screen.contains("total_course_time_tv") && screen.contains("暂无数据"));
		pick(d, "start_time_tv", today.minusDays(10));
		// A one-day range ten days back holds only 雅思阅读 lesson 2, for a total of 2.
		pick(d, "end_time_tv", today.minusDays(10));
		screen = slowTap(d, "search_btn");
		assertEquals(CourseStatisticsActivity.class, d.top().getClass());
		assertTrue(screen, screen.contains("listview (1 row)") && screen.contains("雅思阅读第2课") && screen.contains("total_course_time_tv \"2\""));
		pick(d, "start_time_tv", today.minusDays(30));
		pick(d, "end_time_tv", today);
		slowTap(d, "search_btn");
		// right_iv opens the course-name filter, applied over the 30-day range searched just
		// above.
		d.run("tap right_iv");
		// one name in the filter stands for every course of that name (Tom's and Kevin's 雅思阅读)
		screen = d.run("tap 雅思阅读");
		assertTrue(screen, screen.contains("total_course_time_tv \"14\"") && screen.contains("Kevin 赵强") && !screen.contains("雅思写作第"));
		screen = d.run("tap 详情");
		assertEquals(CourseDetailsActivity.class, d.top().getClass());
		assertTrue(screen, screen.contains("雅思阅读第4课"));
	}
}
