/*
 * Drives the app's activities under Robolectric against a StubServer started before every test,
 * checking the 自由约 and 问答 flows: listing, publishing, joining, asking, answering and paging. Each
 * test builds activities with Robolectric.buildActivity, clicks their views, and follows launches
 * either through the shadow application's started-activity queue via next(), or through
 * getNextStartedActivityForResult and receiveResult to bring a form's return back to its list.
 * Server replies arrive after the click, so assertions wait with Backend.waitFor on a condition
 * over the views or the latest toast. Shared helpers count list rows past the headers, inflate a
 * row through the adapter, read a TextView's text and replay an upward drag.
 */
package com.brivanix.qmqclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brivanix.qmqclient.activity.LoginActivity;
import com.brivanix.qmqclient.activity.MainActivity_1218;
import com.brivanix.qmqclient.activity.WenDaDetailActivity;
import com.brivanix.qmqclient.activity.WenDaSendActivity;
import com.brivanix.qmqclient.activity.ZiYouYueDetailActivity;
import com.brivanix.qmqclient.activity.ZiYouYueListActivity;
import com.brivanix.qmqclient.activity.ZiYouYueSendActivity;
import com.brivanix.qmqclient.application.MainApp;
import com.brivanix.qmqclient.widget.pulltorefresh.library.PullToRefreshListView;
import com.baidu.mapapi.model.LatLng;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.google.gson.JsonObject;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ActivitiesTest {
	/**
	 * Reassigned by setUp before every test; the paging tests use it to seed records with find and
	 * insert, and to replace a request handler with on.
	 */
	private StubServer server;

	@Before
	public void setUp() {
		server = Backend.start();
		// LAT_LNG is static, so it is set here before any activity is built, giving every screen
		// that reads the user's position the same fixed value.
		MainApp.LAT_LNG = new LatLng(31.8206, 117.2272); // where the start's location put the user
	}

	/** Home → 自由约 → 羽毛球: the type's list; 发布 fills the form, and the new one heads the list. */
	@Test
	public void publishShowsInTheTypeList() {
		// Logging in before the main screen is built means the list's send button opens the form
		// instead of LoginActivity.
		Backend.login("13800000001");
		Activity main = Robolectric.buildActivity(MainActivity_1218.class).setup().get();
		main.findViewById(R.id.fragmentMain_ziyouyue_TV).performClick();
		// A click only queues an intent; next() takes the queued one and builds the activity it
		// names, so the type chooser and then the list are real activities created by the test.
		next().findViewById(R.id.ziyouyue_badminton_TV).performClick();
		ZiYouYueListActivity list = (ZiYouYueListActivity) next();
		// Counting and lookup go through the inner ListView, so rows() and row() can skip its
		// header rows.
		ListView rows = ((PullToRefreshListView) list.findViewById(R.id.ziyouyueList_LV)).getRefreshableView();
		Backend.waitFor(() -> rows(rows) == 1);
		assertEquals("周六羽毛球双打", text(row(rows, 0), R.id.listitem_ziyouyueList_title_TV));

		list.findViewById(R.id.ziyouyueList_send_IV).performClick();
		// The form is started for a result; its intent is kept so receiveResult can hand the
		// result back to the list under the same request.
		Intent form = shadowOf(list).getNextStartedActivityForResult().intent;
		Activity send = Robolectric.buildActivity(ZiYouYueSendActivity.class, form).setup().get();
		((EditText) send.findViewById(R.id.ziyouyue_send_title_ET)).setText("周日混双");
		send.findViewById(R.id.ziyouyue_send_type_RL).performClick();
		// The type picker opens as a popup window, not a dialog, so it is reached through the
		// shadow application's latest popup.
		PopupWindow types = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		types.getContentView().findViewById(R.id.ziyouyue_send_badminton_TV).performClick();
		// The address is typed into a dialog, and its positive button carries the text into the
		// form.
		send.findViewById(R.id.ziyouyue_send_address_RL).performClick();
		((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edt_msg)).setText("包河羽毛球馆");
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
		send.findViewById(R.id.ziyouyue_send_add_IV).performClick();
		send.findViewById(R.id.ziyouyue_send_submit_TV).performClick();
		// The form finishes itself after a successful submit, so the test waits for isFinishing
		// before reading the toast.
		Backend.waitFor(send::isFinishing);
		assertEquals("发布成功", ShadowToast.getTextOfLatestToast());

		// Even with RESULT_CANCELED the list fetches again, as the wait for two rows shows, so any
		// return from the form reloads it.
		shadowOf(list).receiveResult(form, Activity.RESULT_CANCELED, null);
		Backend.waitFor(() -> rows(rows) == 2);
		// The newly published activity is at index 0, ahead of the seeded one: the list runs
		// newest first.
		assertEquals("周日混双", text(row(rows, 0), R.id.listitem_ziyouyueList_title_TV));
		assertEquals("状态 : 缺1人", text(row(rows, 0), R.id.listitem_ziyouyueList_missNum_TV));
		assertEquals("小明", text(row(rows, 0), R.id.listitem_ziyouyueList_name_TV));
	}

	/** The form's own checks, and the server's refusal shown while the form stays. */
	@Test
	public void publishNeedsLoginAndAValidForm() {
		// Built directly with only a TITLE extra and nobody logged in, so tapping send must route
		// to LoginActivity.
		Activity list = Robolectric.buildActivity(ZiYouYueListActivity.class, new Intent().putExtra("TITLE", "足球")).setup().get();
		list.findViewById(R.id.ziyouyueList_send_IV).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());

		Backend.login("13800000001");
		// The form's own checks run before any request is sent, so these toasts are read at once,
		// with no wait.
		Activity send = Robolectric.buildActivity(ZiYouYueSendActivity.class).setup().get();
		// Each submit reports only the first failing check, in the order title, type, count; each
		// step fills one field to reach the next.
		send.findViewById(R.id.ziyouyue_send_submit_TV).performClick();
		assertEquals("请输入活动标题", ShadowToast.getTextOfLatestToast());
		((EditText) send.findViewById(R.id.ziyouyue_send_title_ET)).setText("夜跑");
		send.findViewById(R.id.ziyouyue_send_submit_TV).performClick();
		assertEquals("请选择活动类型", ShadowToast.getTextOfLatestToast());
		((TextView) send.findViewById(R.id.ziyouyue_send_type_TV)).setText("跑步");
		((TextView) send.findViewById(R.id.ziyouyue_send_address_TV)).setText("天鹅湖");
		// the end a year before the start
		send.findViewById(R.id.ziyouyue_send_endTime_RL).performClick();
		// The end-time picker is a DatePicker inside a popup window, found through the shadow
		// application's latest popup.
		DatePicker date = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.popupwindow_ziyouyue_send_datepicker);
		// One year before the picker's current date; no local check rejects this, and only the
		// server's reply below refuses it.
		date.updateDate(date.getYear() - 1, date.getMonth(), date.getDayOfMonth());
		EditText count = send.findViewById(R.id.ziyouyue_send_inNum_ET);
		// An empty count trips the count check before any request goes out.
		count.setText("");
		send.findViewById(R.id.ziyouyue_send_submit_TV).performClick();
		assertEquals("请输入活动人数", ShadowToast.getTextOfLatestToast());
		count.setText("4");
		send.findViewById(R.id.ziyouyue_send_submit_TV).performClick();
		// This toast comes from the server's reply, so it is waited for; the form staying open
		// shows a refused submit does not finish it.
		Backend.waitFor(() -> "结束时间不能早于开始时间".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(send.isFinishing());
	}

	/** Home feed → an activity's detail; 我要参加 adds the user, whom the detail then lists. */
	@Test
	public void joinAddsTheMember() {
		Backend.login("13800000003");
		Activity main = Robolectric.buildActivity(MainActivity_1218.class).setup().get();
		ListView feed = main.findViewById(R.id.main_ziyouyue_NSListView);
		// The home feed fills after its request returns; the seeded data gives it two activities.
		Backend.waitFor(() -> feed.getAdapter() != null && feed.getAdapter().getCount() == 2);
		feed.performItemClick(null, 1, 1); // 周六羽毛球双打, the older one
		Activity detail = next();
		Backend.waitFor(() -> text(detail, R.id.ziyouyueDetail_name_TV).equals("周六羽毛球双打"));
		// Six fields joined with single spaces let one assert check type, address, missing count,
		// limit, tools and remark together.
		assertEquals("羽毛球 包河羽毛球馆 缺3人 不限 是 自带球拍", text(detail, R.id.ziyouyueDetail_type_TV) + " "
				+ text(detail, R.id.ziyouyueDetail_address_TV) + " " + text(detail, R.id.ziyouyueDetail_num_TV) + " "
				+ text(detail, R.id.ziyouyueDetail_limit_TV) + " " + text(detail, R.id.ziyouyueDetail_tools_TV) + " "
				+ text(detail, R.id.ziyouyueDetail_remark_TV));
		assertEquals(1, ((GridView) detail.findViewById(R.id.ziyouyueDetail_member_NSGV)).getAdapter().getCount());

		detail.findViewById(R.id.ziyouyueDetail_joinIn_TV).performClick();
		Backend.waitFor(() -> "参与成功".equals(ShadowToast.getTextOfLatestToast()));
		// A second detail built from the same intent loads afresh from the server, which is how
		// the join is seen; the first detail is not checked for a refresh.
		Activity again = Robolectric.buildActivity(ZiYouYueDetailActivity.class, detail.getIntent()).setup().get();
		GridView members = again.findViewById(R.id.ziyouyueDetail_member_NSGV);
		Backend.waitFor(() -> members.getAdapter() != null);
		// The missing count falls from 缺3人 to 缺2人 after one join, and the new member sits at grid
		// position 1, after the one already there.
		assertEquals("缺2人", text(again, R.id.ziyouyueDetail_num_TV));
		assertEquals("老张", text(members.getAdapter().getView(1, null, members), R.id.griditem_ziyouyueDetail_name_TV));
	}

	/** Joining: login first; the sex limit and a second join are refused with the server's words. */
	@Test
	public void joinRefusals() {
		// The detail takes activityId as a string extra; the seeded activity 2 has a male-only
		// limit, shown as 男.
		Intent nightFootball = new Intent().putExtra("activityId", "2");
		Activity detail = Robolectric.buildActivity(ZiYouYueDetailActivity.class, nightFootball).setup().get();
		Backend.waitFor(() -> text(detail, R.id.ziyouyueDetail_limit_TV).equals("男"));
		// An empty remark hides its TextView rather than showing a blank line.
		assertEquals(View.GONE, detail.findViewById(R.id.ziyouyueDetail_remark_TV).getVisibility()); // remark ""
		detail.findViewById(R.id.ziyouyueDetail_joinIn_TV).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

		// Logging in after the detail was built still applies to the next click, so the login
		// state is read when 我要参加 is tapped, not when the screen is made.
		Backend.login("13800000002");
		detail.findViewById(R.id.ziyouyueDetail_joinIn_TV).performClick();
		Backend.waitFor(() -> "该活动仅限男生参加".equals(ShadowToast.getTextOfLatestToast()));
		// Activity 1 already lists this user, so a join there comes back as the duplicate refusal.
		Activity own = Robolectric.buildActivity(ZiYouYueDetailActivity.class, new Intent().putExtra("activityId", "1")).setup().get();
		own.findViewById(R.id.ziyouyueDetail_joinIn_TV).performClick();
		Backend.waitFor(() -> "您已参加该活动".equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Home → 问答: questions nearest first; 提问 posts one, which the list then shows first. */
	@Test
	public void askShowsInTheNearbyList() {
		Backend.login("13800000001");
		Activity main = Robolectric.buildActivity(MainActivity_1218.class).setup().get();
		main.findViewById(R.id.fragmentMain_wenda_TV).performClick();
		Activity wenda = next();
		ListView rows = ((PullToRefreshListView) wenda.findViewById(R.id.wenda_lv)).getRefreshableView();
		Backend.waitFor(() -> rows(rows) == 2);
		// Rows are ordered nearest first, so row 0 is the closer of the two seeded questions.
		assertEquals("羽毛球拍线多少磅合适？", text(row(rows, 0), R.id.listitem_wenda_content_TV));
		assertEquals("距离你561m", text(row(rows, 0), R.id.listitem_wenda_distance_TV));

		wenda.findViewById(R.id.WenDa_top_add_IV).performClick();
		Intent form = shadowOf(wenda).getNextStartedActivityForResult().intent;
		Activity send = Robolectric.buildActivity(WenDaSendActivity.class, form).setup().get();
		// An empty question is refused by the form itself, before any request.
		send.findViewById(R.id.WenDaSend_top_send_TV).performClick();
		assertEquals("请详细描述您的问题再发送", ShadowToast.getTextOfLatestToast());
		((EditText) send.findViewById(R.id.wendaSend_content_ET)).setText("哪里能租到网球拍？");
		send.findViewById(R.id.WenDaSend_top_send_TV).performClick();
		Backend.waitFor(send::isFinishing);

		// As in the publish test, a cancelled return from the form still makes the list fetch
		// again.
		shadowOf(wenda).receiveResult(form, Activity.RESULT_CANCELED, null);
		Backend.waitFor(() -> rows(rows) == 3);
		assertEquals("哪里能租到网球拍？", text(row(rows, 0), R.id.listitem_wenda_content_TV));
		assertEquals("小明", text(row(rows, 0), R.id.listitem_wenda_name_TV));
	}

	/** A question's answers; answering tells the asker by chat, replying to an answer tells its author. */
	@Test
	public void answerAndReplyTellTheOneAnswered() throws Exception {
		Backend.login("13800000002");
		// Question details take their id under the key "id", not "activityId".
		Activity detail = Robolectric.buildActivity(WenDaDetailActivity.class, new Intent().putExtra("id", "1")).setup().get();
		ListView rows = ((PullToRefreshListView) detail.findViewById(R.id.WenDaDetail_lv)).getRefreshableView();
		Backend.waitFor(() -> rows(rows) == 1);
		// The answer count lives in the list's header view, which rows() and row() skip, so it is
		// read through the activity's window.
		assertEquals("全部回答(1)", text(detail, R.id.headView_wendaDetail_answerCount_TV));
		assertEquals("庐阳篮球中心开到十点。", text(row(rows, 0), R.id.listitem_wenda_pinglun_content_TV));

		EditText input = detail.findViewById(R.id.WenDaDetail_input_content_ET);
		shadowOf(detail).setCurrentFocus(input); // the user taps the field
		input.setText("蜀山体育馆也开到十点");
		detail.findViewById(R.id.WenDaDetail_input_send_TV).performClick();
		Backend.waitFor(() -> rows(rows) == 2);
		assertEquals("阿芳", text(row(rows, 1), R.id.listitem_wenda_pinglun_name_TV));
		// Conversations are looked up by user id: the answer's notice lands in conversation 3, the
		// asker's, tagged with type wenda and the question id as orderId.
		EMMessage toAsker = EMChatManager.getInstance().getConversation("3").getLastMessage();
		assertEquals("wenda 1", toAsker.getStringAttribute("type") + " " + toAsker.getStringAttribute("orderId"));

		// The first row after the headers is the seeded answer; clicking it puts the input into
		// reply mode, which the hint shows, so the next send replies to that answer's author.
		rows.performItemClick(null, rows.getHeaderViewsCount(), 0); // 小明's answer
		assertEquals("回复:小明", input.getHint().toString());
		input.setText("谢谢");
		detail.findViewById(R.id.WenDaDetail_input_send_TV).performClick();
		Backend.waitFor(() -> rows(rows) == 3);
		// The reply's notice goes to conversation 1, the answer's author, not to the asker.
		EMMessage toAnswerer = EMChatManager.getInstance().getConversation("1").getLastMessage();
		assertEquals("我在问答中评论了你，快点击进来看看吧！", ((TextMessageBody) toAnswerer.getBody()).getMessage());
	}

	/** A type's activities come ten at a time, newest first: pulling up fetches the older ones (1060),
	 * also when the list was short before more were published. */
	@Test
	public void moreActivitiesOnPullUp() {
		Backend.login("13800000001");
		Activity list = Robolectric.buildActivity(ZiYouYueListActivity.class, new Intent().putExtra("TITLE", "羽毛球")).setup().get();
		PullToRefreshListView rows = list.findViewById(R.id.ziyouyueList_LV);
		Backend.waitFor(() -> rows(rows.getRefreshableView()) == 1);
		for (int i = 0; i < 10; i++) {
			// deepCopy keeps the stored record unchanged; each copy gets its own name and a
			// createDate later than the original's, so all ten sort ahead of it.
			JsonObject activity = server.find("activities", "id", "1").deepCopy();
			activity.addProperty("name", "双打" + i);
			activity.addProperty("createDate", "2026-12-12 10:0" + i + ":00");
			server.insert("activities", activity);
		}
		list.findViewById(R.id.ziyouyueList_send_IV).performClick(); // back from publishing: page 1 again
		// RESULT_OK here and RESULT_CANCELED in the publish test both make the list return to page
		// 1.
		shadowOf(list).receiveResult(shadowOf(list).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
		// Eleven activities now exist but page 1 holds only the ten newest, leaving the original
		// for page 2.
		Backend.waitFor(() -> rows(rows.getRefreshableView()) == 10);
		pullUp(rows);
		Backend.waitFor(() -> rows(rows.getRefreshableView()) == 11);
		// Page 2 is appended below page 1, so the original is the eleventh row, index 10.
		assertEquals("周六羽毛球双打", text(row(rows.getRefreshableView(), 10), R.id.listitem_ziyouyueList_title_TV));
	}

	/** Answers come ten at a time: pulling up fetches the next page (1086). */
	@Test
	public void moreAnswersOnPullUp() {
		// Eleven inserted answers plus the seeded one make twelve: ten on page 1 and two on page
		// 2.
		for (int i = 0; i < 11; i++) {
			JsonObject answer = new JsonObject();
			answer.addProperty("questionId", "1");
			answer.addProperty("memberId", "2");
			answer.addProperty("content", "答" + i);
			// Minutes run from 10 to 20, two digits each, so every timestamp is well formed and
			// later than the one before.
			answer.addProperty("createDate", "2026-12-13 10:" + (10 + i) + ":00");
			server.insert("questionReplies", answer);
		}
		Activity detail = Robolectric.buildActivity(WenDaDetailActivity.class, new Intent().putExtra("id", "1")).setup().get();
		PullToRefreshListView list = detail.findViewById(R.id.WenDaDetail_lv);
		Backend.waitFor(() -> rows(list.getRefreshableView()) == 10);
		pullUp(list);
		Backend.waitFor(() -> rows(list.getRefreshableView()) == 12);
		// Answers run oldest first, so the last one inserted, 答10, ends up at index 11.
		assertEquals("答10", text(row(list.getRefreshableView(), 11), R.id.listitem_wenda_pinglun_content_TV));
		OrdersTest.pull(list, false); // the question and its first page again, not page 2 twice
		// Ten rows, not twelve, after the reset pull shows paging restarted at page 1 instead of
		// appending.
		assertEquals(10, rows(list.getRefreshableView()));
		// From here every request handled under "1086" throws on the server, and the client must
		// answer with its network-failure toast.
		server.on("1086", (request, reply) -> { throw new IllegalStateException(); });
		OrdersTest.pull(list, true);
		assertEquals("网络连接失败", ShadowToast.getTextOfLatestToast());
	}

	/** The user scrolls to the end of a list and drags it up. */
	private static void pullUp(PullToRefreshListView list) {
		ListView rows = list.getRefreshableView();
		// Selecting the last row scrolls the list to its end, and idling the main looper for 100
		// ms lets that scroll and layout settle before the drag begins.
		rows.setSelection(rows.getCount() - 1);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		long now = SystemClock.uptimeMillis();
		// ACTION_DOWN at y 400, then ACTION_MOVE to 380 and to 100, then ACTION_UP at 100: a
		// 300-pixel drag upward at x 100, with every event stamped at the same time.
		for (float y : new float[] { 400, 380, 100 })
			list.onTouchEvent(MotionEvent.obtain(now, now, y == 400 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, 100, y, 0));
		list.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 100, 100, 0));
	}

	/**
	 * Reads the application-wide queue, so it finds a launch made by any activity; an unknown
	 * class fails the test through AssertionError, and an empty queue gives a null intent and a
	 * NullPointerException.
	 */
	private static Activity next() {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		try {
			@SuppressWarnings("unchecked")
			Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			return Robolectric.buildActivity(type, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Rows of a pull-to-refresh list, less its header rows. */
	private static int rows(ListView list) {
		return list.getAdapter().getCount() - list.getHeaderViewsCount();
	}

	private static View row(ListView list, int index) {
		// Offsets the index past the headers and inflates with no convertView, so it reads what
		// the adapter would show for that item, not the view on screen.
		return list.getAdapter().getView(index + list.getHeaderViewsCount(), null, list);
	}

	private static String text(Activity activity, int id) {
		// Searches from the window's decor view, so ids anywhere in the laid-out hierarchy are
		// found.
		return text(activity.getWindow().getDecorView(), id);
	}

	private static String text(View view, int id) {
		// A missing id or a view that isn't a TextView throws, which fails the test.
		return ((TextView) view.findViewById(id)).getText().toString();
	}
}
