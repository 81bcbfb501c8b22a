/*
 * Drives the order, account, recharge, consumption, collection and coupon screens under
 * Robolectric against a StubServer that setUp starts and logs a member into before every test.
 * Each test builds a screen, either straight from Robolectric or through the mine tab with open.
 * It passes a condition on the list to Backend.waitFor, then checks rows, toasts, started intents
 * and the server's tables. Most lists sit inside a PullToRefreshListView with a header row at
 * adapter position 0, so row adds one to an item index and adapter counts run one above the item
 * count. Some tests add rows to server tables before building a screen so that paging has enough
 * data.
 */
package com.brivanix.qmqclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.brivanix.qmqclient.activity.CommentOrderActivity;
import com.brivanix.qmqclient.activity.ConsumeRecordActivity;
import com.brivanix.qmqclient.activity.CouponsActivity;
import com.brivanix.qmqclient.activity.MainActivity_1218;
import com.brivanix.qmqclient.activity.MyAccountActivity;
import com.brivanix.qmqclient.activity.MyCollectionActivity;
import com.brivanix.qmqclient.activity.MyOrderActivity;
import com.brivanix.qmqclient.activity.ParticipateActivity;
import com.brivanix.qmqclient.activity.RechargeActivity;
import com.brivanix.qmqclient.activity.RechargeRecordActivity;
import com.brivanix.qmqclient.activity.SiteInfoActivity1028;
import com.brivanix.qmqclient.service.ImageUploadService;
import com.brivanix.qmqclient.widget.pulltorefresh.library.PullToRefreshListView;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

