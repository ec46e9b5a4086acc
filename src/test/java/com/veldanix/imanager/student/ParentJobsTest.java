/*
 * Runs the parent role's screens for child 6001 through the Device harness, reusing login,
 * assertShows and counts from StudentJobsTest. The first test walks every entry on the parent main
 * screen and backs out after each one. The second posts SA feedback and suggestions, then checks
 * that they are still there when the screen is reopened. It also checks that a suggestion sent
 * straight through WebServiceClient appears after a pull-down refresh. The third pages through
 * parent2's suggestion list.
 */
package com.veldanix.imanager.student;

import static com.veldanix.imanager.student.StudentJobsTest.assertShows;
import static com.veldanix.imanager.student.StudentJobsTest.counts;
import static com.veldanix.imanager.student.StudentJobsTest.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.veldanix.imanager.activity.CourseDetailsActivity;
import com.veldanix.imanager.activity.parent.SuggestDetailActivity;
import com.veldanix.imanager.webservice.WebServiceClient;

import java.time.YearMonth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.device.Device;

/** The parent's jobs (child 6001), from the launcher on the stand-in phone against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = Device.OWN_SANDBOX)
public class ParentJobsTest {

	@Test
	public void mainScreenOpensTheChildsScreens() {
		Device d = login("parent");
		assertShows(d.run("screen"), "parent_name_tv \"Mr Zhang 张爸爸\"", "parent_main_recent_course_lv (4 rows)",
				"雅思阅读第6课");
		d.run("tapitem parent_main_recent_course_lv 0");
		assertEquals(CourseDetailsActivity.class, d.top().getClass());
		d.run("back");

		assertShows(d.run("tap parent_child_tv"), "title_tv \"孩子信息\"", "person_name_tv \"Tom 张小明\"",
				"contract_code_tv \"CQ2024-0601\"", "person_left_num_tv \"2\"");
		d.run("back");
		assertShows(d.run("tap parent_main_my_teacher_rl"), "title_tv \"老师\"", "进度: 4/20 | 打赏: 15M币");
		d.run("back");
		// The title is the current YearMonth in yyyy-MM form. counts() tallies only the seeded
		// lessons whose day falls in this month.
		assertShows(d.run("tap parent_main_my_attend_rl"), "title_tv \"" + YearMonth.now() + "\"");
		assertShows(d.run("screen"), counts(YearMonth.now()));
		d.run("back");
		assertShows(d.run("tap parent_main_end_course_rl"), "listview (4 rows)", "雅思阅读");
		d.run("back");
		assertShows(d.run("tap parent_main_my_result_rl"), "title_tv \"孩子成绩\"", "listview (2 rows)");
		d.run("back");
		// read-only: no add button
		String screen = d.run("tap parent_main_exam_count_rl");
		assertShows(screen, "listview (2 rows)", "#0: 雅思 | ");
		assertFalse(screen, screen.contains("right_iv"));
	}

	@Test
	public void saFeedbackAndSuggestions() {
		Device d = login("parent");
		assertShows(d.run("tap parent_main_sa_feedback_rl"), "listview (2 rows)", "Tom 最近模考进步很大");
		d.run("type content_et 周末能加课吗");
		assertShows(d.run("tap send_btn"), "listview (3 rows)", "周末能加课吗");
		d.run("back");
		assertShows(d.run("tap parent_main_sa_feedback_rl"), "周末能加课吗");
		d.run("back");

		assertShows(d.run("tap parent_main_suggestion_rl"), "title_tv \"我的建议\"", "listview (2 rows)");
		// Typing with no text empties the field, so send must refuse with the empty-content toast
		// and leave the list at two rows.
		d.run("type content_et");
		assertShows(d.run("tap send_btn"), "toast: 建议内容不能为空！", "listview (2 rows)");
		d.run("type content_et 希望增加口语课");
		assertShows(d.run("tap send_btn"), "listview (3 rows)", "未处理 | 我的建议:希望增加口语课");
		// The new suggestion sits at row 0, so tapping it opens the one just sent. Row 2 is a
		// seeded one that already carries a reply.
		assertShows(d.run("tapitem listview 0"), "complaint_detail_content \"希望增加口语课\"");
		d.run("back");
		assertShows(d.run("tapitem listview 2"), "title_tv \"建议详情\"", "希望每周能收到孩子的学习报告",
				"好的，每周五会发送学习报告");
		assertEquals(SuggestDetailActivity.class, d.top().getClass());
		d.run("back");
		d.run("back");
		assertShows(d.run("tap parent_main_suggestion_rl"), "listview (3 rows)", "未处理 | 我的建议:希望增加口语课");

		// the same text posted to the upload service
		WebServiceClient.sendFamilySuggest("5001", "希望增加写作课").post();
		assertShows(d.run("pull listview down"), "listview (4 rows)", "未处理 | 我的建议:希望增加写作课");
	}

	@Test
	public void suggestionsPageUpAndBackToTheFirstPage() {
		Device d = login("parent2");
		assertShows(d.run("tap parent_main_suggestion_rl"), "listview (20 rows)", "我的建议:建议1");
		// Pulling up loads a next page holding only the 21st suggestion, so pages hold twenty.
		// Pulling down reloads just the first page and drops that row.
		assertShows(d.run("pull listview up"), "listview (21 rows)", "我的建议:建议21");
		String screen = d.run("pull listview down");
		assertShows(screen, "listview (20 rows)");
		assertFalse(screen, screen.contains("建议21"));
	}
}
