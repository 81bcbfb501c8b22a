/*
 * Countdown button. start() sets an end time on the elapsed-realtime clock, disables the button
 * and runs tick. tick reposts itself every second showing the seconds left, and when time is up it
 * restores textBefore and enables the button. A static map keyed by activity class name keeps end
 * times across button instances, so onCreate can resume a countdown that is still running.
 */
package com.brivanix.qmqclient.widget.timeButton;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.Button;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取验证码的倒计时按钮: start()后按秒倒数并不可点, 结束后恢复。
 * 倒计时按页面记住, 离开页面再进来(onCreate)时接着倒数。
 */
public class TimeButton extends Button {

	/**
	 * Static, so entries outlive each button, with one entry per activity class.
	 */
	private static Map<String, Long> endTimes = new HashMap<String, Long>();

	private String key;
	private long lenght = 60 * 1000;
	private String textBefore;
	private String textAfter;
	private long endTime;

	private Runnable tick = new Runnable() {
		@Override
		public void run() {
			long left = endTime - SystemClock.elapsedRealtime();
			if (left > 0) {
				// Rounds up, so 59 001 ms left shows 60 and 1 ms left shows 1.
				setText((left + 999) / 1000 + textAfter);
				postDelayed(this, 1000);
			} else {
				setText(textBefore);
				setEnabled(true);
			}
		}
	};

	public TimeButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void onCreate(Activity activity) {
		key = activity.getClass().getName();
		Long end = endTimes.get(key);
		// Only an end time still in the future restarts the countdown.
		if (end != null && end > SystemClock.elapsedRealtime()) {
			endTime = end;
			setEnabled(false);
			post(tick);
		}
	}

	public TimeButton setTextAfter(String textAfter) {
		this.textAfter = textAfter;
		return this;
	}

	public TimeButton setTextBefore(String textBefore) {
		this.textBefore = textBefore;
		return this;
	}

	/** 倒计时时长(毫秒) */
	public TimeButton setLenght(int lenght) {
		this.lenght = lenght;
		return this;
	}

	public void start() {
		endTime = SystemClock.elapsedRealtime() + lenght;
		// Without an earlier onCreate there is no key, so this countdown is not remembered.
		if (key != null) {
			endTimes.put(key, endTime);
		}
		setEnabled(false);
		// Removing any pending tick first keeps a single tick chain. Calling run directly shows
		// the first number at once.
		removeCallbacks(tick);
		tick.run();
	}
}
