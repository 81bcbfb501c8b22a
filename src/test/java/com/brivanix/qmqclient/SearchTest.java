/*
 * Exercises the search screens under Robolectric against the StubServer: SearchActivity1218 starts
 * a keyword screen for a result, and the keyword, with an optional kind in curType, returns
 * through that result to load venues, users or topics into a PullToRefreshListView. Tests either
 * drive the keyword screen and forward its result with answer, or feed a result intent straight to
 * the search screen. The keyword screen keeps a history that outlives each of its instances. The
 * older SearchActivity and SearchKeyActivity pair is checked the same way, and only the add-friend
 * test logs in.
 */
package com.brivanix.qmqclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brivanix.qmqclient.activity.AddFriendActivity;
import com.brivanix.qmqclient.activity.MainActivity_1218;
import com.brivanix.qmqclient.activity.SearchActivity;
import com.brivanix.qmqclient.activity.SearchActivity1218;
import com.brivanix.qmqclient.activity.SearchKeyActivity;
import com.brivanix.qmqclient.activity.SearchKeyActivity1218;
import com.brivanix.qmqclient.activity.SiteInfoActivity1028;
import com.brivanix.qmqclient.activity.UserDetailActivity;
import com.brivanix.qmqclient.activity.UserDetailActivity1027;
import com.brivanix.qmqclient.activity.WenDaDetailActivity;
import com.brivanix.qmqclient.bean.Member;
import com.brivanix.qmqclient.widget.pulltorefresh.library.PullToRefreshListView;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

