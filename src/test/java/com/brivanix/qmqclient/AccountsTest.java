/*
 * Robolectric tests that walk through the account screens: register, profile completion, password
 * retrieval and change, phone change, profile edit, logout, notification and no-disturb settings,
 * cache and version. Each test runs against the StubServer that Backend.start() returns before it.
 * The tests click real views, fill fields, answer dialogs and popups, and pass activity results
 * back by hand. They then check what the screens show, what the server records hold and what
 * UserInfoService stored. Server answers come asynchronously, so each test waits with
 * Backend.waitFor on a visible outcome before asserting.
 */
package com.brivanix.qmqclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.brivanix.qmqclient.Backend.next;
import static com.brivanix.qmqclient.Backend.open;
import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.net.Uri;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.TimePicker;

import com.brivanix.qmqclient.activity.AboutActivity;
import com.brivanix.qmqclient.activity.AccoutSecurityActivity;
import com.brivanix.qmqclient.activity.EditCommonActivity;
import com.brivanix.qmqclient.activity.EditInformationActivity_1029;
import com.brivanix.qmqclient.activity.RetrievePasswordActivity;
import com.brivanix.qmqclient.activity.SelectPicPopupWindow;
import com.brivanix.qmqclient.activity.SettingsActivity;
import com.brivanix.qmqclient.activity.LoginActivity;
import com.brivanix.qmqclient.activity.MainActivity_1218;
import com.brivanix.qmqclient.activity.ModeifyPasswordActivity;
import com.brivanix.qmqclient.activity.ModeifyPhoneActivity;
import com.brivanix.qmqclient.activity.NewPhoneActivity;
import com.brivanix.qmqclient.activity.NoDisturbActivity;
import com.brivanix.qmqclient.activity.NotificationSettingActivity;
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
	/**
	 * Fresh server for each test. Tests read its users and smsCodes records, and one test changes
	 * its version data.
	 */
	private StubServer server;

	@Before
	public void setUp() {
		server = Backend.start();
	}

	/**
	 * Sets the text directly, so focus listeners do not run, which is why leave() is used where
	 * they must.
	 */
	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Only the application's latest popup window is searched, so this must come right after the
	 * click that opens it.
	 */
	private static View popup(int id) {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
	}

	/** Enters a nickname through the row's dialog. */
	private static void nickname(View row, String name) {
		row.performClick();
		// The row click opens a dialog whose edit field receives the name, and its positive button
		// confirms it.
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.edt_msg)).setText(name);
		dialog.findViewById(R.id.btn_pos).performClick();
	}

	private static String field(Object owner, String name) {
		try {
			// getDeclaredField looks only at the runtime class, not at its superclasses.
			// Reflection failures become an AssertionError so callers need no throws clause.
			java.lang.reflect.Field field = owner.getClass().getDeclaredField(name);
			field.setAccessible(true);
			return (String) field.get(owner);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** The code that the stand-in last sent to the phone. */
	private String sms(String phone) {
		// Waits until the server holds a code record for this phone, so it must come after the
		// get-code click.
		Backend.waitFor(() -> server.find("smsCodes", "phone", phone) != null);
		return server.find("smsCodes", "phone", phone).get("code").getAsString();
	}

	@Test
	public void registerFillsTheProfileAndLogsIn() {
		LoginActivity login = open(LoginActivity.class, null);
		login.findViewById(R.id.login_RL_register).performClick();
		RegisterActivity register = next(login, RegisterActivity.class);
		type(register, R.id.register_et_inputphone, "13900000009");
		// Asking for a code starts the countdown, and its full default length rounds up to 60 in
		// the button's first text.
		register.findViewById(R.id.register_timebtn_getcode).performClick();
		String code = sms("13900000009");
		assertFalse(register.findViewById(R.id.register_timebtn_getcode).isEnabled());
		assertEquals("60秒...", text(register, R.id.register_timebtn_getcode));
		type(register, R.id.register_et_inputpassword, "654321");
		type(register, R.id.register_et_inputcode, code);
		register.findViewById(R.id.register_tv_next).performClick();
		// Registration answers asynchronously, and the screen finishing marks that it is done.
		Backend.waitFor(() -> register.isFinishing());

		UserInfoPerfectActivit_1030 perfect = next(register, UserInfoPerfectActivit_1030.class);
		nickname(perfect.findViewById(R.id.userinfoPerfect_name_RL), "新人");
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
		// The request intent is kept so the editor's result can be handed back with receiveResult,
		// because Robolectric does not deliver results between activities by itself.
		Intent toSign = shadowOf(perfect).peekNextStartedActivityForResult().intent;
		EditCommonActivity sign = next(perfect, EditCommonActivity.class);
		type(sign, R.id.editcommon_editText, "新来的");
		sign.findViewById(R.id.editcommon_save_TV).performClick();
		shadowOf(perfect).receiveResult(toSign, shadowOf(sign).getResultCode(), shadowOf(sign).getResultIntent());
		perfect.findViewById(R.id.userinfoperfect_tv_next).performClick();
		Backend.waitFor(() -> perfect.isFinishing());

		LoginActivity again = next(perfect, LoginActivity.class);
		// After the profile is saved the flow returns to LoginActivity, which starts the main
		// screen without further clicks.
		Backend.waitFor(() -> shadowOf(again).peekNextStartedActivity() != null);
		assertEquals(MainActivity_1218.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
		assertTrue(MainApp.isLogin);
		JsonObject user = server.find("users", "phone", "13900000009");
		assertEquals("654321", user.get("password").getAsString());
		// All profile fields are checked in one string, and sex 1 is what choosing the woman
		// option sent.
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
		// The code sent to this phone is typed straight in.
		type(retrieve, R.id.retrievepassword_et_inputcode, sms("13800000002"));
		type(retrieve, R.id.retrievepassword_et_newPassword, "abcdef");
		retrieve.findViewById(R.id.retrievepassword_tv_next).performClick();
		Backend.waitFor(() -> retrieve.isFinishing());

		LoginActivity again = next(retrieve, LoginActivity.class);
		// The returned login screen signs in without any clicks, so the test waits on
		// MainApp.isLogin.
		Backend.waitFor(() -> MainApp.isLogin);
		assertEquals("13800000002", MainApp.userInfo.getPhone());
		assertEquals("abcdef", server.find("users", "phone", "13800000002").get("password").getAsString());
	}

	@Test
	public void editedProfileShowsOnTheMineTab() throws Exception {
		assertEquals("", text(open(EditInformationActivity_1029.class, null), R.id.editInfomation_name_TV)); // restored with no user
		Backend.login("13800000001");
		ActivityController<MainActivity_1218> home = Robolectric.buildActivity(MainActivity_1218.class).setup();
		MainActivity_1218 main = home.get();
		main.findViewById(R.id.main_bottom_my).performClick();
		// Idling the main looper lets the tab switch and its fragment finish before the tab's
		// views are clicked.
		shadowOf(getMainLooper()).idle();
		main.findViewById(R.id.fragmentMine_img_IV).performClick();
		EditInformationActivity_1029 edit = next(main, EditInformationActivity_1029.class);
		assertEquals("小明", text(edit, R.id.editInfomation_name_TV));

		edit.findViewById(R.id.editInfomation_img_RL).performClick();
		Intent toPicker = shadowOf(edit).peekNextStartedActivityForResult().intent;
		SelectPicPopupWindow picker = next(edit, SelectPicPopupWindow.class);
		picker.findViewById(R.id.btn_pick_photo).performClick();
		File file = new File(picker.getCacheDir(), "me.png");
		// A 300×300 PNG written to the picker's cache is the chosen photo. Its file URI is
		// returned as the gallery result, and the picker's own result is then passed on to the
		// edit screen.
		Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(file));
		shadowOf(picker).receiveResult(shadowOf(picker).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
		shadowOf(edit).receiveResult(toPicker, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		// Waits until the edit screen's private photo field holds a value.
		Backend.waitFor(() -> !field(edit, "photo").isEmpty()); // the address that 1005 gave

		// The name changes only after the photo is in, so the save below sends both.
		nickname(edit.findViewById(R.id.editInfomation_name_RL), "大明");
		edit.findViewById(R.id.editInfomation_save_TV).performClick();
		Backend.waitFor(() -> edit.isFinishing());

		// The pause/resume cycle re-runs the main screen's resume path, after which the tab shows
		// the saved name.
		home.pause().resume(); // back on the mine tab
		assertEquals("大明", text(main, R.id.fragmentMine_login_TV));
		// The thumbnail address now points into the server's upload path.
		assertTrue(MainApp.userInfo.getPhotoThumbnail().contains("/upload/"));
		assertEquals("大明", new UserInfoService(main).getObject().getNiceName());
	}

	@Test
	public void logoutClearsTheStoredUser() {
		Backend.login("13800000001");
		EditInformationActivity_1029 edit = open(EditInformationActivity_1029.class, null);
		edit.findViewById(R.id.editInfomation_exit_RL).performClick();
		// The positive button of the confirmation dialog performs the logout.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
		Backend.waitFor(() -> edit.isFinishing());
		assertEquals(LoginActivity.class.getName(), shadowOf(edit).getNextStartedActivity().getComponent().getClassName());
		assertFalse(MainApp.isLogin);
		// Logging out also removes the user stored by UserInfoService.
		assertNull(new UserInfoService(edit).getObject());
	}

	@Test
	public void notificationAndNoDisturbSettingsAreKept() {
		SettingsActivity settings = open(SettingsActivity.class, null);
		settings.findViewById(R.id.settings_lay_messagenotification).performClick();
		// The screen is built from the intent Settings started and driven through destroy, so
		// anything it saves while closing is done before the preferences are read.
		ActivityController<NotificationSettingActivity> notification = Robolectric.buildActivity(NotificationSettingActivity.class,
				shadowOf(settings).getNextStartedActivity()).setup();
		notification.get().findViewById(R.id.notificationsetting_switch_sound).performClick();
		notification.pause().stop().destroy();
		// Sound starts on by default, so one click turns it off, and reopening shows the switch
		// unselected.
		assertFalse(settings.getSharedPreferences("notification_setting", 0).getBoolean("is_receive_sound", true));
		assertFalse(open(NotificationSettingActivity.class, null).findViewById(R.id.notificationsetting_switch_sound).isSelected());

		settings.findViewById(R.id.settings_lay_notificationmode).performClick();
		NoDisturbActivity noDisturb = next(settings, NoDisturbActivity.class);
		// Turning no-disturb on shows the time rows with 22:00 as the start.
		noDisturb.findViewById(R.id.nodisturb_switch_nodisturb).performClick();
		assertEquals("22:00", text(noDisturb, R.id.viewstub_nodisturb_tv_starttime));
		noDisturb.findViewById(R.id.viewstub_nodisturb_tv_starttime).performClick();
		((TimePicker) popup(R.id.popupwindow_selecthour_timepicker)).setHour(23);
		// Dismissing the time popup applies the chosen hour.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();
		assertEquals("23:00", text(noDisturb, R.id.viewstub_nodisturb_tv_starttime));
		SharedPreferences kept = settings.getSharedPreferences("nodisturb", 0);
		assertTrue(kept.getBoolean("isopen", false));
		// The start time is stored in minutes, so 23 hours is 1380.
		assertEquals(23 * 60, kept.getInt("starttime", 0));
		assertEquals("23:00", text(open(NoDisturbActivity.class, null), R.id.viewstub_nodisturb_tv_starttime));
	}

	@Test
	public void changePasswordFromTheMineTab() {
		Backend.login("13800000003");
		MainActivity_1218 main = Robolectric.buildActivity(MainActivity_1218.class).setup().get();
		main.findViewById(R.id.main_bottom_my).performClick();
		shadowOf(getMainLooper()).idle();
		main.findViewById(R.id.fragmentMine_set_IV).performClick();
		SettingsActivity settings = next(main, SettingsActivity.class);
		settings.findViewById(R.id.settings_lay_accountsecurity).performClick();
		AccoutSecurityActivity security = next(settings, AccoutSecurityActivity.class);
		security.findViewById(R.id.accountsecurity_lay_modeifypassword).performClick();
		ModeifyPasswordActivity password = next(security, ModeifyPasswordActivity.class);
		// This user's current password is 123456, and its server record has id 3.
		type(password, R.id.modeifypassword_et_curpassword, "123456");
		type(password, R.id.modeifypassword_et_newpassword, "1234567");
		type(password, R.id.modeifypassword_et_newpassword_ensure, "1234567");
		password.findViewById(R.id.modeifypassword_btn_sure).performClick();
		Backend.waitFor(() -> password.isFinishing());
		assertEquals("1234567", server.find("users", "id", "3").get("password").getAsString());
		assertEquals("1234567", new UserInfoService(main).getObject().getPassword());
	}

	@Test
	public void changePhoneWithCodesToBothPhones() {
		Backend.login("13800000003");
		AccoutSecurityActivity security = open(AccoutSecurityActivity.class, null);
		security.findViewById(R.id.accountsecurity_lay_modeifyphone).performClick();
		ModeifyPhoneActivity old = next(security, ModeifyPhoneActivity.class);
		// The old number is filled in from the logged-in user.
		assertEquals("13800000003", text(old, R.id.modeifyphone_et_phone));
		old.findViewById(R.id.modeifyphone_tv_getcode).performClick();
		type(old, R.id.modeifyphone_et_code, sms("13800000003"));
		old.findViewById(R.id.modeifyphone_btn_sure).performClick();
		// Verifying the old phone leads on to the new-phone screen.
		Backend.waitFor(() -> old.isFinishing());

		NewPhoneActivity phone = next(old, NewPhoneActivity.class);
		type(phone, R.id.newphone_et_phone, "13900000007");
		phone.findViewById(R.id.newphone_tv_getcode).performClick();
		type(phone, R.id.newphone_et_code, sms("13900000007"));
		phone.findViewById(R.id.newphone_btn_sure).performClick();
		Backend.waitFor(() -> phone.isFinishing());
		assertEquals("13900000007", server.find("users", "id", "3").get("phone").getAsString());
		// Both the server record and the stored user carry the new number.
		assertEquals("13900000007", new UserInfoService(phone).getObject().getPhone());
	}

	@Test
	public void clearCacheAndCheckTheVersion() throws Exception {
		// 4096 zero bytes in the cache's picture file show as 4K, since 4096/1024 = 4.
		File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picture");
		FileOutputStream out = new FileOutputStream(cached);
		out.write(new byte[4096]);
		out.close();
		SettingsActivity settings = open(SettingsActivity.class, null);
		Backend.waitFor(() -> text(settings, R.id.settings_tv_cachesize).equals("4K"));
		settings.findViewById(R.id.settings_lay_cleancache).performClick();
		// Cleaning deletes the file and shows 0K at once, with no wait.
		assertEquals("清除缓存成功", ShadowToast.getTextOfLatestToast());
		assertEquals("0K", text(settings, R.id.settings_tv_cachesize));
		assertFalse(cached.exists());

		// Raising the server's version to 1.1 makes the update check report a newer version.
		server.data.getAsJsonObject("version").addProperty("version", "1.1");
		settings.findViewById(R.id.settings_lay_about).performClick();
		AboutActivity about = next(settings, AboutActivity.class);
		// Both screens show the installed versionName with a V prefix.
		String version = "V" + about.getPackageManager().getPackageInfo(about.getPackageName(), 0).versionName; // what the check sends
		assertEquals(version + " " + version, text(settings, R.id.settings_tv_curversion) + " " + text(about, R.id.about_tv_curversion));
		about.findViewById(R.id.about_lay_versionupdate).performClick();
		Backend.waitFor(() -> MainApp.newVersion);
		assertEquals("发现新版本1.1，是否更新？", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txt_msg)).getText().toString());
	}

	/** Types into a field and leaves it, as its focus listener expects. */
	private static void leave(Activity activity, int id, String text, int next) {
		// Focus goes onto the field, the text is set, then focus moves away, so the field's
		// focus-change check runs when it is left.
		activity.findViewById(id).requestFocus();
		type(activity, id, text);
		activity.findViewById(next).requestFocus();
	}

	private static String toastAfter(View view) {
		// Only for checks made on the device, because the toast is read right after the click.
		view.performClick();
		return ShadowToast.getTextOfLatestToast();
	}

	/** Waits for the backend's answer shown as a toast. */
	private static String toastFromBackend(View view) {
		// Resetting first stops an older toast from ending the wait. Toasts containing 请稍后 are the
		// waiting notice and are skipped.
		ShadowToast.reset();
		view.performClick();
		Backend.waitFor(() -> ShadowToast.getTextOfLatestToast() != null && !ShadowToast.getTextOfLatestToast().contains("请稍后"));
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void registerFormChecks() {
		RegisterActivity register = open(RegisterActivity.class, null);
		View next = register.findViewById(R.id.register_tv_next);
		// Ten digits, which is refused before any request is made.
		type(register, R.id.register_et_inputphone, "2390000000");
		assertEquals("请输入正确的手机号", toastAfter(next));
		type(register, R.id.register_et_inputphone, "13900000009");
		// Five characters, one short of the minimum of six.
		type(register, R.id.register_et_inputpassword, "12345");
		assertEquals("密码位数不小于6", toastAfter(next));
		type(register, R.id.register_et_inputpassword, "123456");
		// Four digits, while the code must have six.
		type(register, R.id.register_et_inputcode, "1234");
		assertEquals("请输入6位数的验证码", toastAfter(next));
		type(register, R.id.register_et_inputcode, "123456");
		// A well-formed code that was never sent is refused by the server.
		assertEquals("验证码错误", toastFromBackend(next));

		// Leaving the field with a number that already has an account brings up the already-used
		// notice, after which the get-code button refuses locally.
		leave(register, R.id.register_et_inputphone, "13800000002", R.id.register_et_inputpassword);
		Backend.waitFor(() -> register.findViewById(R.id.register_lay_alreadyused).getVisibility() == View.VISIBLE);
		assertEquals("该手机号已被占用", toastAfter(register.findViewById(R.id.register_timebtn_getcode)));
	}

	@Test
	public void profileChecksAndAnUnverifiedPhoneIsRefused() {
		// Opened directly with phone and password extras, skipping registration, so this phone was
		// never verified.
		Intent intent = new Intent().putExtra("phone", "13900000009").putExtra("password", "123456");
		UserInfoPerfectActivit_1030 perfect = open(UserInfoPerfectActivit_1030.class, intent);
		View next = perfect.findViewById(R.id.userinfoperfect_tv_next);
		// With nothing filled in, the nickname is checked first.
		assertEquals("请输入昵称", toastAfter(next));
		nickname(perfect.findViewById(R.id.userinfoPerfect_name_RL), "新人");
		perfect.findViewById(R.id.userinfoPerfect_age_RL).performClick();
		((DatePicker) popup(R.id.popupwindow_selectage_datepicker)).updateDate(1995, 4, 6);
		perfect.findViewById(R.id.userinfoPerfect_sex_RL).performClick();
		popup(R.id.pop_editInfor_selectsex_man).performClick();
		perfect.findViewById(R.id.userinfoPerfect_hobby_RL).performClick();
		popup(R.id.sendcomment_popup_basketball_TV).performClick();
		// With no position chosen, the positions check fails next.
		assertEquals("请选择您最擅长的位置", toastAfter(next));

		perfect.findViewById(R.id.userinfoPerfect_skill_RL).performClick();
		popup(R.id.popup_editInfo_selectskill_basketball_ZF).performClick();
		popup(R.id.popup_editInfo_selectskill_basketball_DQF).performClick();
		// A third position is refused while two are already chosen.
		assertEquals("最多选择两项擅长位置", toastAfter(popup(R.id.popup_editInfo_selectskill_basketball_KQHW)));
		popup(R.id.popup_editInfo_selectskill_basketball_YES).performClick();
		assertEquals("大前锋,小前锋", text(perfect, R.id.userinfoPerfect_skill_TV));
		// Every local check passes, and the server refuses because the phone was never verified.
		assertEquals("请先验证手机号", toastFromBackend(next));
	}

	@Test
	public void retrieveRefusesAnUnknownPhoneAndAWrongCode() {
		RetrievePasswordActivity retrieve = open(RetrievePasswordActivity.class, null);
		View next = retrieve.findViewById(R.id.retrievepassword_tv_next);
		leave(retrieve, R.id.retrievepassword_et_inputaccount, "13900000009", R.id.retrievepassword_et_inputcode);
		// Leaving the field with an unknown number brings the server's not-found toast, and the
		// get-code button then gives its own local message.
		Backend.waitFor(() -> "该用户不存在".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("用户不存在", toastAfter(retrieve.findViewById(R.id.retrievepassword_timebtn_getcode)));

		leave(retrieve, R.id.retrievepassword_et_inputaccount, "13800000001", R.id.retrievepassword_et_inputcode);
		type(retrieve, R.id.retrievepassword_et_newPassword, "12345");
		type(retrieve, R.id.retrievepassword_et_inputcode, "123456");
		// Password length is checked locally before the code goes to the server.
		assertEquals("密码位数不小于6", toastAfter(next));
		type(retrieve, R.id.retrievepassword_et_newPassword, "abcdef");
		assertEquals("验证码错误", toastFromBackend(next));
		// Refused attempts leave the stored password unchanged.
		assertEquals("123456", server.find("users", "id", "1").get("password").getAsString());
	}

	@Test
	public void changePasswordChecks() {
		Backend.login("13800000001");
		ModeifyPasswordActivity password = open(ModeifyPasswordActivity.class, null);
		View sure = password.findViewById(R.id.modeifypassword_btn_sure);
		// Local checks run in order: empty, shorter than six, then mismatch. Only after those does
		// the server judge the current password.
		assertEquals("密码不可为空", toastAfter(sure));
		type(password, R.id.modeifypassword_et_curpassword, "000000");
		type(password, R.id.modeifypassword_et_newpassword, "abcde");
		type(password, R.id.modeifypassword_et_newpassword_ensure, "abcde");
		assertEquals("密码长度至少为6位", toastAfter(sure));
		type(password, R.id.modeifypassword_et_newpassword, "abcdef");
		type(password, R.id.modeifypassword_et_newpassword_ensure, "abcdeg");
		assertEquals("两次密码不一致", toastAfter(sure));
		type(password, R.id.modeifypassword_et_newpassword_ensure, "abcdef");
		assertEquals("原密码错误", toastFromBackend(sure));
		// The refused change leaves the server's password as it was.
		assertEquals("123456", server.find("users", "id", "1").get("password").getAsString());
	}

	@Test
	public void changePhoneRefusesAWrongCodeAndATakenPhone() {
		Backend.login("13800000001");
		ModeifyPhoneActivity old = open(ModeifyPhoneActivity.class, null);
		type(old, R.id.modeifyphone_et_code, "123456");
		// No code was requested, so the server refuses this one.
		assertEquals("验证码错误", toastFromBackend(old.findViewById(R.id.modeifyphone_btn_sure)));

		NewPhoneActivity phone = open(NewPhoneActivity.class, null);
		leave(phone, R.id.newphone_et_phone, "13800000002", R.id.newphone_et_code);
		Backend.waitFor(() -> phone.findViewById(R.id.newphone_tv_phonedisable).getVisibility() == View.VISIBLE);
		type(phone, R.id.newphone_et_code, "123456");
		// The number is taken, so the button refuses locally once the notice shows.
		assertEquals("该手机号已被占用", toastAfter(phone.findViewById(R.id.newphone_btn_sure)));
		// A free number passes the local checks, and the server then refuses the code that was
		// never requested.
		leave(phone, R.id.newphone_et_phone, "13900000008", R.id.newphone_et_code);
		assertEquals("验证码错误", toastFromBackend(phone.findViewById(R.id.newphone_btn_sure)));
		// None of the refused steps changed the user's phone on the server.
		assertEquals("13800000001", server.find("users", "id", "1").get("phone").getAsString());
	}
}
