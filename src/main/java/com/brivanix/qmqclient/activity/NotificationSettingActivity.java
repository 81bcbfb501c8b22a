/*
 * Three switches control notifications, sound and vibration, mirrored in `MainApp` statics. Every
 * tap updates the statics at once, but they are written to the "notification_setting" preferences
 * only in `onDestroy`. The root switch gates the other two: turning it off hides them and clears
 * all three flags, and turning it on sets all three true.
 */
package com.brivanix.qmqclient.activity;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.brivanix.qmqclient.R;
import com.brivanix.qmqclient.application.MainApp;

/**
 * 描述：通知提示设置页面
 * @ClassName: NotificationSettingActivity
 * 类名称：NotificationSettingActivity
 */
public class NotificationSettingActivity extends BaseActivity {
	//总开关
	private ImageView switch_root;
	//声音开关
	private ImageView switch_sound;
	//震动开关
	private ImageView switch_shock;
	
	/**
	 * Holds the sound and vibration switches. `INVISIBLE` hides them but keeps their space in the
	 * layout.
	 */
	private LinearLayout vb;
	
	@Override
	protected int getContentLayout() {
		return R.layout.activity_notificationsetting;
	}

	@Override
	protected void initGui() {
		vb = (LinearLayout) findViewById(R.id.notificationsettings_viewstub);
		switch_root = (ImageView) findViewById(R.id.notificationsettings_switch_root);
		switch_sound = (ImageView) findViewById(R.id.notificationsetting_switch_sound);
		switch_shock = (ImageView) findViewById(R.id.notificationsetting_switch_shock);
		//显示程序变量默认设置
		switch_root.setSelected(MainApp.IS_RECEIVE_NOTI);
		if (MainApp.IS_RECEIVE_NOTI) {
			vb.setVisibility(View.VISIBLE);
			switch_sound.setSelected(MainApp.IS_RECEIVE_SOUND);
			switch_shock.setSelected(MainApp.IS_RECEIVE_SHAKE);
		}else {
			vb.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	protected void initAction() {
		switch_root.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch_root.setSelected(!switch_root.isSelected());
				if (switch_root.isSelected()) {
					vb.setVisibility(View.VISIBLE);
					//全开
					switch_sound.setSelected(true);
					switch_shock.setSelected(true);
					MainApp.IS_RECEIVE_NOTI = true;
					MainApp.IS_RECEIVE_SHAKE = true;
					MainApp.IS_RECEIVE_SOUND = true;
				}else {
					vb.setVisibility(View.INVISIBLE);
					//全关
					MainApp.IS_RECEIVE_NOTI = false;
					MainApp.IS_RECEIVE_SHAKE = false;
					MainApp.IS_RECEIVE_SOUND = false;
				}
			}
		});
		
		switch_sound.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch_sound.setSelected(!switch_sound.isSelected());
				MainApp.IS_RECEIVE_SOUND = switch_sound.isSelected();
			}
		});
		
		switch_shock.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch_shock.setSelected(!switch_shock.isSelected());
				MainApp.IS_RECEIVE_SHAKE = switch_shock.isSelected();
			}
		});
	}

	@Override
	protected void initData() {
	}
	
	public void click(View view) {
		switch (view.getId()) {
		case R.id.notificationsettings_tv_back:
			finish();
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		// Whatever the statics hold at destruction is saved, including changes made elsewhere
		// while this screen was open. The write happens before `super.onDestroy()`.
		SharedPreferences sp = getSharedPreferences("notification_setting", MODE_PRIVATE);
		SharedPreferences.Editor et = sp.edit();
		et.putBoolean("is_receive_noti", MainApp.IS_RECEIVE_NOTI);
		et.putBoolean("is_receive_sound", MainApp.IS_RECEIVE_SOUND);
		et.putBoolean("is_receive_shake", MainApp.IS_RECEIVE_SHAKE);
		et.commit();
		super.onDestroy();
	}
}
