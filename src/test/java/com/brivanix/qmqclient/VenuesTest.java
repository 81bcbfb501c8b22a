/*
 * Robolectric tests that drive the venue, booking and alarm screens against the StubServer that
 * Backend starts before each test, and check what the user would see. Each test opens an activity
 * with Backend.open, follows the intent it starts with Backend.next, and polls with
 * Backend.waitFor until asynchronous replies reach the views. It then asserts on view text, server
 * rows, toasts, dialogs, popups and scheduled alarms. Row helpers flatten a list into one
 * bracketed string, so an expected screen is a single literal. Within a test the server is shared
 * state: rows are edited through find/insert, or a request code is routed to a throwing handler,
 * so later steps see the change or a failure.
 */
package com.brivanix.qmqclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.brivanix.qmqclient.Backend.next;
import static com.brivanix.qmqclient.Backend.open;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.RatingBar;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.brivanix.qmqclient.activity.AlarmSettingActivity;
import com.brivanix.qmqclient.activity.BookActivity;
import com.brivanix.qmqclient.activity.BookSuccessActivity;
import com.brivanix.qmqclient.activity.ConfirmOrderActivity;
import com.brivanix.qmqclient.activity.DingChangActivity;
import com.brivanix.qmqclient.activity.FieldImagesPreviewActivity;
import com.brivanix.qmqclient.activity.InviteActivity;
import com.brivanix.qmqclient.activity.LoginActivity;
import com.brivanix.qmqclient.activity.MainActivity_1218;
import com.brivanix.qmqclient.activity.OrderRiseSuccessActivity;
import com.brivanix.qmqclient.activity.ParticipateActivity;
import com.brivanix.qmqclient.activity.ParticipateSuccessActivity;
import com.brivanix.qmqclient.activity.SelectCityActivity;
import com.brivanix.qmqclient.activity.SelectCityActivity0114;
import com.brivanix.qmqclient.activity.ShowPositionActivity;
import com.brivanix.qmqclient.activity.ShowSiteActivity;
import com.brivanix.qmqclient.activity.SiteCommentActivity;
import com.brivanix.qmqclient.activity.SiteInfoActivity1028;
import com.brivanix.qmqclient.activity.StartActivity;
import com.brivanix.qmqclient.alarm.AlarmActivity;
import com.brivanix.qmqclient.application.MainApp;
import com.brivanix.qmqclient.bean.Good;
import com.brivanix.qmqclient.bean.Order;
import com.brivanix.qmqclient.widget.pulltorefresh.library.PullToRefreshListView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import server.StubServer;

/** Venues and booking (issue 6): venue list, city, detail, reviews, photos, map, booking, alarms. */
@RunWith(RobolectricTestRunner.class)
public class VenuesTest {
	/**
	 * Tables and handlers of this server are read and changed during a test; on(code, handler)
	 * replaces the reply for one request code, and the tests use it to make that request fail.
	 */
	private StubServer server;

	@Before
	public void setUp() {
		// Runs before every test, so each test works against the server handle that Backend.start
		// returns for it.
		server = Backend.start();
	}

	/** The app's start (location, city list) up to the main screen. */
	private static MainActivity_1218 home() {
		// The start screen gets an empty intent and does its own loading before it moves on, so
		// next() is called only once something has been started.
		StartActivity start = open(StartActivity.class, new Intent());
		// Without this wait next() would find no started intent and could not open the main
		// screen.
		Backend.waitFor(() -> shadowOf(start).peekNextStartedActivity() != null);
		return next(start, MainActivity_1218.class);
	}

