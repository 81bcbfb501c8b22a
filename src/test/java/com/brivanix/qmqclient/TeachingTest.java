/*
 * Exercises the teaching and imitation screens end to end: course lists by type, course and
 * imitation details, comments, posting an imitation, and the upload service behind it. Tests move
 * between screens the way a user does: a click starts an activity, next waits for the recorded
 * intent and checks it, and open builds the activity from that intent. Changes the app sends
 * without waiting, such as likes and collects, are checked in the backend's rows through kept.
 * Later visits then reopen the screens to see those values read back. Screen text is gathered by
 * walking the visible view tree, so the waits can match any text a list shows.
 */
package com.brivanix.qmqclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.brivanix.qmqclient.activity.CourseCommentActivity;
import com.brivanix.qmqclient.activity.CourseDetailActivity0111;
import com.brivanix.qmqclient.activity.CourseListActivity;
import com.brivanix.qmqclient.activity.ImitateCommentActivity;
import com.brivanix.qmqclient.activity.ImitateDetailActivity0111;
import com.brivanix.qmqclient.activity.ImitateListActivity;
import com.brivanix.qmqclient.activity.LoginActivity;
import com.brivanix.qmqclient.activity.MainActivity_1218;
import com.brivanix.qmqclient.activity.MultiTypePreviewActivity;
import com.brivanix.qmqclient.activity.SendImitateActivity1;
import com.brivanix.qmqclient.activity.SendImitateActivity2;
import com.brivanix.qmqclient.activity.ShowVideoActivity;
import com.brivanix.qmqclient.activity.StartActivity;
import com.brivanix.qmqclient.application.MainApp;
import com.brivanix.qmqclient.bean.ImitateEdit;
import com.brivanix.qmqclient.bean.ImitateEditItem;
import com.brivanix.qmqclient.service.ImitateUploadService;
import com.brivanix.qmqclient.widget.pulltorefresh.library.PullToRefreshListView;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;
import server.StubServer;

