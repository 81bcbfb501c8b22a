/*
 * Shows a pre-match reminder opened with "content" and "goodid" extras. It plays the default alarm
 * sound and removes goodid from the "alarmsets" set kept in the "alarm" preferences. It then shows
 * a dialog that cannot be cancelled. Either button stops the sound and finishes the activity; the
 * positive button first opens ParticipateActivity with the same goodid.
 */
package com.brivanix.qmqclient.alarm;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.view.View;

import com.brivanix.qmqclient.activity.ParticipateActivity;
import com.brivanix.qmqclient.util.JSONLogUtil;
import com.brivanix.qmqclient.widget.alertDialog.AlertDialog;

import java.util.HashSet;
import java.util.Set;

public class AlarmActivity extends Activity {
	
	private MediaPlayer mp;
	private String goodid;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mp = MediaPlayer.create(this, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM));
		mp.start();
		String content = getIntent().getStringExtra("content");
		goodid = getIntent().getStringExtra("goodid");
		JSONLogUtil.print("AlarmActivity", "content=" + content);
		JSONLogUtil.print("AlarmActivity", "goodid=" + goodid);
		
		// This runs before the dialog is built, so the entry is cleared even if neither button is
		// ever pressed.
		updateAlarmSet(goodid);
		
		new AlertDialog(this).builder().setTitle("约场帝赛前提醒").setMsg(content)
		.setPositiveButton("查看详情", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AlarmActivity.this,ParticipateActivity.class);
				intent.putExtra("goodid", goodid);
				startActivity(intent);
				mp.stop();
				finish();
			}
		}).setNegativeButton("知道了", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mp.stop();
				finish();
			}

		}).setCancelable(false).show();
		
	}
	
	// Removes this good from the set of pending alarms
	private void updateAlarmSet(String goodid){
		SharedPreferences sp = getSharedPreferences("alarm", Activity.MODE_PRIVATE);
		Set<String> sets = sp.getStringSet("alarmsets", new HashSet<String>());
		// The set from getStringSet is copied and edited instead of changed in place, and the new
		// instance is what gets stored. If goodid is absent the copy is unchanged but still
		// committed.
		Set<String> newSets = new HashSet<String>();
		newSets.addAll(sets);
		for(String setItem : newSets){
			JSONLogUtil.print("AlarmActivity-->updateAlarmSet",setItem);
		}
		if(newSets!=null && newSets.contains(goodid))
			newSets.remove(goodid);
		SharedPreferences.Editor et = sp.edit();
		et.putStringSet("alarmsets", newSets);
		et.commit();
	}
	
}
