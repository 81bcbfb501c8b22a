/*
 * Binds a list of NearbyGood items to ListView rows and reuses each inflated row through a Holder
 * stored in the view's tag. For each position, getView loads the stadium image through the shared
 * ImageLoader and writes the name and time. It also writes a coloured price or a free label, with
 * an optional struck-through original price, and a coloured count of missing players. The row's
 * participate text opens ParticipateActivity for that item. The adapter keeps the caller's list
 * and reads it on every call, so edits to that list show once the list view refreshes.
 */
package com.brivanix.qmqclient.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivanix.qmqclient.R;
import com.brivanix.qmqclient.activity.ParticipateActivity;
import com.brivanix.qmqclient.application.MainApp;
import com.brivanix.qmqclient.bean.NearbyGood;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class NearbyGoodAdapter extends BaseAdapter {

	private List<NearbyGood> list;// 好球帖列表
	private Context context;
	private LayoutInflater listContainer;

	/**
	 * Keeps the given list by reference, so getCount and getView see later edits to it; the
	 * inflater is built once from the same context.
	 */
	public NearbyGoodAdapter(Context context, List<NearbyGood> list) {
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
		// Every position reports the same id, 0.
		return 0;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		// A null convertView means there is no row to recycle: one is inflated against parent for
		// its layout params but not attached, each child is looked up once, and the Holder goes
		// into the tag so later binds skip findViewById.
		if (convertView == null) {
				convertView = listContainer.inflate(
						R.layout.listitem_nearbygood, parent, false);
				holder = new Holder();
				holder.iv = (ImageView) convertView
						.findViewById(R.id.listitem_gooddetail_iv);
				holder.tv_name = (TextView) convertView
						.findViewById(R.id.listitem_gooddetail_tv_name);
				holder.tv_time = (TextView) convertView
						.findViewById(R.id.listitem_gooddetail_tv_time);
				holder.tv_price = (TextView) convertView
						.findViewById(R.id.listitem_gooddetail_tv_price);
				holder.tv_orignalprice = (TextView) convertView
						.findViewById(R.id.listitem_gooddetail_tv_orginalprice);
				holder.tv_count = (TextView) convertView
						.findViewById(R.id.listitem_gooddetail_tv_count);
				holder.tv_participate = (TextView) convertView
						.findViewById(R.id.listitem_gooddetail_tv_participate);
				convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		// The item is final so the click listener below can capture it; each bind installs a new
		// listener, so a recycled row always opens the item it currently shows.
		final NearbyGood good = list.get(position);

		if (good.getStadiumImages() != null) {
			// The image URL is kept in the ImageView's tag so a recycled row already showing this
			// URL skips the reload; the tag is refreshed on every bind, and cleared with the image
			// when the URL is null.
			if (holder.iv.getTag() == null
					|| !holder.iv.getTag().equals(good.getStadiumImages())) {
				ImageLoader.getInstance().displayImage(
						good.getStadiumImages(), holder.iv, MainApp.SiteImageOption);
			}
			holder.iv.setTag(good.getStadiumImages());
		} else {
			ImageLoader.getInstance().displayImage(null, holder.iv, MainApp.SiteImageOption);
			holder.iv.setTag(null);
		}
		
		// Shows the stadium name followed by the ball type in parentheses.
		holder.tv_name.setText(good.getStadiumName() + "(" + good.getBall()
				+ ")");

		holder.tv_time.setText(good.getTiemDetails());

		// Zero money shows "免费" in invite_yellow, and hides the original-price view.
		if (good.getStadiumMoney() == 0) {
			holder.tv_price.setTextColor(context.getResources().getColor(
					R.color.invite_yellow));
			holder.tv_price.setText("免费");
			holder.tv_orignalprice.setVisibility(View.GONE);
		} else {
			// Non-zero amounts are shown per person; e.g. if the amount's string form is "30.0",
			// the text is "30.0/人" and the span below covers characters 0 to 4.
			SpannableString price = new SpannableString(good
					.getStadiumMoney() + "/人");
			// Only the number is coloured; the span ends at the length of the amount's own string
			// form, so "/人" keeps the default colour.
			price.setSpan(
					new ForegroundColorSpan(context.getResources().getColor(
							R.color.invite_yellow)), 0, (good.getStadiumMoney()
							+ "").length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			holder.tv_price.setText(price);

			// The original price is parsed from a string to double and compared exactly with the
			// current amount; equal means no discount. Both branches set visibility because the
			// row may be recycled from one where the other branch ran.
			if (good.getStadiumMoney() == (Double.parseDouble(good
					.getOriginalPrice()))) {// 没有折扣
				holder.tv_orignalprice.setVisibility(View.GONE);
			} else {
				holder.tv_orignalprice.setVisibility(View.VISIBLE);
				// Draws the original price struck through, e.g. "原价:50" crossed out beside a lower
				// current price.
				holder.tv_orignalprice.setPaintFlags(
						Paint.STRIKE_THRU_TEXT_FLAG);
				holder.tv_orignalprice.setText("原价:"
						+ good.getOriginalPrice());
			}
		}

		// Only the missing count is coloured: the span runs from index 1 to length minus 1 of
		// "缺N人". For example, missNum 3 gives "缺3人" (length 3), so span 1..2 covers just "3",
		// while "(共10人)" for allNum 10 keeps the default colour.
		String missstr = "缺" + good.getMissNum() + "人";
		SpannableString missNum = new SpannableString(missstr + "(共"+good.getAllNum()+"人)");
		missNum.setSpan(
				new ForegroundColorSpan(context.getResources().getColor(
						R.color.invite_yellow)), 1, missstr.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		holder.tv_count.setText(missNum);

		holder.tv_participate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(context, ParticipateActivity.class);
				intent.putExtra("goodid", good.getId());
				intent.putExtra("from", 3);
				context.startActivity(intent);
			}
		});

		return convertView;
	}

	/**
	 * Caches one row's child views; it is created once per inflated row and reused through the
	 * row's tag.
	 */
	class Holder {
		ImageView iv;
		TextView tv_name, tv_time, tv_price, tv_orignalprice, tv_count,
				tv_participate;
	}

}
