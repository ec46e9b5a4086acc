/*
 * Drives the SA account through course demands and parent suggestions. The demand test searches
 * the list, then shows that saving is refused until student, priority, content and times are all
 * set. It picks cells on the week grid, saves the demand and then edits an older one. The
 * suggestion test filters unreplied suggestions by name, refuses an empty reply and sends one. It
 * then checks that the suggestion leaves the unreplied tab and appears under replied.
 */
package com.veldanix.imanager.sa;

import static com.veldanix.imanager.student.StudentJobsTest.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;

import com.veldanix.imanager.R;
import com.veldanix.imanager.activity.parent.SuggestDetailActivity;
import com.veldanix.imanager.activity.sa.SelectDemandTimeActivity;
import com.veldanix.imanager.activity.sa.StudentDemandDetailsActivity;
import com.veldanix.imanager.adapter.CustomFragmentStatePagerAdapter;
import com.veldanix.imanager.view.CourseDemandView;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.temporal.TemporalAdjusters;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.device.Device;

/** The SA's course demands and the parents' suggestions. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = Device.OWN_SANDBOX)
public class SaDemandSuggestTest {

	@Test
	public void demandIsRefusedUntilCompleteThenSavedAndEdited() {
		Device d = login("sa");
		String screen = d.run("tap course_demand_rl");
		assertTrue(screen, screen.contains("listview (2 rows)") && screen.contains("#1: 张小明 | 优先级:高 | 希望周末增加两次阅读课"));
		d.run("type search_et 写作");
		screen = d.run("enter search_et");
		assertTrue(screen, screen.contains("listview (1 row)") && screen.contains("#0: 李华"));

		// The first right_iv opens the new-demand form; the second, with nothing filled, only
		// toasts.
		d.run("tap right_iv");
		assertTrue(d.run("tap right_iv").contains("toast: 请填写完整再提交"));
		d.run("tap student_et");
		d.run("tapitem listview 2");
		d.run("tap priority_tv");
		d.run("tap 高");
		d.run("type demand_content_et 想加周一晚上的口语课");
		// With student, priority and content set but no times chosen, saving is still refused.
		assertTrue(d.run("tap right_iv").contains("toast: 请填写完整再提交"));
		d.run("tap date_tv");
		assertEquals(SelectDemandTimeActivity.class, d.top().getClass());
		// monday is the start of the current week, the base for every date that the saved times
		// should show.
		LocalDate monday = LocalDate.now().with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY));
		// cells of this week's grid: Monday 19:00-21:00, Sunday 09:00-12:00, Wednesday 14:00-17:00 on and off
		d.run("touch demand_view 60 363");
		d.run("touch demand_view 300 125");
		d.run("touch demand_view 140 244");
		d.run("touch demand_view 140 244");
		// the grid moved on a week: its Tuesday 14:00-17:00 cell is next week's
		ViewPager pager = d.top().findViewById(R.id.viewpager);
		CourseDemandView grid = ((CustomFragmentStatePagerAdapter) pager.getAdapter()).getFragment(pager.getCurrentItem()).getView()
				.findViewById(R.id.demand_view);
		// setDate moves the current page's grid on to next Monday. The screen then shows next
		// Tuesday's day number at 100, the same x that the following touch uses.
		grid.setDate(java.sql.Date.valueOf(monday.plusWeeks(1)));
		assertTrue(d.run("screen").contains("  " + monday.plusDays(8).getDayOfMonth() + " @100,"));
		d.run("touch demand_view 100 244");
		// Confirming returns the chosen cells in date order, Monday, Sunday, then next Tuesday;
		// the Wednesday cell, touched twice, is absent.
		screen = d.run("tap right_tv");
		assertTrue(screen, screen.contains("student_et \"赵强\"") && screen.contains("priority_tv \"高\"")
				&& screen.contains("date_tv \"" + monday + " 19:00-21:00;" + monday.plusDays(6) + " 09:00-12:00;" + monday.plusDays(8) + " 14:00-17:00;\""));
		screen = d.run("tap right_iv");
		assertTrue(screen, screen.contains("toast: 需求保存成功") && screen.contains("listview (3 rows)")
				&& screen.contains("#0: 赵强 | 优先级:高 | 想加周一晚上的口语课"));

		// The new demand took row 0, so the older 张小明 demand is now row 2, and after editing it
		// keeps that place.
		screen = d.run("tapitem listview 2");
		assertEquals(StudentDemandDetailsActivity.class, d.top().getClass());
		assertTrue(screen, screen.contains("student_et \"张小明\"") && screen.contains("priority_tv \"高\"")
				&& screen.contains("09:00-12:00;") && screen.contains("demand_content_et \"希望周末增加两次阅读课\""));
		d.run("tap priority_tv");
		d.run("tap 低");
		d.run("type demand_content_et 周末阅读课改为每周一次");
		screen = d.run("tap right_iv");
		assertTrue(screen, screen.contains("listview (3 rows)") && screen.contains("#2: 张小明 | 优先级:低 | 周末阅读课改为每周一次"));
	}

	@Test
	public void replyMovesSuggestionToRepliedTab() {
		Device d = login("sa");
		String screen = d.run("tap parent_suggest_rl");
		// The unreplied tab is checked when the screen opens.
		assertTrue(screen, screen.contains("[x] reply_rb") && screen.contains("listview (1 row)") && screen.contains("未处理 | 家长姓名:Mr Zhang 张爸爸"));
		d.run("type search_et 李");
		// A name with no match empties the list; searching for 张 brings the one suggestion back
		// before it is opened.
		assertTrue(d.run("enter search_et").contains("listview (0 rows)"));
		d.run("type search_et 张");
		d.run("enter search_et");

		screen = d.run("tapitem listview 0");
		assertEquals(SuggestDetailActivity.class, d.top().getClass());
		assertTrue(screen, screen.contains("complaint_detail_content \"建议增加家长开放日\"") && screen.contains("complaint_detail_lv (0 rows)"));
		assertTrue(d.run("tap send_btn").contains("toast: 回复内容不能为空"));
		d.run("type content_et 下个月安排开放日");
		screen = d.run("tap send_btn");
		assertTrue(screen, screen.contains("complaint_detail_state \"已回复\"") && screen.contains("下个月安排开放日"));
		screen = d.run("back");
		// Back on the list, the replied suggestion has left the unreplied tab, which is now empty;
		// the replied tab lists it beside one other.
		assertTrue(screen, screen.contains("listview (0 rows)"));
		screen = d.run("tap replyed_rb");
		assertTrue(screen, screen.contains("listview (2 rows)") && screen.contains("已回复 | 家长姓名:Mr Zhang 张爸爸\\n发送内容:建议增加家长开放日"));
		// The replied row is tapped by its time, yesterday at 19:00, and its detail shows the one
		// reply just sent.
		screen = d.run("tap " + LocalDate.now().minusDays(1) + " 19:00");
		assertTrue(screen, screen.contains("complaint_detail_lv (1 row)") && screen.contains("下个月安排开放日"));
	}
}
