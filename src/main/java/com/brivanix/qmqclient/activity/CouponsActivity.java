/*
 * Lists four hard-coded sample coupons through CouponsAdapter. Only the back control is handled,
 * and it closes the screen.
 */
package com.brivanix.qmqclient.activity;

import android.view.View;
import android.widget.ListView;

import com.brivanix.qmqclient.R;
import com.brivanix.qmqclient.adapter.CouponsAdapter;
import com.brivanix.qmqclient.bean.Coupons;

import java.util.ArrayList;
import java.util.List;

/** 优惠券页面 */
public class CouponsActivity extends BaseActivity {
	private ListView lv;
	private List<Coupons> list = new ArrayList<Coupons>();
	private CouponsAdapter adapter;

	@Override
	protected int getContentLayout() {
		return R.layout.activity_coupons;
	}

	@Override
	protected void initGui() {
		lv = (ListView) findViewById(R.id.coupons_lv);

		// These entries are local samples, not server data. Each one pairs a flag with a scope
		// label for the adapter.
		list.add(new Coupons(false, "适用范围：通用"));
		list.add(new Coupons(false, "适用范围：篮球"));
		list.add(new Coupons(true, "适用范围：通用"));
		list.add(new Coupons(true, "适用范围：足球"));
		adapter = new CouponsAdapter(this, list);
		lv.setAdapter(adapter);

	}

	@Override
	protected void initAction() {

	}

	@Override
	protected void initData() {

	}

	public void click(View view) {
		switch (view.getId()) {
		case R.id.coupons_tv_back:
			finish();
			break;

		default:
			break;
		}
	}
}
