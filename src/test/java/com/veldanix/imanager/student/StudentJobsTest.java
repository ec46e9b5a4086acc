/*
 * Exercises the student role end to end through the Device harness and holds the helpers the other
 * role tests import. login boots a Device and signs in. assertShows checks a screen string for
 * several texts. counts derives the expected attendance counters from the ATTENDED table relative
 * to today. Most checks read the screen text that Device.run returns. A few reach into views
 * directly (the wheel picker, attendance grid cells, complaint replies) where a run command cannot
 * express the check.
 */
package com.veldanix.imanager.student;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.veldanix.imanager.R;
import com.veldanix.imanager.activity.CourseDetailsActivity;
import com.veldanix.imanager.activity.student.AttendDetailActivity;
import com.veldanix.imanager.activity.student.ComplainDetailActivity;
import com.veldanix.imanager.activity.student.MyCoinsRuleActivity;
import com.veldanix.imanager.activity.student.MyComplainActivity;
import com.veldanix.imanager.activity.teacher.FeedbackListActivity;
import com.veldanix.imanager.activity.teacher.StudentRewardDetailsActivity;
import com.veldanix.imanager.activity.teacher.TeacherInfoActivity;
import com.veldanix.imanager.adapter.CustomFragmentStatePagerAdapter;
import com.veldanix.imanager.common.SettingsTest;
import com.veldanix.imanager.db.CourseDBDAO;
import com.veldanix.imanager.model.student.ComplainBean;
import com.veldanix.imanager.model.student.ExamCountDownBean;
import com.veldanix.imanager.view.wheelview.WheelView;

import java.time.LocalDate;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import standin.device.Device;