/** Search: venues, users and topics, with the keyword screen and its history. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {
	/**
	 * Assigned in setUp before each test; used to seed sites and to replace a handler.
	 */
	private StubServer server;

	@Before
	public void setUp() {
		server = Backend.start();
	}

	@Test
	public void theHomeSearchBoxTakesAKeywordAndAKindListsVenuesAndKeepsTheKeyword() {
		MainActivity_1218 main = Robolectric.buildActivity(MainActivity_1218.class).setup().get();
		main.findViewById(R.id.main_top_et_search).performClick();
		// The click starts SearchActivity1218, built here from that intent.
		SearchActivity1218 search = Robolectric.buildActivity(SearchActivity1218.class, shadowOf(main).getNextStartedActivity()).setup().get();
		// keyScreen asserts that the search screen started the keyword screen for its result right
		// away.
		SearchKeyActivity1218 key = keyScreen(search);
		type(key, "篮球");
		// Once a keyword is typed, the kind buttons show.
		assertEquals(View.VISIBLE, key.findViewById(R.id.lay_typeselect).getVisibility());
		key.findViewById(R.id.tv_searchsite).performClick();
		// The keyword screen finishes with its choice, which answer hands back to the search
		// screen.
		answer(search, key);

		ListView list = list(search);
		// One venue plus the header.
		Backend.waitFor(() -> list.getAdapter().getCount() == 2);
		assertEquals("篮球", text(search.getWindow().getDecorView(), R.id.tv_search));
		assertEquals("庐阳篮球中心", text(row(list, 0), R.id.listitem_site_item_name));
		// Position 1 is the first result, venue id 3.
		list.performItemClick(row(list, 0), 1, 1);
		Intent venue = shadowOf(search).getNextStartedActivity();
		assertEquals(SiteInfoActivity1028.class.getName(), venue.getComponent().getClassName());
		assertEquals("3", venue.getStringExtra("id"));

		search.findViewById(R.id.tv_search).performClick(); // the keyword screen again: the keyword and its history
		SearchKeyActivity1218 again = keyScreen(search);
		assertEquals("篮球", ((EditText) again.findViewById(R.id.et_search)).getText().toString());
		ListView history = again.findViewById(R.id.lv);
		assertEquals(2, history.getAdapter().getCount()); // the keyword and the clear row
		assertEquals("篮球", text(history.getAdapter().getView(0, null, history), R.id.listitem_searchhistory_tv));
	}

	@Test
	public void userAndTopicResultsOpenTheUserAndTheQuestion() {
		SearchActivity1218 search = Robolectric.buildActivity(SearchActivity1218.class).setup().get();
		search.findViewById(R.id.tv_search).performClick();
		IntentForResult editor = shadowOf(search).getNextStartedActivityForResult();
		// curType 1 asks for users; the keyword screen is skipped and its result given directly.
		shadowOf(search).receiveResult(editor.intent, Activity.RESULT_OK, new Intent().putExtra("curKey", "阿").putExtra("curType", 1));
		ListView list = list(search);
		Backend.waitFor(() -> list.getAdapter().getCount() == 2);
		assertEquals("阿芳", text(row(list, 0), R.id.listitem_member1020_tv_nicename));
		list.performItemClick(row(list, 0), 1, 1);
		Intent user = shadowOf(search).getNextStartedActivity();
		assertEquals(UserDetailActivity.class.getName(), user.getComponent().getClassName());
		assertEquals("2", user.getStringExtra("memberId"));

		shadowOf(search).receiveResult(editor.intent, Activity.RESULT_OK, new Intent().putExtra("curKey", "篮球").putExtra("curType", 2));
		// Both searches give a count of 2, so the item type at position 1 tells that topic results
		// have replaced the user ones.
		Backend.waitFor(() -> list.getAdapter().getCount() == 2 && list.getAdapter().getItem(1) instanceof com.brivanix.qmqclient.bean.WenDa);
		assertEquals("附近哪个篮球场晚上开灯？", text(row(list, 0), R.id.listitem_wenda_content_TV));
		list.performItemClick(row(list, 0), 1, 1);
		Intent question = shadowOf(search).getNextStartedActivity();
		assertEquals(WenDaDetailActivity.class.getName(), question.getComponent().getClassName());
		assertEquals("1", question.getStringExtra("id"));
	}

	@Test
	public void venueResultsPageOnPullUpAndSayWhenThereIsNoMoreOrNothing() {
		// Twelve copies of the first site, named 测试馆0 to 测试馆11, give twelve matches: ten on page
		// one (11 rows) and two on page two (13).
		for (int i = 0; i < 12; i++) {
			JsonObject site = server.rows("sites").get(0).deepCopy();
			site.addProperty("name", "测试馆" + i);
			server.insert("sites", site);
		}
		SearchActivity1218 search = Robolectric.buildActivity(SearchActivity1218.class).setup().get();
		search.findViewById(R.id.tv_search).performClick();
		IntentForResult editor = shadowOf(search).getNextStartedActivityForResult();
		// No curType is sent, and the results that come back are venues.
		shadowOf(search).receiveResult(editor.intent, Activity.RESULT_OK, new Intent().putExtra("curKey", "测试馆"));
		PullToRefreshListView lv = search.findViewById(R.id.search_lv);
		Backend.waitFor(() -> lv.getRefreshableView().getAdapter().getCount() == 11);
		OrdersTest.pull(lv, true);
		assertEquals(13, lv.getRefreshableView().getAdapter().getCount());
		// The third page is empty, so the screen says there are no more.
		OrdersTest.pull(lv, true);
		assertEquals("已无更多相关的场馆", ShadowToast.getTextOfLatestToast());

		shadowOf(search).receiveResult(editor.intent, Activity.RESULT_OK, new Intent().putExtra("curKey", "冰球"));
		Backend.waitFor(() -> "未能找到相关的场馆".equals(ShadowToast.getTextOfLatestToast()));
		// Only the header is left: the earlier results were cleared.
		assertEquals(1, lv.getRefreshableView().getAdapter().getCount());
		server.on("1056", (request, reply) -> { throw new IllegalStateException(); }); // a failure is said, not shown as no result
		shadowOf(search).receiveResult(editor.intent, Activity.RESULT_OK, new Intent().putExtra("curKey", "测试馆"));
		Backend.waitFor(() -> "网络连接失败".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void theKeywordHistoryPutsAChosenKeywordFirstWithItsKindAndClears() {
		SearchActivity1218 search = Robolectric.buildActivity(SearchActivity1218.class).setup().get();
		// 足球 is searched as a topic and 篮球 as a user; the search screen is never given these
		// results, only the keyword history is checked.
		for (String word : new String[] { "足球", "篮球" }) {
			search.findViewById(R.id.tv_search).performClick();
			SearchKeyActivity1218 key = keyScreen(search);
			type(key, word);
			key.findViewById(word.equals("足球") ? R.id.tv_searchtopic : R.id.tv_searchuser).performClick();
		}
		search.findViewById(R.id.tv_search).performClick();
		SearchKeyActivity1218 key = keyScreen(search);
		// Clearing the field hides the kind buttons again.
		key.findViewById(R.id.iv_clear).performClick();
		assertEquals(View.GONE, key.findViewById(R.id.lay_typeselect).getVisibility());
		ListView history = key.findViewById(R.id.lv);
		// Newest first.
		assertEquals("篮球 足球", historyText(history));
		// Position 1 is 足球; choosing it returns the keyword with curType 2, the kind it was
		// searched with.
		history.performItemClick(null, 1, 1);
		Intent chosen = shadowOf(key).getResultIntent();
		assertEquals("足球 2", chosen.getStringExtra("curKey") + " " + chosen.getIntExtra("curType", -1));

		search.findViewById(R.id.tv_search).performClick();
		SearchKeyActivity1218 next = keyScreen(search);
		ListView history2 = next.findViewById(R.id.lv);
		// A chosen keyword moves to the front of the history.
		assertEquals("足球 篮球", historyText(history2));
		history2.performItemClick(null, 2, 2); // the clear row
		assertEquals(0, history2.getAdapter().getCount());
		search.findViewById(R.id.tv_search).performClick();
		// Clearing holds across keyword screens: a new one shows no rows, not even the clear row.
		assertEquals(0, ((ListView) keyScreen(search).findViewById(R.id.lv)).getAdapter().getCount());
	}

	@Test
	public void addFriendSearchesUsersWithItsKeyword() {
		Backend.login("13800000001");
		AddFriendActivity add = Robolectric.buildActivity(AddFriendActivity.class).setup().get();
		add.findViewById(R.id.tv_search).performClick();
		assertNull(shadowOf(add).getNextStartedActivity()); // no keyword yet
		((EditText) add.findViewById(R.id.et_search)).setText("老");
		add.findViewById(R.id.tv_search).performClick();
		// AddFriendActivity starts SearchActivity1218 with the keyword and lists users with no
		// keyword screen in between.
		SearchActivity1218 search = Robolectric.buildActivity(SearchActivity1218.class, shadowOf(add).getNextStartedActivity()).setup().get();
		ListView list = list(search);
		Backend.waitFor(() -> list.getAdapter().getCount() == 2);
		assertEquals("老张", text(row(list, 0), R.id.listitem_member1020_tv_nicename));
		assertEquals("共参与2场", text(row(list, 0), R.id.listitem_member1020_tv_num)); // the sessions he is in
	}

	@Test
	public void theOlderSearchScreensSearchVenuesAndUsers() {
		SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
		// Tapping the older screen's top field starts SearchKeyActivity for a result.
		search.findViewById(R.id.search_et_top).performClick();
		IntentForResult editor = shadowOf(search).getNextStartedActivityForResult();
		SearchKeyActivity key = Robolectric.buildActivity(SearchKeyActivity.class, editor.intent).setup().get();
		EditText field = key.findViewById(R.id.searchkey_et_key);
		// onEditorAction with IME_ACTION_SEARCH acts as the keyboard's search key; with an empty
		// field it is refused.
		field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertEquals("关键字不可为空", ShadowToast.getTextOfLatestToast());
		field.setText("篮球");
		field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		// The key screen's result code and intent are forwarded to the search screen by hand.
		shadowOf(search).receiveResult(editor.intent, shadowOf(key).getResultCode(), shadowOf(key).getResultIntent());
		ListView list = list(search);
		Backend.waitFor(() -> list.getAdapter().getCount() == 2);
		assertEquals("庐阳篮球中心", text(row(list, 0), R.id.listitem_site_item_name));

		search.findViewById(R.id.search_tv_user).performClick();
		// Switching to users reruns the search with 篮球, which matches no user.
		Backend.waitFor(() -> "未能找到相关的用户".equals(ShadowToast.getTextOfLatestToast()));
		search.findViewById(R.id.search_et_top).performClick();
		SearchKeyActivity key2 = Robolectric.buildActivity(SearchKeyActivity.class, shadowOf(search).getNextStartedActivityForResult().intent).setup().get();
		ListView history = key2.findViewById(R.id.searchkey_searchhistory_lv);
		// The earlier keyword is in this screen's history.
		assertEquals("篮球", text(history.getAdapter().getView(0, null, history), R.id.listitem_searchhistory_tv));
		((EditText) key2.findViewById(R.id.searchkey_et_key)).setText("老张");
		((EditText) key2.findViewById(R.id.searchkey_et_key)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		shadowOf(search).receiveResult(editor.intent, shadowOf(key2).getResultCode(), shadowOf(key2).getResultIntent());
		// The item type tells that user results have replaced the venue ones.
		Backend.waitFor(() -> list.getAdapter().getCount() == 2 && list.getAdapter().getItem(1) instanceof Member);
		list.performItemClick(row(list, 0), 1, 1);
		Intent user = shadowOf(search).getNextStartedActivity();
		assertEquals(UserDetailActivity1027.class.getName(), user.getComponent().getClassName());
		// The older user screen takes the whole Member as a parcelable extra rather than an id
		// string.
		assertEquals("3", ((Member) user.getParcelableExtra("member")).getId());
	}

	/** The keyword screen that the search screen has just started for its result. */
	private static SearchKeyActivity1218 keyScreen(Activity search) {
		IntentForResult started = shadowOf(search).getNextStartedActivityForResult();
		// Fails the test if the search screen started anything other than the keyword screen.
		assertEquals(SearchKeyActivity1218.class.getName(), started.intent.getComponent().getClassName());
		return Robolectric.buildActivity(SearchKeyActivity1218.class, started.intent).setup().get();
	}

	/** The key screen's answer reaches the search screen. */
	private static void answer(Activity search, Activity key) {
		// The key screen must already have finished, as it does once a choice is made.
		assertEquals(true, key.isFinishing());
		// key.getIntent() is the intent the search screen started it with, which identifies the
		// request.
		shadowOf(search).receiveResult(key.getIntent(), shadowOf(key).getResultCode(), shadowOf(key).getResultIntent());
	}

	private static void type(SearchKeyActivity1218 key, String word) {
		EditText field = key.findViewById(R.id.et_search);
		// Focus comes first, as when the user taps the field.
		field.requestFocus();
		field.setText(word);
	}

	private static String historyText(ListView history) {
		StringBuilder words = new StringBuilder();
		// The last row is the clear row, so the loop stops one short and joins the keywords with
		// single spaces.
		for (int i = 0; i < history.getAdapter().getCount() - 1; i++)
			words.append(i > 0 ? " " : "").append(text(history.getAdapter().getView(i, null, history), R.id.listitem_searchhistory_tv));
		return words.toString();
	}

	private static ListView list(Activity search) {
		return ((PullToRefreshListView) search.findViewById(R.id.search_lv)).getRefreshableView();
	}

	private static View row(ListView list, int index) {
		// Position 0 is the header row, so item index 0 is at position 1.
		return list.getAdapter().getView(index + 1, null, list);
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}
}
