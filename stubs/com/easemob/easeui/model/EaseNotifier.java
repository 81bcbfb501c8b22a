// Stands in for EaseUI (com.easemob.easeui.model.EaseNotifier), the Easemob chat UI library, which
// cannot be had: part of a small in-process replacement. Shows new chat messages as an Android
// notification, with the text, icon and launch intent that the app's provider gives, unless the
// app's settings provider disallows it.
package com.easemob.easeui.model;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import com.brivanix.qmqclient.R;
import com.easemob.chat.EMMessage;
import com.easemob.easeui.controller.EaseUI;
import com.easemob.easeui.utils.EaseCommonUtils;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class EaseNotifier {

	public interface EaseNotificationInfoProvider {
		String getDisplayedText(EMMessage message);

		String getLatestText(EMMessage message, int fromUsersNum, int messageNum);

		String getTitle(EMMessage message);

		int getSmallIcon(EMMessage message);

		Intent getLaunchIntent(EMMessage message);
	}

	private static final int NOTIFY_ID = 341;
	private static final String CHANNEL_ID = "ease_chat";

	private final Context appContext;
	private EaseNotificationInfoProvider notificationInfoProvider;
	private final Set<String> fromUsers = new HashSet<String>();
	private int messageNum;

	public EaseNotifier(Context appContext) {
		this.appContext = appContext;
	}

	public void setNotificationInfoProvider(EaseNotificationInfoProvider provider) {
		notificationInfoProvider = provider;
	}

	public synchronized void onNewMsg(EMMessage message) {
		if (isNotifyAllowed(message)) {
			count(message);
			sendNotification(message);
		}
	}

	public synchronized void onNewMesg(List<EMMessage> messages) {
		EMMessage last = null;
		for (EMMessage message : messages) {
			if (isNotifyAllowed(message)) {
				count(message);
				last = message;
			}
		}
		if (last != null) {
			sendNotification(last);
		}
	}

	private boolean isNotifyAllowed(EMMessage message) {
		EaseUI.EaseSettingsProvider settings = EaseUI.getInstance().getSettingsProvider();
		return settings == null || settings.isMsgNotifyAllowed(message);
	}

	private void count(EMMessage message) {
		fromUsers.add(message.getFrom());
		messageNum++;
	}

	private void sendNotification(EMMessage message) {
		String ticker = null;
		String title = null;
		String text = null;
		int icon = 0;
		Intent intent = null;
		if (notificationInfoProvider != null) {
			ticker = notificationInfoProvider.getDisplayedText(message);
			title = notificationInfoProvider.getTitle(message);
			text = notificationInfoProvider.getLatestText(message, fromUsers.size(), messageNum);
			icon = notificationInfoProvider.getSmallIcon(message);
			intent = notificationInfoProvider.getLaunchIntent(message);
		}
		if (ticker == null) {
			ticker = message.getFrom() + ": " + EaseCommonUtils.getMessageDigest(message, appContext);
		}
		if (title == null) {
			title = appContext.getPackageManager().getApplicationLabel(appContext.getApplicationInfo()).toString();
		}
		if (text == null) {
			text = ticker;
		}
		if (icon == 0) {
			icon = android.R.drawable.stat_notify_chat;
		}
		if (intent == null) {
			intent = appContext.getPackageManager().getLaunchIntentForPackage(appContext.getPackageName());
		}

		NotificationManager manager = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= 26) {
			manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
					appContext.getString(R.string.ease_notification_channel), NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(appContext, CHANNEL_ID);
		} else {
			builder = new Notification.Builder(appContext);
		}
		builder.setSmallIcon(icon).setTicker(ticker).setContentTitle(title).setContentText(text)
				.setWhen(message.getMsgTime()).setAutoCancel(true);
		if (intent != null) {
			int flags = PendingIntent.FLAG_UPDATE_CURRENT;
			if (Build.VERSION.SDK_INT >= 23) {
				flags |= PendingIntent.FLAG_IMMUTABLE;
			}
			builder.setContentIntent(PendingIntent.getActivity(appContext, NOTIFY_ID, intent, flags));
		}
		EaseUI.EaseSettingsProvider settings = EaseUI.getInstance().getSettingsProvider();
		if (settings != null) {
			int defaults = 0;
			if (settings.isMsgSoundAllowed(message)) {
				defaults |= Notification.DEFAULT_SOUND;
			}
			if (settings.isMsgVibrateAllowed(message) && appContext.checkCallingOrSelfPermission(
					Manifest.permission.VIBRATE) == PackageManager.PERMISSION_GRANTED) {
				defaults |= Notification.DEFAULT_VIBRATE;
			}
			builder.setDefaults(defaults);
		}
		manager.notify(NOTIFY_ID, builder.build());
	}
}
