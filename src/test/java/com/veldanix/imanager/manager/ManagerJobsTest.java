/*
 * Runs the manager and area manager screens end to end. Each test logs in through the student
 * tests' login, checks that it landed on ManagerMainActivity, then taps through the screens and
 * reads the text that every Device.run call returns. The area and teacher lists are checked for
 * paging, keyword search and the city picker. The statistics screens are checked for the date
 * rule, drill-down from area to person, and keyword search. The feedback screen is checked for
 * replying to a complaint and finding a suggestion by name.
 */
package com.veldanix.imanager.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.veldanix.imanager.activity.CityActivity;
import com.veldanix.imanager.activity.CourseTabActivity;
import com.veldanix.imanager.activity.manager.ManagerMainActivity;
import com.veldanix.imanager.activity.manager.SearchActivity;
import com.veldanix.imanager.activity.manager.StudentInfoActivity;
import com.veldanix.imanager.activity.parent.SuggestDetailActivity;
import com.veldanix.imanager.activity.sa.FeedbackDetailsActivity;
import com.veldanix.imanager.activity.student.MyCoinsActivity;
import com.veldanix.imanager.activity.student.MyEndCourseActivity;
import com.veldanix.imanager.activity.student.MyExamScoreActivity;
import com.veldanix.imanager.activity.student.MyTeacherActivity;
import com.veldanix.imanager.activity.student.StudentAttendActivity;
import com.veldanix.imanager.activity.teacher.CourseStatisticsActivity;
import com.veldanix.imanager.activity.teacher.MyCoinDetailsActivity;
import com.veldanix.imanager.activity.teacher.MyFeedbackActivity;
import com.veldanix.imanager.activity.teacher.TeachDataActivity;
import com.veldanix.imanager.student.StudentJobsTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.device.Device;

