/*
 * Robolectric tests of the circle posts, their details and replies, the about-me list and the
 * my-posts screens, run against the stub backend. Each test starts a fresh backend seeded from its
 * data file, adds rows with server.insert or edits seeded ones through server.find, logs a seeded
 * user in and walks the screens. The text the user sees is compared through the text() and rows()
 * helpers, and the backend's tables are checked afterwards. Every list is a pull-to-refresh view
 * whose adapter has an extra row at position 0, so a list position is one more than the index into
 * rows().
 */
package com.brivanix.qmqclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.brivanix.qmqclient.Backend.next;
import static com.brivanix.qmqclient.Backend.open;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.brivanix.qmqclient.activity.AboutMeActivity;
import com.brivanix.qmqclient.activity.CircleActivity;
import com.brivanix.qmqclient.activity.CommonDiscussListActivity;
import com.brivanix.qmqclient.activity.DiscussionActivity;
import com.brivanix.qmqclient.activity.DiscussionDetailActivity;
import com.brivanix.qmqclient.activity.FieldImagesPreviewActivity;
import com.brivanix.qmqclient.activity.SendCommentActivity;
import com.brivanix.qmqclient.activity.WDFBActivity;
import com.brivanix.qmqclient.service.ImageUploadService;
import com.brivanix.qmqclient.activity.MainActivity_1218;
import com.brivanix.qmqclient.widget.pulltorefresh.library.PullToRefreshListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.function.Predicate;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class CircleTest {
	private StubServer server;

	@Before
	public void setUp() {
		// Every test starts on a newly seeded backend, so data inserted or changed in one test
		// never reaches another.
		server = Backend.start();
	}

	/** The shown text of a view and its children, joined with "|". */
	private static String text(View view) {
		// A view that is not VISIBLE adds nothing, and neither do its children. A TextView stops
		// the descent and adds its text plus "|", so an empty label still adds "|", which is why
		// expected rows contain "||".
		if (view.getVisibility() != View.VISIBLE)
			return "";
		if (view instanceof TextView)
			return ((TextView) view).getText() + "|";
		StringBuilder text = new StringBuilder();
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				text.append(text(((ViewGroup) view).getChildAt(i)));
		return text.toString();
	}

	/** The rows of a pull-to-refresh list as the user sees them (its own header row left out). */
	private static String[] rows(Activity activity, int id) {
		ListView list = ((PullToRefreshListView) activity.findViewById(id)).getRefreshableView();
		// getCount() - 1 leaves out the header at adapter position 0, so element i is the view
		// built for position i + 1.
		String[] rows = new String[list.getAdapter().getCount() - 1];
		for (int i = 0; i < rows.length; i++)
			rows[i] = text(list.getAdapter().getView(i + 1, null, list));
		return rows;
	}

	private static void waitRows(Activity activity, int id, int count) {
		Backend.waitFor(() -> rows(activity, id).length == count);
	}

	/** The user pulls the list up at its end (to load more). */
	private static void pullUp(Activity activity, int id) {
		PullToRefreshListView view = (PullToRefreshListView) activity.findViewById(id);
		ListView list = view.getRefreshableView();
		// Selects the last row first, so the view is at its end before the drag starts.
		list.setSelection(list.getCount() - 1);
		shadowOf(Looper.getMainLooper()).idle();
		long now = SystemClock.uptimeMillis();
		int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
		// One touch down, two moves and an up, all at the same time and at x 100, drag the finger
		// from y 400 to y 0, which is 400 px upward.
		float[] ys = {400, 380, 0, 0};
		for (int i = 0; i < actions.length; i++)
			view.onTouchEvent(MotionEvent.obtain(now, now, actions[i], 100, ys[i], 0));
	}

	/**
	 * Each post has no images and no likes, and content numbered from 1; createDate rises with i,
	 * so post 1 is the oldest.
	 */
	private void addPosts(String memberId, String sport, int count) {
		for (int i = 1; i <= count; i++) {
			JsonObject post = new JsonObject();
			post.addProperty("memberId", memberId);
			post.addProperty("categoryName", sport);
			post.addProperty("content", "老帖" + i);
			post.add("images", new JsonArray());
			post.add("zanIds", new JsonArray());
			post.addProperty("createDate", "2026-01-" + (10 + i) + " 10:00:00");
			server.insert("circles", post);
		}
	}

	@Test
	public void circleShowsHotAndSportPostsPagesAndLikes() {
		// With the two seeded football posts this makes 12, so the football tab fills a page of 10
		// and the pull up brings the last 2.
		addPosts("3", "足球", 10);
		Backend.login("13800000002");
		MainActivity_1218 main = open(MainActivity_1218.class, null);
		main.findViewById(R.id.fragmentMain_circle_TV).performClick();
		CircleActivity circle = next(main, CircleActivity.class);
		// The hot tab shows a full first page of 10 rows, each with its sport label.
		waitRows(circle, R.id.circle_lv, 10);
		// hot: most likes and replies first, each with its sport
		assertEquals("小明|2026-12-14 18:00:00|足球|今晚蜀山足球公园踢球，缺两个后卫。|1|2|", rows(circle, R.id.circle_lv)[0]);
		assertEquals("阿芳|2026-12-14 09:00:00|羽毛球|周六包河羽毛球馆约双打，还差两人。|2|1|", rows(circle, R.id.circle_lv)[1]);

		circle.findViewById(R.id.circle_football_TV).performClick();
		// The tab has switched once rows()[1] holds a football post, since the old rows stay until
		// the new page arrives.
		Backend.waitFor(() -> rows(circle, R.id.circle_lv)[1].contains("人工草皮"));
		assertTrue(circle.findViewById(R.id.circle_football_TV).isSelected());
		assertEquals(10, rows(circle, R.id.circle_lv).length);
		pullUp(circle, R.id.circle_lv);
		waitRows(circle, R.id.circle_lv, 12);
		// Row 11, the last, is the oldest added post; football-tab rows carry no sport label,
		// unlike hot-tab rows.
		assertEquals("老张|2026-01-11 10:00:00|老帖1|0|0|", rows(circle, R.id.circle_lv)[11]);

		// like the second football post (小明's, no likes yet): the owner hears of it
		ListView list = ((PullToRefreshListView) circle.findViewById(R.id.circle_lv)).getRefreshableView();
		// Adapter position 2 is rows()[1], post 4. After the like the row reads 1 like and 0
		// replies, liker 2 is in the post's zanIds, and owner 1 gets one unread about-me row.
		list.getAdapter().getView(2, null, list).findViewById(R.id.listitem_common_discuss_list_zan_IV).performClick();
		Backend.waitFor(() -> rows(circle, R.id.circle_lv)[1].endsWith("|1|0|"));
		assertTrue(server.find("circles", "id", "4").getAsJsonArray("zanIds").toString().contains("\"2\""));
		assertEquals(1, unread("1"));
	}

	@Test
	public void detailShowsPostAndRepliesTakesCommentsRepliesLikesAndShares() {
		Backend.login("13800000003");
		CircleActivity circle = open(CircleActivity.class, null);
		// Five seeded posts fill the hot tab; as user 3 the test opens the one at position 2.
		waitRows(circle, R.id.circle_lv, 5);
		ListView list = ((PullToRefreshListView) circle.findViewById(R.id.circle_lv)).getRefreshableView();
		list.performItemClick(null, 2, 0); // 阿芳's post, with a picture
		DiscussionDetailActivity detail = next(circle, DiscussionDetailActivity.class);
		// Row 0 of the detail is the post's own head; the reply rows follow it.
		waitRows(detail, R.id.discussionDetail_LV, 2);
		String[] rows = rows(detail, R.id.discussionDetail_LV);
		assertEquals("阿芳|2026-12-14 09:00:00|周六包河羽毛球馆约双打，还差两人。|2|评论|1|", rows[0]);
		assertEquals("小明|2026-12-14 09:30:00|0|我来一个。|", rows[1]);
		// Tapping the post's first picture opens FieldImagesPreviewActivity.
		detail.findViewById(R.id.headview_descussionDetail_Img_LL1).performClick();
		assertEquals(FieldImagesPreviewActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

		// 老张 had liked it: the tap takes the like back
		detail.findViewById(R.id.headview_descussionDetail_zan_IV).performClick();
		Backend.waitFor(() -> rows(detail, R.id.discussionDetail_LV)[0].contains("|1|评论|"));
		// After the like is taken back, only user 1 is left in post 1's zanIds.
		assertEquals("[\"1\"]", server.find("circles", "id", "1").get("zanIds").toString());

		// reply to 小明's reply, then comment on the post
		ListView replies = ((PullToRefreshListView) detail.findViewById(R.id.discussionDetail_LV)).getRefreshableView();
		// Position 2 is the first reply; tapping it starts a send screen that answers that reply,
		// which send() fills and submits.
		replies.performItemClick(null, 2, 0);
		send(detail, "几点开始？");
		waitRows(detail, R.id.discussionDetail_LV, 3);
		assertTrue(rows(detail, R.id.discussionDetail_LV)[1].startsWith("老张|"));
		// The new reply comes right after the head, newest first, and quotes the reply it answers.
		assertTrue(rows(detail, R.id.discussionDetail_LV)[1].endsWith("|0|回复 |小明|：|我来一个。|几点开始？|"));
		// The bottom button starts a plain comment on the post, which also lands at rows()[1].
		detail.findViewById(R.id.discussionDetail_bottom_pinglun_TV).performClick();
		send(detail, "加油");
		waitRows(detail, R.id.discussionDetail_LV, 4);
		assertTrue(rows(detail, R.id.discussionDetail_LV)[1].endsWith("|0|加油|"));
		assertEquals(2, unread("2")); // the post's owner: a reply and a comment
		assertEquals(1, unread("1")); // the one replied to

		// like a reply
		replies.getAdapter().getView(4, null, replies).findViewById(R.id.listitem_discussionDetail_zan_IV).performClick();
		// After two new rows, the reply that was liked sits at rows()[3] and shows a count of 1.
		Backend.waitFor(() -> rows(detail, R.id.discussionDetail_LV)[3].contains("|1|我来一个。|"));

		detail.findViewById(R.id.discussionDetail_bottom_share_IV).performClick();
		// Sharing starts a chooser; the wrapped intent's text is the post's content followed by an
		// http link.
		Intent share = shadowOf(detail).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("周六包河羽毛球馆约双打，还差两人。http"));
	}

	@Test
	public void newPostWithPhotosShowsInTheCircle() throws Exception {
		// Puts two image files in the public Pictures folder for the picker to list.
		File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		pictures.mkdirs();
		Files.write(new File(pictures, "a.png").toPath(), new byte[] {1, 2, 3});
		Files.write(new File(pictures, "b.png").toPath(), new byte[] {4, 5, 6});
		Backend.login("13800000001");
		CircleActivity circle = open(CircleActivity.class, null);
		// The basketball tab has one post, and the send form opened from it takes basketball as
		// its sport.
		circle.findViewById(R.id.circle_basketball_TV).performClick();
		waitRows(circle, R.id.circle_lv, 1);
		circle.findViewById(R.id.circle_top_send_IV).performClick();
		SendCommentActivity send = next(circle, SendCommentActivity.class);
		assertEquals("篮球", ((TextView) send.findViewById(R.id.sendComment_type_TV)).getText().toString());
		send.findViewById(R.id.sendComment_type_RL).performClick();
		// The popup shown by the type row switches the post to tennis.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.sendcomment_popup_tennis_TV).performClick();

		send.findViewById(R.id.sendcomment_iv_addimage).performClick();
		// The picker is opened from the intent the form started for a result, and its result is
		// fed back by hand with receiveResult.
		Intent pick = shadowOf(send).getNextStartedActivityForResult().intent;
		MultiImageSelectorActivity picker = open(MultiImageSelectorActivity.class, pick);
		// The first ListView in the picker's views; items 0 and 1 pick both files.
		ListView images = find(picker.getWindow().getDecorView(), ListView.class);
		images.performItemClick(null, 0, 0);
		images.performItemClick(null, 1, 0);
		// withText finds the picker's finish button by the start of its text.
		withText(picker.getWindow().getDecorView(), "完成").performClick();
		shadowOf(send).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		assertEquals(2, ((GridView) send.findViewById(R.id.sendcomment_gv_selectedimages)).getAdapter().getCount());
		((EditText) send.findViewById(R.id.sendcomment_et_content)).setText("新球拍到了");
		// With photos, the form finishes at once and starts ImageUploadService; that intent is
		// read from the application and the service is run by hand.
		send.findViewById(R.id.sendcomment_tv_submit).performClick();
		assertTrue(send.isFinishing());

		Intent upload = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		Robolectric.buildService(ImageUploadService.class, upload).create().startCommand(0, 1);
		// Waits until the newest circles row holds the new text, which means the upload finished.
		Backend.waitFor(() -> "新球拍到了".equals(server.rows("circles").get(server.rows("circles").size() - 1).get("content").getAsString()));
		circle.findViewById(R.id.circle_tennis_TV).performClick();
		// The tennis tab now has 2 rows, the new post first.
		waitRows(circle, R.id.circle_lv, 2);
		assertTrue(rows(circle, R.id.circle_lv)[0].startsWith("小明|"));
		ListView list = ((PullToRefreshListView) circle.findViewById(R.id.circle_lv)).getRefreshableView();
		// With two photos, the second image slot is VISIBLE and the third INVISIBLE.
		View row = list.getAdapter().getView(1, null, list);
		assertEquals(View.VISIBLE, row.findViewById(R.id.listitem_common_discuss_list_Img2).getVisibility());
		assertEquals(View.INVISIBLE, row.findViewById(R.id.listitem_common_discuss_list_Img3).getVisibility());
	}

	@Test
	public void aboutMeListsOthersOnMyPostsTakesRepliesAndDeletes() {
		// Marking about-me rows 1 and 2 unread makes the mine tab show its hint icon.
		server.find("aboutMe", "id", "1").addProperty("read", false);
		server.find("aboutMe", "id", "2").addProperty("read", false);
		Backend.login("13800000001");
		MainActivity_1218 main = open(MainActivity_1218.class, null);
		main.findViewById(R.id.main_bottom_my).performClick();
		// The mine tab's views only exist after the click, so the wait checks for null before
		// isShown.
		Backend.waitFor(() -> main.findViewById(R.id.fragmentMine_isAboutMe_hint_IV) != null && main.findViewById(R.id.fragmentMine_isAboutMe_hint_IV).isShown());
		main.findViewById(R.id.fragmentMine_ywxg_RL).performClick();
		AboutMeActivity about = next(main, AboutMeActivity.class);
		waitRows(about, R.id.aboutMe_lv, 2);
		// Row 0 is a comment and row 1 a like; empty labels give the "||" runs.
		assertEquals("老张|评论了你|||算我一个。|小明|今晚蜀山足球公园踢球，缺两个后卫。|", rows(about, R.id.aboutMe_lv)[0]);
		assertEquals("阿芳|赞了你|||小明|今晚蜀山足球公园踢球，缺两个后卫。|", rows(about, R.id.aboutMe_lv)[1]);
		// Opening the list marks member 1's rows as read on the backend.
		assertEquals(0, unread("1"));

		ListView list = ((PullToRefreshListView) about.findViewById(R.id.aboutMe_lv)).getRefreshableView();
		// Position 1 is rows()[0], the comment; its reply icon opens the send screen.
		list.getAdapter().getView(1, null, list).findViewById(R.id.listitem_aboutMe_reply_IV).performClick();
		send(about, "不见不散");
		JsonObject reply = server.find("circleReplies", "content", "不见不散");
		// The reply goes to post 2 and answers reply 1 by member 3, whose unread count becomes 1.
		assertEquals("2 1 3", reply.get("circleId").getAsString() + " " + reply.get("circleReplyId").getAsString() + " " + reply.get("reMemberId").getAsString());
		assertEquals(1, unread("3"));

		// Position 2 is rows()[1], the like. Confirming its deletion removes about-me row 1 from
		// the backend and leaves one row.
		list.getAdapter().getView(2, null, list).findViewById(R.id.listitem_aboutMe_delete_IV).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
		waitRows(about, R.id.aboutMe_lv, 1);
		assertEquals(null, server.find("aboutMe", "id", "1"));
		// The remaining row opens post 2's detail through the ID extra.
		list.performItemClick(null, 1, 0);
		assertEquals("2", shadowOf(about).getNextStartedActivity().getStringExtra("ID"));
	}

	@Test
	public void myPostsListsAndDeletesMine() {
		Backend.login("13800000001");
		MainActivity_1218 main = open(MainActivity_1218.class, null);
		main.findViewById(R.id.main_bottom_my).performClick();
		// The mine tab's views only exist after the click.
		Backend.waitFor(() -> main.findViewById(R.id.fragmentMine_wdfb_RL) != null);
		main.findViewById(R.id.fragmentMine_wdfb_RL).performClick();
		WDFBActivity posts = next(main, WDFBActivity.class);
		// Opened without a memberId, the screen lists the user's own posts under the my-posts
		// title.
		assertEquals("我的发布", ((TextView) posts.findViewById(R.id.WDFB_top_title_TV)).getText().toString());
		waitRows(posts, R.id.WDFB_lv, 2);
		assertEquals("小明|2026-12-12 10:00:00|人工草皮穿碎钉鞋还是平底鞋？|0|0|", rows(posts, R.id.WDFB_lv)[1]);

		posts.findViewById(R.id.WDFB_wd_TV).performClick(); // another tab and back: mine keep their delete icons
		posts.findViewById(R.id.WDFB_tz_TV).performClick();
		waitRows(posts, R.id.WDFB_lv, 2);
		ListView list = ((PullToRefreshListView) posts.findViewById(R.id.WDFB_lv)).getRefreshableView();
		// Position 2 is rows()[1], post 4; its delete icon must still be VISIBLE after the tab
		// switch.
		View delete = list.getAdapter().getView(2, null, list).findViewById(R.id.listitem_common_discuss_list_delete_IV);
		assertEquals(View.VISIBLE, delete.getVisibility());
		delete.performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
		waitRows(posts, R.id.WDFB_lv, 1);
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertEquals(null, server.find("circles", "id", "4"));
		// The remaining row opens post 2's detail through the ID extra.
		list.performItemClick(null, 1, 0);
		assertEquals("2", shadowOf(posts).getNextStartedActivity().getStringExtra("ID"));
	}

	/** About me and my posts' tabs stop pulling up after their last page, and pull up again from page 1. */
	@Test
	public void aboutMeAndMyPostsPageUntilTheirLastPage() {
		// Ten copies each of activity 2 and about-me row 1 give about me 12 rows and the
		// activities tab 11, both more than one page of 10.
		for (int i = 0; i < 10; i++) {
			server.insert("activities", server.find("activities", "id", "2").deepCopy());
			server.insert("aboutMe", server.find("aboutMe", "id", "1").deepCopy());
		}
		// Giving question 1 to member 1 puts one row in the questions tab.
		server.find("questions", "id", "1").addProperty("memberId", "1");
		Backend.login("13800000001");
		AboutMeActivity about = open(AboutMeActivity.class, null);
		PullToRefreshListView lv = about.findViewById(R.id.aboutMe_lv);
		waitRows(about, R.id.aboutMe_lv, 10);
		assertTrue(OrdersTest.pull(lv, true));
		// 12 rows: a page of 10 plus 2 from page 2.
		assertEquals(12, rows(about, R.id.aboutMe_lv).length);
		assertFalse(OrdersTest.pull(lv, true)); // page 2 was the last
		assertTrue(OrdersTest.pull(lv, false)); // page 1 again, and pulling up goes on
		assertTrue(OrdersTest.pull(lv, true));

		WDFBActivity posts = open(WDFBActivity.class, null);
		PullToRefreshListView list = posts.findViewById(R.id.WDFB_lv);
		// The posts tab has 2 rows, so a pull up finds page 2 empty and shows the no-more-data
		// toast.
		waitRows(posts, R.id.WDFB_lv, 2);
		assertTrue(OrdersTest.pull(list, true));
		assertEquals("没有更多数据", ShadowToast.getTextOfLatestToast()); // page 2 is empty
		posts.findViewById(R.id.WDFB_hd_TV).performClick(); // my free activities
		// The activities tab shows 10 rows, and one pull brings the eleventh.
		waitRows(posts, R.id.WDFB_lv, 10);
		assertTrue(OrdersTest.pull(list, true));
		assertEquals(11, rows(posts, R.id.WDFB_lv).length);
		assertFalse(OrdersTest.pull(list, true));
		posts.findViewById(R.id.WDFB_wd_TV).performClick(); // my questions
		// The questions tab has a single row, yet its pull up is still accepted.
		waitRows(posts, R.id.WDFB_lv, 1);
		assertTrue(OrdersTest.pull(list, true));
	}

	/** Another member's posts (as the profile opens them) show no delete icon. */
	@Test
	public void anotherMembersPostsCannotBeDeleted() {
		Backend.login("13800000001");
		// A memberId extra opens another member's posts: the title changes, and each row's delete
		// icon is GONE.
		WDFBActivity posts = open(WDFBActivity.class, new Intent().putExtra("memberId", "2"));
		assertEquals("个人动态", ((TextView) posts.findViewById(R.id.WDFB_top_title_TV)).getText().toString());
		waitRows(posts, R.id.WDFB_lv, 2);
		ListView list = ((PullToRefreshListView) posts.findViewById(R.id.WDFB_lv)).getRefreshableView();
		assertEquals(View.GONE, list.getAdapter().getView(1, null, list).findViewById(R.id.listitem_common_discuss_list_delete_IV).getVisibility());
	}

	@Test
	public void discussionCountsSportsAndOpensTheirListsToPostIn() {
		Backend.login("13800000003");
		DiscussionActivity discussion = open(DiscussionActivity.class, null);
		// The football count is awaited first; the tennis count of 1 and pingpong count of 0 are
		// set by the same answer.
		Backend.waitFor(() -> "2".equals(((TextView) discussion.findViewById(R.id.discussion_football_countTV)).getText().toString()));
		assertEquals("1", ((TextView) discussion.findViewById(R.id.discussion_tennis_countTV)).getText().toString());
		assertEquals("0", ((TextView) discussion.findViewById(R.id.discussion_pingpong_countTV)).getText().toString());
		discussion.findViewById(R.id.discussion_football_LL).performClick();
		CommonDiscussListActivity football = next(discussion, CommonDiscussListActivity.class);
		waitRows(football, R.id.commonDiscussList_lv, 2);
		// The write icon starts the send screen; the new post comes first, by user 3 with 0 likes
		// and 0 replies, and .* matches whatever date is set when it is sent.
		football.findViewById(R.id.commonDiscussList_top_write_IV).performClick();
		send(football, "明早谁踢球");
		waitRows(football, R.id.commonDiscussList_lv, 3);
		assertTrue(rows(football, R.id.commonDiscussList_lv)[0].matches("老张\\|.*\\|明早谁踢球\\|0\\|0\\|"));

		// The hot tab lists all 6 posts, the new one included, each with its sport label.
		discussion.findViewById(R.id.discussion_top_hot_TV).performClick();
		waitRows(discussion, R.id.discussion_pullToRefreshListView, 6);
		assertTrue(rows(discussion, R.id.discussion_pullToRefreshListView)[0].contains("|足球|"));
	}

	/** The profile's album and the followed members' posts. */
	@Test
	public void commonListShowsAMembersAlbumAndFollowedPosts() {
		Backend.login("13800000001");
		// The TITLE and memberId extras open member 3's album, which has one post and a hidden
		// write icon.
		CommonDiscussListActivity album = open(CommonDiscussListActivity.class, new Intent().putExtra("TITLE", "个人相册").putExtra("memberId", "3"));
		waitRows(album, R.id.commonDiscussList_lv, 1);
		assertTrue(rows(album, R.id.commonDiscussList_lv)[0].startsWith("老张|"));
		assertTrue(!album.findViewById(R.id.commonDiscussList_top_write_IV).isShown());
		// The followed list holds 2 posts, both by the one member user 1 follows.
		CommonDiscussListActivity followed = open(CommonDiscussListActivity.class, new Intent().putExtra("TITLE", "关注圈"));
		waitRows(followed, R.id.commonDiscussList_lv, 2);
		for (String row : rows(followed, R.id.commonDiscussList_lv))
			assertTrue(row.startsWith("阿芳|"));
	}

	@Test
	public void detailLoadsMoreRepliesAndTellsOfADeletedPost() {
		// Eleven replies to post 3 with rising times. The detail shows the head plus the 10 newest
		// replies (11 rows), newest first, and the pull up brings the oldest as row 12.
		for (int i = 1; i <= 11; i++) {
			JsonObject reply = new JsonObject();
			reply.addProperty("circleId", "3");
			reply.addProperty("memberId", "2");
			reply.addProperty("content", "回复" + i);
			reply.addProperty("circleReplyId", "");
			reply.addProperty("reMemberId", "");
			reply.add("images", new JsonArray());
			reply.add("zanIds", new JsonArray());
			reply.addProperty("createDate", "2026-12-13 21:" + (10 + i) + ":00");
			server.insert("circleReplies", reply);
		}
		DiscussionDetailActivity detail = open(DiscussionDetailActivity.class, new Intent().putExtra("ID", "3"));
		waitRows(detail, R.id.discussionDetail_LV, 11);
		assertTrue(rows(detail, R.id.discussionDetail_LV)[1].endsWith("|回复11|"));
		pullUp(detail, R.id.discussionDetail_LV);
		waitRows(detail, R.id.discussionDetail_LV, 12);
		assertTrue(rows(detail, R.id.discussionDetail_LV)[11].endsWith("|回复1|"));

		// No post has ID 99, so the detail shows the deleted-post toast.
		DiscussionDetailActivity deleted = open(DiscussionDetailActivity.class, new Intent().putExtra("ID", "99"));
		Backend.waitFor(() -> "该帖子已删除".equals(ShadowToast.getTextOfLatestToast()));
		deleted.findViewById(R.id.discussionDetail_bottom_share_IV).performClick(); // nothing to share
		assertNull(shadowOf(deleted).getNextStartedActivity());

		// the post did not come: a tap on its like sends nothing
		Backend.login("13800000001");
		// Registers a handler for 1040 that throws Failure, so the detail gets an error and shows
		// its message as a toast.
		server.on("1040", (request, reply) -> { throw new StubServer.Failure("系统繁忙"); });
		DiscussionDetailActivity failed = open(DiscussionDetailActivity.class, new Intent().putExtra("ID", "3"));
		Backend.waitFor(() -> "系统繁忙".equals(ShadowToast.getTextOfLatestToast()));
		// The reset lets the wait below see only the toast from the later request.
		ShadowToast.reset();
		failed.findViewById(R.id.headview_descussionDetail_zan_IV).performClick();
		open(DiscussionDetailActivity.class, new Intent().putExtra("ID", "3")); // a later request, to wait on
		Backend.waitFor(() -> "系统繁忙".equals(ShadowToast.getTextOfLatestToast()));
		// An empty zanIds shows that the like tap sent nothing.
		assertEquals("[]", server.find("circles", "id", "3").get("zanIds").toString());
	}

	/** A post without photos is sent by the form itself, which checks the text first. */
	@Test
	public void postWithoutPhotosNeedsTextAndClosesTheForm() {
		Backend.login("13800000001");
		CircleActivity circle = open(CircleActivity.class, null);
		circle.findViewById(R.id.circle_top_send_IV).performClick();
		SendCommentActivity send = next(circle, SendCommentActivity.class);
		assertEquals("足球", ((TextView) send.findViewById(R.id.sendComment_type_TV)).getText().toString()); // from the hot tab
		// Submitting with no text shows the empty-content toast and leaves the form open.
		send.findViewById(R.id.sendcomment_tv_submit).performClick();
		assertEquals("内容不可为空", ShadowToast.getTextOfLatestToast());
		assertTrue(!send.isFinishing());
		((EditText) send.findViewById(R.id.sendcomment_et_content)).setText("周末谁踢球");
		send.findViewById(R.id.sendcomment_tv_submit).performClick();
		// A post without photos finishes the form only after the success toast; 5 seeded posts
		// plus this one make 6 rows.
		Backend.waitFor(() -> send.isFinishing());
		assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
		assertEquals(6, server.rows("circles").size());
	}

	@SuppressWarnings("unchecked")
	private static <T extends View> T find(View view, Class<T> type) {
		// The cast holds because the predicate only accepts views that are instances of type.
		return (T) find(view, v -> type.isInstance(v));
	}

	/** The first shown text view whose text starts so. */
	private static View withText(View view, String start) {
		// Matches on the start of the text, depth-first; the first match in child order wins.
		return find(view, v -> v instanceof TextView && ((TextView) v).getText().toString().startsWith(start));
	}

	private static View find(View view, Predicate<View> test) {
		// Pre-order search: the view is tested before its children, the first match is returned,
		// and the result is null when nothing matches.
		if (test.test(view))
			return view;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), test);
				if (found != null)
					return found;
			}
		return null;
	}

	/** Opens the send screen the activity started, types the text and sends it. */
	private static SendCommentActivity send(Activity from, String content) {
		// Waits until the form finishes, which in these tests comes after the send succeeds.
		SendCommentActivity send = next(from, SendCommentActivity.class);
		((EditText) send.findViewById(R.id.sendcomment_et_content)).setText(content);
		send.findViewById(R.id.sendcomment_tv_submit).performClick();
		Backend.waitFor(() -> send.isFinishing());
		return send;
	}

	/** Unread about-me rows of a member. */
	private int unread(String ownerId) {
		// Counts rows whose ownerId matches and whose read is false; a row missing either field
		// makes get() return null and throws.
		int count = 0;
		for (JsonObject about : server.rows("aboutMe"))
			if (about.get("ownerId").getAsString().equals(ownerId) && !about.get("read").getAsBoolean())
				count++;
		return count;
	}
}