/** Orders, account money and collection, reached from the mine tab. */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {
	/**
	 * Assigned anew in setUp before each test; tests seed and read its tables and replace its
	 * request handlers through it.
	 */
	private StubServer server;

	@Before
	public void setUp() {
		server = Backend.start();
		// The screens in this class read the logged-in member's data, so login comes before any
		// screen is built.
		Backend.login("13800000001");
	}

	@Test
	public void myOrdersListTheUsersOrdersNewestFirstAndARowOpensItsSession() {
		MyOrderActivity orders = open(R.id.fragmentMine_wddd_RL, MyOrderActivity.class);
		ListView list = list(orders, R.id.myorder_lv);
		Backend.waitFor(() -> list.getAdapter().getCount() == 5); // four orders and the header row
		assertEquals("订单号:DD20261213001", text(row(list, 0), R.id.listitem_order_tv_orderNum));
		assertEquals(View.GONE, row(list, 0).findViewById(R.id.listitem_order_tv_status).getVisibility()); // unpaid
		assertEquals("设置赛前提醒", text(row(list, 1), R.id.listitem_order_tv_status)); // paid, to come
		assertEquals("去评价", text(row(list, 2), R.id.listitem_order_tv_status));
		assertEquals("已评价", text(row(list, 3), R.id.listitem_order_tv_status));

		// performItemClick takes adapter positions, so 2 is item index 1, the paid order still to
		// come, whose session screen is started.
		list.performItemClick(row(list, 1), 2, 2);
		Intent session = shadowOf(orders).getNextStartedActivity();
		assertEquals(ParticipateActivity.class.getName(), session.getComponent().getClassName());
		assertEquals("22", session.getStringExtra("goodid")); // the app takes the order's id for its session's: the AA game in two days
		assertEquals(2, session.getIntExtra("from", -1));
		// Building ParticipateActivity from the captured intent keeps its extras, as a real start
		// would.
		ParticipateActivity game = Robolectric.buildActivity(ParticipateActivity.class, session).setup().get();
		Backend.waitFor(() -> "蜀山足球公园".equals(text(game.getWindow().getDecorView(), R.id.participate_tv_name)));
		assertEquals("￥30元", text(game.getWindow().getDecorView(), R.id.participate_tv_price)); // my place's price
	}

	@Test
	public void myOrdersPageOnPullUpAndStopAfterTheLastPage() {
		// Twelve more orders on top of the four seeded make sixteen: page one shows ten (11 rows
		// with the header), page two the other six (17), and a third pull finds nothing.
		for (int i = 0; i < 12; i++)
			server.table("orders").add(order(String.valueOf(100 + i), "2026-10-" + (10 + i) + " 10:00:00"));
		ActivityController<MyOrderActivity> controller = Robolectric.buildActivity(MyOrderActivity.class).setup();
		PullToRefreshListView lv = controller.get().findViewById(R.id.myorder_lv);
		Backend.waitFor(() -> lv.getRefreshableView().getAdapter().getCount() == 11);
		// pull is true only when the drag made the list show its loading indicator.
		assertTrue(pull(lv, true));
		assertEquals(17, lv.getRefreshableView().getAdapter().getCount());
		// With all sixteen shown, pulling up no longer loads.
		assertFalse(pull(lv, true));
		controller.pause().resume(); // back from another screen: page 1 again, and pulling up goes on
		Backend.waitFor(() -> lv.getRefreshableView().getAdapter().getCount() == 11);
		assertTrue(pull(lv, true));
		// From here the stub's "1016" handler throws, so the reload that resume triggers fails.
		server.on("1016", (request, reply) -> { throw new IllegalStateException("down"); });
		controller.pause().resume(); // a failed reload says so
		Backend.waitFor(() -> "网络请求失败".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void longPressDeletesADoneOrderButNotAnOpenOne() {
		MyOrderActivity orders = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
		ListView list = list(orders, R.id.myorder_lv);
		Backend.waitFor(() -> list.getAdapter().getCount() == 5);
		// longPress takes adapter positions: 1 is the first item, the unpaid order, and confirming
		// the dialog is refused for it.
		longPress(list, 1);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
		assertEquals("订单未完成，不可删除。", ShadowToast.getTextOfLatestToast());

		// Position 4 is item 3, the reviewed order with id 3; deleting it leaves three orders plus
		// the header.
		longPress(list, 4);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
		Backend.waitFor(() -> list.getAdapter().getCount() == 4);
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		// The order is gone from the server's table too, not only from the list.
		assertNull(server.find("orders", "id", "3"));
	}

	@Test
	public void aPaidOrdersPreMatchAlarmIsSetKeptAndCancelled() throws Exception {
		MyOrderActivity orders = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
		ListView list = list(orders, R.id.myorder_lv);
		Backend.waitFor(() -> list.getAdapter().getCount() == 5);
		// Item 1 is the paid order still to come; tapping its status sets the reminder.
		row(list, 1).findViewById(R.id.listitem_order_tv_status).performClick();
		assertEquals("已设置赛前提醒", ShadowToast.getTextOfLatestToast());
		AlarmManager alarms = (AlarmManager) orders.getSystemService(Context.ALARM_SERVICE);
		assertEquals(at(2, "18:10"), shadowOf(alarms).getNextScheduledAlarm().triggerAtTime); // 50 minutes before the game

		// A second screen reads the stored reminder state, so the same row now offers to cancel.
		MyOrderActivity again = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
		ListView list2 = list(again, R.id.myorder_lv);
		Backend.waitFor(() -> list2.getAdapter().getCount() == 5);
		TextView alarm = row(list2, 1).findViewById(R.id.listitem_order_tv_status);
		assertEquals("取消赛前提醒", alarm.getText().toString());
		alarm.performClick();
		assertEquals("设置赛前提醒", alarm.getText().toString());
		assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());
		// The preference key still holds a set after cancelling, and that set is empty.
		assertTrue(again.getSharedPreferences("alarm", 0).getStringSet("alarmsets", null).isEmpty());
	}

	@Test
	public void aRecycledOrderRowLosesThePreviousOrdersButton() {
		MyOrderActivity orders = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
		ListView list = list(orders, R.id.myorder_lv);
		Backend.waitFor(() -> list.getAdapter().getCount() == 5);
		// The wrapped adapter has no header, so its positions are raw item indexes: 2 is the order
		// waiting for a review and 3 the reviewed one.
		android.widget.ListAdapter adapter = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		View reused = adapter.getView(3, adapter.getView(2, null, list), list); // "去评价" row shows the reviewed order
		reused.findViewById(R.id.listitem_order_tv_status).performClick();
		// No started activity means the reused view kept no review handler from the order it
		// showed before.
		assertNull(shadowOf(orders).getNextStartedActivity());
	}

	@Test
	public void reviewingAnOrderSendsItAndTheOrderThenShowsAsReviewed() {
		ActivityController<MyOrderActivity> controller = Robolectric.buildActivity(MyOrderActivity.class).setup();
		ListView list = list(controller.get(), R.id.myorder_lv);
		Backend.waitFor(() -> list.getAdapter().getCount() == 5);
		// Item 2 is the order waiting for a review; its status button starts CommentOrderActivity.
		row(list, 2).findViewById(R.id.listitem_order_tv_status).performClick();
		Intent review = shadowOf(controller.get()).getNextStartedActivity();
		CommentOrderActivity comment = Robolectric.buildActivity(CommentOrderActivity.class, review).setup().get();
		assertEquals("订单号:DD20261205001", text(comment.getWindow().getDecorView(), R.id.commentorder_tv_orderid));

		// Submitting with empty content is refused with a toast before anything finishes.
		comment.findViewById(R.id.commentorder_tv_sure).performClick();
		assertEquals("评论内容不可为空", ShadowToast.getTextOfLatestToast());
		comment.findViewById(R.id.commentorder_tv_general).performClick();
		((RatingBar) comment.findViewById(R.id.commentorder_ratingbar_environment)).setRating(3.5f);
		((TextView) comment.findViewById(R.id.commentorder_et_content)).setText("灯光不错");
		comment.findViewById(R.id.commentorder_tv_sure).performClick();
		Backend.waitFor(comment::isFinishing);
		assertEquals("订单评价成功", ShadowToast.getTextOfLatestToast());
		// score, serviceScore and status are joined through JsonElement.toString, which would
		// quote a string, so the expected text needs them stored as JSON numbers; siteId and
		// content go through getAsString.
		JsonObject saved = last(server.rows("siteComments"));
		assertEquals("3 3 5 2 灯光不错", saved.get("siteId").getAsString() + " " + saved.get("score") + " "
				+ saved.get("serviceScore") + " " + saved.get("status") + " " + saved.get("content").getAsString());

		controller.pause().resume(); // back on my orders
		// The list is read again after the resume, and the same item now shows as reviewed.
		Backend.waitFor(() -> "已评价".equals(text(row(list, 2), R.id.listitem_order_tv_status)));
	}

	@Test
	public void aReviewWithPhotosGoesThroughThePickerAndTheUploadService() throws Exception {
		// Two three-byte files in the public Pictures directory give the picker images to list.
		File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		pictures.mkdirs();
		for (String name : new String[] { "a.jpg", "b.jpg" })
			try (FileOutputStream out = new FileOutputStream(new File(pictures, name))) {
				out.write(new byte[] { 1, 2, 3 });
			}
		// id carries order 2's session, read from the server's orders table, and orderNo is that
		// order's number.
		Intent review = new Intent().putExtra("id", session("2")).putExtra("orderNo", "DD20261205001");
		CommentOrderActivity comment = Robolectric.buildActivity(CommentOrderActivity.class, review).setup().get();
		comment.findViewById(R.id.commentorder_iv_addimage).performClick();
		Intent pick = shadowOf(comment).getNextStartedActivityForResult().intent;
		// The picker is opened for at most four images.
		assertEquals(4, pick.getIntExtra("max_select_count", 0));
		MultiImageSelectorActivity picker = Robolectric.buildActivity(MultiImageSelectorActivity.class, pick).setup().get();
		// The picker's root layout holds a top bar at child 0, whose second child is the done
		// button, and the image list at child 1.
		ViewGroup screen = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
		ListView images = (ListView) screen.getChildAt(1);
		// Clicking positions 0 and 1 selects two entries, matching the done button's 2/4.
		images.performItemClick(null, 0, 0);
		images.performItemClick(null, 1, 1);
		((ViewGroup) screen.getChildAt(0)).getChildAt(1).performClick(); // 完成(2/4)
		// The picker's result is delivered by hand to the comment screen's pending request.
		shadowOf(comment).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());

		((TextView) comment.findViewById(R.id.commentorder_et_content)).setText("场地干净");
		comment.findViewById(R.id.commentorder_tv_sure).performClick();
		// The screen finishes at once, and the sending is left to the ImageUploadService it
		// starts.
		assertTrue(comment.isFinishing());
		Intent upload = shadowOf(comment).getNextStartedService();
		assertEquals(ImageUploadService.class.getName(), upload.getComponent().getClassName());
		// create() alone runs no command, so onStartCommand is then called directly with the
		// captured intent.
		ImageUploadService service = Robolectric.buildService(ImageUploadService.class, upload).create().get();
		assertEquals(Service.START_NOT_STICKY, service.onStartCommand(upload, 0, 1)); // no restart without its intent
		// Order 2's status turning "2" and the last comment holding two images show that the
		// service sent the review with both files.
		Backend.waitFor(() -> "2".equals(server.find("orders", "id", "2").get("status").getAsString()));
		assertEquals(2, last(server.rows("siteComments")).getAsJsonArray("images").size());
	}

	@Test
	public void aReviewOfAnOrderNotWaitingForOneIsRefused() {
		// Order 3 is the one already reviewed.
		Intent review = new Intent().putExtra("id", session("3"));
		CommentOrderActivity comment = Robolectric.buildActivity(CommentOrderActivity.class, review).setup().get();
		((TextView) comment.findViewById(R.id.commentorder_et_content)).setText("再评一次");
		comment.findViewById(R.id.commentorder_tv_sure).performClick();
		Backend.waitFor(() -> "该订单不可评价".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(comment.isFinishing());
		assertFalse(ShadowDialog.getLatestDialog().isShowing()); // the prompt is gone: the user can try again
	}

	@Test
	public void myAccountShowsTheBalanceAndOpensRechargeAndTheRecords() {
		MyAccountActivity account = open(R.id.fragmentMine_wdzh_RL, MyAccountActivity.class);
		assertEquals("100.00元", text(account.getWindow().getDecorView(), R.id.myaccount_balance_TV));
		// Each row starts its own screen; only the target class of the started intent is checked.
		account.findViewById(R.id.myaccount_recharge_RL).performClick();
		assertEquals(RechargeActivity.class.getName(), shadowOf(account).getNextStartedActivity().getComponent().getClassName());
		account.findViewById(R.id.myaccount_rechargerecord_RL).performClick();
		assertEquals(RechargeRecordActivity.class.getName(), shadowOf(account).getNextStartedActivity().getComponent().getClassName());
		account.findViewById(R.id.myaccount_consumrecord_RL).performClick();
		assertEquals(ConsumeRecordActivity.class.getName(), shadowOf(account).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void rechargeAsksForAnAmountAndBillingAnswersUnpaid() {
		RechargeActivity recharge = Robolectric.buildActivity(RechargeActivity.class).setup().get();
		// Paying with an empty amount field is refused.
		recharge.findViewById(R.id.recharge_pay_TV).performClick();
		assertEquals("请输入有效的充值金额", ShadowToast.getTextOfLatestToast());

		recharge.findViewById(R.id.recharge_500_TV).performClick();
		assertEquals("500", text(recharge.getWindow().getDecorView(), R.id.recharge_money_ET));
		// With no result set on PayTask the payment reports failure and the screen stays open.
		recharge.findViewById(R.id.recharge_pay_TV).performClick();
		Backend.waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(recharge.isFinishing());
		assertEquals("0", server.find("recharges", "id", "5").get("state").getAsString()); // the top-up stays unpaid

		PayTask.setNextResult("resultStatus={9000};memo={};result={}"); // only a test says it was paid
		// With the success result set, a second pay finishes the screen.
		recharge.findViewById(R.id.recharge_pay_TV).performClick();
		Backend.waitFor(recharge::isFinishing);
		assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void rechargeRecordsPageOnPullUpRefreshOnPullDownAndListByMonth() {
		// i % 9 puts the twelve new records on days one to nine and i % 10 on hours zero to nine,
		// all earlier than the seeded record that row 0 shows as newest.
		for (int i = 0; i < 12; i++)
			server.table("recharges").add(recharge("2026-12-0" + (1 + i % 9) + " 0" + (i % 10) + ":00:00"));
		RechargeRecordActivity records = Robolectric.buildActivity(RechargeRecordActivity.class).setup().get();
		PullToRefreshListView lv = records.findViewById(R.id.rechargerecord_listView);
		ListView list = lv.getRefreshableView();
		// Three seeded and twelve added records make fifteen: page one holds ten (11 rows with the
		// header) and page two the last five (16).
		Backend.waitFor(() -> list.getAdapter().getCount() == 11);
		assertEquals("2026-12-18 20:15:00", text(row(list, 0), R.id.listitem_rechargerecord_time_TV));
		assertTrue(pull(lv, true));
		assertEquals(16, list.getAdapter().getCount());
		assertFalse(pull(lv, true)); // page 2 was the last
		assertTrue(pull(lv, false)); // back to page 1, and pulling up goes on
		assertEquals(11, list.getAdapter().getCount());
		assertTrue(pull(lv, true));
		assertEquals(16, list.getAdapter().getCount());

		// The menu opens a DatePickerDialog for the month to list.
		records.findViewById(R.id.rechargerecord_top_menu_IV).performClick();
		android.app.DatePickerDialog month = (android.app.DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months are zero-based, so 10 picks November.
		month.updateDate(2026, 10, 1);
		month.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		Backend.waitFor(() -> list.getAdapter().getCount() == 2); // November's one
		// Row 0 is that month's only record, paid through 微信 with 200.
		assertEquals("微信 200", text(row(list, 0), R.id.listitem_rechargerecord_pay_TV) + " "
				+ text(row(list, 0), R.id.listitem_rechargerecord_money_TV));
	}

	@Test
	public void consumeRecordsShowWhatWasPaidOnThePickedDay() throws Exception {
		ConsumeRecordActivity records = Robolectric.buildActivity(ConsumeRecordActivity.class).setup().get();
		ListView list = list(records, R.id.consumrecord_listView);
		Backend.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()); // the prompt until the reply
		assertEquals(1, list.getAdapter().getCount()); // nothing paid today

		records.findViewById(R.id.consumrecord_top_menu_IV).performClick();
		// The day choice is a popup window, not a dialog, so its view comes from the application's
		// latest PopupWindow.
		View pop = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		((DatePicker) pop.findViewById(R.id.popupwindow_selectgooddate_datepicker)).updateDate(2026, 11, 12);
		pop.findViewById(R.id.popupwindow_selectgooddate_tv_sure).performClick();
		Backend.waitFor(() -> list.getAdapter().getCount() == 2);
		// The expected description is the day two days ahead, at(2, "00:00") formatted as
		// yyyy-M-d, then the 19:00-21:00 slot and the 30.0 paid.
		assertEquals("蜀山足球公园 " + new SimpleDateFormat("yyyy-M-d").format(at(2, "00:00")) + " 19:00-21:00 30.0", text(row(list, 0), R.id.listitem_consumrecord_name_TV) + " "
				+ text(row(list, 0), R.id.listitem_consumrecord_description_TV) + " " + text(row(list, 0), R.id.listitem_consumrecord_money_TV));
	}

	@Test
	public void myCollectionListsCollectedVenuesOpensOneAndUncollectsOnLongPress() {
		MyCollectionActivity collection = open(R.id.fragmentMine_wdsc_RL, MyCollectionActivity.class);
		ListView list = list(collection, R.id.mycollection_lv);
		// Two collected venues plus the header.
		Backend.waitFor(() -> list.getAdapter().getCount() == 3);
		assertEquals("庐阳篮球中心", text(row(list, 0), R.id.listitem_site_item_name));
		// Position 2 is the second venue, whose id 6 is passed to SiteInfoActivity1028.
		list.performItemClick(row(list, 1), 2, 2);
		Intent venue = shadowOf(collection).getNextStartedActivity();
		assertEquals(SiteInfoActivity1028.class.getName(), venue.getComponent().getClassName());
		assertEquals("6", venue.getStringExtra("id"));

		// Long-pressing position 1 uncollects the first venue, leaving the other first in the list
		// and one collection row for member 1 on the server.
		longPress(list, 1);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
		Backend.waitFor(() -> list.getAdapter().getCount() == 2);
		assertEquals("庐阳五人制足球馆", text(row(list, 0), R.id.listitem_site_item_name));
		assertEquals(1, server.rows("collections").stream().filter(c -> c.get("memberId").getAsString().equals("1")).count());
	}

	/** Collected venues come ten at a time; a failed page says so. */
	@Test
	public void myCollectionPagesOnPullUpAndTellsAFailure() {
		// Twenty copies of one of member 1's collections make 22 in all: page one gives 11 rows
		// with the header, page two 21, and a third page would hold the last two.
		for (int i = 0; i < 20; i++)
			server.table("collections").add(server.find("collections", "memberId", "1").deepCopy());
		MyCollectionActivity collection = Robolectric.buildActivity(MyCollectionActivity.class).setup().get();
		PullToRefreshListView lv = collection.findViewById(R.id.mycollection_lv);
		Backend.waitFor(() -> lv.getRefreshableView().getAdapter().getCount() == 11);
		assertTrue(pull(lv, true)); // a full second page
		assertEquals(21, lv.getRefreshableView().getAdapter().getCount());
		// The "1035" handler now throws, so the third page fails; the pull still shows the
		// indicator, and the failure toast follows.
		server.on("1035", (request, reply) -> { throw new IllegalStateException("down"); });
		assertTrue(pull(lv, true));
		assertEquals("网络请求失败", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void couponsShowTheirScopeAndWhetherUsed() {
		// The coupon list is a plain ListView with no header and is filled during setup, so the
		// test reads it without waiting.
		CouponsActivity coupons = Robolectric.buildActivity(CouponsActivity.class).setup().get();
		ListView list = coupons.findViewById(R.id.coupons_lv);
		assertEquals(4, list.getAdapter().getCount());
		// Item 2 is a used coupon valid everywhere; its state icon being selected marks it as
		// used.
		View used = list.getAdapter().getView(2, null, list);
		assertEquals("适用范围：通用", text(used, R.id.listitem_coupons_tv_scope));
		assertTrue(used.findViewById(R.id.listitem_coupons_iv_state).isSelected());
	}

	/** Opens a row of the mine tab as the user does, and the screen it starts. */
	private static <T extends Activity> T open(int rowId, Class<T> screen) {
		MainActivity_1218 main = Robolectric.buildActivity(MainActivity_1218.class).setup().get();
		// The mine tab's rows exist only once the tab is shown, so the test waits for the row
		// before clicking it.
		main.findViewById(R.id.main_bottom_my).performClick();
		Backend.waitFor(() -> main.findViewById(rowId) != null);
		main.findViewById(rowId).performClick();
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		// Building from the captured intent hands its extras to the new screen.
		return Robolectric.buildActivity(screen, next).setup().get();
	}

	/**
	 * The screen holds a PullToRefreshListView; the inner ListView is the one whose adapter
	 * carries the header row.
	 */
	private static ListView list(Activity screen, int id) {
		return ((PullToRefreshListView) screen.findViewById(id)).getRefreshableView();
	}

	/** The row the list shows for item index (after its header row). */
	private static View row(ListView list, int index) {
		// Position 0 is the header, so item 0 sits at position 1; a null convertView makes the
		// adapter build a fresh row.
		return list.getAdapter().getView(index + 1, null, list);
	}

	private static void longPress(ListView list, int position) {
		// Calls the listener directly with an adapter position, header included, and no view,
		// bypassing touch handling.
		list.getOnItemLongClickListener().onItemLongClick(list, null, position, position);
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** A finger drag on the list (up: next page, down: refresh); whether it made the list load. */
	static boolean pull(PullToRefreshListView lv, boolean up) {
		ListView list = lv.getRefreshableView();
		// Moves the list to the end the pull needs: the last row for up, the first for down.
		list.setSelection(up ? list.getCount() - 1 : 0);
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100)); // a frame lays it out
		// Up drags the finger from y 400 to 60 and down from 60 to 400, 340 pixels, with one move
		// at the midpoint 230 before the last.
		float from = up ? 400 : 60, to = up ? 60 : 400;
		// All events share one down time, and each step comes 10 ms after the one before.
		long t = SystemClock.uptimeMillis();
		lv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, from, 0));
		lv.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, (from + to) / 2, 0));
		lv.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, to, 0));
		lv.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100, to, 0));
		boolean loads = lv.getScrollY() != 0; // the indicator shows until the answer
		// Waiting for the scroll to return to 0 lets the load finish before the caller checks the
		// list.
		Backend.waitFor(() -> lv.getScrollY() == 0);
		return loads;
	}

	/** The session (the app's id) of a seeded order. */
	private String session(String orderId) {
		return server.find("orders", "id", orderId).get("goodId").getAsString();
	}

	private static JsonObject last(List<JsonObject> rows) {
		// An empty list makes get(-1) fail, so callers expect at least one row.
		return rows.get(rows.size() - 1);
	}

	/** The time of day HH:mm days after today, in milliseconds. */
	private static long at(int days, String time) throws Exception {
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DAY_OF_YEAR, days);
		// Only the date of now plus days is kept, then the time is appended and parsed in the
		// default zone: at(2, "18:10") is 18:10 two days from today.
		return new SimpleDateFormat("yyyy-M-d HH:mm").parse(new SimpleDateFormat("yyyy-M-d").format(day.getTime()) + " " + time).getTime();
	}

	private static JsonObject order(String id, String createDate) {
		JsonObject order = new JsonObject();
		order.addProperty("id", id);
		order.addProperty("memberId", "1");
		// goodId equals id, so each generated order is its own session.
		order.addProperty("goodId", id);
		// Every other field of the row is filled with "1" so that each is present.
		for (String field : new String[] { "orderNo", "siteId", "stadiumName", "tiemDetails", "money", "categoryId" })
			order.addProperty(field, "1");
		order.addProperty("status", "2");
		order.addProperty("state", "1");
		order.addProperty("createDate", createDate);
		return order;
	}

	private static JsonObject recharge(String recordTime) {
		JsonObject recharge = new JsonObject();
		recharge.addProperty("memberId", "1");
		// Every generated record is 10 paid through 微信; only recordTime differs between them.
		recharge.addProperty("rechargeType", "微信");
		recharge.addProperty("money", "10");
		recharge.addProperty("state", "1");
		recharge.addProperty("recordTime", recordTime);
		return recharge;
	}
}
