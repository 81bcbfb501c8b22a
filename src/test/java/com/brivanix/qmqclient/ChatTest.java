package com.brivanix.qmqclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.brivanix.qmqclient.activity.ChatActivity;
import com.brivanix.qmqclient.activity.ConfirmOrderActivity;
import com.brivanix.qmqclient.activity.GroupDetailActivity;
import com.brivanix.qmqclient.activity.MainActivity_1218;
import com.brivanix.qmqclient.activity.MyGoodsActivity1120;
import com.brivanix.qmqclient.activity.ParticipateActivity;
import com.brivanix.qmqclient.activity.UserDetailActivity;
import com.brivanix.qmqclient.activity.WebViewActivity;
import com.brivanix.qmqclient.activity.WenDaDetailActivity;
import com.brivanix.qmqclient.activity.ZiYouYueDetailActivity;
import com.brivanix.qmqclient.application.MainApp;
import com.brivanix.qmqclient.bean.Member;
import com.brivanix.qmqclient.chatUtil.ChatFragment;
import com.brivanix.qmqclient.chatUtil.MessageUtil;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.easeui.controller.EaseUI;
import com.easemob.easeui.widget.EaseSwitchButton;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ChatTest {
	/**
	 * Static because the static helpers fill it; it holds every screen opened in the current test
	 * and is emptied in tearDown.
	 */
	private static final List<ActivityController<?>> opened = new ArrayList<ActivityController<?>>();
	private StubServer server;

	@Before
	public void setUp() {
		// A fresh backend and a cleared MainApp login must come before the chat reset below.
		server = Backend.start();
		// the chat stand-in keeps its users' conversations for the whole run: start each test clean
		for (String user : new String[] { "1", "2", "3" }) {
			// Each user's conversations are read right after logging in as that user, so all three
			// users' lists are emptied, one by one.
			EMChatManager.getInstance().login(user, "", null);
			for (EMConversation conversation : EMChatManager.getInstance().getAllConversations())
				EMChatManager.getInstance().deleteConversation(conversation.getUserName());
		}
		// Logging out means no test begins with a chat user already current; the idle runs
		// whatever the logout posted to the main looper.
		EMChatManager.getInstance().logout();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Screens left open would go on hearing the chat stand-in in later tests. */
	@After
	public void tearDown() {
		// Each controller goes through pause, stop and destroy in lifecycle order.
		for (ActivityController<?> controller : opened)
			controller.pause().stop().destroy();
		opened.clear();
	}

	/** Start: Helper sets the chat up; logging in logs the chat stand-in in as the user. */
	@Test
	public void loginLogsTheChatIn() {
		login("13800000002");
		assertEquals("2", EMChatManager.getInstance().getCurrentUser());
		// Also checks that the login installed a user profile provider that resolves this id to a
		// nickname.
		assertEquals("系统管理员", EaseUI.getInstance().getUserProfileProvider().getUser("1234567890").getNick());
	}

	/** Messages tab: the conversation with its last message and unread count; open it; long press deletes. */
	@Test
	public void messagesTabListsOpensAndDeletes() {
		// User 1 sends to user 2 and then user 2 logs in, so user 2's tab shows one conversation,
		// with user 1, holding one unread message.
		login("13800000001");
		MessageUtil.sendTextMessageWithOutAttribute("周六踢球吗", "2");
		login("13800000002");
		Activity main = open(MainActivity_1218.class, null);
		main.findViewById(R.id.main_bottom_message).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = (ListView) main.findViewById(R.id.ease_conversation_list);
		assertEquals(1, list.getAdapter().getCount());
		View row = row(list, 0);
		assertEquals("周六踢球吗", text(row, R.id.ease_conversation_message));
		assertEquals("1", text(row, R.id.ease_conversation_unread));

		// The tap only starts a single chat (chatType 1) with user 1; the intent is read here, not
		// opened.
		list.performItemClick(row, 0, 0);
		Intent chat = shadowOf(main).getNextStartedActivity();
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals("1", chat.getStringExtra("userId"));
		assertEquals(1, chat.getIntExtra("chatType", 0));

		// The long press opens the delete confirmation. A message from user 3 arrives before it is
		// confirmed, so the list grows to 2 rows, and the delete must still remove user 1's
		// conversation, leaving 2 - 1 = 1.
		list.getOnItemLongClickListener().onItemLongClick(list, row, 0, 0);
		EMMessage other = EMMessage.createTxtSendMessage("来吗", "2"); // arrives while the dialog is open
		other.setFrom("3");
		EMChatManager.getInstance().receiveMessage(other);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, list.getAdapter().getCount());
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
		assertEquals(1, list.getAdapter().getCount());
		assertNull(EMChatManager.getInstance().getConversation("1"));
	}

	/** Chat: a typed message shows and carries the sender's profile; avatar opens the profile; clear history. */
	@Test
	public void chatSendsShowsAndClears() {
		// As user 1, opens a single chat with user 2 and sends a typed text through the input and
		// the send button.
		login("13800000001");
		Activity chat = chat("2", 1);
		((EditText) chat.findViewById(R.id.ease_chat_input)).setText("你好");
		chat.findViewById(R.id.ease_chat_send).performClick();
		ListView list = (ListView) chat.findViewById(R.id.ease_chat_message_list);
		assertEquals(1, list.getAdapter().getCount());
		View row = row(list, 0);
		assertEquals("你好", text(row, R.id.ease_row_content));
		// The sent message carries user 1's nickname, phone and avatar path as string attributes:
		// the same keys newMessageBeforeTheMessagesTabOpens sets by hand.
		EMMessage sent = EMChatManager.getInstance().getConversation("2").getLastMessage();
		assertEquals(Arrays.asList("小明", "1"), Arrays.asList(attribute(sent, "niceName"), attribute(sent, "phone")));
		assertTrue(attribute(sent, "avator").endsWith("/static/avatar1.png"));

		// Tapping the sender's avatar opens UserDetailActivity for member 1; clearing the history
		// and confirming then empties the list.
		row.findViewById(R.id.ease_row_avatar).performClick();
		Intent profile = shadowOf(chat).getNextStartedActivity();
		assertEquals(UserDetailActivity.class.getName(), profile.getComponent().getClassName());
		assertEquals("1", profile.getStringExtra("memberId"));

		chat.findViewById(R.id.ease_chat_clear).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
		assertEquals(0, list.getAdapter().getCount());
	}

	/** The app's typed messages open their screens with the ids they carry. */
	@Test
	public void typedMessagesOpenTheirScreens() {
		// User 2 sends five typed messages to user 1. The third argument is the id or URL that the
		// screen receives, the fourth is the type that picks the screen, and list positions 0 to 4
		// follow this order.
		login("13800000002");
		MessageUtil.sendTextMessage("来打球", "1", "5", "invite");
		MessageUtil.sendTextMessage("评论了你", "1", "2", "wenda");
		MessageUtil.sendTextMessage("一起来", "1", "1", "ziyouyue");
		MessageUtil.sendTextMessage("活动", "1", "http://example.com/a.html", "web");
		MessageUtil.sendTextMessage("我想参加", "1", "1", "apply");
		login("13800000001");
		Activity chat = chat("2", 1);
		ListView list = (ListView) chat.findViewById(R.id.ease_chat_message_list);

		// tap clicks the row's content and returns the intent that the click started.
		Intent invite = tap(chat, list, 0);
		assertEquals(ParticipateActivity.class.getName(), invite.getComponent().getClassName());
		assertEquals("5", invite.getStringExtra("goodid"));
		// The invite intent also carries from=1 and the inviter as a parcelled Member.
		assertEquals(1, invite.getIntExtra("from", 0));
		Member inviter = invite.getParcelableExtra("member");
		assertEquals("阿芳", inviter.getMemberName());
		Intent wenda = tap(chat, list, 1);
		assertEquals(WenDaDetailActivity.class.getName(), wenda.getComponent().getClassName());
		assertEquals("2", wenda.getStringExtra("id"));
		Intent ziyouyue = tap(chat, list, 2);
		assertEquals(ZiYouYueDetailActivity.class.getName(), ziyouyue.getComponent().getClassName());
		assertEquals("1", ziyouyue.getStringExtra("activityId"));
		Intent web = tap(chat, list, 3);
		assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("http://example.com/a.html", web.getStringExtra("URL"));
		// Opening the web intent checks that WebViewActivity really loads the URL it was given.
		WebView page = (WebView) open(WebViewActivity.class, web).findViewById(R.id.webView_WebView);
		assertEquals("http://example.com/a.html", shadowOf(page).getLastLoadedUrl());

		// With MainApp.userInfo null, the invite tap still starts ParticipateActivity, the apply
		// row shows no dialog, and a resend leaves a failed message in FAIL.
		MainApp.userInfo = null; // the user's info not loaded: taps and a resend do not crash
		assertEquals(ParticipateActivity.class.getName(), tap(chat, list, 0).getComponent().getClassName());
		// Reset so that getLatestDialog below can only return a dialog raised by the apply tap.
		ShadowDialog.reset();
		tapContent(list, 4);
		assertNull(ShadowDialog.getLatestDialog());
		EMMessage failed = EMMessage.createTxtSendMessage("再发", "2");
		// The status is set directly, so the message counts as failed without any send.
		failed.status = EMMessage.Status.FAIL;
		((ChatFragment) ((FragmentActivity) chat).getSupportFragmentManager().findFragmentById(R.id.chat_container)).resendMessage(failed);
		assertEquals(EMMessage.Status.FAIL, failed.status);
	}

	/** Applications: the first tap asks (1064); accept (1021) takes the applicant in and answers, refuse answers. */
	@Test
	public void applicationsAcceptedOrRefused() {
		// Inserts an order owned by member 1; the apply messages carry the id the server gives it,
		// and the same object is read back for memberIds after the acceptance.
		JsonObject order = new JsonObject();
		order.addProperty("memberId", "1");
		String orderId = server.insert("orders", order).get("id").getAsString();
		login("13800000002");
		// Three identical applications from user 2 for this order become rows 0, 1 and 2 of user
		// 1's chat.
		for (int i = 0; i < 3; i++) {
			MessageUtil.sendTextMessage("我想参加", "1", orderId, "apply");
			idle(5); // the message id is the sending millisecond
		}
		login("13800000001");
		Activity chat = chat("2", 1);
		ListView list = (ListView) chat.findViewById(R.id.ease_chat_message_list);

		// Accepting row 0 adds user 2 to the order's memberIds and sends the agreement text back,
		// awaited as the last message of the conversation with user 2.
		ask(list, 0).findViewById(R.id.btn_pos).performClick();
		Backend.waitFor(() -> "我同意了你的申请!".equals(last("2")));
		assertTrue(order.getAsJsonArray("memberIds").contains(new JsonPrimitive("2")));
		// An accepted application no longer asks: after the reset, a tap and 300 ms of idling
		// leave no dialog.
		ShadowDialog.reset();
		tapContent(list, 0);
		idle(300);
		assertNull(ShadowDialog.getLatestDialog());

		// Row 1 names the same order and applicant, so accepting it gets the already-agreed toast
		// instead of a second join.
		ask(list, 1).findViewById(R.id.btn_pos).performClick();
		Backend.waitFor(() -> "已同意过该申请".equals(ShadowToast.getTextOfLatestToast()));
		// A refusal answers at once with the refusal text, so no wait is needed before the check.
		ask(list, 2).findViewById(R.id.btn_neg).performClick();
		assertEquals("抱歉，拒绝了你的申请!", last("2"));
	}

	/** Invitations from my sessions (MyGoodsActivity1120): the invitee accepts one (1021, a paid place:
	 * an unpaid order to confirm), refuses the other (1029); the answered one opens in its state (1011). */
	@Test
	public void invitationsAcceptedOrRefused() {
		// As user 1, invites user 3 to each of the first two sessions in MyGoodsActivity1120's
		// list. Each confirmed dialog sends one invite, so user 3's chat gets rows 0 and 1; row is
		// a final copy for the lambda.
		login("13800000001");
		for (int i = 0; i < 2; i++) {
			final int row = i;
			Activity goods = open(MyGoodsActivity1120.class, new Intent().putExtra("memberPhone", "3").putExtra("memberName", "老张"));
			ListView sessions = (ListView) goods.findViewById(R.id.goodselect_lv);
			// The sessions load from the backend, so the row must exist before it is clicked.
			Backend.waitFor(() -> sessions.getChildCount() > row);
			sessions.performItemClick(sessions.getChildAt(row), row, 0);
			ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
		}
		login("13800000003");
		Activity chat = chat("1", 1);
		ListView list = (ListView) chat.findViewById(R.id.ease_chat_message_list);

		// invitation opens the invite and waits until its accept and refuse bar shows.
		Activity accept = invitation(tap(chat, list, 0));
		accept.findViewById(R.id.participate_tv_accept).performClick();
		Backend.waitFor(() -> shadowOf(accept).peekNextStartedActivity() != null);
		assertEquals(ConfirmOrderActivity.class.getName(), shadowOf(accept).getNextStartedActivity().getComponent().getClassName());
		// The newest order row must be member 3's order for good 22 in state 0, the unpaid order
		// named in the header comment.
		JsonObject order = server.rows("orders").get(server.rows("orders").size() - 1);
		assertEquals("3 22 0", order.get("memberId").getAsString() + " " + order.get("goodId").getAsString() + " " + order.get("state").getAsString());
		// Refusing the second invite is confirmed only by a toast, which is awaited.
		invitation(tap(chat, list, 1)).findViewById(R.id.participate_tv_refuse).performClick();
		Backend.waitFor(() -> "已拒绝邀请".equals(ShadowToast.getTextOfLatestToast()));

		// Reopening the answered invite in row 0: once its distance label shows the expected text,
		// the accept and refuse bar must stay hidden.
		Activity answered = open(ParticipateActivity.class, tap(chat, list, 0));
		Backend.waitFor(() -> "电话".equals(text(answered.getWindow().getDecorView(), R.id.participate_tv_distance)));
		assertFalse(answered.findViewById(R.id.participate_lay_accept_refuse).isShown());
	}

	/** Group details: members 1078 (one opens the profile), block and unblock the group's messages, clear its history. */
	@Test
	public void groupDetailsMembersBlockAndClear() {
		// The group exists only locally, with members 1, 2 and 3; chatType 2 then opens it as a
		// group chat.
		EMGroupManager.getInstance().createOrUpdateLocalGroup(new EMGroup("143000000001", "蜀山足球公园", Arrays.asList("1", "2", "3")));
		login("13800000001");
		Activity chat = chat("143000000001", 2);
		((EditText) chat.findViewById(R.id.ease_chat_input)).setText("今晚有人吗");
		chat.findViewById(R.id.ease_chat_send).performClick();
		// The details button starts GroupDetailActivity with the group name in the intent.
		chat.findViewById(R.id.ease_chat_details).performClick();
		Intent intent = shadowOf(chat).getNextStartedActivity();
		assertEquals("蜀山足球公园", intent.getStringExtra("groupName"));
		Activity details = open(GroupDetailActivity.class, intent);
		GridView members = (GridView) details.findViewById(R.id.groupDetial_gridView);
		// The member grid fills from the backend, so its count of 3 is awaited before item 1,
		// member 2, is read and tapped.
		Backend.waitFor(() -> members.getAdapter().getCount() == 3);
		assertEquals("阿芳", text(members.getAdapter().getView(1, null, members), R.id.griditem_groupDetail_name_TV));
		members.performItemClick(null, 1, 0);
		assertEquals("2", shadowOf(details).getNextStartedActivity().getStringExtra("memberId"));
		TextView title = (TextView) details.findViewById(R.id.groupDetail_title);
		// The title becomes the group name followed by the member count, 3, in parentheses.
		Backend.waitFor(() -> "蜀山足球公园(3)".equals(title.getText().toString()));

		// Each tap flips blocking. Both the switch and the group's isMsgBlocked flag must follow,
		// on and then off again.
		EaseSwitchButton block = (EaseSwitchButton) details.findViewById(R.id.groupDetail_switch_btn);
		block.performClick();
		Backend.waitFor(block::isSwitchOpen);
		assertTrue(EMGroupManager.getInstance().getGroup("143000000001").isMsgBlocked());
		block.performClick();
		Backend.waitFor(() -> !block.isSwitchOpen());
		assertFalse(EMGroupManager.getInstance().getGroup("143000000001").isMsgBlocked());

		details.findViewById(R.id.groupDetail_clean_RL).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
		assertEquals("聊天记录已清空", ShadowToast.getTextOfLatestToast());
		assertNull(EMChatManager.getInstance().getConversation("143000000001").getLastMessage());

		// opened without a name: the switch still follows the group, the title stays
		block.performClick();
		// The block turned on by the tap above must show on a fresh screen opened with only
		// groupId, while the title keeps its default text.
		Activity unnamed = open(GroupDetailActivity.class, new Intent().putExtra("groupId", "143000000001"));
		Backend.waitFor(((EaseSwitchButton) unnamed.findViewById(R.id.groupDetail_switch_btn))::isSwitchOpen);
		assertEquals("群资料", ((TextView) unnamed.findViewById(R.id.groupDetail_title)).getText().toString());
	}

	/** A message to a logged-out user waits for their login, then raises the notification that opens the chat with its sender known. */
	@Test
	public void messageReachesTheUserAtLoginWithANotification() {
		// User 1 sends to user 2 while user 2 is logged out; pausing and stopping the sender puts
		// the app in the background before user 2 logs in.
		login("13800000001");
		ActivityController<ChatActivity> sender = Robolectric.buildActivity(ChatActivity.class, chatIntent("2", 1)).setup();
		((EditText) sender.get().findViewById(R.id.ease_chat_input)).setText("明天见");
		sender.get().findViewById(R.id.ease_chat_send).performClick();
		sender.pause().stop(); // the app goes to the background
		login("13800000002");
		// 100 ms of idling lets the waiting message arrive after the login and raise its
		// notification.
		idle(100);
		NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(1, shadowOf(manager).getAllNotifications().size());
		Notification notification = shadowOf(manager).getAllNotifications().get(0);
		// The notification's PendingIntent keeps the intent it wraps, which must open a chat with
		// user 1.
		Intent open = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals("1", open.getStringExtra("userId"));
		Activity chat = open(ChatActivity.class, open);
		ListView list = (ListView) chat.findViewById(R.id.ease_chat_message_list);
		assertEquals("明天见", text(row(list, 0), R.id.ease_row_content));
		assertEquals("小明", text(chat.getWindow().getDecorView(), R.id.ease_chat_title)); // the batch's sender is known
	}

	/** A new message while the messages tab was never opened: no crash, and the tab shows it. */
	@Test
	public void newMessageBeforeTheMessagesTabOpens() {
		login("13800000002");
		Activity main = open(MainActivity_1218.class, null);
		// The attributes are set by hand with the same keys the app sends, so the tab can name the
		// sender.
		EMMessage message = EMMessage.createTxtSendMessage("在吗", "2");
		message.setFrom("1");
		message.setAttribute("niceName", "小明");
		message.setAttribute("avator", "");
		message.setAttribute("phone", "1");
		EMChatManager.getInstance().receiveMessage(message);
		// Fixed idles, because nothing is shown to poll before the tab is opened.
		idle(100);
		main.findViewById(R.id.main_bottom_message).performClick();
		idle(100);
		ListView list = (ListView) main.findViewById(R.id.ease_conversation_list);
		assertEquals("小明", text(row(list, 0), R.id.ease_conversation_name));
		assertEquals("在吗", text(row(list, 0), R.id.ease_conversation_message));
	}

	/** Logs a seeded user in, after whoever was logged in on the device. */
	private static void login(String phone) {
		MainApp.isLogin = false;
		Backend.login(phone);
	}

	/**
	 * Builds the extras ChatActivity reads: userId is the peer or group id, and chatType is 1 for
	 * a single chat or 2 for a group, as these tests use them.
	 */
	private static Intent chatIntent(String user, int type) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class);
		intent.putExtra("userId", user);
		intent.putExtra("chatType", type);
		return intent;
	}

	private static Activity chat(String user, int type) {
		return open(ChatActivity.class, chatIntent(user, type));
	}

	/**
	 * Unlike Backend.open, it records the controller so that tearDown destroys the screen.
	 */
	private static <T extends Activity> T open(Class<T> type, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
		opened.add(controller);
		return controller.get();
	}

	/**
	 * Builds a fresh view for the position from the adapter, so it shows the adapter's data even
	 * when the list has not laid itself out.
	 */
	private static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/**
	 * Clicks the message body of the row, where the typed messages react.
	 */
	private static void tapContent(ListView list, int position) {
		row(list, position).findViewById(R.id.ease_row_content).performClick();
	}

	/**
	 * getNextStartedActivity gives null when the tap started nothing.
	 */
	private static Intent tap(Activity chat, ListView list, int position) {
		tapContent(list, position);
		return shadowOf(chat).getNextStartedActivity();
	}

	private static Activity invitation(Intent intent) {
		Activity participate = open(ParticipateActivity.class, intent);
		Backend.waitFor(() -> participate.findViewById(R.id.participate_lay_accept_refuse).isShown());
		return participate;
	}

	/**
	 * The reset comes first so the wait only ends on a dialog that this tap raised; the dialog
	 * must be the application question.
	 */
	private static Dialog ask(ListView list, int position) {
		ShadowDialog.reset();
		tapContent(list, position);
		Backend.waitFor(() -> ShadowDialog.getLatestDialog() != null);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("是否同意申请？", ((TextView) dialog.findViewById(R.id.txt_msg)).getText().toString());
		return dialog;
	}

	/**
	 * The cast only holds for a text message; any other body type fails the test with a
	 * ClassCastException.
	 */
	private static String last(String user) {
		return ((TextMessageBody) EMChatManager.getInstance().getConversation(user).getLastMessage().getBody()).getMessage();
	}

	/**
	 * getStringAttribute throws a checked exception, so it is turned into a test failure.
	 */
	private static String attribute(EMMessage message, String key) {
		try {
			return message.getStringAttribute(key);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/**
	 * Pumps the looper for a fixed time where nothing can be polled. Unlike waitFor, it always
	 * runs the whole time and never fails.
	 */
	private static void idle(long millis) {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}
}
