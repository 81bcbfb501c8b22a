/*
 * Tests the invitation and social flows: nearby people and sessions, the follower lists with their
 * filters and paging, profiles with follow, chat and invite, accepting or refusing invitations,
 * joining free or paid sessions, adding friends, and the nearby-sessions and referees screens.
 * setUp restarts the backend and keeps its StubServer, which tests use to edit or read the goods,
 * follows, invitations and orders tables. Screens reached by a click are opened through open,
 * which pops the recorded intent, checks its target class and builds that class from it. Visible
 * content is read through texts, mostly inside Backend.waitFor, because lists fill in after setup.
 */
package com.brivanix.qmqclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.brivanix.qmqclient.activity.AddFriendActivity;
import com.brivanix.qmqclient.activity.ChatActivity;
import com.brivanix.qmqclient.activity.ConfirmOrderActivity;
import com.brivanix.qmqclient.activity.InviteActivity;
import com.brivanix.qmqclient.activity.MainActivity_1218;
import com.brivanix.qmqclient.activity.MembersActivity;
import com.brivanix.qmqclient.activity.MoreConditionsActivity;
import com.brivanix.qmqclient.activity.MyGoodsActivity;
import com.brivanix.qmqclient.activity.MyGoodsActivity1120;
import com.brivanix.qmqclient.activity.NearbyGoodActivity;
import com.brivanix.qmqclient.activity.ParticipateActivity;
import com.brivanix.qmqclient.activity.ParticipateSuccessActivity;
import com.brivanix.qmqclient.activity.RefereesActivity;
import com.brivanix.qmqclient.activity.SearchActivity1218;
import com.brivanix.qmqclient.activity.UserDetailActivity;
import com.brivanix.qmqclient.activity.UserDetailActivity1027;
import com.brivanix.qmqclient.activity.WDFBActivity;
import com.brivanix.qmqclient.application.MainApp;
import com.brivanix.qmqclient.bean.Member;
import com.brivanix.qmqclient.widget.pulltorefresh.library.PullToRefreshListView;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