/** The student's jobs, from the launcher on the stand-in phone against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = Device.OWN_SANDBOX)
public class StudentJobsTest {
	/** The fed-back lessons of student 6001 in the seed: days from today, attendance code. */
	private static final int[][] ATTENDED = {{-13, 1}, {-12, 2}, {-10, 1}, {-6, 3}, {-5, 4}, {-3, 1}};

	/**
	 * Boots a new Device and signs in with the shared password through SettingsTest.login, so each
	 * test starts from its own booted Device.
	 */
	public static Device login(String name) {
		Device d = Device.boot();
		SettingsTest.login(d, name, "123456");
		return d;
	}

	/** The attendance counts screen of a month: "chuqin_tv "n"" ... as the seed gives them. */
	static String[] counts(YearMonth month) {
		// Indexed by attendance code, so slot 0 stays unused and codes 1 to 4 fill slots 1 to 4,
		// matching the four counters returned below.
		int[] n = new int[5];
		for (int[] a : ATTENDED) {
			// Offsets are days from today, so which lessons count depends on the run date. If
			// today is the 5th, offset -3 is the 2nd of this month, while -5 and earlier fall in
			// the month before. That gives chuqin 1 and the other three counters 0.
			if (YearMonth.from(LocalDate.now().plusDays(a[0])).equals(month)) {
				n[a[1]]++;
			}
		}
		return new String[] {"chuqin_tv \"" + n[1] + "\"", "chidao_tv \"" + n[2] + "\"", "zaotui_tv \"" + n[3] + "\"",
				"kuangke_tv \"" + n[4] + "\""};
	}

	/**
	 * Checks each text on its own, so a failure names the missing text and prints the whole
	 * screen.
	 */
	static void assertShows(String screen, String... texts) {
		for (String t : texts) {
			assertTrue(t + " not in\n" + screen, screen.contains(t));
		}
	}

	/** Sets the exam time picker that many years from now and confirms it; returns the screen. */
	private static String pickYear(Device d, int years) {
		d.run("tap exam_count_down_time_et");
		List<WheelView> wheels = new ArrayList<WheelView>();
		// The wheels are found by walking the latest dialog's view tree, because run commands
		// cannot turn a wheel. The first wheel found is moved by the given number of years; a
		// negative number moves it back.
		collect(ShadowDialog.getLatestDialog().getWindow().getDecorView(), wheels);
		wheels.get(0).setCurrentItem(wheels.get(0).getCurrentItem() + years);
		return d.run("tap btn_datetime_sure");
	}

	private static int bars(View cell) {
		// Counts the children of attend_ll in a calendar cell, which the tests read as the number
		// of attendance bars drawn for that day.
		return ((ViewGroup) cell.findViewById(R.id.attend_ll)).getChildCount();
	}

	private static void collect(View v, List<WheelView> wheels) {
		// Depth-first walk that collects wheels in layout order and does not descend into a
		// WheelView itself.
		if (v instanceof WheelView) {
			wheels.add((WheelView) v);
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), wheels);
			}
		}
	}

	@Test
	public void mainScreenPersonInfoCoinsAndTeachers() {
		Device d = login("student");
		assertShows(d.run("screen"), "student_userName_tv \"Tom 张小明\"", "M币: 100", "main_recent_course_lv (4 rows)",
				"#0: 1 | 雅思阅读第6课");
		d.run("tapitem main_recent_course_lv 0");
		assertEquals(CourseDetailsActivity.class, d.top().getClass());
		d.run("back");

		// 3 cancellations allowed, one used
		assertShows(d.run("tap student_head_iv"), "title_tv \"个人信息\"", "person_account_tv \"student\"",
				"contract_code_tv \"CQ2024-0601\"", "course_totaltime_tv \"20课时\"", "left_course_name_tv \"雅思听力\"",
				"person_coins_tv \"100\"", "person_left_num_tv \"2\"");
		d.run("back");

		assertShows(d.run("tap main_my_coin_tv"), "my_coins_left_num \"100\"", "student_my_coin_lv (5 rows)",
				"Lily 李老师 , 5M币", "+20 | 模考进步奖励");
		d.run("tap right_iv");
		assertEquals(MyCoinsRuleActivity.class, d.top().getClass());
		d.run("back");
		d.run("back");

		assertShows(d.run("tap 我的老师"), "Lily  李老师 | 课程: 雅思阅读 | 进度: 4/20 | 打赏: 15M币");
		assertShows(d.run("tap 打赏: 15M币"), "reward_listview (2 rows)");
		assertEquals(StudentRewardDetailsActivity.class, d.top().getClass());
		d.run("back");
		d.run("tap 课程反馈");
		assertEquals(FeedbackListActivity.class, d.top().getClass());
		d.run("back");
		d.run("tap teacher_item_head_iv");
		assertEquals(TeacherInfoActivity.class, d.top().getClass());
	}

	@Test
	public void saFeedbackAndComplaints() {
		Device d = login("student");
		d.run("tap SA反馈");
		d.run("type content_et 下周请假一次");
		assertShows(d.run("tap send_btn"), "listview (5 rows)", "下周请假一次");
		d.run("back");
		// Opening SA feedback afresh must still show the sent message, not just the list it was
		// added to.
		assertShows(d.run("tap SA反馈"), "下周请假一次");
		d.run("back");

		d.run("tap 我的投诉");
		// The content is a single space, so the empty-content toast shows that blank text counts
		// as empty. The list stays at its two seeded rows.
		d.run("type content_et  ");
		assertShows(d.run("tap send_btn"), "toast: 投诉内容不能为空！", "listview (2 rows)");
		d.run("type content_et 教室太吵");
		assertShows(d.run("tap send_btn"), "listview (3 rows)", "未处理 | 教室太吵");
		// the new complaint opens as itself
		String screen = d.run("tapitem listview 2");
		assertFalse(screen, screen.contains("toast:"));
		assertShows(screen, "complaint_detail_content \"教室太吵\"", "complaint_detail_lv (0 rows)");
		d.run("back");

		// a pending complaint shows its reply; confirming it moves it to handled, here and on the server
		assertShows(d.run("tapitem listview 0"), "complaint_detail_state \"待处理\"", "下次课补足时间");
		// Confirming shows the success toast and returns to MyComplainActivity with the complaint
		// handled. Reopening from the main screen below shows the server holds the change.
		assertShows(d.run("tap complaint_detail_commit_btn"), "toast: 处理成功", "已处理 | 上周的听力课");
		assertEquals(MyComplainActivity.class, d.top().getClass());
		d.run("back");
		assertShows(d.run("tap 我的投诉"), "已处理 | 上周的听力课", "教室太吵");

		// a complaint handed over with its replies shows them
		ComplainBean bean = new Gson().fromJson("{\"id\":\"9101\",\"Content\":\"教室太吵\",\"ComplainTime\":\"2026-12-07 10:00:00\","
				+ "\"Status\":\"3\",\"ComplainList\":[{\"ReplyContent\":\"已调换教室\",\"ReplyTime\":\"2026-12-08 09:00:00\"}]}",
				ComplainBean.class);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ComplainDetailActivity.class).putExtra("complainDetail", bean);
		ListView replies = (ListView) Robolectric.buildActivity(ComplainDetailActivity.class, intent).setup().get()
				.findViewById(R.id.complaint_detail_lv);
		assertEquals(1, replies.getAdapter().getCount());
	}

	@Test
	public void attendanceFinishedCoursesAndScores() {
		Device d = login("student");
		d.run("tap 我的考勤");
		// the month of a lesson attended ten days ago
		YearMonth month = YearMonth.from(LocalDate.now().minusDays(10));
		if (!month.equals(YearMonth.now())) {
			d.run("swipe viewpager right");
		}
		assertShows(d.run("screen"), "title_tv \"" + month + "\"");
		assertShows(d.run("screen"), counts(month));
		// The 出勤 list must include the lesson attended ten days ago, dated in ISO form.
		assertShows(d.run("tap 出勤"), "title_tv \"出勤\"", "雅思阅读 | " + LocalDate.now().minusDays(10));
		assertEquals(AttendDetailActivity.class, d.top().getClass());
		d.run("tapitem listview 0");
		assertEquals(CourseDetailsActivity.class, d.top().getClass());
		d.run("back");
		d.run("back");

		// a cell that showed a day's bars, bound again to a day without any, keeps neither bars nor a tap
		ViewPager pager = (ViewPager) d.top().findViewById(R.id.viewpager);
		// Reaches the current page's fragment through CustomFragmentStatePagerAdapter.getFragment
		// to get its grid, which the screen text does not expose.
		GridView grid = (GridView) ((CustomFragmentStatePagerAdapter) pager.getAdapter()).getFragment(pager.getCurrentItem())
				.getView().findViewById(R.id.gridview);
		// Keeps the highest index of a cell showing bars. The check below needs at least one such
		// cell in the month shown.
		int withBars = -1;
		for (int i = 0; i < grid.getChildCount(); i++) {
			withBars = bars(grid.getChildAt(i)) > 0 ? i : withBars;
		}
		for (int i = 0; i < grid.getChildCount(); i++) {
			if (bars(grid.getChildAt(i)) == 0) {
				// Passes a bar-carrying cell as the convertView for an empty day, so the adapter
				// must clear the recycled bars and click listener rather than keep them from the
				// earlier day.
				View cell = grid.getAdapter().getView(i, grid.getAdapter().getView(withBars, null, grid), grid);
				assertEquals(0, bars(cell));
				assertFalse(cell.hasOnClickListeners());
			}
		}

		// away to the month before and back before its answer came: each month keeps its own counts
		pager.setCurrentItem(pager.getCurrentItem() - 1, false);
		assertShows(d.run("swipe viewpager left"), counts(month));
		assertShows(d.run("swipe viewpager right"), "title_tv \"" + month.minusMonths(1) + "\"");
		assertShows(d.run("screen"), counts(month.minusMonths(1)));
		d.run("back");

		assertShows(d.run("tap 已结课时"), "[x] null \"雅思阅读\"", "listview (4 rows)", "09:00-11:00 | 雅思阅读");
		// an empty next page keeps the rows already loaded when the tab is chosen again
		d.run("pull listview up");
		assertShows(d.run("tap 雅思听力"), "[x] #1 \"雅思听力\"", "listview (2 rows)", "14:00-16:00 | 雅思听力");
		d.run("tapitem listview 0");
		assertEquals(CourseDetailsActivity.class, d.top().getClass());
		d.run("back");
		assertShows(d.run("tap 雅思阅读"), "listview (4 rows)");
		d.run("back");

		assertShows(d.run("tap 我的成绩"), "listview (2 rows)", "入学测试 | 雅思", "阶段模考 | 雅思 | ", "6.5 | 总分 | 7.0 | 听力");
	}

	@Test
	public void examCountdownAddEditDelete() {
		Device d = login("student");
		assertShows(d.run("tap 考试倒计时"), "listview (2 rows)", "#0: 雅思 | ", "#1: 托福 | ");
		// pickYear moves only the year wheel, so a saved time reads as today's date one year on,
		// in ISO form.
		String nextYear = LocalDate.now().plusYears(1).toString();

		d.run("tap right_iv");
		d.run("type exam_count_down_subject_et 雅思口语");
		d.run("type exam_count_down_address_et 西南大学考点");
		pickYear(d, 1);
		// On the add screen right_iv saves, and the new exam appears last at row 2.
		assertShows(d.run("tap right_iv"), "toast: 添加成功！", "listview (3 rows)", "#2: 雅思口语 | " + nextYear);

		// a new time for the second exam
		d.run("tapitem listview 1");
		pickYear(d, 1);
		assertShows(d.run("tap exam_modify_btn"), "toast: 修改成功！", "listview (3 rows)", "托福 | " + nextYear);

		// a refused time is not saved
		d.run("tapitem listview 0");
		// Moving the year back makes the time earlier than now, so the picker refuses it.
		// Cancelling leaves the exam's time unchanged, and saving keeps 雅思 at row 0.
		assertShows(pickYear(d, -1), "toast: 选择的时间小于当前系统时间");
		d.run("tap btn_datetime_cancel");
		assertShows(d.run("tap exam_modify_btn"), "toast: 修改成功！", "listview (3 rows)", "#0: 雅思 | ");

		d.run("tapitem listview 0");
		d.run("tap exam_cancle_btn");
		// 是 confirms the delete dialog. The pull-down below reloads from the server to show the
		// same two exams remain.
		assertShows(d.run("tap 是"), "toast: 删除成功！", "listview (2 rows)");
		// the server holds the same
		String screen = d.run("pull listview down");
		assertShows(screen, "listview (2 rows)", "托福 | " + nextYear, "雅思口语 | " + nextYear);
		assertFalse(screen, screen.contains("#0: 雅思 | "));

		// a countdown kept on the phone keeps its English name, saved and changed
		ExamCountDownBean exam = new ExamCountDownBean();
		exam.setCname("张小明");
		exam.setEname("Tom");
		CourseDBDAO.saveExamCDown(exam);
		exam = CourseDBDAO.queryExamCountDown().get(0);
		assertEquals("Tom", exam.getEname());
		exam.setEname("Tommy");
		CourseDBDAO.updateExamCDown(exam);
		assertEquals("Tommy", CourseDBDAO.queryExamCountDown().get(0).getEname());
	}

	@Test
	public void coinRecordsPageUp() {
		Device d = login("student5");
		// student5 has more than twenty coin records, so the first page shows twenty and a pull-up
		// adds the 21st.
		assertShows(d.run("tap main_my_coin_tv"), "student_my_coin_lv (20 rows)");
		assertShows(d.run("pull student_my_coin_lv up"), "student_my_coin_lv (21 rows)");
	}

	@Test
	public void coinsOfAStudentSeenByAManagerKeepTheirBalance() {
		Device d = login("manager");
		// A manager starts MyCoinsActivity for student 6001 by intent with the balance in extras.
		// After a type 3 push, the screen must still show balance 100 and that student's five
		// records.
		d.run("start student.MyCoinsActivity userId=6001 coin=100");
		assertShows(d.run("push {\"pushType\":\"3\"} 收到M币"), "my_coins_left_num \"100\"", "student_my_coin_lv (5 rows)");
	}

	@Test
	public void pastExamsAreLeftOut() {
		Device d = login("student5");
		// Adds a countdown dated two days in the past. The list must leave it out and show the
		// empty message.
		d.run("data examCountdowns {\"Id\":\"7101\",\"StudentId\":\"6005\",\"Subject\":\"雅思\",\"ExamDateTime\":\"@-2 09:00\"}");
		assertShows(d.run("tap 考试倒计时"), "listview (0 rows)", "暂无数据");
	}

	@Test
	public void screensNothingOpensShowTheirData() {
		Device d = login("student");
		// Starts activities by intent, passing userId where given, and checks that each one loads
		// its seeded rows or title.
		String pkg = "start com.veldanix.imanager.activity.";
		assertShows(d.run(pkg + "parent.ChildExamCountActivity userId=6001"), "child_exam_time_lv (2 rows)");
		assertShows(d.run(pkg + "student.ExamCountActivity"), "exam_time_lv (2 rows)");
		assertShows(d.run(pkg + "student.MyResultActivity userId=6001"), "student_my_entrance_lv (1 row)",
				"student_my_official_lv (1 row)");
		assertShows(d.run(pkg + "student.MyAchievementActivity"), "my_entrance_exam_lv (1 row)");
		assertShows(d.run(pkg + "parent.ChildInfoActivity"), "title_tv \"孩子信息\"");
		assertShows(d.run(pkg + "parent.MySuggesstionActivity userId=5001"), "title_tv \"我要建议\"");
	}
}