/** The manager's (101) and area manager's (102) jobs, on the stand-in phone against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = Device.OWN_SANDBOX)
public class ManagerJobsTest {

	/**
	 * Fails at once if the account does not open the manager's main screen, so a later failure
	 * points at the job and not at the role.
	 */
	private static Device login(String user) {
		Device d = StudentJobsTest.login(user);
		assertEquals(ManagerMainActivity.class, d.top().getClass());
		return d;
	}

	/**
	 * Each missing part fails with both the part and the whole screen in its message, so the
	 * failure shows what was drawn instead.
	 */
	private static void assertShows(String screen, String... parts) {
		for (String part : parts) {
			assertTrue(part + " in\n" + screen, screen.contains(part));
		}
	}

	@Test
	public void areaManagerPagesSearchesAndOpensStudents() {
		Device d = login("areamanager");
		String screen = d.run("tap student_info_tv");
		assertShows(screen, "title_tv \"厦门\"", "listview (20 rows)", "total_course_time_tv \"21\"");
		// The first page holds 20 rows. Pulling up fetches the 21st, and pulling down reloads from
		// the first page, which drops the list back to 20.
		assertShows(d.run("pull listview up"), "listview (21 rows)");
		assertShows(d.run("pull listview down"), "listview (20 rows)");
		d.run("type search_et 王");
		// The total course time follows the filter: it reads 21 before the search and 1 after it.
		assertShows(d.run("enter search_et"), "listview (1 row)", "#0: 王芳", "total_course_time_tv \"1\"");

		d.run("tapitem listview 0");
		assertEquals(StudentInfoActivity.class, d.top().getClass());
		// Each entry pairs a menu view id with the activity it should open and a text that screen
		// should show. The loop taps the view, checks both, and goes back to the student's menu
		// before the next entry.
		Object[][] menu = {{"stu_teacher_tv", MyTeacherActivity.class, "赵老师"}, {"stu_sa_tv", FeedbackDetailsActivity.class, "王芳"},
				{"stu_course_tab_tv", CourseTabActivity.class, "学员课表"}, {"stu_attend_tv", StudentAttendActivity.class, "出勤"},
				{"stu_score_tv", MyExamScoreActivity.class, "学员成绩"}, {"stu_finish_tv", MyEndCourseActivity.class, "托福口语"}};
		for (Object[] item : menu) {
			assertShows(d.run("tap " + item[0]), (String) item[2]);
			assertEquals(item[1], d.top().getClass());
			d.run("back");
		}
	}

	@Test
	public void managerSearchesTeachersOpensTheirScreensAndChangesArea() {
		Device d = login("manager");
		String screen = d.run("tap teacher_info_tv");
		assertShows(screen, "title_tv \"重庆\"", "#0: Lily 李老师 | （全职） | 学员：3个", "total_course_time_tv \"2\"");
		d.run("type search_et Wang");
		assertShows(d.run("enter search_et"), "listview (1 row)", "#0: Wang 王老师", "total_course_time_tv \"1\"");
		// Typing no text and pressing enter clears the search, so the full teacher list is back
		// for the tap on Lily below.
		d.run("type search_et");
		d.run("enter search_et");

		assertShows(d.run("tap Lily 李老师"), "#0: Lily 李老师 | （全职） | 学员：3个 | 课程表 | 教学数据 | 反馈");
		assertShows(d.run("tap course_tab_iv"), "老师课表");
		assertEquals(CourseTabActivity.class, d.top().getClass());
		d.run("back");
		assertShows(d.run("tap teach_data_iv"), "name_tv \"Lily 李老师\"");
		assertEquals(TeachDataActivity.class, d.top().getClass());
		d.run("back");
		d.run("tap feedback_iv");
		assertEquals(MyFeedbackActivity.class, d.top().getClass());
		d.run("back");

		// right_iv opens CityActivity; choosing the second city reloads the teacher list for that
		// area.
		assertShows(d.run("tap right_iv"), "#0: 重庆", "#1: 厦门");
		assertEquals(CityActivity.class, d.top().getClass());
		assertShows(d.run("tapitem listview 1"), "title_tv \"厦门\"", "#0: Zoe 赵老师", "total_course_time_tv \"1\"");
	}

	@Test
	public void courseStatisticsRefuseEndBeforeStartThenDrillDownAndPage() {
		Device d = login("manager");
		assertShows(d.run("tap course_statistics_tv"), "title_tv \"课消统计\"", "manager_area_text_tv \"重庆\"", "教师");
		// Moving the end date back a day puts it before the start date, so the search is refused
		// and the screen stays on SearchActivity. Moving it forward again gives a valid range.
		d.run("tap manager_end_time_tv");
		d.run("tap decrement");
		d.run("tap OK");
		assertShows(d.run("tap manager_serach_tv"), "toast: 结束日期不能早于开始日期");
		assertEquals(SearchActivity.class, d.top().getClass());
		d.run("tap manager_end_time_tv");
		d.run("tap increment");
		d.run("tap OK");

		assertShows(d.run("tap manager_serach_tv"), "title_tv \"重庆\"", "title4 \"平均课时\"", "listview (1 row)", "#0: 重庆 | 2 | ");
		// Drill-down goes from area to the teachers in it, then to one teacher's statistics; three
		// backs return to the search form.
		assertShows(d.run("tapitem listview 0"), "title1 \"教师\"", "#0: Lily 李老师 | ");
		d.run("tapitem listview 0");
		assertEquals(CourseStatisticsActivity.class, d.top().getClass());
		d.run("back");
		d.run("back");
		d.run("back");

		// Switching the object to students changes the last column and the drill-down. Its student
		// list pages like the area list: 20 rows, then 21 after a pull up.
		d.run("tap manager_object_select_rl");
		d.run("tap object_student_btn");
		d.run("tap manager_area_rl");
		assertShows(d.run("tapitem listview 1"), "manager_area_text_tv \"厦门\"", "学员");
		assertShows(d.run("tap manager_serach_tv"), "title4 \"旷课\"", "#0: 厦门 | 21 | ");
		assertShows(d.run("tapitem listview 0"), "title_tv \"厦门\"", "listview (20 rows)", "#0: Amy 王芳 | ");
		assertShows(d.run("pull listview up"), "listview (21 rows)");
		d.run("tapitem listview 0");
		assertEquals(MyEndCourseActivity.class, d.top().getClass());
		d.run("back");
		d.run("back");
		d.run("back");

		// A keyword skips the area level and lists matching people directly under a search-results
		// title.
		d.run("type manager_keyword_et Amy");
		assertShows(d.run("tap manager_serach_tv"), "title_tv \"搜索結果\"", "title1 \"学员\"", "listview (1 row)", "#0: Amy 王芳 | ");
	}

	@Test
	public void coinStatisticsAskForTeachersOrStudents() {
		Device d = login("manager");
		assertShows(d.run("tap mcoin_statistic_tv"), "title_tv \"馍币统计\"");
		assertShows(d.run("tap manager_serach_tv"), "title3 \"M币数\"", "#0: 重庆 | 2 | ");
		assertShows(d.run("tapitem listview 0"), "#0: Lily 李老师 | ", "#1: Wang 王老师 | ");
		d.run("tapitem listview 0");
		assertEquals(MyCoinDetailsActivity.class, d.top().getClass());
		d.run("back");
		d.run("back");
		d.run("back");

		// For students the area row counts 3 instead of 2, and the chain ends on the student's own
		// coin screen, which shows the same 100 as the list row.
		d.run("tap manager_object_select_rl");
		d.run("tap object_student_btn");
		assertShows(d.run("tap manager_serach_tv"), "title4 \"发放M币\"", "#0: 重庆 | 3 | ");
		assertShows(d.run("tapitem listview 0"), "#0: Tom 张小明 | 100 | ");
		assertShows(d.run("tapitem listview 0"), "my_coins_left_num \"100\"");
		assertEquals(MyCoinsActivity.class, d.top().getClass());
	}

	@Test
	public void complaintIsRepliedAndSuggestionFoundByName() {
		Device d = login("manager");
		assertShows(d.run("tap user_feedback_tv"), "title_tv \"投诉反馈\"", "manager_object_select_tv \"学员投诉\"");
		d.run("tap manager_start_time_tv");
		d.run("tap decrement");
		d.run("tap OK");
		assertShows(d.run("tap manager_serach_tv"), "title2 \"投诉总数\"", "#0: 重庆 | 3 | 2 | 1");
		assertShows(d.run("tapitem listview 0"), "listview (3 rows)", "#0: Tom张小明 | 希望增加周末的课程 | ");
		String screen = d.run("tapitem listview 0");
		assertEquals(SuggestDetailActivity.class, d.top().getClass());
		assertShows(screen, "title_tv \"投诉详情\"", "complaint_detail_state \"未处理\"");
		d.run("type content_et 已安排周末课程");
		assertShows(d.run("tap send_btn"), "complaint_detail_lv (1 row)", "已安排周末课程");
		d.run("back");
		d.run("back");
		d.run("back");
		// After the reply, the area row changes from 3 | 2 | 1 to 3 | 3 | 0, so one complaint
		// moves from the last count to the middle one.
		assertShows(d.run("tap manager_serach_tv"), "#0: 重庆 | 3 | 3 | 0");
		d.run("back");

		d.run("tap manager_object_select_rl");
		d.run("tap 家长建议");
		d.run("type manager_keyword_et Zhang");
		assertShows(d.run("tap manager_serach_tv"), "title_tv \"搜索結果\"", "#0: Mr Zhang张爸爸 | 建议增加家长开放日 | ");
		assertShows(d.run("tapitem listview 0"), "title_tv \"建议详情\"", "complaint_detail_content \"建议增加家长开放日\"");
	}
}
