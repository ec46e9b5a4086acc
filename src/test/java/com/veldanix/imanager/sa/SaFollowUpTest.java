/*
 * Drives the SA account through follow-ups. The first test reads the main screen's strip of recent
 * days, opens a conversation from it and searches the conversation list. It sends a message, takes
 * a student's reply by push and pages older messages in on pull-down. Student messages are sent
 * through WebServiceClient directly, so the server holds them before the screens load. The second
 * test creates a follow-up and checks each refusal on the way: a missing student or content, and a
 * lesson time before now.
 */
package com.veldanix.imanager.sa;

import static com.veldanix.imanager.student.StudentJobsTest.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;

import com.veldanix.imanager.R;
import com.veldanix.imanager.activity.sa.CreateFeedbackActivity;
import com.veldanix.imanager.activity.sa.FeedbackDetailsActivity;
import com.veldanix.imanager.activity.sa.MyFUActivity;
import com.veldanix.imanager.view.wheelview.WheelView;
import com.veldanix.imanager.webservice.WebServiceClient;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import standin.device.Device;

/** The SA's follow-ups: the recent strip, the conversations, the chat and a new follow-up. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = Device.OWN_SANDBOX)
public class SaFollowUpTest {

	/**
	 * Formats today plus the given offset the way strip rows show it, day of month, a bar, then
	 * the month; -1 gives yesterday's label.
	 */
	private static String stripDay(int days) {
		return LocalDate.now().plusDays(days).format(DateTimeFormatter.ofPattern("dd | MM月"));
	}

	@Test
	public void stripConversationsAndChat() {
		Device d = login("sa");
		String screen = d.run("screen");
		assertTrue(screen, screen.contains("sa_fu_lv (4 rows)") && screen.contains("#0: " + stripDay(-1)));
		// a head of the strip opens that person's conversation
		ListView strip = (ListView) d.top().findViewById(R.id.sa_fu_lv);
		// Row 0 is yesterday's row; its first head starts FeedbackDetailsActivity with toId 6001,
		// which is read from the started intent.
		ViewGroup heads = (ViewGroup) strip.getAdapter().getView(0, null, strip).findViewById(R.id.fu_ll);
		heads.getChildAt(0).performClick();
		Intent chat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(FeedbackDetailsActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals("6001", chat.getStringExtra("toId"));

		d.run("tap my_fu_rl");
		d.run("type search_et 李华");
		screen = d.run("enter search_et");
		assertTrue(screen, screen.contains("listview (1 row)") && screen.contains("#0: 李华"));
		// Typing nothing and pressing enter clears the filter, which brings back all three
		// conversations.
		d.run("type search_et");
		screen = d.run("enter search_et");
		assertTrue(screen, screen.contains("listview (3 rows)") && screen.contains("#0: 张小明 |"));

		screen = d.run("tapitem listview 0");
		assertTrue(screen, screen.contains("title_tv \"张小明\"") && screen.contains("listview (4 rows)"));
		d.run("type content_et 今晚八点上课");
		screen = d.run("tap send_btn");
		assertTrue(screen, screen.contains("listview (5 rows)") && screen.contains("今晚八点上课"));
		// a student's message arrives by push while the conversation is open
		String id = WebServiceClient.sendStudentFeedbackToSA("6001", "老师我到了").getData().getAsString();
		screen = d.run("push {\"pushType\":\"4\",\"feedId\":\"" + id + "\",\"feedFromId\":\"6001\"}");
		assertTrue(screen, screen.contains("#5: ") && screen.contains("老师我到了"));
		screen = d.run("back");
		// Back on the list, the conversation's row shows the last text sent; one more back and the
		// strip leads with today's row.
		assertTrue(screen, screen.contains("#0: 张小明 |") && screen.contains("今晚八点上课"));
		screen = d.run("back");
		assertTrue(screen, screen.contains("#0: " + stripDay(0)));

		// the sent message stays; older messages load page by page on pull-down
		for (int i = 1; i <= 22; i++) {
			WebServiceClient.sendStudentFeedbackToSA("6002", "消息" + i);
		}
		d.run("tap my_fu_rl");
		// 李华, with the newest messages, is now row 0 and 张小明 row 1, and his chat still holds both
		// the message sent and the one pushed.
		screen = d.run("tapitem listview 1");
		assertTrue(screen, screen.contains("title_tv \"张小明\"") && screen.contains("今晚八点上课") && screen.contains("老师我到了"));
		d.run("back");
		screen = d.run("tapitem listview 0");
		assertTrue(screen, screen.contains("title_tv \"李华\"") && screen.contains("listview (20 rows)") && screen.contains("消息22"));
		screen = d.run("pull listview down");
		assertTrue(screen, screen.contains("listview (23 rows)") && screen.contains("#0: ") && screen.contains("Jack，写作课的作业老师已经批改了"));
	}

	@Test
	public void newFollowUpIsRefusedUntilCompleteThenListed() {
		Device d = login("sa");
		d.run("tap my_fu_rl");
		d.run("tap right_iv");
		assertEquals(CreateFeedbackActivity.class, d.top().getClass());
		d.run("type feedback_content_et 今天迟到十分钟");
		assertTrue(d.run("tap right_iv").contains("toast: 学员或反馈内容不能为空！"));

		// students in pinyin order, filtered as typed
		String screen = d.run("tap student_et");
		assertTrue(screen, screen.contains("#0: 李华\n  #1: 张小明\n  #2: 赵强"));
		screen = d.run("type search_et 赵");
		assertTrue(screen, screen.contains("listview (1 row)") && screen.contains("#0: 赵强"));
		d.run("type search_et");
		// With the filter cleared, row 1 is 张小明, who fills student_et; emptying the content then
		// brings back the same refusal.
		screen = d.run("tapitem listview 1");
		assertTrue(screen, screen.contains("student_et \"张小明\""));
		d.run("type feedback_content_et");
		assertTrue(d.run("tap right_iv").contains("toast: 学员或反馈内容不能为空！"));

		d.run("tap fu_et");
		d.run("tap 家长");
		d.run("tap attend_tv");
		screen = d.run("tap 迟到");
		assertTrue(screen, screen.contains("fu_et \"家长\"") && screen.contains("attend_tv \"迟到\""));
		// a lesson time before now is refused, a later one taken
		d.run("tap date_tv");
		// Confirming the picker's first time is refused as before now. Setting the first wheel to
		// its second item moves the year on by one, and then the date is taken.
		assertTrue(d.run("tap btn_datetime_sure").contains("toast: 选择的时间小于当前系统时间"));
		ViewGroup wheels = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.btn_datetime_sure)
				.getParent().getParent()).getChildAt(0);
		((WheelView) wheels.getChildAt(0)).setCurrentItem(1);
		screen = d.run("tap btn_datetime_sure");
		assertTrue(screen, screen.contains("date_tv \"" + (LocalDate.now().getYear() + 1)));

		d.run("type feedback_content_et 今天迟到十分钟");
		// Saving returns to MyFUActivity, where the new follow-up heads the list under 张爸爸.
		screen = d.run("tap right_iv");
		assertEquals(MyFUActivity.class, d.top().getClass());
		// only the family got it
		assertTrue(screen, screen.contains("toast: 反馈成功") && screen.contains("#0: 张爸爸 |") && screen.contains("今天迟到十分钟")
				&& screen.contains("张小明 | " + LocalDate.now().minusDays(1) + " 17:10:00 | 收到"));
		screen = d.run("back");
		// Back on the main screen, the strip now leads with today's row.
		assertTrue(screen, screen.contains("#0: " + stripDay(0)));
	}
}
