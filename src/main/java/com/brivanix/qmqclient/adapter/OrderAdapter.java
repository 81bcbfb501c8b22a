/*
 * Binds a list of Order items to ListView rows and turns each row's status text into an action
 * chosen by the order's status and state strings. For paid orders not yet played, the text toggles
 * a pre-match reminder. setAlarm and cancelAlarm schedule or cancel an AlarmManager broadcast to
 * AlarmReceiver, then call updateAlarmSet, which records the order id in the "alarmsets" set of
 * the "alarm" SharedPreferences and logs it through checkShared. Orders with status "1" open
 * CommentOrderActivity, and status "2" shows a reviewed label. Rows are recycled through a Holder
 * kept in each view's tag.
 */
package com.brivanix.qmqclient.adapter;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.brivanix.qmqclient.R;
import com.brivanix.qmqclient.activity.CommentOrderActivity;
import com.brivanix.qmqclient.alarm.AlarmReceiver;
import com.brivanix.qmqclient.application.MainApp;
import com.brivanix.qmqclient.bean.Order;
import com.brivanix.qmqclient.util.JSONLogUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class OrderAdapter extends BaseAdapter {

	private List<Order> list;
	private Context context;
	private LayoutInflater listContainer;

	public OrderAdapter(Context context, List<Order> list) {
		this.list = list;
		this.context = context;
		this.listContainer = LayoutInflater.from(context);// 创建视图容器并设置上下文
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			// Inflates with a null parent, so the layout params on the row's root in the XML are
			// not applied; the Holder is then stored in the tag for reuse.
			convertView = listContainer.inflate(R.layout.listitem_order, null);
			holder.iv = (ImageView) convertView
					.findViewById(R.id.listitem_order_iv);
			holder.tv_name = (TextView) convertView
					.findViewById(R.id.listitem_order_tv_name);
			holder.tv_time = (TextView) convertView
					.findViewById(R.id.listitem_order_tv_time);
			holder.tv_orderNum = (TextView) convertView
					.findViewById(R.id.listitem_order_tv_orderNum);
			holder.tv_status = (TextView) convertView
					.findViewById(R.id.listitem_order_tv_status);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		final Order order = list.get(position);

			// The image URL is kept in the ImageView's tag so a recycled row already showing it
			// skips reloading; a null URL clears both the image and the tag.
			if (order.getStadiumImage() != null) {
				if (holder.iv.getTag() == null
						|| !holder.iv.getTag().equals(order.getStadiumImage())) {
					ImageLoader.getInstance().displayImage(
							order.getStadiumImage(), holder.iv,
							MainApp.SiteImageOption);
				}
				holder.iv.setTag(order.getStadiumImage());
			} else {
				ImageLoader.getInstance().displayImage(null, holder.iv,
						MainApp.SiteImageOption);
				holder.iv.setTag(null);
			}
			holder.tv_name.setText(order.getStadiumName());
			holder.tv_time.setText(order.getTiemDetails());
			holder.tv_orderNum.setText("订单号:" + order.getOrderNo());
			// Clears any listener left from an earlier binding of this recycled row; only the
			// branches below that need a click set a new one.
			holder.tv_status.setOnClickListener(null);

			// Status "0" with state "0" hides the action; every other combination shows it, and
			// the checks below pick its text and click behaviour.
			if (order.getStatus().equals("0")
					&& order.getState().equals("0")) {// 未付款
				holder.tv_status.setVisibility(View.GONE);
			} else {
				holder.tv_status.setVisibility(View.VISIBLE);
			}
			if (order.getStatus().equals("0")
					&& order.getState().equals("1")) {// 已付款
				
				// The label follows the order's current alarm flag, so a row rebound after a
				// toggle shows the matching action.
				if(order.isAlarm()){
					holder.tv_status.setText("取消赛前提醒");
				}else{
					holder.tv_status.setText("设置赛前提醒");
				}
				// A final reference to this row's status view, so the listener can relabel it
				// directly without rebinding the list.
				final TextView tv = holder.tv_status;
				holder.tv_status.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						JSONLogUtil.print("OrderAdapter 闹铃控制", "holder.tv_status.click");
						// The flag is read at click time, not bind time, so repeated taps
						// alternate between cancelling and setting; the bean flag is updated after
						// each call so later binds agree.
						if(order.isAlarm()){//有闹钟-->取消闹钟
							JSONLogUtil.print("OrderAdapter 闹铃控制", "有闹铃-->取消闹铃");
							cancelAlarm(order.getId());
							
							tv.setText("设置赛前提醒");
							order.setAlarm(false);
						}else{
							JSONLogUtil.print("OrderAdapter 闹铃控制", "没有闹铃-->设置闹铃");
							// The alarm fires at the order's timestamp, which RTC_WAKEUP treats as
							// wall-clock milliseconds; the order id is passed so it can serve as
							// the intent action.
							setAlarm("您在".concat(order.getStadiumName()).concat("的比赛将在50分钟后开始"), order.getTimeStamp(), order.getId());
							
							tv.setText("取消赛前提醒");
							order.setAlarm(true);
						}
					}
				});
			}
			// The alarm branch above needs status "0", so at most one of the two branches sets the
			// text and a listener.
			if (order.getStatus().equals("1")) {// 未评价

				holder.tv_status.setText("去评价");
				holder.tv_status.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						Intent intent = new Intent(context,
								CommentOrderActivity.class);
						intent.putExtra("id", order.getId());
						intent.putExtra("money", order.getMoney());
						intent.putExtra("orderNo", order.getOrderNo());
						intent.putExtra("name", order.getStadiumName());
						intent.putExtra("timeDetails", order.getTiemDetails());
						context.startActivity(intent);
					}
				});

			} else if (order.getStatus().equals("2")) {// 已评价
				holder.tv_status.setText("已评价");

			}

		return convertView;
	}

	/**
	 * 设置通知
	 * 
	 * @param notificationText
	 * @param time
	 */

	private void setAlarm(String notificationText, long time,String goodid) {
		// Schedules a one-shot wake-up broadcast to AlarmReceiver at time, carrying the text under
		// "content" and the id under "goodid", then records the id and shows a toast.
		JSONLogUtil.print("OrderAdapter--->setAlarm", "setAlarm");
		AlarmManager am = (AlarmManager) context
				.getSystemService(context.ALARM_SERVICE);
		Intent intent = new Intent(context, AlarmReceiver.class);
		// Using the order id as the action makes each order's PendingIntent distinct, because
		// extras do not count when intents are matched and every call uses request code 0.
		// Scheduling again for the same id reuses that PendingIntent and replaces its alarm.
		intent.setAction(goodid);
		intent.putExtra("content", notificationText);
		intent.putExtra("goodid", goodid);
		PendingIntent pi = PendingIntent.getBroadcast(context, 0, intent, 0);
		am.set(AlarmManager.RTC_WAKEUP, time, pi);
		updateAlarmSet(goodid, 0);
		Toast.makeText(MainApp.mainApp, "已设置赛前提醒", Toast.LENGTH_SHORT).show();
	}

	/**
	 * 取消通知
	 */
	private void cancelAlarm(String goodid) {
		JSONLogUtil.print("OrderAdapter--->cancelAlarm", "cancelAlarm");
		// Rebuilds an intent with the same target class and action as setAlarm, so getBroadcast
		// yields the matching PendingIntent to cancel; extras are left out because they play no
		// part in matching.
		Intent intent = new Intent(context, AlarmReceiver.class);
		intent.setAction(goodid);
		PendingIntent pi = PendingIntent.getBroadcast(context, 0, intent, 0);
		AlarmManager am = (AlarmManager) context
				.getSystemService(context.ALARM_SERVICE);
		am.cancel(pi);
		updateAlarmSet(goodid, 1);
		Toast.makeText(MainApp.mainApp, "已取消赛前提醒", Toast.LENGTH_SHORT).show();
	}

	/**
	 * 更新sharedpreference里设置好闹钟的打球贴goodid的数据
	 * 
	 * @param goodid
	 *            打球帖ID(订单)
	 * @param type
	 *            0：添加 1：删除
	 */
	private void updateAlarmSet(String goodid, int type) {
		JSONLogUtil.print("OrderAdapter--->updateAlarmSet", type + "(0添加1删除)");
		SharedPreferences sp = context.getSharedPreferences("alarm",
				context.MODE_PRIVATE);

		// The stored set is copied into a new HashSet before editing because the set returned by
		// getStringSet must not be changed in place; the empty default covers the first use.
		Set<String> sets = sp.getStringSet("alarmsets", new HashSet<String>());

		Set<String> newSets = new HashSet<String>();
		newSets.addAll(sets);

		// Type 0 adds the id, with no effect if it is already present; type 1 removes it if
		// present; any other type writes the set back unchanged.
		if (type == 0) {
			newSets.add(goodid);
		} else if (type == 1) {
			if (null != newSets && newSets.contains(goodid)) {
				newSets.remove(goodid);
			}
		}
		
		SharedPreferences.Editor et = sp.edit();
		et.putStringSet("alarmsets", newSets);
		// commit writes synchronously on the calling thread, so checkShared below reads the
		// updated set.
		et.commit();

		checkShared();
	}

	/**
	 * 查看SharedPreferences
	 */
	private void checkShared() {
		// Only reads and logs the stored set's size and each id; it changes nothing.
		SharedPreferences sp = context.getSharedPreferences("alarm",
				context.MODE_PRIVATE);

		Set<String> sets = sp.getStringSet("alarmsets", new HashSet<String>());

		JSONLogUtil.print("OrderAdapter-->checkShared", "sets.size="
				+ sets.size());
		for (String str : sets) {
			JSONLogUtil.print("OrderAdapter-->checkShared", str);
		}
	}

	class Holder {
		ImageView iv;
		TextView tv_name, tv_time, tv_orderNum, tv_status;
	}

}
