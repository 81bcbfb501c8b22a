/*
 * Shows a swipeable gallery of the images and videos passed in the intent, starting at a given
 * index and keeping a position counter in sync. The adapter reports page changes to update the
 * counter. The pager's item clicks open ShowVideoActivity for entries of type "1".
 */
package com.brivanix.qmqclient.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.brivanix.qmqclient.R;
import com.brivanix.qmqclient.bean.MultiTypeImage;
import com.brivanix.qmqclient.util.AsyncHttpClientUtil;
import com.brivanix.qmqclient.util.JSONLogUtil;
import com.brivanix.qmqclient.widget.touchview.gallery.MultiTypePagerAdapter;
import com.brivanix.qmqclient.widget.touchview.gallery.MultiTypeViewPager;

import java.util.List;

public class MultiTypePreviewActivity extends BaseActivity {
	private MultiTypeViewPager vp;
	private TextView tv_index;
	private List<MultiTypeImage> list;
	private int totalSize;
	private int curIndex;

	@Override
	protected int getContentLayout() {
		return R.layout.activity_multitypepreview;
	}

	@Override
	protected void initGui() {
		vp = (MultiTypeViewPager) findViewById(R.id.vp);
		tv_index = (TextView) findViewById(R.id.tv_index);
	}

	@Override
	protected void initAction() {

	}

	@Override
	protected void initData() {
		// The caller must supply the imagelist extra; curIndex defaults to the first item.
		list = getIntent().getParcelableArrayListExtra("imagelist");
		curIndex = getIntent().getIntExtra("curIndex", 0);
		for(MultiTypeImage image :list){
			JSONLogUtil.print("MultiTypePreviewActivity所有的图片集合", image.toString());
		}
		totalSize = list.size();
		// The counter is one-based: curIndex 2 in a list of 5 shows 3/5.
		tv_index.setText((curIndex + 1) + "/" + totalSize);
		MultiTypePagerAdapter adapter = new MultiTypePagerAdapter(this, list);
		adapter.setOnItemChangeListener(new MultiTypePagerAdapter.OnItemChangeListener() {
			@Override
			public void onItemChange(int currentPosition) {
				tv_index.setText((currentPosition + 1) + "/" + totalSize);
			}
		});
		// Keeps up to three pages on each side of the current one alive while swiping.
		vp.setOffscreenPageLimit(3);
		vp.setAdapter(adapter);
		// Called after setAdapter so that the requested start page exists.
		vp.setCurrentItem(curIndex);
		
		vp.setOnItemClickListener(new MultiTypeViewPager.OnItemClickListener() {
			
			@Override
			public void onItemClicked(View view, int position) {
				// 类型为"1"的条目是视频，点击后打开播放界面
				if(list.get(position).getType().equals("1")){
					Intent intent = new Intent(MultiTypePreviewActivity.this, ShowVideoActivity.class);
					intent.putExtra("url", list.get(position).getUrl());
					startActivity(intent);
				}
			}
		});
	}

	public void click(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels, through AsyncHttpClientUtil, the requests tied to this activity once it is
		// destroyed.
		AsyncHttpClientUtil.cancelRequest(this);
	}
}
