package com.brivanix.qmqclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brivanix.qmqclient.activity.MainActivity_1218;
import com.brivanix.qmqclient.activity.ZiYouYueListActivity;
import com.brivanix.qmqclient.activity.ZiYouYueSendActivity;
import com.brivanix.qmqclient.widget.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ActivitiesTest {

	@Before
	public void setUp() {
		Backend.start();
	}

	/** Home → 自由约 → 羽毛球: the type's list; 发布 fills the form, and the new one heads the list. */
	@Test
	public void publishShowsInTheTypeList() {
		Backend.login("13800000001");
		Activity main = Robolectric.buildActivity(MainActivity_1218.class).setup().get();
		main.findViewById(R.id.fragmentMain_ziyouyue_TV).performClick();
		next().findViewById(R.id.ziyouyue_badminton_TV).performClick();
		ZiYouYueListActivity list = (ZiYouYueListActivity) next();
		ListView rows = ((PullToRefreshListView) list.findViewById(R.id.ziyouyueList_LV)).getRefreshableView();
		Backend.waitFor(() -> rows(rows) == 1);
		assertEquals("周六羽毛球双打", text(row(rows, 0), R.id.listitem_ziyouyueList_title_TV));

		list.findViewById(R.id.ziyouyueList_send_IV).performClick();
		Intent form = shadowOf(list).getNextStartedActivityForResult().intent;
		Activity send = Robolectric.buildActivity(ZiYouYueSendActivity.class, form).setup().get();
		((EditText) send.findViewById(R.id.ziyouyue_send_title_ET)).setText("周日混双");
		send.findViewById(R.id.ziyouyue_send_type_RL).performClick();
		PopupWindow types = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		types.getContentView().findViewById(R.id.ziyouyue_send_badminton_TV).performClick();
		send.findViewById(R.id.ziyouyue_send_address_RL).performClick();
		((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edt_msg)).setText("包河羽毛球馆");
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
		send.findViewById(R.id.ziyouyue_send_add_IV).performClick();
		send.findViewById(R.id.ziyouyue_send_submit_TV).performClick();
		Backend.waitFor(send::isFinishing);
		assertEquals("发布成功", ShadowToast.getTextOfLatestToast());

		shadowOf(list).receiveResult(form, Activity.RESULT_CANCELED, null);
		Backend.waitFor(() -> rows(rows) == 2);
		assertEquals("周日混双", text(row(rows, 0), R.id.listitem_ziyouyueList_title_TV));
		assertEquals("状态 : 缺1人", text(row(rows, 0), R.id.listitem_ziyouyueList_missNum_TV));
		assertEquals("小明", text(row(rows, 0), R.id.listitem_ziyouyueList_name_TV));
	}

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
		return list.getAdapter().getView(index + list.getHeaderViewsCount(), null, list);
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}
}
