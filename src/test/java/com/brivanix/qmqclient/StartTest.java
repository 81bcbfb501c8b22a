/*
 * Drives the app's launch flow under Robolectric: the intro pager, StartActivity's startup work,
 * the tabbed main screen, the back-key exit and the login form. Every test builds activities,
 * clicks their views, and then checks three things: which activity the shadow records as started
 * next, which toast shows last, and the static state MainApp holds (current city, city list, login
 * flag and user info). Replies that arrive later are awaited with Backend.waitFor before anything
 * is asserted. The helpers at the end store a user through UserInfoService, fill and submit the
 * login form, and read a TextView's text.
 */
package com.brivanix.qmqclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brivanix.qmqclient.activity.IntroActivity;
import com.brivanix.qmqclient.activity.LoginActivity;
import com.brivanix.qmqclient.activity.MainActivity_1218;
import com.brivanix.qmqclient.activity.StartActivity;
import com.brivanix.qmqclient.application.MainApp;
import com.brivanix.qmqclient.bean.UserInfo;
import com.brivanix.qmqclient.service.UserInfoService;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

/** The start: intro, StartActivity, the main screen's tabs, login. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
	/**
	 * The server returned by Backend.start; the mine-tab test adds an aboutMe row to it directly.
	 */
	private StubServer server;

	/**
	 * Calls Backend.start before every test and keeps the returned server for the tests that add
	 * rows.
	 */
	@Before
	public void setUp() {
		server = Backend.start();
	}

	/**
	 * The first build walks to the last of the four pages and taps its button, which must start
	 * StartActivity. The second build must skip the pages, start StartActivity at once and finish
	 * itself. So something the first run records changes what the second run does.
	 */
	@Test
	public void introShowsItsPagesOnTheFirstRunOnly() {
		IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
		ViewPager pages = intro.findViewById(R.id.intro_vp);
		assertEquals(4, pages.getAdapter().getCount());
		// Index 3 is the last of the four pages; its button is clicked only after the wait sees it
		// shown.
		pages.setCurrentItem(3);
		Backend.waitFor(() -> intro.findViewById(R.id.intro_vp_lastview_btn).isShown());
		intro.findViewById(R.id.intro_vp_lastview_btn).performClick();
		assertEquals(StartActivity.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());

		IntroActivity again = Robolectric.buildActivity(IntroActivity.class).setup().get();
		assertEquals(StartActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
		assertTrue(again.isFinishing());
	}

	/**
	 * A user is stored before launch, so StartActivity can log in without the form. The test waits
	 * until any next activity is recorded, then expects the main screen, the located city, a city
	 * list of 5 and the nickname that comes from the backend's user row.
	 */
	@Test
	public void startLocatesLoadsCitiesLogsTheStoredUserInAndOpensTheMainScreen() {
		store("13800000002", "123456");
		StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
		// peekNextStartedActivity leaves the intent queued, so getNextStartedActivity on the next
		// line can still take it.
		Backend.waitFor(() -> shadowOf(start).peekNextStartedActivity() != null);
		assertEquals(MainActivity_1218.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
		assertEquals("合肥", MainApp.CUR_CITY);
		assertEquals(5, MainApp.CITY_LIST.size());
		assertTrue(MainApp.isLogin);
		assertEquals("阿芳", MainApp.userInfo.getNiceName());
	}

	/**
	 * Only the venue list is awaited, for 3 rows; the teaching, free-play and Q&A lists are
	 * asserted right away at 3, 2 and 2. The test therefore assumes all four are filled by then.
	 */
	@Test
	public void mainScreenShowsTheHomeFeedAndSwitchesTabs() {
		MainActivity_1218 main = Robolectric.buildActivity(MainActivity_1218.class).setup().get();
		ListView venues = main.findViewById(R.id.main_dingchang_NSListView);
		Backend.waitFor(() -> venues.getAdapter() != null && venues.getAdapter().getCount() == 3);
		assertEquals(3, ((ListView) main.findViewById(R.id.main_teach_NSListView)).getAdapter().getCount());
		assertEquals(2, ((ListView) main.findViewById(R.id.main_ziyouyue_NSListView)).getAdapter().getCount());
		assertEquals(2, ((ListView) main.findViewById(R.id.main_wenda_NSListView)).getAdapter().getCount());

		// without a login the messages tab starts the auto-login, which opens the login screen
		main.findViewById(R.id.main_bottom_message).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		// The home icon stays selected because the messages tab redirected to login instead of
		// switching.
		assertTrue(main.findViewById(R.id.main_bottom_main_IV).isSelected());

		main.findViewById(R.id.main_bottom_my).performClick();
		// The view is checked for null before isShown because it may not exist yet right after the
		// click.
		Backend.waitFor(() -> main.findViewById(R.id.fragmentMine_login_TV) != null && main.findViewById(R.id.fragmentMine_login_TV).isShown());
		assertTrue(main.findViewById(R.id.main_bottom_my).isSelected());
		assertTrue(!main.findViewById(R.id.main_dingchang_NSListView).isShown());
	}

	/**
	 * The first back press only shows the toast and keeps the activity. A second press right
	 * after, well within two seconds, finishes it.
	 */
	@Test
	public void backTwiceWithinTwoSecondsExits() {
		MainActivity_1218 main = Robolectric.buildActivity(MainActivity_1218.class).setup().get();
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次后退键退出应用程序", ShadowToast.getTextOfLatestToast());
		assertTrue(!main.isFinishing());
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(main.isFinishing());
	}

	/**
	 * Phone 13800000001 with password 123456 is a valid account on the backend. Success must set
	 * MainApp.isLogin, save that phone through UserInfoService and log the chat client in under
	 * the user's id.
	 */
	@Test
	public void loginLogsInStoresTheUserAndOpensTheMainScreen() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login(login, "13800000001", "123456");
		Backend.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
		assertEquals(MainActivity_1218.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		assertTrue(MainApp.isLogin);
		assertEquals("13800000001", new UserInfoService(login).getObject().getPhone());
		assertEquals(EMChatManager.getInstance().getCurrentUser(), MainApp.userInfo.getId());
	}

	/**
	 * The checks fire in order: empty phone, a 10-digit number, empty password, a 5-character
	 * password. Then comes a wrong password that only the server rejects, so that toast is awaited
	 * and no screen may be started.
	 */
	@Test
	public void loginChecksItsFieldsAndShowsTheServersRefusal() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login(login, "", "123456");
		assertEquals("请输入用户名！", ShadowToast.getTextOfLatestToast());
		login(login, "2380000000", "123456");
		assertEquals("请输入正确的手机号！", ShadowToast.getTextOfLatestToast());
		login(login, "13800000001", "");
		assertEquals("请输入密码！", ShadowToast.getTextOfLatestToast());
		login(login, "13800000001", "12345");
		assertEquals("密码不低于六位", ShadowToast.getTextOfLatestToast());
		login(login, "13800000001", "654321");
		Backend.waitFor(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(!MainApp.isLogin);
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	/**
	 * While logged out, tapping the avatar must open login. After logging in as the user with id 1
	 * and adding an unread aboutMe row, a fresh main screen must show the unread hint, the
	 * nickname, follow and fan counts of 1, and a chooser when the share row is tapped.
	 */
	@Test
	public void mineTabOpensLoginWhenLoggedOutAndShowsTheUserWhenLoggedIn() {
		MainActivity_1218 main = Robolectric.buildActivity(MainActivity_1218.class).setup().get();
		main.findViewById(R.id.main_bottom_my).performClick();
		Backend.waitFor(() -> main.findViewById(R.id.fragmentMine_img_IV) != null);
		main.findViewById(R.id.fragmentMine_img_IV).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		Backend.login("13800000001");
		JsonObject about = new JsonObject();
		about.addProperty("ownerId", "1");
		about.addProperty("read", false);
		// ownerId 1 with read false is what the hint icon awaited below depends on.
		server.table("aboutMe").add(about);
		MainActivity_1218 again = Robolectric.buildActivity(MainActivity_1218.class).setup().get();
		again.findViewById(R.id.main_bottom_my).performClick();
		Backend.waitFor(() -> again.findViewById(R.id.fragmentMine_isAboutMe_hint_IV) != null
				&& again.findViewById(R.id.fragmentMine_isAboutMe_hint_IV).getVisibility() == View.VISIBLE);
		assertEquals("小明", text(again, R.id.fragmentMine_login_TV));
		assertEquals("1", text(again, R.id.fragmentMine_focusCount_TV));
		assertEquals("1", text(again, R.id.fragmentMine_fansCount_TV));

		again.findViewById(R.id.fragmentMine_fxghy_RL).performClick();
		// The chooser is read from the application's shadow, not from the activity's.
		Intent share = shadowOf(again.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, share.getAction());
	}

	/**
	 * Once the messages tab is open while logged in, a text message from user 3 is fed to
	 * EMChatManager, and the list must grow by exactly one conversation.
	 */
	@Test
	public void messagesTabShowsTheChatConversationsWhenLoggedIn() {
		Backend.login("13800000001");
		MainActivity_1218 main = Robolectric.buildActivity(MainActivity_1218.class).setup().get();
		main.findViewById(R.id.main_bottom_message).performClick();
		Backend.waitFor(() -> main.findViewById(R.id.ease_conversation_list) != null);
		ListView conversations = main.findViewById(R.id.ease_conversation_list);
		assertTrue(conversations.isShown() && main.findViewById(R.id.main_bottom_message).isSelected());
		// The count taken before the message keeps the check independent of how many conversations
		// already exist.
		int before = conversations.getAdapter().getCount();
		EMMessage message = EMMessage.createTxtSendMessage("周六一起踢球？", "1");
		message.setFrom("3");
		EMChatManager.getInstance().receiveMessage(message);
		Backend.waitFor(() -> conversations.getAdapter().getCount() == before + 1);
	}

	/**
	 * Saves a UserInfo holding only phone and password, through the application context, so
	 * StartActivity finds stored credentials.
	 */
	private static void store(String phone, String password) {
		UserInfo user = new UserInfo();
		user.setPhone(phone);
		user.setPassword(password);
		new UserInfoService(MainApp.mainApp).saveObject(user);
	}

	/**
	 * Fills both fields and presses the login view, the same path a user takes, so the activity's
	 * own field checks run.
	 */
	private static void login(LoginActivity login, String phone, String password) {
		((EditText) login.findViewById(R.id.login_et_inputaccount)).setText(phone);
		((EditText) login.findViewById(R.id.login_et_inputpassword)).setText(password);
		login.findViewById(R.id.login_tv_login).performClick();
	}

	/**
	 * Throws if the id is absent or not a TextView on that screen.
	 */
	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