/**
 * The fixed screen size decides how many list rows get laid out, which row and texts rely on
 * because they only see laid-out, shown views.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp")
public class InvitesTest {
	/**
	 * Set anew in every setUp, so table edits made in one test don't carry into the next.
	 */
	private StubServer server;

	@Before
	public void setUp() {
		server = Backend.start();
		// A fixed location is set before any activity is built, so location-based lists get the
		// same input in every test.
		MainApp.LAT_LNG = new LatLng(31.8206, 117.2272);
		// Drains intents left on the application's shadow from earlier work, so next sees only
		// intents this test started.
		while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null)
			;
	}

	/** Home "邀约": people nearby of my sport, the sessions nearby; "参与" opens the session. */
	@Test
	public void inviteListsPeopleAndSessions() {
		Backend.login("13800000001");
		Activity main = Robolectric.buildActivity(MainActivity_1218.class).setup().get();
		main.findViewById(R.id.fragmentMain_yaoyue_TV).performClick();
		Activity invite = open(InviteActivity.class);
		Backend.waitFor(() -> texts(invite).contains("大伟"));
		// Only people of the logged-in user's sport are listed, so a badminton player must be
		// absent.
		assertFalse(texts(invite).contains("阿芳")); // 羽毛球, not my sport
		// Switches the list from people to sessions.
		invite.findViewById(R.id.invite_top_site_TV).performClick();
		Backend.waitFor(() -> texts(invite).contains("蜀山足球公园(足球)"));
		assertTrue(texts(invite).contains("缺9人(共10人)"));
		// row takes a list position, header rows included, and turns it into a child index.
		row(invite, R.id.invite_lv, 1).findViewById(R.id.listitem_gooddetail_tv_participate).performClick();
		// getIntExtra falls back to 0, so a missing "from" extra fails this check.
		assertEquals(3, open(ParticipateActivity.class).getIntent().getIntExtra("from", 0));
	}

	/** "更多": the type picked there also picks its list (here: the people who follow me). */
	@Test
	public void moreConditionsShowFollowers() {
		Backend.login("13800000001");
		Activity invite = Robolectric.buildActivity(InviteActivity.class).setup().get();
		Backend.waitFor(() -> texts(invite).contains("大伟"));
		invite.findViewById(R.id.invite_top_menu_IV).performClick();
		popup().getContentView().findViewById(R.id.tv_more).performClick();
		Activity more = open(MoreConditionsActivity.class);
		more.findViewById(R.id.tv_fans).performClick();
		more.findViewById(R.id.tv_all).performClick();
		more.findViewById(R.id.tv_sure).performClick();
		// The other activity's result is not delivered by itself. The test takes the intent
		// InviteActivity started for result and feeds it back with RESULT_OK and the result intent
		// MoreConditionsActivity set. That runs InviteActivity's result handling.
		shadowOf(invite).receiveResult(shadowOf(invite).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				shadowOf(more).getResultIntent());
		// The followers list replaces the people list, so 大伟 must be gone.
		Backend.waitFor(() -> texts(invite).contains("老张"));
		assertFalse(texts(invite).contains("大伟"));
	}

	/** The menu's "关注我的人": a page of ten, then the next on pull-up. */
	@Test
	public void followersPageOnPullUp() {
		// Adds eleven follows rows for 小明, one more than a page.
		fans(11);
		Backend.login("13800000001");
		Activity invite = Robolectric.buildActivity(InviteActivity.class).setup().get();
		Backend.waitFor(() -> texts(invite).contains("大伟"));
		invite.findViewById(R.id.invite_top_menu_IV).performClick();
		popup().getContentView().findViewById(R.id.pop_invitepeople_befocus_TV).performClick();
		PullToRefreshListView lv = invite.findViewById(R.id.invite_lv);
		// The count holds the header and footer rows plus the one row shown now. Minus 1 leaves
		// only the fixed rows. For example, with 2 fixed rows the count is 3, so rows = 2; the
		// first page of ten gives 12 and the pulled eleventh row gives 13.
		int rows = lv.getRefreshableView().getCount() - 1; // the header and footer rows (大伟 is the one row now)
		Backend.waitFor(() -> lv.getRefreshableView().getCount() == rows + 10);
		// OrdersTest.pull must report true; the page is then checked by count.
		assertTrue(OrdersTest.pull(lv, true));
		Backend.waitFor(() -> lv.getRefreshableView().getCount() == rows + 11);
	}

	/** Mine tab, fans count: the people who follow me, ten at a time, also after a filter's short page. */
	@Test
	public void membersFromMineTab() {
		// Ten added follows plus 老张 make eleven followers.
		fans(10);
		Backend.login("13800000001");
		Activity main = Robolectric.buildActivity(MainActivity_1218.class).setup().get();
		main.findViewById(R.id.main_bottom_my).performClick();
		// Runs posted work so the Mine tab's views exist before the fans count is clicked.
		shadowOf(Looper.getMainLooper()).idle();
		main.findViewById(R.id.fragmentMine_fansCount_LL).performClick();
		Activity members = open(MembersActivity.class);
		Backend.waitFor(() -> texts(members).contains("老张"));
		assertTrue(texts(members).contains("关注我的人"));
		PullToRefreshListView lv = members.findViewById(R.id.fans_lv);
		members.findViewById(R.id.fans_lay_selectcategory).performClick();
		popup().getContentView().findViewById(R.id.pop_selectcategory_basketball).performClick();
		// 2 is the single follower of that sport plus one extra adapter position.
		Backend.waitFor(() -> lv.getRefreshableView().getAdapter().getCount() == 2); // 老张 alone
		members.findViewById(R.id.fans_lay_selectcategory).performClick();
		popup().getContentView().findViewById(R.id.pop_selectcategory_all).performClick();
		// Picking "all" after the short filtered page must bring back a full page of ten (count
		// 11).
		Backend.waitFor(() -> lv.getRefreshableView().getAdapter().getCount() == 11);
		assertTrue(OrdersTest.pull(lv, true));
		// The pull adds the eleventh follower, 10 + 1 + 1 = 12. The count is checked directly,
		// without waiting.
		assertEquals(12, lv.getRefreshableView().getAdapter().getCount());
		// The server handler for code "1048" now throws, so the next load fails and the screen
		// must show the failure toast.
		server.on("1048", (request, reply) -> { throw new IllegalStateException("down"); });
		members.findViewById(R.id.fans_lay_selectcategory).performClick();
		popup().getContentView().findViewById(R.id.pop_selectcategory_all).performClick();
		Backend.waitFor(() -> "网络请求失败".equals(ShadowToast.getTextOfLatestToast()));
	}

	/** A profile: follow toggle, fans count → that member's fans, album, chat, invite → a chat invitation. */
	@Test
	public void profileFollowsAndInvitesThroughChat() throws Exception {
		Backend.login("13800000001");
		Activity detail = Robolectric.buildActivity(UserDetailActivity.class,
				new Intent().putExtra("memberId", "3")).setup().get();
		Backend.waitFor(() -> texts(detail).contains("老张"));
		// The album is checked by its second image view being shown.
		assertTrue(detail.findViewById(R.id.userdetail_iv_image2).isShown()); // the album: their posts' two pictures
		TextView follow = detail.findViewById(R.id.userdetail_tv_attention);
		assertEquals("+关注", follow.getText().toString());
		follow.performClick();
		// The follow is checked in the server's follows table, not on screen: memberId "1"
		// following reMemberId "3", the profile being shown.
		Backend.waitFor(() -> server.rows("follows").toString().contains("{\"memberId\":\"1\",\"reMemberId\":\"3\"}"));
		// After following, the count next to the follow button reads 1.
		assertEquals("1", ((TextView) detail.findViewById(R.id.userdetail_tv_goodnum)).getText().toString());
		detail.findViewById(R.id.userdetail_tv_goodnum).performClick();
		Activity fans = open(MembersActivity.class);
		Backend.waitFor(() -> texts(fans).contains("小明"));
		detail.findViewById(R.id.userdetail_lay_userphoto).performClick();
		// next only checks the intent's class and extra, without building the album screen.
		assertEquals("3", next(WDFBActivity.class).getStringExtra("memberId"));
		detail.findViewById(R.id.userdetail_chat_TV).performClick();
		assertEquals("3", next(ChatActivity.class).getStringExtra("userId"));

		detail.findViewById(R.id.userdetail_invite_TV).performClick();
		Activity goods = open(MyGoodsActivity1120.class);
		// day(2) gives the date in the same format the row shows, so the check does not depend on
		// today's date.
		Backend.waitFor(() -> texts(goods).contains(day(2) + " 19:00-21:00")); // the AA game I joined
		assertFalse(texts(goods).contains(day(-4) + " 18:00")); // the past basketball session
		ListView list = goods.findViewById(R.id.goodselect_lv);
		list.performItemClick(list.getChildAt(0), 0, 0);
		// The dialog's positive button confirms sending the invitation.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
		// The invitation leaves as a chat message to member "3", carrying "type" and "orderId"
		// attributes.
		EMMessage sent = EMChatManager.getInstance().getConversation("3").getLastMessage();
		assertEquals("invite", sent.getStringAttribute("type"));
		assertEquals("22", sent.getStringAttribute("orderId"));
		assertTrue(goods.isFinishing());
	}

	/** UserDetailActivity1027 "邀请" → my sessions → an invitation (1020) that the invitee accepts. */
	@Test
	public void invitationAcceptedJoinsFreeSession() throws Exception {
		// User 3 now invites member "1" from the older profile screen.
		Backend.login("13800000003");
		Activity detail = Robolectric.buildActivity(UserDetailActivity1027.class,
				new Intent().putExtra("member", member("1", "小明"))).setup().get();
		// The invite button only shows once the profile has loaded.
		Backend.waitFor(() -> detail.findViewById(R.id.userdetail_tv_invite).isShown());
		detail.findViewById(R.id.userdetail_tv_invite).performClick();
		Activity goods = open(MyGoodsActivity.class);
		ListView list = goods.findViewById(R.id.goodselect_lv);
		Backend.waitFor(() -> list.getChildCount() > 0);
		list.performItemClick(list.getChildAt(0), 0, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
		Backend.waitFor(() -> "邀请成功".equals(ShadowToast.getTextOfLatestToast()));
		// The first row of the invitations table is the one just created; setUp gives each test
		// fresh tables.
		JsonObject invitation = server.rows("invitations").get(0);
		assertEquals("14", invitation.get("goodId").getAsString()); // tomorrow's free badminton session

		// isLogin is cleared so the next login switches to the invitee.
		MainApp.isLogin = false;
		Backend.login("13800000001");
		// Opens the invitation through its row id and session 14.
		Activity participate = invitation(invitation.get("id").getAsString(), "14");
		assertTrue(texts(participate).contains("来自老张的邀请:"));
		participate.findViewById(R.id.participate_tv_accept).performClick();
		// peek does not pop the intent, so open can still read it next.
		Backend.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		// The free session has no start time, so the reminder option must be absent.
		assertFalse(texts(open(ParticipateSuccessActivity.class)).contains("设置赛前提醒")); // no start time to remind of
		assertTrue(server.get("goods", "14").getAsJsonArray("memberIds").toString().contains("\"1\""));
	}

	/** Refusing an invitation; an invitation answered before is refused by the backend. */
	@Test
	public void invitationRefusedOnlyOnce() throws Exception {
		// The invitation is written straight into the table with status "0". insert returns the
		// stored row with its generated id.
		JsonObject invitation = new JsonObject();
		invitation.addProperty("goodId", "22");
		invitation.addProperty("memberId", "1");
		invitation.addProperty("reMemberId", "2");
		invitation.addProperty("status", "0");
		String id = server.insert("invitations", invitation).get("id").getAsString();
		Backend.login("13800000002");
		Activity participate = invitation(id, "22");
		participate.findViewById(R.id.participate_tv_refuse).performClick();
		Backend.waitFor(() -> "已拒绝邀请".equals(ShadowToast.getTextOfLatestToast()));
		// The same invitation, opened again after the refusal, must not be accepted.
		Activity again = invitation(id, "22");
		again.findViewById(R.id.participate_tv_accept).performClick();
		Backend.waitFor(() -> "这个邀请已处理过了".equals(ShadowToast.getTextOfLatestToast()));
	}

	/** A free session: apply and be in; a paid one: order a place → confirm the order. */
	@Test
	public void participateAppliesOrOrders() throws Exception {
		Backend.login("13800000002");
		Activity free = Robolectric.buildActivity(ParticipateActivity.class,
				new Intent().putExtra("goodid", "14").putExtra("from", 3)).setup().get();
		Backend.waitFor(() -> texts(free).contains("申请参与"));
		assertTrue(texts(free).contains("免费"));
		assertTrue(texts(free).contains("老张"));
		free.findViewById(R.id.participate_tv_sure).performClick();
		Backend.waitFor(() -> "申请成功".equals(ShadowToast.getTextOfLatestToast()));
		// Joining a free session adds the user's id to the session's memberIds on the server.
		assertTrue(server.get("goods", "14").getAsJsonArray("memberIds").toString().contains("\"2\""));

		Activity paid = Robolectric.buildActivity(ParticipateActivity.class,
				new Intent().putExtra("goodid", "22").putExtra("from", 3)).setup().get();
		Backend.waitFor(() -> texts(paid).contains("￥30元"));
		paid.findViewById(R.id.participate_tv_sure).performClick();
		Backend.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		Activity confirm = open(ConfirmOrderActivity.class);
		// The confirm screen shows the price as a decimal, 30.0.
		assertTrue(texts(confirm).contains("30.0"));
		// The last orders row is the new one. Its three fields are joined into one string so a
		// failed check shows all three.
		JsonObject order = server.rows("orders").get(server.rows("orders").size() - 1);
		assertEquals("2 22 0", order.get("memberId").getAsString() + " " + order.get("goodId").getAsString() + " " + order.get("state").getAsString());
		// a session that is gone: its address opens nothing
		Activity gone = Robolectric.buildActivity(ParticipateActivity.class,
				new Intent().putExtra("goodid", "999").putExtra("from", 3)).setup().get();
		// Id "999" matches no session, so loading ends in this toast.
		Backend.waitFor(() -> "记录不存在".equals(ShadowToast.getTextOfLatestToast()));
		gone.findViewById(R.id.participate_lay_address).performClick();
		// With no session loaded, the address click starts no activity.
		assertEquals(null, shadowOf(gone).getNextStartedActivity());
	}

	/** Participants sort by fans; a full session refuses to take one more. */
	@Test
	public void participantsSortAndFullSessionRefuses() throws Exception {
		// Session 14 is edited in place on the server: member 2 joins and missNum drops to 0, so
		// the session is full.
		server.get("goods", "14").getAsJsonArray("memberIds").add("2");
		server.get("goods", "14").addProperty("missNum", 0);
		Backend.login("13800000001");
		Activity participate = Robolectric.buildActivity(ParticipateActivity.class,
				new Intent().putExtra("goodid", "14").putExtra("from", 3)).setup().get();
		Backend.waitFor(() -> texts(participate).contains("阿芳"));
		participate.findViewById(R.id.participate_tv_zannum).performClick();
		// After the fans-count sort, 阿芳 (1 fan) comes before 老张 (0).
		assertTrue(texts(participate).indexOf("阿芳") < texts(participate).indexOf("老张")); // 1 fan against 0
		participate.findViewById(R.id.participate_tv_sure).performClick();
		Backend.waitFor(() -> "该场次人数已满".equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Home "+": recommended people, Weibo friends after binding, phone contacts, search by name. */
	@Test
	public void addFriendRecommendsAndBindsWeibo() {
		Backend.login("13800000001");
		Activity main = Robolectric.buildActivity(MainActivity_1218.class).setup().get();
		main.findViewById(R.id.main_top_add_IV).performClick();
		Activity add = open(AddFriendActivity.class);
		Backend.waitFor(() -> texts(add).contains("老张"));
		assertFalse(texts(add).contains("阿芳")); // already followed
		add.findViewById(R.id.tv_sinaweibo).performClick();
		add.findViewById(R.id.btn_binding).performClick();
		Backend.waitFor(() -> texts(add).contains("大伟"));
		// The user state is read from MainApp.userInfo after binding.
		assertEquals("1", MainApp.userInfo.getState());
		// Registers Contacts under the contacts authority, so the phone-contacts lookup reads its
		// one row.
		Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
		add.findViewById(R.id.tv_phonecontact).performClick();
		Backend.waitFor(() -> texts(add).contains("阿芳"));
		((TextView) add.findViewById(R.id.et_search)).setText("阿芳");
		add.findViewById(R.id.tv_search).performClick();
		// The typed name reaches the search screen as "curKey".
		assertEquals("阿芳", open(SearchActivity1218.class).getIntent().getStringExtra("curKey"));
	}

	/** The older screens open and work: nearby sessions sorted by price (a free one shows no original price); referees' filters. */
	@Test
	public void nearbyGoodsAndRefereesOpen() {
		// Every slotId "2" session gets originalPrice 400, so those rows count as discounted.
		for (JsonObject good : server.rows("goods"))
			if (good.get("slotId").getAsString().equals("2"))
				good.addProperty("originalPrice", 400); // 蜀山足球公园's AA sessions at a discount
		Activity nearby = Robolectric.buildActivity(NearbyGoodActivity.class).setup().get();
		Backend.waitFor(() -> texts(nearby).contains("包河羽毛球馆(羽毛球)") && texts(nearby).contains("蜀山足球公园"));
		nearby.findViewById(R.id.nearbyGood_top_menu_IV).performClick();
		popup().getContentView()
				.findViewById(R.id.popupwindow_nearbyGood_Money_TV).performClick();
		// After the price sort, free sessions take the first rows and the football sessions are no
		// longer shown.
		Backend.waitFor(() -> !texts(nearby).contains("蜀山足球公园")); // the free sessions fill the first rows
		assertTrue(texts(nearby).contains("免费"));
		ListView rows = ((PullToRefreshListView) nearby.findViewById(R.id.nearbygood_lv)).getRefreshableView();
		ListAdapter goods = ((HeaderViewListAdapter) rows.getAdapter()).getWrappedAdapter();
		// Builds the last row, a discounted session, and hands it back as convertView for row 0, a
		// free one. The adapter must hide the original price again when it reuses the view, or the
		// discount would show on the free row.
		View reused = goods.getView(0, goods.getView(goods.getCount() - 1, null, rows), rows); // a discounted session's row shows a free one
		assertEquals(View.GONE, reused.findViewById(R.id.listitem_gooddetail_tv_orginalprice).getVisibility());
		Activity referees = Robolectric.buildActivity(RefereesActivity.class).setup().get();
		referees.findViewById(R.id.referees_lay_selectsex).performClick();
		// For referees, only that the sex filter opens a popup is checked.
		assertNotNull(popup());
	}

	/** Nearby sessions refresh and page on pulls, also once a short list has grown (a filter picked again). */
	@Test
	public void nearbyGoodsRefreshAndPage() {
		// Sets the status of every slotId "4" session to the given value.
		java.util.function.Consumer<String> free = status -> server.rows("goods").stream()
				.filter(good -> good.get("slotId").getAsString().equals("4")).forEach(good -> good.addProperty("status", status));
		free.accept("0"); // the free badminton sessions are not open yet
		Activity nearby = Robolectric.buildActivity(NearbyGoodActivity.class).setup().get();
		PullToRefreshListView lv = nearby.findViewById(R.id.nearbygood_lv);
		// With the badminton sessions closed, the count is 9.
		Backend.waitFor(() -> lv.getRefreshableView().getAdapter().getCount() == 9); // the football sessions
		free.accept("1");
		nearby.findViewById(R.id.nearbyGood_top_menu_IV).performClick();
		popup().getContentView().findViewById(R.id.popupwindow_nearbyGood_Time_TV).performClick();
		// Reopening them and picking the time filter refills the list to 11.
		Backend.waitFor(() -> lv.getRefreshableView().getAdapter().getCount() == 11);
		// A pull-down refresh and then a pull-up page must both report true; the page brings the
		// count to 16.
		assertTrue(OrdersTest.pull(lv, false));
		assertTrue(OrdersTest.pull(lv, true));
		assertEquals(16, lv.getRefreshableView().getAdapter().getCount());
	}

	/** The phone's contacts: one, whose number is 阿芳's. */
	public static class Contacts extends ContentProvider {
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// A query whose path contains "phones" gets one phone-number row; any other query gets
			// one contact-id row. The number is written with a country prefix, spaces and dashes,
			// so showing 阿芳 needs the app to match it to the plain stored number.
			boolean phones = uri.getPath().contains("phones");
			MatrixCursor cursor = new MatrixCursor(new String[] {phones ? ContactsContract.CommonDataKinds.Phone.NUMBER : ContactsContract.Contacts._ID});
			cursor.addRow(new Object[] {phones ? "+86 138-0000-0002" : "1"});
			return cursor;
		}

		/**
		 * The remaining provider methods do nothing, because the test only queries.
		 */
		public boolean onCreate() { return true; }
		public String getType(Uri uri) { return null; }
		public Uri insert(Uri uri, ContentValues values) { return null; }
		public int delete(Uri uri, String selection, String[] args) { return 0; }
		public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}

	/**
	 * Opens ParticipateActivity with "from" 1, the invitation's "messageId" and 老张 as the inviting
	 * member. It waits until the accept and refuse buttons are shown before returning.
	 */
	private static Activity invitation(String messageId, String goodId) {
		Activity participate = Robolectric.buildActivity(ParticipateActivity.class, new Intent().putExtra("goodid", goodId)
				.putExtra("from", 1).putExtra("messageId", messageId).putExtra("member", member("3", "老张"))).setup().get();
		Backend.waitFor(() -> participate.findViewById(R.id.participate_lay_accept_refuse).isShown());
		return participate;
	}

	/** A date "yyyy-M-d" days after today, as sessions show it. */
	private static String day(int days) {
		java.util.Calendar day = java.util.Calendar.getInstance();
		// DAY_OF_YEAR addition rolls over month and year ends; negative days go back.
		day.add(java.util.Calendar.DAY_OF_YEAR, days);
		// "M" and "d" print without leading zeros.
		return new java.text.SimpleDateFormat("yyyy-M-d").format(day.getTime());
	}

	/** 大伟 follows 小明 the given number of times: so many more rows in 小明's fans. */
	private void fans(int times) {
		// The same JsonObject is added on every pass, so every new row is that one object; the
		// duplicates still count as separate followers.
		JsonObject fan = new JsonObject();
		fan.addProperty("memberId", "4");
		fan.addProperty("reMemberId", "1");
		for (int i = 0; i < times; i++)
			server.table("follows").add(fan);
	}

	/**
	 * The latest popup any view of the application showed, whichever activity opened it.
	 */
	private static android.widget.PopupWindow popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	private static Member member(String id, String name) {
		Member member = new Member();
		member.setId(id);
		member.setMemberName(name);
		return member;
	}

	private static View row(Activity activity, int list, int position) {
		ListView view = ((PullToRefreshListView) activity.findViewById(list)).getRefreshableView();
		// getChildAt takes an index among laid-out children, so the first visible position is
		// subtracted. A row off screen gives null.
		return view.getChildAt(position - view.getFirstVisiblePosition());
	}

	/** The next screen started, of the given class. */
	private static Activity open(Class<? extends Activity> type) {
		return Robolectric.buildActivity(type, next(type)).setup().get();
	}

	private static Intent next(Class<? extends Activity> type) {
		// Pops the next intent. If nothing was started, next is null and the test fails on
		// getComponent.
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(type.getName(), next.getComponent().getClassName());
		return next;
	}

	/** The text the user sees on a screen, each view's text on a line. */
	private static String texts(Activity activity) {
		// Runs posted main-thread work first, so text set by pending updates is included.
		shadowOf(Looper.getMainLooper()).idle();
		StringBuilder all = new StringBuilder();
		texts(activity.getWindow().getDecorView(), all);
		return all.toString();
	}

	private static void texts(View view, StringBuilder all) {
		// Hidden views and their subtrees are skipped, so an assertFalse on texts also holds for
		// text a screen still has but does not show.
		if (!view.isShown())
			return;
		if (view instanceof TextView)
			all.append(((TextView) view).getText()).append('\n');
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				texts(((ViewGroup) view).getChildAt(i), all);
	}
}