	/** Each row of a list as the texts of its shown views with these ids (rows without the first id left out). */
	private static List<String> texts(ListView list, int... ids) {
		// Every adapter position is turned into a fresh row with getView and a null convertView,
		// so rows are read even when the list has not laid out children.
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			// A row without the first id is skipped, e.g. the header that makes a page of 10
			// reviews count 11 adapter rows. The other ids must then exist in every kept row, or
			// the cast and getVisibility calls fail on null.
			if (row.findViewById(ids[0]) == null)
				continue;
			// Visible texts are joined with a leading space each, so a row with name 蜀山足球公园 and
			// price ￥400元 becomes "蜀山足球公园 ￥400元", and a hidden price just drops out.
			String text = "";
			for (int id : ids)
				if (row.findViewById(id).getVisibility() == View.VISIBLE)
					text += " " + ((TextView) row.findViewById(id)).getText();
			// trim removes the first space; a row whose ids are all hidden still adds an empty
			// string.
			rows.add(text.trim());
		}
		return rows;
	}

	@Test
	public void venueList() {
		MainActivity_1218 main = home();
		// The venue tile on the main screen starts DingChangActivity, which next() then opens.
		main.findViewById(R.id.main_dingchang_RL).performClick();
		DingChangActivity list = next(main, DingChangActivity.class);
		ListView rows = rows(list, R.id.dingchang_lv);
		// More than one row means the server's venues have arrived, not just what the list held
		// before the reply.
		Backend.waitFor(() -> rows.getAdapter().getCount() > 1);
		assertEquals("[蜀山足球公园, 包河绿茵足球场, 庐阳五人制足球馆]", names(rows));
		// The second venue shows only its name because its original-price view is not visible, and
		// texts() leaves hidden views out.
		assertEquals("[蜀山足球公园 ￥400元, 包河绿茵足球场, 庐阳五人制足球馆 ￥220元]", texts(rows, R.id.listitem_site_item_name, R.id.listitem_site_item_originalprice).toString());
		// Switching the sport tab reloads the list; the tab keeps the selected state afterwards.
		list.findViewById(R.id.dingchang_basketball_TV).performClick();
		Backend.waitFor(() -> names(rows).equals("[庐阳篮球中心]"));
		assertTrue(list.findViewById(R.id.dingchang_basketball_TV).isSelected());
		server.on("1009", (request, reply) -> { throw new IllegalStateException(); }); // the tennis venues fail to come
		list.findViewById(R.id.dingchang_tennis_TV).performClick();
		Backend.waitFor(() -> "网络连接失败".equals(ShadowToast.getTextOfLatestToast()));
		// After the failed reload the list is empty rather than still showing the basketball
		// venue.
		assertEquals("[]", names(rows));
	}

	private static String names(ListView rows) {
		// Only the name column, so the sort and filter tests compare order and membership alone.
		return texts(rows, R.id.listitem_site_item_name).toString();
	}

	/** The session rows: time, description, state, price, button. */
	private static List<String> sessions(SiteInfoActivity1028 site) {
		// Hidden cells drop out of each row string; for example the 09:00 whole-field session
		// reads "09:00 11人制 未订 300.0元/场 预订".
		return texts(site.findViewById(R.id.siteinfo_lv_goods), R.id.listitem_filedinfo_beginTime_TV, R.id.listitem_filedinfo_description_TV,
				R.id.listitem_filedinfo_tv_status, R.id.listitem_filedinfo_tv_price, R.id.listitem_filedinfo_button);
	}

	private static View popup(int id) {
		// Always the most recently shown popup of the application, so callers look it up only
		// after the click that opens the popup they want.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
	}

	/** Sort menu and area grid: the list comes back sorted and filtered. */
	@Test
	public void venueSortAndArea() {
		// The main screen is not used; home() runs so the app's start-up work is done before the
		// list opens directly.
		home();
		DingChangActivity list = open(DingChangActivity.class, new Intent());
		ListView rows = rows(list, R.id.dingchang_lv);
		Backend.waitFor(() -> rows.getAdapter().getCount() > 1);
		// expected[i] is the name order after items[i]: price, range, collection, then the happy
		// sort.
		String[] expected = { "[庐阳五人制足球馆, 包河绿茵足球场, 蜀山足球公园]", "[蜀山足球公园, 庐阳五人制足球馆, 包河绿茵足球场]",
				"[庐阳五人制足球馆, 蜀山足球公园, 包河绿茵足球场]", "[包河绿茵足球场, 蜀山足球公园, 庐阳五人制足球馆]" };
		int[] items = { R.id.pop_selectorder_price, R.id.pop_selectorder_range, R.id.pop_selectorder_collection, R.id.pop_selectorder_happy };
		for (int i = 0; i < items.length; i++) {
			// The menu icon is clicked every round so that popup() finds the popup opened for this
			// item.
			list.findViewById(R.id.dingchang_top_menu_IV).performClick();
			popup(items[i]).performClick();
			// A local copy because the lambda needs an effectively final value.
			String want = expected[i];
			Backend.waitFor(() -> names(rows).equals(want));
		}
		list.findViewById(R.id.dingchang_top_address_TV).performClick();
		GridView areas = (GridView) popup(R.id.pop_selectCity_NSGridView);
		assertEquals("合肥", ((TextView) popup(R.id.pop_selectCity_city_TV)).getText().toString());
		assertEquals(5, areas.getAdapter().getCount()); // 全部 and the city's four areas
		// Position 0 of the grid is the whole city, so position 2 is the second of the four areas;
		// the view argument is null, only position and id are passed.
		areas.performItemClick(null, 2, 2); // 包河区
		Backend.waitFor(() -> names(rows).equals("[包河绿茵足球场]"));
	}

	/** Another city from the pinyin list: the venue list reloads for it. */
	@Test
	public void venueCity() {
		home();
		DingChangActivity list = open(DingChangActivity.class, new Intent());
		ListView rows = rows(list, R.id.dingchang_lv);
		list.findViewById(R.id.dingchang_top_address_TV).performClick();
		popup(R.id.pop_selectCity_city_RL).performClick();
		// The city row of the address popup starts the city screen for a result; the test opens
		// that screen itself from the same intent and later hands its result back.
		Intent request = shadowOf(list).getNextStartedActivityForResult().intent;
		SelectCityActivity0114 cities = open(SelectCityActivity0114.class, request);
		ListView lv = cities.findViewById(R.id.selectcity_lv);
		// Each row joins its letter title and city name.
		assertEquals("[B 北京, H 合肥, N 南京, S 上海, W 芜湖]", texts(lv, R.id.title, R.id.name).toString());
		Backend.waitFor(() -> text(cities, R.id.selectcity_tv_curcity).equals("合肥"));
		View side = cities.findViewById(R.id.sidrbar); // a finger on "S" of A..Z#
		// The side bar holds 27 letters, A to Z and #, each getting height/27; y at 18.5/27 of the
		// height is the middle of slot index 18, which is S (A is 0).
		side.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, side.getHeight() * 18.5f / 27, 0));
		assertEquals("S", text(cities, R.id.dialog));
		// 北京, 合肥 and 南京 take positions 0 to 2, so 上海 is at 3.
		assertEquals(3, lv.getSelectedItemPosition()); // 上海, the first city under S
		// Position 0 picks 北京, which is stored in MainApp.CUR_CITY before the screen finishes.
		lv.performItemClick(null, 0, 0);
		assertEquals("北京", MainApp.CUR_CITY);
		assertTrue(cities.isFinishing());
		// The stored result code and intent are delivered to the list's onActivityResult as the
		// system would, which retitles the list and reloads it for 北京.
		shadowOf(list).receiveResult(request, shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
		assertEquals("北京", text(list, R.id.dingchang_top_address_TV));
		Backend.waitFor(() -> names(rows).equals("[海淀足球公园]"));
	}

	/**
	 * Texts are joined by single spaces; with no ids the substring call would throw on the empty
	 * string.
	 */
	private static String text(Activity activity, int... ids) {
		String text = "";
		for (int id : ids)
			text += " " + ((TextView) activity.findViewById(id)).getText();
		return text.substring(1);
	}

	private static String started(Activity activity) {
		// getNextStartedActivity removes the intent it returns, so a second call sees the
		// following one.
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	private static ListView rows(Activity activity, int id) {
		// These ids belong to pull-to-refresh wrappers; the inner ListView is the one with the
		// adapter.
		return ((PullToRefreshListView) activity.findViewById(id)).getRefreshableView();
	}

	/** The venue detail as the list row opens it, loaded. */
	private static SiteInfoActivity1028 venue(int row) {
		home();
		DingChangActivity list = open(DingChangActivity.class, new Intent());
		ListView rows = rows(list, R.id.dingchang_lv);
		// The list must hold more rows than the position asked for before it can be clicked.
		Backend.waitFor(() -> rows.getAdapter().getCount() > row);
		// Position 1 opens 蜀山足球公园, the first name in names(), so positions here count one row that
		// texts() skips.
		rows.performItemClick(null, row, row);
		SiteInfoActivity1028 site = next(list, SiteInfoActivity1028.class);
		// An empty venue name means the detail reply has not been shown yet.
		Backend.waitFor(() -> !text(site, R.id.siteinfo_tv_sitename).isEmpty());
		return site;
	}

	@Test
	public void venueDetail() {
		SiteInfoActivity1028 site = venue(1);
		assertEquals("蜀山足球公园", text(site, R.id.siteinfo_tv_sitename));
		assertEquals("场地环境：4", text(site, R.id.siteinfo_tv_environment));
		assertEquals("服务态度：4", text(site, R.id.siteinfo_tv_service));
		// The rating is a float and is compared with a 0.01 tolerance.
		assertEquals(4.0f, ((RatingBar) site.findViewById(R.id.siteinfo_ratingbar)).getRating(), 0.01);
		assertEquals("查看全部评价(12)", text(site, R.id.siteinfo_tv_allevaluation));
		assertEquals(4, ((GridView) site.findViewById(R.id.siteinfo_gv_facilities)).getAdapter().getCount());
		assertEquals("[09:00 11人制 未订 300.0元/场 预订, 19:00 5人制 夜场AA 缺10人 30.0元/人 参与]", sessions(site).toString());
		// the next days, up to the last bookable one
		assertTrue(!site.findViewById(R.id.siteinfo_tv_preday).isEnabled());
		// The row is edited on the server before the day changes, so seeing 缺7人 shows that the
		// next day is fetched again, not cached.
		server.find("goods", "id", "12").addProperty("missNum", 7); // the evening AA game of tomorrow
		site.findViewById(R.id.siteinfo_tv_afterday).performClick();
		Backend.waitFor(() -> sessions(site).toString().contains("缺7人"));
		// Every request under code 1013 now throws, so the following day's load fails.
		server.on("1013", (request, reply) -> { throw new IllegalStateException(); }); // the day after fails: no sessions under it
		site.findViewById(R.id.siteinfo_tv_afterday).performClick();
		Backend.waitFor(() -> "网络连接失败".equals(ShadowToast.getTextOfLatestToast()));
		// The failure leaves no sessions in the list instead of the previous day's.
		assertEquals("[]", sessions(site).toString());
		// Six forward steps in all, counting the two above; after them afterday is disabled and
		// preday enabled.
		for (int i = 0; i < 4; i++)
			site.findViewById(R.id.siteinfo_tv_afterday).performClick();
		assertTrue(!site.findViewById(R.id.siteinfo_tv_afterday).isEnabled());
		assertTrue(site.findViewById(R.id.siteinfo_tv_preday).isEnabled());
		// photos
		ViewPager pager = site.findViewById(R.id.siteinfo_vp_siteimages);
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals("1/3", text(site, R.id.siteinfo_tv_imageindex));
		pager.getChildAt(0).performClick();
		// Clicking the first photo page opens the preview on its first image.
		FieldImagesPreviewActivity photos = next(site, FieldImagesPreviewActivity.class);
		assertEquals("蜀山足球公园", text(photos, R.id.fieldimagespreview_tv_name));
		assertEquals("1/4", text(photos, R.id.fieldimagespreview_tv_index));
	}

	/** Collecting needs a login; the icon and the server's collections follow each tap. */
	@Test
	public void venueCollect() {
		SiteInfoActivity1028 site = venue(1);
		View icon = site.findViewById(R.id.siteinfo_iv_collection);
		icon.performClick();
		// Without a login the tap starts LoginActivity and the icon stays unselected.
		assertEquals(LoginActivity.class.getName(), started(site));
		assertTrue(!icon.isSelected());
		Backend.login("13800000001");
		icon.performClick();
		assertTrue(icon.isSelected());
		// The table goes from 6 to 7 rows with this collection, and back to 6 when it is removed
		// below.
		Backend.waitFor(() -> server.rows("collections").size() == 7);
		// A new detail screen from the same intent reads the collected state back from the server.
		SiteInfoActivity1028 again = open(SiteInfoActivity1028.class, site.getIntent());
		Backend.waitFor(() -> again.findViewById(R.id.siteinfo_iv_collection).isSelected());
		again.findViewById(R.id.siteinfo_iv_collection).performClick();
		Backend.waitFor(() -> server.rows("collections").size() == 6);
	}

	/** Calling the venue: asked first, counted by the server, then the dialler. */
	@Test
	public void venueCall() {
		SiteInfoActivity1028 site = venue(1);
		// The telephone view shows the server's call count, 12 at first.
		assertEquals("12", text(site, R.id.siteinfo_iv_telephone));
		site.findViewById(R.id.siteinfo_iv_telephone).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("拨打电话:0551-60000001", ((TextView) dialog.findViewById(R.id.txt_msg)).getText().toString());
		dialog.findViewById(R.id.btn_pos).performClick();
		// Confirming sends the count to the server; the view and the sites row both read 13 before
		// the dialler intent is checked.
		Backend.waitFor(() -> text(site, R.id.siteinfo_iv_telephone).equals("13"));
		assertEquals(13, server.find("sites", "id", "1").get("phoneNum").getAsInt());
		Intent call = shadowOf(site).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:0551-60000001", call.getDataString());
	}

	/** All reviews by satisfaction, a page at a time, also after a filter's short page; today's at their time. */
	@Test
	public void venueReviews() throws Exception {
		SiteInfoActivity1028 site = venue(1);
		// The zone is kept so that it can be put back after the time check.
		TimeZone zone = TimeZone.getDefault(); // where it is now 12:xx, the newest review made at 10:00
		// The offset is 12 minus the current UTC hour, e.g. UTC 03:xx gives GMT+9 and UTC 20:xx
		// gives GMT-8, local 12:xx in both; every value lies between GMT+12 and GMT-11.
		TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", 12 - Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY))));
		// The date is formatted after the zone change, so 10:00 on this date is earlier today
		// locally, and the review shows its time instead of a date.
		server.find("siteComments", "id", "12").addProperty("createDate", new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + " 10:00:00");
		site.findViewById(R.id.siteinfo_lay_evaluation).performClick();
		SiteCommentActivity reviews = next(site, SiteCommentActivity.class);
		PullToRefreshListView lv = reviews.findViewById(R.id.sitecomment_lv);
		ListView rows = lv.getRefreshableView();
		Backend.waitFor(() -> rows.getAdapter().getCount() == 11); // the header row and a page of 10
		// The summary counts: 12 in all, split 5, 4, 2 and 1 by satisfaction.
		assertEquals("12 5 4 2 1", text(reviews, R.id.sitecomment_tv_allnum, R.id.sitecomment_tv_veryhappynum, R.id.sitecomment_tv_happynum,
				R.id.sitecomment_tv_generalnum, R.id.sitecomment_tv_nothappynum));
		assertEquals("饮水机坏了。 10:00", texts(rows, R.id.listitem_sitecomment_tv_content, R.id.listitem_sitecomment_tv_date).get(0));
		// Put back once the time-dependent text is checked, so later steps run in the real zone.
		TimeZone.setDefault(zone);
		reviews.findViewById(R.id.sitecomment_tv_nothappy).performClick();
		// Two rows: the header and the one unhappy review.
		Backend.waitFor(() -> rows.getAdapter().getCount() == 2);
		assertEquals("[小明 预订后等了半小时才开门。]", texts(rows, R.id.listitem_sitecomment_tv_nicename, R.id.listitem_sitecomment_tv_content).toString());
		reviews.findViewById(R.id.sitecomment_tv_all).performClick();
		Backend.waitFor(() -> rows.getAdapter().getCount() == 11);
		// Pulling for more after returning from the short filtered page still loads: 13 rows are
		// the header and all 12 reviews.
		assertTrue(OrdersTest.pull(lv, true));
		Backend.waitFor(() -> rows.getAdapter().getCount() == 13);
		// Eight copies of review 1 bring the total from 12 to 20.
		for (int i = 0; i < 8; i++) // 20 reviews: a full second page, then a failed pull
			server.insert("siteComments", server.find("siteComments", "id", "1").deepCopy());
		reviews.findViewById(R.id.sitecomment_tv_all).performClick();
		Backend.waitFor(() -> rows.getAdapter().getCount() == 11);
		assertTrue(OrdersTest.pull(lv, true));
		// 21 is the header and 20 reviews, checked as soon as pull returns, without waiting.
		assertEquals(21, rows.getAdapter().getCount());
		// Review requests under code 1031 now throw, so this third pull ends in the network toast.
		server.on("1031", (request, reply) -> { throw new IllegalStateException(); });
		assertTrue(OrdersTest.pull(lv, true));
		assertEquals("网络连接失败", ShadowToast.getTextOfLatestToast());
	}

	/** The address opens the map with the venue and the walking route from the user. */
	@Test
	public void venueMap() throws Exception {
		SiteInfoActivity1028 site = venue(1);
		site.findViewById(R.id.siteinfo_tv_address).performClick();
		ShowPositionActivity map = next(site, ShowPositionActivity.class);
		// A dialog has been shown and closed, i.e. the map screen's loading is over.
		Backend.waitFor(() -> ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing());
		// No toast means the load reported no error.
		assertEquals(null, ShadowToast.getTextOfLatestToast());
		BaiduMap baidu = ((MapView) map.findViewById(R.id.showposition_bmapView)).getMap();
		// The map keeps its overlays in a private field, read here by reflection to count them.
		Field overlays = BaiduMap.class.getDeclaredField("overlays");
		overlays.setAccessible(true);
		assertEquals(3, ((List<?>) overlays.get(baidu)).size()); // the venue, the route's two ends
	}

	private static String tomorrow() {
		// Calendar months start at 0, hence the +1; month and day have no zero padding, the
		// yyyy-M-d form that start() parses and that book() compares with Good.getOrderTime.
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.DAY_OF_YEAR, 1);
		return calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DATE);
	}

	/** The session row's button, as the list shows it. */
	private static void tapSession(SiteInfoActivity1028 site, int index) {
		ListView goods = site.findViewById(R.id.siteinfo_lv_goods);
		// getView builds a new row, so the click reaches whatever listener the adapter sets on
		// that row's button without needing the list on screen.
		goods.getAdapter().getView(index, null, goods).findViewById(R.id.listitem_filedinfo_button).performClick();
	}

	/**
	 * JsonObject.get gives null for an absent key, so a missing field throws here; numbers come
	 * back as strings such as "13.6".
	 */
	private static String fields(JsonObject row, String... names) {
		String text = "";
		for (String name : names)
			text += " " + row.get(name).getAsString();
		return text.substring(1);
	}

	/** Tomorrow's 09:00 session of the first venue, opened for booking by a logged-in user. */
	private BookActivity book() {
		// Logged in first, so the booking screen opens instead of the login.
		Backend.login("13800000001");
		SiteInfoActivity1028 site = venue(1);
		site.findViewById(R.id.siteinfo_tv_afterday).performClick();
		ListView goods = site.findViewById(R.id.siteinfo_lv_goods);
		// The list still holds today's sessions until tomorrow's reply arrives, so the first row's
		// order time must equal tomorrow() before it is tapped.
		Backend.waitFor(() -> goods.getAdapter().getCount() > 0 && ((Good) goods.getAdapter().getItem(0)).getOrderTime().equals(tomorrow()));
		tapSession(site, 0);
		BookActivity book = next(site, BookActivity.class);
		Backend.waitFor(() -> !text(book, R.id.book_tv_name).isEmpty());
		return book;
	}

	@Test
	public void bookSession() {
		BookActivity book = book();
		String tomorrow = tomorrow();
		assertEquals(tomorrow + " 09:00-11:00", text(book, R.id.book_tv_time));
		assertEquals("11人制 标准草坪场", text(book, R.id.book_tv_description));
		assertTrue(book.findViewById(R.id.book_tv_supplyinvoice).isShown());
		assertEquals("13.6元/人", text(book, R.id.book_tv_price));
		assertEquals("原价:18.2", text(book, R.id.book_tv_orignalprice));
		book.findViewById(R.id.book_btn_sure).performClick();
		Backend.waitFor(() -> book.isFinishing());
		ConfirmOrderActivity confirm = next(book, ConfirmOrderActivity.class);
		assertEquals("蜀山足球公园 " + tomorrow + " 11人制 标准草坪场 合肥市蜀山区长江西路100号 13.6元/人", text(confirm, R.id.confirmorder_tv_name,
				R.id.confirmorder_tv_time, R.id.confirmorder_tv_type, R.id.confirmorder_tv_address, R.id.confirmorder_tv_price));
		JsonObject order = lastOrder();
		// memberId 1, goodId 11, money 13.6, status and state 0, for tomorrow.
		assertEquals("1 11 13.6 0 0 " + tomorrow, fields(order, "memberId", "goodId", "money", "status", "state", "orderTime"));
		// paying: the WeChat stand-in takes no payment, so the screen stays and the order is unpaid
		confirm.findViewById(R.id.confirmorder_weichatpay_RL).performClick();
		assertTrue(confirm.findViewById(R.id.confirmorder_weichatpay_IV).isSelected());
		confirm.findViewById(R.id.confirmorder_sure_btn).performClick();
		// Runs the main looper's queued work, so the pay click has taken effect before the screen
		// is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(!confirm.isFinishing());
		assertEquals(null, shadowOf(confirm).getNextStartedActivity());
		assertEquals("0", order.get("state").getAsString());
		// the session is now open to others, at the AA price
		SiteInfoActivity1028 site = open(SiteInfoActivity1028.class, new Intent().putExtra("id", "1").putExtra("categoryId", "足球"));
		site.findViewById(R.id.siteinfo_tv_afterday).performClick();
		Backend.waitFor(() -> sessions(site).contains("09:00 11人制 缺21人 13.6元/人 参与"));
	}

	/** A custom count: kept between 1 and the session's size; the places left stay open. */
	@Test
	public void bookCustomCount() {
		// a session that is gone: its address and the custom count do nothing
		BookActivity gone = open(BookActivity.class, new Intent().putExtra("good", new Gson().fromJson("{\"id\": \"999\"}", Good.class)));
		Backend.waitFor(() -> "记录不存在".equals(ShadowToast.getTextOfLatestToast()));
		gone.findViewById(R.id.book_lay_address).performClick();
		gone.findViewById(R.id.book_tv_ziding).performClick();
		// Neither click started any screen.
		assertNull(shadowOf(gone).getNextStartedActivity());
		BookActivity book = book();
		// Opened before the booking below, so it still offers the session.
		BookActivity other = open(BookActivity.class, book.getIntent());
		// The custom count starts at the session's size, 22.
		book.findViewById(R.id.book_tv_ziding).performClick();
		assertEquals("22", text(book, R.id.book_whole_count_ET));
		((EditText) book.findViewById(R.id.book_whole_count_ET)).setText("");
		book.findViewById(R.id.book_btn_sure).performClick();
		assertEquals("请输入场地数量", ShadowToast.getTextOfLatestToast());
		((EditText) book.findViewById(R.id.book_whole_count_ET)).setText("22");
		// In custom mode the price is per field: 300.0元/场, originally 400.
		assertEquals("300.0元/场", text(book, R.id.book_tv_price));
		assertEquals("原价:400", text(book, R.id.book_tv_orignalprice));
		// At 22 add does nothing; at 1 sub does nothing, the two bounds of the count.
		book.findViewById(R.id.book_add_TV).performClick();
		assertEquals("22", text(book, R.id.book_whole_count_ET));
		((EditText) book.findViewById(R.id.book_whole_count_ET)).setText("1");
		book.findViewById(R.id.book_sub_TV).performClick();
		assertEquals("1", text(book, R.id.book_whole_count_ET));
		// One add from 1 makes 2, and the session's missNum 20 below is its 22 places less those
		// 2.
		book.findViewById(R.id.book_add_TV).performClick();
		book.findViewById(R.id.book_btn_sure).performClick();
		Backend.waitFor(() -> book.isFinishing());
		JsonObject good = server.find("goods", "id", "11");
		assertEquals("1 20 300.0", fields(good, "status", "missNum") + " " + fields(lastOrder(), "money"));
		// the same session booked from a screen opened before: the server refuses
		Backend.waitFor(() -> !text(other, R.id.book_tv_name).isEmpty());
		other.findViewById(R.id.book_btn_sure).performClick();
		// The server refuses the second booking; the screen stays and orders still has one row for
		// good 11.
		Backend.waitFor(() -> "该场次已被预订".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(!other.isFinishing());
		assertEquals(1, server.rows("orders").stream().filter(o -> fields(o, "goodId").equals("11")).count());
	}

	private JsonObject lastOrder() {
		// The newest row of orders; the table must not be empty, or get(-1) throws.
		return server.rows("orders").get(server.rows("orders").size() - 1);
	}

	/** The order that booking hands to the confirmation screen. */
	private Order bookedOrder() {
		BookActivity book = book();
		book.findViewById(R.id.book_btn_sure).performClick();
		Backend.waitFor(() -> book.isFinishing());
		// BookActivity hands the order to the next screen as the Serializable extra "order".
		return (Order) shadowOf(book).getNextStartedActivity().getSerializableExtra("order");
	}

	/** The alarm that is set now: when it rings, and the intent it fires. */
	private static ScheduledAlarm alarm() {
		AlarmManager manager = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
		// Peeks without removing, so repeated calls return the same alarm.
		return shadowOf(manager).peekNextScheduledAlarm();
	}

	private static long start(Order order) throws Exception {
		// Date and begin time are parsed in the default zone, e.g. tomorrow() plus " 09:00"; a
		// null begin time would make the parse fail.
		return new SimpleDateFormat("yyyy-M-d HH:mm").parse(order.getOrderTime() + " " + order.getBeginTime()).getTime();
	}

	/** A pre-match alarm from the booking's success screen rings and leads to the session. */
	@Test
	public void bookSuccessAlarm() throws Exception {
		Order order = bookedOrder();
		BookSuccessActivity success = open(BookSuccessActivity.class, new Intent().putExtra("order", order));
		View button = success.findViewById(R.id.booksuccess_tv_alarm);
		assertTrue(button.isShown());
		button.performClick();
		((NumberPicker) popup(R.id.pop_numberpicker_np)).setValue(30);
		popup(R.id.pop_numberpicker_tv_sure).performClick();
		assertEquals("约场帝将在赛前30分钟提醒您", ((TextView) button).getText().toString());
		assertEquals("赛前提醒设置成功", ShadowToast.getTextOfLatestToast());
		ScheduledAlarm alarm = alarm();
		// 30 minutes is 1,800,000 ms before the start; both sides are divided by 1000 to drop the
		// milliseconds.
		assertEquals((start(order) - 30 * 60 * 1000L) / 1000, alarm.getTriggerAtMs() / 1000); // the app keeps the milliseconds of now
		// it rings: AlarmReceiver opens AlarmActivity, which drops the session from the alarm set
		RuntimeEnvironment.getApplication().getSharedPreferences("alarm", 0).edit().putStringSet("alarmsets", Collections.singleton("11")).commit();
		// ShadowMediaPlayer needs media info for the default alarm sound's data source before that
		// source can be played.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM)),
				new ShadowMediaPlayer.MediaInfo());
		// Fires the alarm's PendingIntent; idling the looper then runs the receiver, which starts
		// AlarmActivity from the application.
		alarm.operation.send();
		shadowOf(Looper.getMainLooper()).idle();
		Intent ring = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(AlarmActivity.class.getName(), ring.getComponent().getClassName());
		AlarmActivity alarmScreen = open(AlarmActivity.class, ring);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("您在蜀山足球公园的比赛将在09:00开始", ((TextView) dialog.findViewById(R.id.txt_msg)).getText().toString());
		assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("alarm", 0).getStringSet("alarmsets", null).isEmpty());
		// Confirming opens ParticipateActivity for session 11 and finishes the alarm screen.
		dialog.findViewById(R.id.btn_pos).performClick();
		Intent details = shadowOf(alarmScreen).getNextStartedActivity();
		assertEquals(ParticipateActivity.class.getName(), details.getComponent().getClassName());
		assertEquals("11", details.getStringExtra("goodid"));
		assertTrue(alarmScreen.isFinishing());
	}

	private static Order order(String beginTime) {
		// A badminton order for session 14 tomorrow; the begin time varies per case and may be
		// null.
		Order order = new Order();
		order.setStadiumName("包河羽毛球馆");
		order.setOrderTime(tomorrow());
		order.setBeginTime(beginTime);
		order.setGoodid("14");
		return order;
	}

	/** The joining's success screen and the alarm setting screen set the alarm; the others lead on. */
	@Test
	public void otherSuccessScreensAndAlarmSetting() throws Exception {
		ParticipateSuccessActivity unknown = open(ParticipateSuccessActivity.class, new Intent().putExtra("order", order(null)));
		assertTrue(!unknown.findViewById(R.id.participatesuccess_tv_alarm).isShown()); // no start time, no alarm
		Order order = order("14:00");
		ParticipateSuccessActivity joined = open(ParticipateSuccessActivity.class, new Intent().putExtra("order", order));
		joined.findViewById(R.id.participatesuccess_tv_alarm).performClick();
		// Confirmed without touching the picker: the alarm is set 60 minutes before the start.
		popup(R.id.pop_numberpicker_tv_sure).performClick();
		assertEquals((start(order) - 60 * 60 * 1000L) / 1000, alarm().getTriggerAtMs() / 1000);
		// The intent inside the alarm's PendingIntent carries the session id.
		assertEquals("14", shadowOf(alarm().operation).getSavedIntent().getStringExtra("goodid"));
		joined.findViewById(R.id.participatesuccess_tv_finish).performClick();
		assertEquals(MainActivity_1218.class.getName(), started(joined));

		Order other = order("10:00"); // another session: its own alarm, beside the 14:00 one
		other.setGoodid("15");
		AlarmSettingActivity setting = open(AlarmSettingActivity.class, new Intent().putExtra("order", other));
		((NumberPicker) setting.findViewById(R.id.alarmsetting_np)).setValue(15);
		setting.findViewById(R.id.alarmsetting_tv_sure).performClick();
		assertEquals((start(other) - 15 * 60 * 1000L) / 1000, alarm().getTriggerAtMs() / 1000);
		assertEquals("您在包河羽毛球馆的比赛将在10:00开始", shadowOf(alarm().operation).getSavedIntent().getStringExtra("content"));
		// Sessions 14 and 15 each keep an alarm, so two are scheduled.
		assertEquals(2, shadowOf((AlarmManager) setting.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().size());

		OrderRiseSuccessActivity rise = open(OrderRiseSuccessActivity.class, new Intent());
		rise.findViewById(R.id.orderrisesuccess_tv_invite).performClick();
		assertEquals(InviteActivity.class.getName(), started(rise));
		assertTrue(rise.isFinishing());
	}

	/** The older city screen: the list, fetched again when it is empty, and the located city. */
	@Test
	public void olderSelectCity() {
		home();
		// The list filled at start-up is emptied, so the screen offers to fetch it again.
		MainApp.CITY_LIST.clear();
		SelectCityActivity cities = open(SelectCityActivity.class, new Intent());
		ListView lv = cities.findViewById(R.id.selectcity_lv);
		assertTrue(cities.findViewById(R.id.selectcity_btn_getagain).isShown());
		cities.findViewById(R.id.selectcity_btn_getagain).performClick();
		Backend.waitFor(() -> lv.getAdapter().getCount() == 5);
		// Items of this list are the city names themselves.
		assertEquals("上海", lv.getAdapter().getItem(2));
		lv.performItemClick(null, 2, 2);
		assertEquals("上海", MainApp.CUR_CITY);
		// The chosen city is stored in MainApp.CUR_CITY and the screen sets result code 2.
		assertEquals(2, shadowOf(cities).getResultCode());
		SelectCityActivity located = open(SelectCityActivity.class, new Intent());
		Backend.waitFor(() -> text(located, R.id.selectcity_tv_curcity).equals("合肥"));
		// Tapping the located city picks it and finishes the screen.
		located.findViewById(R.id.selectcity_tv_curcity).performClick();
		assertEquals("合肥", MainApp.CUR_CITY);
		assertTrue(located.isFinishing());
	}

	/** The older venue list of one sport, with its area and sort popups. */
	@Test
	public void olderShowSite() {
		home();
		ShowSiteActivity show = open(ShowSiteActivity.class, new Intent().putExtra("Category", "足球"));
		ListView rows = rows(show, R.id.showsite_lv);
		// Four adapter rows for the three football venues that names() later lists.
		Backend.waitFor(() -> rows.getAdapter().getCount() == 4);
		show.findViewById(R.id.showsite_lay_selectarea).performClick();
		// The area list in the popup; position 3 is 庐阳区.
		ListView areas = (ListView) popup(R.id.pop_selectarea_lv);
		View first = areas.getAdapter().getView(3, null, areas);
		assertEquals("庐阳区", ((TextView) first).getText().toString());
		areas.performItemClick(null, 3, 3);
		Backend.waitFor(() -> names(rows).equals("[庐阳五人制足球馆]"));
		show.findViewById(R.id.showsite_lay_selectarea).performClick();
		((ListView) popup(R.id.pop_selectarea_lv)).performItemClick(null, 0, 0);
		show.findViewById(R.id.showsite_lay_selectorder).performClick();
		popup(R.id.pop_selectorder_price).performClick();
		Backend.waitFor(() -> names(rows).equals("[庐阳五人制足球馆, 包河绿茵足球场, 蜀山足球公园]"));
		rows.performItemClick(null, 2, 2);
		Intent detail = shadowOf(show).getNextStartedActivity();
		assertEquals(SiteInfoActivity1028.class.getName(), detail.getComponent().getClassName());
		// The detail intent carries the venue id as a String extra.
		assertEquals("5", detail.getStringExtra("id"));
	}
}
