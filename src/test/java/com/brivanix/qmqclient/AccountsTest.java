package com.brivanix.qmqclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.net.Uri;
import android.content.Intent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brivanix.qmqclient.activity.EditCommonActivity;
import com.brivanix.qmqclient.activity.EditInformationActivity_1029;
import com.brivanix.qmqclient.activity.RetrievePasswordActivity;
import com.brivanix.qmqclient.activity.SelectPicPopupWindow;
import com.brivanix.qmqclient.activity.LoginActivity;
import com.brivanix.qmqclient.activity.MainActivity_1218;
import com.brivanix.qmqclient.activity.RegisterActivity;
import com.brivanix.qmqclient.activity.UserInfoPerfectActivit_1030;
import com.brivanix.qmqclient.application.MainApp;
import com.brivanix.qmqclient.service.UserInfoService;

import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AccountsTest {
	private StubServer server;

	@Before
	public void setUp() {
		server = Backend.start();
	}

	private static <T extends Activity> T open(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** The activity that the given one started last, opened. */
	private static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return open(type, intent);
	}

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static View popup(int id) {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
	}

	private static String field(Object owner, String name) {
		try {
			java.lang.reflect.Field field = owner.getClass().getDeclaredField(name);
			field.setAccessible(true);
			return (String) field.get(owner);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** The code that the stand-in last sent to the phone. */
	private String sms(String phone) {
		Backend.waitFor(() -> server.find("smsCodes", "phone", phone) != null);
		return server.find("smsCodes", "phone", phone).get("code").getAsString();
	}

	@Test
	public void registerFillsTheProfileAndLogsIn() {
		LoginActivity login = open(LoginActivity.class, null);
		login.findViewById(R.id.login_RL_register).performClick();
		RegisterActivity register = next(login, RegisterActivity.class);
		type(register, R.id.register_et_inputphone, "13900000009");
		register.findViewById(R.id.register_timebtn_getcode).performClick();
		String code = sms("13900000009");
		assertTrue(!register.findViewById(R.id.register_timebtn_getcode).isEnabled());
		type(register, R.id.register_et_inputpassword, "654321");
		type(register, R.id.register_et_inputcode, code);
		register.findViewById(R.id.register_tv_next).performClick();
		Backend.waitFor(() -> register.isFinishing());

		UserInfoPerfectActivit_1030 perfect = next(register, UserInfoPerfectActivit_1030.class);
		perfect.findViewById(R.id.userinfoPerfect_name_RL).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.edt_msg)).setText("新人");
		dialog.findViewById(R.id.btn_pos).performClick();
		perfect.findViewById(R.id.userinfoPerfect_age_RL).performClick();
		((DatePicker) popup(R.id.popupwindow_selectage_datepicker)).updateDate(1995, 4, 6);
		popup(R.id.pop_selectage_sure).performClick();
		perfect.findViewById(R.id.userinfoPerfect_sex_RL).performClick();
		popup(R.id.pop_editInfor_selectsex_woman).performClick();
		perfect.findViewById(R.id.userinfoPerfect_hobby_RL).performClick();
		popup(R.id.sendcomment_popup_football_TV).performClick();
		perfect.findViewById(R.id.userinfoPerfect_skill_RL).performClick();
		popup(R.id.popup_editInfo_selectskill_football_QY).performClick();
		popup(R.id.popup_editInfo_selectskill_football_YES).performClick();
		perfect.findViewById(R.id.userinfoPerfect_description_RL).performClick();
		Intent toSign = shadowOf(perfect).peekNextStartedActivityForResult().intent;
		EditCommonActivity sign = next(perfect, EditCommonActivity.class);
		type(sign, R.id.editcommon_editText, "新来的");
		sign.findViewById(R.id.editcommon_save_TV).performClick();
		shadowOf(perfect).receiveResult(toSign, shadowOf(sign).getResultCode(), shadowOf(sign).getResultIntent());
		perfect.findViewById(R.id.userinfoperfect_tv_next).performClick();
		Backend.waitFor(() -> perfect.isFinishing());

		LoginActivity again = next(perfect, LoginActivity.class);
		Backend.waitFor(() -> shadowOf(again).peekNextStartedActivity() != null);
		assertEquals(MainActivity_1218.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
		assertTrue(MainApp.isLogin);
		JsonObject user = server.find("users", "phone", "13900000009");
		assertEquals("654321", user.get("password").getAsString());
		assertEquals("新人 1995-05-06 1 足球 前腰 新来的", user.get("niceName").getAsString() + " " + user.get("birthday").getAsString() + " "
				+ user.get("sex").getAsInt() + " " + user.get("hobby").getAsString() + " " + user.get("positionName").getAsString() + " " + user.get("sign").getAsString());
	}

	@Test
	public void retrievePasswordSetsANewOneAndLogsIn() {
		LoginActivity login = open(LoginActivity.class, null);
		login.findViewById(R.id.login_tv_forgetpassword).performClick();
		RetrievePasswordActivity retrieve = next(login, RetrievePasswordActivity.class);
		type(retrieve, R.id.retrievepassword_et_inputaccount, "13800000002");
		retrieve.findViewById(R.id.retrievepassword_timebtn_getcode).performClick();
		type(retrieve, R.id.retrievepassword_et_inputcode, sms("13800000002"));
		type(retrieve, R.id.retrievepassword_et_newPassword, "abcdef");
		retrieve.findViewById(R.id.retrievepassword_tv_next).performClick();
		Backend.waitFor(() -> retrieve.isFinishing());

		LoginActivity again = next(retrieve, LoginActivity.class);
		Backend.waitFor(() -> MainApp.isLogin);
		assertEquals("13800000002", MainApp.userInfo.getPhone());
		assertEquals("abcdef", server.find("users", "phone", "13800000002").get("password").getAsString());
	}

	@Test
	public void editedProfileShowsOnTheMineTab() throws Exception {
		Backend.login("13800000001");
		ActivityController<MainActivity_1218> home = Robolectric.buildActivity(MainActivity_1218.class).setup();
		MainActivity_1218 main = home.get();
		main.findViewById(R.id.main_bottom_my).performClick();
		shadowOf(getMainLooper()).idle();
		main.findViewById(R.id.fragmentMine_img_IV).performClick();
		EditInformationActivity_1029 edit = next(main, EditInformationActivity_1029.class);
		assertEquals("小明", text(edit, R.id.editInfomation_name_TV));

		edit.findViewById(R.id.editInfomation_img_RL).performClick();
		Intent toPicker = shadowOf(edit).peekNextStartedActivityForResult().intent;
		SelectPicPopupWindow picker = next(edit, SelectPicPopupWindow.class);
		picker.findViewById(R.id.btn_pick_photo).performClick();
		File file = new File(picker.getCacheDir(), "me.png");
		Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(file));
		shadowOf(picker).receiveResult(shadowOf(picker).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
		shadowOf(edit).receiveResult(toPicker, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		Backend.waitFor(() -> !field(edit, "photo").isEmpty()); // the address that 1005 gave

		edit.findViewById(R.id.editInfomation_name_RL).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.edt_msg)).setText("大明");
		dialog.findViewById(R.id.btn_pos).performClick();
		edit.findViewById(R.id.editInfomation_save_TV).performClick();
		Backend.waitFor(() -> edit.isFinishing());

		home.pause().resume(); // back on the mine tab
		assertEquals("大明", text(main, R.id.fragmentMine_login_TV));
		assertTrue(MainApp.userInfo.getPhotoThumbnail().contains("/upload/"));
		assertEquals("大明", new UserInfoService(main).getObject().getNiceName());
	}
}
