// Stands in for EaseUI (com.easemob.easeui.controller.EaseUI), the Easemob chat UI library, which
// cannot be had: part of a small in-process replacement. Holds the app's providers and the
// notifier, and counts the app's started activities to know whether one is in the foreground.
package com.easemob.easeui.controller;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.easemob.chat.EMMessage;
import com.easemob.easeui.domain.EaseUser;
import com.easemob.easeui.model.EaseNotifier;

public class EaseUI {

	public interface EaseUserProfileProvider {
		EaseUser getUser(String username);
	}

	public interface EaseSettingsProvider {
		boolean isMsgNotifyAllowed(EMMessage message);

		boolean isMsgSoundAllowed(EMMessage message);

		boolean isMsgVibrateAllowed(EMMessage message);

		boolean isSpeakerOpened();
	}

	private static EaseUI instance;

	private Context appContext;
	private EaseUserProfileProvider userProvider;
	private EaseSettingsProvider settingsProvider;
	private EaseNotifier notifier;
	private int startedActivities;

	public synchronized static EaseUI getInstance() {
		if (instance == null) {
			instance = new EaseUI();
		}
		return instance;
	}

	/**
	 * 初始化，每个应用(Application)只有第一次调用返回true(测试在一个进程里先后启动多个Application)
	 */
	public synchronized boolean init(Context context) {
		Context appContext = context.getApplicationContext();
		if (appContext == this.appContext) {
			return false;
		}
		this.appContext = appContext;
		startedActivities = 0;
		notifier = new EaseNotifier(appContext);
		if (appContext instanceof Application) {
			((Application) appContext).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
				@Override
				public void onActivityStarted(Activity activity) {
					startedActivities++;
				}

				@Override
				public void onActivityStopped(Activity activity) {
					startedActivities--;
				}

				@Override
				public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
				}

				@Override
				public void onActivityResumed(Activity activity) {
				}

				@Override
				public void onActivityPaused(Activity activity) {
				}

				@Override
				public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
				}

				@Override
				public void onActivityDestroyed(Activity activity) {
				}
			});
		}
		return true;
	}

	public void setUserProfileProvider(EaseUserProfileProvider userProvider) {
		this.userProvider = userProvider;
	}

	public EaseUserProfileProvider getUserProfileProvider() {
		return userProvider;
	}

	public void setSettingsProvider(EaseSettingsProvider settingsProvider) {
		this.settingsProvider = settingsProvider;
	}

	public EaseSettingsProvider getSettingsProvider() {
		return settingsProvider;
	}

	public EaseNotifier getNotifier() {
		return notifier;
	}

	/**
	 * Foreground here means any activity of the app started and not yet stopped, counted by the
	 * lifecycle callbacks registered in init, where EaseUI counts only the activities handed to
	 * its pushActivity and popActivity; before init registers those callbacks this stays false.
	 */
	public boolean hasForegroundActivies() {
		return startedActivities > 0;
	}
}