/** Teaching and imitations, reached from the main screen, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class TeachingTest {
	/**
	 * The server from Backend.start. Tests read its rows with find and rows, change seed rows,
	 * insert copies, register a handler for request code 1038 and check the stored JSON.
	 */
	private StubServer server;

	@Before
	public void setUp() {
		server = Backend.start();
	}

	/** Home → 教学: the start's types fill the tabs and the popup; each lists its own items. */
	@Test
	public void courseListByTabAndMoreTypes() throws Exception {
		// StartActivity is built first so it loads the types that fill the list's tabs and popup,
		// and so it starts the main screen that next picks up.
		Robolectric.buildActivity(StartActivity.class).setup();
		Activity home = open(next(MainActivity_1218.class));
		home.findViewById(R.id.fragmentMain_teach_TV).performClick();
		Activity list = open(next(CourseListActivity.class));
		waitShown(list, "定位球射门");
		assertEquals("足球", text(list, R.id.type_TV1));
		assertEquals("网球", text(list, R.id.type_TV4));
		assertTrue(shown(list).contains("脚内侧传球"));

		list.findViewById(R.id.type_TV4).performClick(); // none yet
		// The first tab's item disappearing shows that the fourth tab reloaded the list.
		Backend.waitFor(() -> !shown(list).contains("脚内侧传球"));
		list.findViewById(R.id.type_TV2).performClick();
		waitShown(list, "三步上篮");
		assertTrue(list.findViewById(R.id.type_TV2).isSelected());

		// The popup holds the types beyond the four tabs; two are expected, and picking the first
		// must deselect tab 2.
		list.findViewById(R.id.selectType_Img).performClick();
		// The popup is found through the application shadow, so the test needs no reference to it
		// from the activity.
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		GridView grid = pop.getContentView().findViewById(R.id.popupwindow_type_select_NSGridview);
		assertEquals(2, grid.getAdapter().getCount()); // 乒乓球, 台球
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		waitShown(list, "发下旋球");
		assertFalse(list.findViewById(R.id.type_TV2).isSelected());

		// Position 1 is the first item because the refreshable list carries a header at position
		// 0; it must open the course with id 5.
		ListView rows = rows(list);
		rows.performItemClick(rows.getChildAt(1), 1, 0);
		assertEquals("5", next(CourseDetailActivity0111.class).getStringExtra("id"));
	}

	/** Without four types the screen cannot fill its tabs: it tells so and closes. */
	@Test
	public void courseListClosesWithoutTypes() throws Exception {
		// Emptying MainApp.TYPE_LIST leaves fewer than four types, which the screen reports as a
		// server failure before finishing.
		MainApp.TYPE_LIST.clear();
		Activity list = open(new Intent(RuntimeEnvironment.getApplication(), CourseListActivity.class));
		assertTrue(list.isFinishing());
		assertEquals("服务器开小差了", ShadowToast.getTextOfLatestToast());
	}

	/** Detail: like, collect, share and follow; the backend keeps them for the next visit. */
	@Test
	public void courseDetailLikeCollectShareFollow() throws Exception {
		// Logged in as user id 1. Teaching 3 starts with one like from user 2, so liking appends
		// "1" to zanIds and sharing raises shareNum to 2.
		Backend.login("13800000001");
		Activity detail = openDetail("3");
		assertEquals("1赞", text(detail, R.id.tv_zan));
		assertEquals("+关注", text(detail, R.id.tv_attention));
		detail.findViewById(R.id.tv_zan).performClick();
		detail.findViewById(R.id.tv_collection).performClick();
		detail.findViewById(R.id.tv_attention).performClick();
		detail.findViewById(R.id.tv_share).performClick();
		// next(null) accepts any started activity, because sharing starts a system chooser rather
		// than one of the app's screens.
		assertEquals(Intent.ACTION_CHOOSER, next(null).getAction());
		assertEquals("2赞", text(detail, R.id.tv_zan));
		assertEquals("已收藏", text(detail, R.id.tv_collection));
		assertEquals("已关注", text(detail, R.id.tv_attention));
		// The fragments are matched as raw JSON text, so their order and quoting must match how
		// the server writes the row.
		kept("teachings", "3", "\"zanIds\":[\"2\",\"1\"]", "\"shareNum\":\"2\"", "\"recordIds\":[\"1\"]");

		// A second visit must read the counts back. Tapping like and collect again undoes both,
		// leaving only user 2's like and an empty recordIds.
		Activity again = openDetail("3");
		assertEquals("2赞", text(again, R.id.tv_zan));
		assertEquals("2分享", text(again, R.id.tv_share));
		assertEquals("已收藏", text(again, R.id.tv_collection));
		again.findViewById(R.id.tv_zan).performClick();
		again.findViewById(R.id.tv_collection).performClick();
		kept("teachings", "3", "\"zanIds\":[\"2\"]", "\"recordIds\":[]");
		assertEquals("收藏", text(openDetail("3"), R.id.tv_collection));
		assertEquals("1赞", text(openDetail("3"), R.id.tv_zan));
	}

	/** Detail media: the title picture opens the preview of it and its child pictures; a video plays. */
	@Test
	public void courseDetailMediaOpensPreviewAndVideo() throws Exception {
		// Teaching 1's title picture comes with two child pictures, so the preview reads 1/3.
		// Teaching 6 carries a video, which opens ShowVideoActivity instead.
		openDetail("1").findViewById(R.id.iv_title).performClick();
		Activity preview = open(next(MultiTypePreviewActivity.class));
		assertEquals("1/3", text(preview, R.id.tv_index));

		openDetail("6").findViewById(R.id.iv_title).performClick();
		Intent video = next(ShowVideoActivity.class);
		assertTrue(video.getStringExtra("url").endsWith("/static/teach3.mp4"));
		// the device's player: this video lasts 2.2 s
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(video.getStringExtra("url"))),
				new ShadowMediaPlayer.MediaInfo(2200, 0));
		// The media info is registered before the activity is built, because ShadowMediaPlayer
		// needs it for the data source the player opens. 2200 ms shows as 00:02 since only whole
		// seconds are displayed.
		ActivityController<ShowVideoActivity> controller = Robolectric.buildActivity(ShowVideoActivity.class, video).setup();
		Activity player = controller.get();
		Backend.waitFor(() -> text(player, R.id.tv_totaltime).equals("00:02"));
		// paused by the user, then the screen: the resumed screen's new player replaces the old one
		player.findViewById(R.id.iv_playcontrol).performClick();
		// mediaPlayer is private, so reflection reads it, first to keep the old player and later
		// to read the current one.
		Field field = ShowVideoActivity.class.getDeclaredField("mediaPlayer");
		field.setAccessible(true);
		MediaPlayer old = (MediaPlayer) field.get(player);
		controller.pause().resume();
		// END is the shadow's state after release, so the pause and resume that follow a user
		// pause must have released the old player.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(old).getState());
		// paused while playing and resumed in place: a drag seeks and the bar follows the play again
		shadowOf(Looper.getMainLooper()).idle();
		controller.pause();
		Thread.sleep(100); // the bar's update thread ends
		controller.resume();
		SeekBar bar = player.findViewById(R.id.seekbar);
		// The drag to 1000 ms goes straight to the listener with fromUser true, the path a user's
		// drag takes.
		shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 1000, true);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(((MediaPlayer) field.get(player)).getCurrentPosition() >= 1000);
		Backend.waitFor(() -> bar.getProgress() >= 1000);
	}

	/** Not logged in, liking asks to log in and changes nothing; a missing item shows the server's refusal. */
	@Test
	public void courseDetailNeedsLoginAndShowsRefusal() throws Exception {
		// While logged out, like opens LoginActivity and the count stays at 0. Id 99 is not in
		// teachings, so the server's refusal shows as a toast.
		Activity detail = openDetail("1");
		detail.findViewById(R.id.tv_zan).performClick();
		next(LoginActivity.class);
		assertEquals("0赞", text(detail, R.id.tv_zan));

		open(new Intent(RuntimeEnvironment.getApplication(), CourseDetailActivity0111.class).putExtra("id", "99"));
		Backend.waitFor(() -> "记录不存在".equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Comments of a teaching item: a new comment, then a reply to a tapped one, then a comment again. */
	@Test
	public void courseCommentsAndReply() throws Exception {
		// After a plain comment, tapping row 1 turns the input into a reply to that row's author.
		// Once the reply is sent, the next send is a plain comment again, without the name prefix.
		Backend.login("13800000001");
		Activity detail = openDetail("1");
		detail.findViewById(R.id.tv_comment).performClick();
		Activity comments = open(next(CourseCommentActivity.class));
		waitShown(comments, "讲得很清楚");
		send(comments, "学到了");
		waitShown(comments, "学到了");
		ListView rows = rows(comments);
		rows.performItemClick(rows.getChildAt(1), 1, 0);
		assertEquals("回复:阿芳", ((TextView) comments.findViewById(R.id.et_input)).getHint().toString());
		send(comments, "谢谢");
		waitShown(comments, "阿芳:谢谢");
		send(comments, "再来");
		Backend.waitFor(() -> text(comments, R.id.et_input).isEmpty()); // sent
		waitShown(comments, "再来");
		assertFalse(shown(comments).contains("阿芳:再来"));

		// Comments reopened with only teachingId must show the stored reply, and the detail's
		// count must reach 4.
		Activity again = open(new Intent(detail, CourseCommentActivity.class).putExtra("teachingId", "1"));
		waitShown(again, "阿芳:谢谢");
		assertEquals("4评论", text(openDetail("1"), R.id.tv_comment));
	}

	/** Detail → 更多 → imitations; a row's like and share, then its detail with collect and comments. */
	@Test
	public void imitationListDetailAndComments() throws Exception {
		// Imitation 1 belongs to teaching 1, and row 1 again skips the header. Its like and share
		// are checked in the row and kept. Its detail then reads 1 like and 1 share and shows the
		// author as followed.
		Backend.login("13800000001");
		openDetail("1").findViewById(R.id.tv_moreimitate).performClick();
		Activity list = open(next(ImitateListActivity.class));
		waitShown(list, "我的脚内侧传球");
		View row = rows(list).getChildAt(1);
		row.findViewById(R.id.listitem_teach_zanTV).performClick();
		assertEquals("1赞", ((TextView) row.findViewById(R.id.listitem_teach_zanTV)).getText().toString());
		row.findViewById(R.id.listitem_teach_shareTV).performClick();
		assertEquals(Intent.ACTION_CHOOSER, next(null).getAction());
		kept("imitates", "1", "\"zanIds\":[\"1\"]", "\"shareNum\":\"1\"");

		// The same row view and position as above are passed, so the click opens that imitation.
		rows(list).performItemClick(row, 1, 0);
		Activity detail = open(next(ImitateDetailActivity0111.class));
		Backend.waitFor(() -> text(detail, R.id.tv_zan).equals("1赞"));
		assertEquals("1分享", text(detail, R.id.tv_share));
		assertEquals("阿芳", text(detail, R.id.tv_nickname));
		assertEquals("已关注", text(detail, R.id.tv_attention)); // 小明 follows 阿芳
		detail.findViewById(R.id.tv_collection).performClick();
		kept("imitates", "1", "\"recordIds\":[\"1\"]");
		assertEquals("已收藏", text(openImitate("1"), R.id.tv_collection));

		// A comment on imitation 1 must raise its detail's comment count to 1.
		detail.findViewById(R.id.tv_comment).performClick();
		Activity comments = open(next(ImitateCommentActivity.class));
		send(comments, "动作很标准");
		waitShown(comments, "动作很标准");
		assertEquals("1评论", text(openImitate("1"), R.id.tv_comment));
	}

	/** The home tab's teaching rows like, share and open the comments as the list does. */
	@Test
	public void homeTeachRowsLikeShareComment() throws Exception {
		// Teaching 2's row starts with the logged-in user's like, so one tap removes it. Its
		// shareNum reaching 3 means the seed holds 2 before this share.
		Backend.login("13800000001");
		Activity home = open(new Intent(RuntimeEnvironment.getApplication(), MainActivity_1218.class));
		waitShown(home, "正手高远球");
		View row = ((ListView) home.findViewById(R.id.main_teach_NSListView)).getChildAt(0);
		assertEquals("1赞", ((TextView) row.findViewById(R.id.listitem_teach_zanTV)).getText().toString());
		row.findViewById(R.id.listitem_teach_zanTV).performClick();
		assertEquals("0赞", ((TextView) row.findViewById(R.id.listitem_teach_zanTV)).getText().toString());
		row.findViewById(R.id.listitem_teach_shareTV).performClick();
		assertEquals(Intent.ACTION_CHOOSER, next(null).getAction());
		row.findViewById(R.id.listitem_teach_messageTV).performClick();
		// The comment button must open CourseCommentActivity with the row's teaching id as
		// teachingId.
		assertEquals("2", next(CourseCommentActivity.class).getStringExtra("teachingId"));
		kept("teachings", "2", "\"zanIds\":[]", "\"shareNum\":\"3\"");

		Activity detail = openDetail("2");
		assertEquals("0赞", text(detail, R.id.tv_zan));
		assertEquals("3分享", text(detail, R.id.tv_share));
	}

	/** A row reused for an item without pictures, by a member without one, shows neither of the last item's, and its avatar opens no profile. */
	@Test
	public void reusedRowsShowNoPicturesOfTheLastItem() throws Exception {
		// Emptying member 3's photoThumbnail and teaching 4's imgages gives items without
		// pictures. A copy of imitation 1 under member 3 with empty imgages gives the imitation
		// list such a row too.
		server.find("users", "id", "3").addProperty("photoThumbnail", ""); // as a new member's
		server.find("teachings", "id", "4").addProperty("imgages", "");
		JsonObject imitate = server.find("imitates", "id", "1").deepCopy();
		imitate.addProperty("memberId", "3");
		imitate.addProperty("imgages", "");
		server.insert("imitates", imitate);
		Activity home = open(new Intent(RuntimeEnvironment.getApplication(), MainActivity_1218.class));
		waitShown(home, "三步上篮");
		ListView teach = home.findViewById(R.id.main_teach_NSListView);
		reuse(teach.getAdapter(), 0, 2, teach); // 正手高远球, then 三步上篮
		Activity list = open(new Intent(RuntimeEnvironment.getApplication(), ImitateListActivity.class).putExtra("teachingId", "1"));
		Backend.waitFor(() -> rows(list).getAdapter().getCount() > 2);
		// The imitation list's adapter is wrapped for its header, so the inner adapter is used;
		// its positions 0 and 1 are the seed imitation and the inserted copy.
		reuse(((HeaderViewListAdapter) rows(list).getAdapter()).getWrappedAdapter(), 0, 1, rows(list)); // the seed's, then the new one
	}

	/**
	 * Draws position from with no convertView and keeps the two drawables shown. It then passes
	 * that row back as convertView for position to, and the new item must replace both drawables.
	 * Tapping the reused avatar must start no activity.
	 */
	private static void reuse(ListAdapter adapter, int from, int to, ListView list) {
		View row = adapter.getView(from, null, list);
		ImageView picture = row.findViewById(R.id.listitem_teach_Img), avatar = row.findViewById(R.id.listitem_teach_roundImg);
		Drawable lastPicture = picture.getDrawable(), lastAvatar = avatar.getDrawable();
		adapter.getView(to, row, list);
		assertNotSame(lastPicture, picture.getDrawable());
		assertNotSame(lastAvatar, avatar.getDrawable());
		avatar.performClick();
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	/** Post a teaching's first imitation: title, labels, a picture from the picker, a caption; it uploads and shows. */
	@Test
	public void postImitationShowsInList() throws Exception {
		// An 8×8 PNG is written to the public pictures folder so the multi-image picker has one
		// image to list.
		File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		pictures.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(pictures, "pass.png"))) {
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		Backend.login("13800000001");
		Activity course = openDetail("3");
		course.findViewById(R.id.tv_sendimitate).performClick();
		Activity step1 = open(next(SendImitateActivity1.class));
		((TextView) step1.findViewById(R.id.et_title)).setText("我也来传球");
		((TextView) step1.findViewById(R.id.et_label)).setText("传球 练习");
		GridView grid = step1.findViewById(R.id.gv);
		// Grid cell 0 is the one that opens the picker.
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		Intent pick = next(MultiImageSelectorActivity.class);
		Activity picker = open(pick);
		// The picker's views are reached by position rather than by id: the content root's second
		// child is the image list, and its first child is the top bar whose last child confirms.
		ViewGroup layout = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
		ListView images = (ListView) layout.getChildAt(1);
		images.performItemClick(images.getChildAt(0), 0, 0);
		ViewGroup bar = (ViewGroup) layout.getChildAt(0);
		bar.getChildAt(bar.getChildCount() - 1).performClick(); // done
		Intent picked = shadowOf(picker).getResultIntent();
		// The picker's result intent is handed to step 1 through receiveResult, as the system
		// would do when the picker returns.
		shadowOf(step1).receiveResult(pick, Activity.RESULT_OK, picked);
		step1.findViewById(R.id.tv_sure).performClick();

		Activity step2 = open(next(SendImitateActivity2.class));
		assertEquals("我也来传球", text(step2, R.id.tv_title));
		// The caption goes into row 1's edit text, and the backend later stores it as the first
		// child's describe.
		ListView captions = step2.findViewById(R.id.lv);
		((TextView) captions.getChildAt(1).findViewById(R.id.et)).setText("脚内侧推送,再射门");
		step2.findViewById(R.id.tv_send).performClick();
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// Choosing a share target and confirming starts ImitateUploadService, not an activity.
		pop.getContentView().findViewById(R.id.tv_wechat).performClick();
		pop.getContentView().findViewById(R.id.tv_sure).performClick();
		Intent upload = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(ImitateUploadService.class.getName(), upload.getComponent().getClassName());
		Parcel parcel = Parcel.obtain(); // the service gets a copy of the intent
		upload.writeToParcel(parcel, 0);
		parcel.setDataPosition(0);
		upload = Intent.CREATOR.createFromParcel(parcel);
		// Because of the Parcel round trip, the service sees the ImitateEdit extra as it comes out
		// of parceling, not the object step 2 built.
		Robolectric.buildService(ImitateUploadService.class, upload).create().startCommand(0, 1);
		Backend.waitFor(() -> "上传模仿成功".equals(ShadowToast.getTextOfLatestToast()));

		// The detail opened before posting must now show the new imitation in its grid and make
		// lay_imitate visible.
		GridView imitations = course.findViewById(R.id.gv_imitate);
		Backend.waitFor(() -> imitations.getAdapter().getCount() == 1);
		assertEquals(View.VISIBLE, course.findViewById(R.id.lay_imitate).getVisibility());
		course.findViewById(R.id.tv_moreimitate).performClick();
		Activity list = open(next(ImitateListActivity.class));
		waitShown(list, "我也来传球");
		// Id 2 is the new row after the seed's id 1; childrenList holds one child per picture,
		// each with its caption.
		assertEquals("脚内侧推送,再射门", server.find("imitates", "id", "2").getAsJsonArray("childrenList").get(0).getAsJsonObject().get("describe").getAsString());
	}

	/** A picture refused (errorCode), failed (HTTP 500) or missing stops the upload: nothing more is uploaded or submitted. */
	@Test
	public void imitationUploadStopsOnAFailedPicture() throws Exception {
		Backend.login("13800000001");
		File pass = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pass.png");
		try (FileOutputStream out = new FileOutputStream(pass)) {
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// One-element arrays let the handler lambda read and change them, since captured locals
		// must be effectively final.
		String[] failure = { "" };
		int[] uploads = { 0 };
		server.on("1038", (request, reply) -> { // the first picture fails as asked, the rest are stored
			if (uploads[0]++ == 0 && failure[0].equals("refused"))
				throw new StubServer.Failure("图片太大");
			if (uploads[0] == 1 && failure[0].equals("failed"))
				throw new IllegalStateException("磁盘已满");
			// Successful uploads are stored as pass.png, and the handler replies with the stored
			// URL under both images and url.
			String url = server.store(request, request.files.get("file"), "pass.png");
			reply.addProperty("images", url);
			reply.addProperty("url", url);
		});
		int imitates = server.rows("imitates").size();
		for (String first : new String[] { "refused", "failed", "missing" }) {
			failure[0] = first;
			uploads[0] = 0;
			List<ImitateEditItem> items = new ArrayList<ImitateEditItem>(Arrays.asList(
					new ImitateEditItem(first.equals("missing") ? pass.getPath() + ".gone" : pass.getPath(), "一"), new ImitateEditItem(pass.getPath(), "二")));
			Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImitateUploadService.class)
					.putExtra("ie", new ImitateEdit("3", "我也来传球", "", "传球", items));
			ImitateUploadService service = Robolectric.buildService(ImitateUploadService.class, intent).create().get();
			assertEquals(Service.START_NOT_STICKY, service.onStartCommand(intent, 0, 1)); // no restart without its intent
			Backend.waitFor(() -> shadowOf(service).isStoppedBySelf());
			// Half a second more is allowed after the service stops, so any late upload or submit
			// would still be counted.
			long end = System.currentTimeMillis() + 500;
			Backend.waitFor(() -> System.currentTimeMillis() > end);
			// "missing" fails before any request is made, so it counts 0 uploads; the other two
			// reach the server once and go no further. The imitation count never grows.
			assertEquals(first, first.equals("missing") ? 0 : 1, uploads[0]);
			assertEquals(imitates, server.rows("imitates").size());
		}
	}

	/** Step 1 checks its form: a label, a title and a picture, in that order. */
	@Test
	public void sendImitationChecksForm() throws Exception {
		// Each tap of tv_sure stops at the first missing field, in the order label, title,
		// picture, and starts no screen.
		Activity step1 = open(new Intent(RuntimeEnvironment.getApplication(), SendImitateActivity1.class).putExtra("id", "1"));
		step1.findViewById(R.id.tv_sure).performClick();
		assertEquals("至少添加一个标签", ShadowToast.getTextOfLatestToast());
		((TextView) step1.findViewById(R.id.et_label)).setText("传球");
		step1.findViewById(R.id.tv_sure).performClick();
		assertEquals("需要一个标题", ShadowToast.getTextOfLatestToast());
		((TextView) step1.findViewById(R.id.et_title)).setText("我也来传球");
		step1.findViewById(R.id.tv_sure).performClick();
		assertEquals("至少选择一张图片", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	// ---- helpers ----

	/** Waits until the backend's row holds each JSON fragment (the app does not wait for these replies). */
	private void kept(String table, String id, String... fragments) {
		// Re-reads the row on every poll and succeeds only when every fragment appears in the
		// row's JSON text.
		Backend.waitFor(() -> {
			for (String fragment : fragments)
				if (!server.find(table, "id", id).toString().contains(fragment))
					return false;
			return true;
		});
	}

	private static Activity openDetail(String id) throws Exception {
		Activity detail = open(new Intent(RuntimeEnvironment.getApplication(), CourseDetailActivity0111.class).putExtra("id", id));
		// A like count of digits followed by 赞 is taken as the sign that the detail reply has
		// filled the screen.
		Backend.waitFor(() -> text(detail, R.id.tv_zan).matches("\\d+赞"));
		return detail;
	}

	private static Activity openImitate(String id) throws Exception {
		Activity detail = open(new Intent(RuntimeEnvironment.getApplication(), ImitateDetailActivity0111.class).putExtra("id", id));
		// Same wait as openDetail, since the imitation detail uses the same tv_zan view.
		Backend.waitFor(() -> text(detail, R.id.tv_zan).matches("\\d+赞"));
		return detail;
	}

	private static void send(Activity comments, String content) {
		((TextView) comments.findViewById(R.id.et_input)).setText(content);
		// Presses send with whatever the input holds, including the reply target set by a tapped
		// row.
		comments.findViewById(R.id.tv_send).performClick();
	}

	/** The next screen started (of the given class when one is given). */
	private static Intent next(Class<?> screen) {
		// The one-element array keeps the intent the lambda took. getNextStartedActivity removes
		// it, so each started activity is returned once.
		Intent[] found = new Intent[1];
		Backend.waitFor(() -> (found[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		if (screen != null)
			assertEquals(screen.getName(), found[0].getComponent().getClassName());
		return found[0];
	}

	@SuppressWarnings("unchecked")
	private static Activity open(Intent intent) throws Exception {
		// Builds whichever activity class the intent names and takes it through setup with that
		// intent.
		return Robolectric.buildActivity((Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
	}

	private static ListView rows(Activity screen) {
		// The refreshable view inside the pull-to-refresh list is the ListView that holds the
		// rows.
		return ((PullToRefreshListView) screen.findViewById(R.id.lv)).getRefreshableView();
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private static void waitShown(Activity screen, String text) {
		Backend.waitFor(() -> shown(screen).contains(text));
	}

	/** The text of every view shown on the screen. */
	private static String shown(Activity screen) {
		StringBuilder texts = new StringBuilder();
		collect(screen.getWindow().getDecorView(), texts);
		return texts.toString();
	}

	private static void collect(View view, StringBuilder texts) {
		// Hidden views are skipped, along with their children, so text on other tabs or hidden
		// panels never matches. TextView subclasses such as EditText and Button contribute their
		// text too.
		if (!view.isShown())
			return;
		if (view instanceof TextView)
			texts.append(((TextView) view).getText()).append('\n');
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				collect(((ViewGroup) view).getChildAt(i), texts);
	}
}
