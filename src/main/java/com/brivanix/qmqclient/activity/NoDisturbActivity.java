/*
 * Edits the do-not-disturb on/off flag and its start and end times, keeping `MainApp` statics and
 * the "nodisturb" preferences in step. Times are stored as minutes since midnight
 * (hour*60+minute). `initNoDisturbView` splits them into four hour/minute fields that a
 * `TimePicker` popup edits live, and `updateNoDisturbTime` recombines and saves one of them when
 * the popup closes. The switch saves its state immediately and reveals the `ViewStub` layout,
 * whose two time labels open the popup.
 */
package com.brivanix.qmqclient.activity;

import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.TimePicker;

import com.brivanix.qmqclient.R;
import com.brivanix.qmqclient.application.MainApp;

/**
 * 描述：勿扰时间段
 * @ClassName: NoDisturbActivity
 * 类名称：NoDisturbActivity
 */
public class NoDisturbActivity extends BaseActivity {
	//设置勿扰开关
	private ImageView switch_nodisturb;
	//viewstub勿扰时间设置布局
	private ViewStub vb_nodisturb;
	//勿扰开始时间
	private TextView tv_starttime;
	//勿扰结束时间
	private TextView tv_endtime;
	
	/**
	 * Mode values pass through the popup to its dismiss handler and decide which pair of fields
	 * and which preference key, "starttime" or "endtime", are touched.
	 */
	private final int SELECTHOUR_MODE_NODISTURB_STARTTIME = 1;
	private final int SELECTHOUR_MODE_NODISTURB_ENDTIME = 2;
	
	/**
	 * Working copies in 24-hour form. For example, a stored 1350 becomes hour 22 and minute 30.
	 */
	private int nodisturb_starttime_hour;
	private int nodisturb_starttime_minute;
	private int nodisturb_endtime_hour;
	private int nodisturb_endtime_minute;
	@Override
	protected int getContentLayout() {
		return R.layout.activity_nodisturb;
	}

	@Override
	protected void initGui() {
		switch_nodisturb = (ImageView) findViewById(R.id.nodisturb_switch_nodisturb);
		vb_nodisturb = (ViewStub) findViewById(R.id.nodisturb_viewstub_disturb);
	}

