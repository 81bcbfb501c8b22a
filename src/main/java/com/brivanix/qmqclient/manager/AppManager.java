/*
 * Keeps a process-wide stack of live activities through a lazily created singleton, so every
 * activity can be finished at once.
 */
package com.brivanix.qmqclient.manager;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Stack;

/**
 * 管理所有打开的Activity
 */
public class AppManager {
	private static AppManager instance;
	private Stack<Activity> activityStack = new Stack<Activity>();

	private AppManager() {
	}

	public static AppManager getAppManager() {
		if (instance == null) {
			instance = new AppManager();
		}
		return instance;
	}

	/** 添加Activity到栈 */
	public void addActivity(Activity activity) {
		activityStack.add(activity);
	}

	/** Activity销毁时从栈中移除 */
	public void removeActivity(Activity activity) {
		activityStack.remove(activity);
	}

	/** 结束所有Activity */
	public void finishAllActivity() {
		// Iterates over a copy in case finish() leads to removeActivity changing the stack
		// mid-loop, which would throw ConcurrentModificationException.
		for (Activity activity : new ArrayList<Activity>(activityStack)) {
			activity.finish();
		}
		activityStack.clear();
	}
}