	@Override
	protected void initAction() {
		switch_nodisturb.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch_nodisturb.setSelected(!switch_nodisturb.isSelected());
				// The new state is saved before the layout changes, so it persists even if the
				// screen is left at once.
				updateNoDisturbState(switch_nodisturb.isSelected());
				if (switch_nodisturb.isSelected()) {
					// On the first call the `ViewStub` inflates its layout; later calls only show
					// it again, and the labels and listeners are re-bound each time.
					infalteViewstubNodisturb();
				}else {
					vb_nodisturb.setVisibility(View.GONE);
				}
			}
		});
	}

	@Override
	protected void initData() {
		// Reads `switch_nodisturb`, which `initGui` must already have assigned.
		initNoDisturbView();
	}

	public void click(View view) {
		switch (view.getId()) {
		case R.id.nodisturb_tv_back:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 描述：选择时间段
	 * @param tv
	 * @param mode
	 */
	private void showPopupwindow_selectHour(final TextView tv,final int mode) {
		View view = getLayoutInflater().inflate(R.layout.popupwindow_selecthour, null);
		final PopupWindow pop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		
		TimePicker tp = (TimePicker) view.findViewById(R.id.popupwindow_selecthour_timepicker);
		// 24-hour mode keeps `hourOfDay` in 0–23, matching the minutes-since-midnight storage.
		tp.setIs24HourView(true);
		//根据mode来设置默认显示时间
		if (mode == SELECTHOUR_MODE_NODISTURB_STARTTIME) {
			// The presets are applied before the change listener is attached, so setting them does
			// not rewrite the fields or the label.
			tp.setCurrentHour(nodisturb_starttime_hour);
			tp.setCurrentMinute(nodisturb_starttime_minute);
		}else if(mode == SELECTHOUR_MODE_NODISTURB_ENDTIME){
			tp.setCurrentHour(nodisturb_endtime_hour);
			tp.setCurrentMinute(nodisturb_endtime_minute);
		}
		tp.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
			@Override
			public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
				// The label and fields follow every wheel change, but nothing is saved until the
				// popup is dismissed.
				tv.setText(formatDate(hourOfDay).concat(":").concat(formatDate(minute)));
				if (mode == SELECTHOUR_MODE_NODISTURB_STARTTIME) {
					nodisturb_starttime_hour = hourOfDay;
					nodisturb_starttime_minute = minute;
				}else if(mode == SELECTHOUR_MODE_NODISTURB_ENDTIME){
					nodisturb_endtime_hour = hourOfDay;
					nodisturb_endtime_minute = minute;
				}
			}
		});
		pop.setContentView(view);
		pop.setAnimationStyle(R.style.popupwindow_bottom);
		pop.setOutsideTouchable(true);
		// A background drawable is what lets outside touches dismiss the popup, which in turn
		// triggers the save.
		pop.setBackgroundDrawable(new BitmapDrawable());
		//设置背景透明度
		android.view.WindowManager.LayoutParams lp = getWindow().getAttributes();
		// Dims the activity to 70% while the popup is open; the dismiss listener restores it to 1.
		lp.alpha = 0.7f;
		getWindow().setAttributes(lp);
	
		//当popupwindow隐藏时恢复透明度
		pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				lp.alpha = 1f;
				getWindow().setAttributes(lp);
				// One save per popup, using the last value picked.
				updateNoDisturbTime(mode);
			}
		});
		pop.showAtLocation(switch_nodisturb, Gravity.BOTTOM, 0, 0);
	}
	
	/**
	 * 描述：将修改好的时间保存到本地，并更新MainApp里的数据
	 * @param mode 模式即开始时间还是结束时间的，1为开始，2为结束
	 */
	private void updateNoDisturbTime(int mode) {
		SharedPreferences sp = getSharedPreferences("nodisturb", MODE_PRIVATE);
		SharedPreferences.Editor et = sp.edit();
		if (mode == SELECTHOUR_MODE_NODISTURB_STARTTIME) {
			// For example, 22:30 gives 22*60+30 = 1350.
			MainApp.NODISTURB_STARTTIME = (nodisturb_starttime_hour*60)+nodisturb_starttime_minute;
			et.putInt("starttime", MainApp.NODISTURB_STARTTIME);
		}else if(mode == SELECTHOUR_MODE_NODISTURB_ENDTIME){
			MainApp.NODISTURB_ENDTIME = (nodisturb_endtime_hour*60)+nodisturb_endtime_minute;
			et.putInt("endtime", MainApp.NODISTURB_ENDTIME);
		}
		// `commit` writes synchronously before the method returns.
		et.commit();
	}
	/**
	 * 描述：将设置是否勿扰添加到本地share文件，并更新到MainApp里全局数据中
	 * @param isNodisturbOpen 勿扰开关的状态是否开启
	 */
	private void updateNoDisturbState(boolean isNodisturbOpen) {
		MainApp.IS_NODISTURB_OPEN = isNodisturbOpen;
		SharedPreferences sp = getSharedPreferences("nodisturb", MODE_PRIVATE);
		SharedPreferences.Editor et = sp.edit();
		et.putBoolean("isopen", MainApp.IS_NODISTURB_OPEN);
		et.commit();
	}
	/**
	 * 描述：初始化勿扰时间布局
	 */
	private void initNoDisturbView() {
		// Integer division and remainder undo the hour*60+minute packing: 1350/60 = 22 and 1350%60
		// = 30.
		nodisturb_starttime_hour = MainApp.NODISTURB_STARTTIME / 60;
		nodisturb_starttime_minute = MainApp.NODISTURB_STARTTIME % 60;
		nodisturb_endtime_hour = MainApp.NODISTURB_ENDTIME / 60;
		nodisturb_endtime_minute = MainApp.NODISTURB_ENDTIME % 60;
		if (MainApp.IS_NODISTURB_OPEN) {
			//当之前已经启动勿扰，则在显示勿扰时间布局
			switch_nodisturb.setSelected(true);
			infalteViewstubNodisturb();
		}
	}
	/**
	 * 描述：加载并显示viewstub动态文件
	 */
	private void infalteViewstubNodisturb() {
		vb_nodisturb.setVisibility(View.VISIBLE);
		
		// These labels exist only after the stub has been inflated, so they are looked up after
		// `setVisibility`.
		tv_starttime = (TextView) findViewById(R.id.viewstub_nodisturb_tv_starttime);
		tv_endtime = (TextView) findViewById(R.id.viewstub_nodisturb_tv_endtime);
		
		tv_starttime.setText(formatDate(nodisturb_starttime_hour).concat(":").concat(formatDate(nodisturb_starttime_minute)));
		tv_endtime.setText(formatDate(nodisturb_endtime_hour).concat(":").concat(formatDate(nodisturb_endtime_minute)));
		
		tv_starttime.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showPopupwindow_selectHour(tv_starttime, SELECTHOUR_MODE_NODISTURB_STARTTIME);
			}
		});
		tv_endtime.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showPopupwindow_selectHour(tv_endtime, SELECTHOUR_MODE_NODISTURB_ENDTIME);
			}
		});
	}
	
	/**
	 * 把小于两位数的int变量分(时,分)转换成String形式,例如时间转string，个位数则补零正常显示格式
	 * @param value
	 * @return 返回由int直接转成的String格式，当小于10时则在个位数前加零
	 */
	private String formatDate(int value){
		// Pads single digits to two places: 5 gives "05", while 12 stays "12".
		return value < 10 ? "0" + value:String.valueOf(value);
	}
}
