/*
 * Lets the user pick one filter type and one sport category, then returns both to the caller.
 * initData seeds type (default 1) and category from the launching intent. typeclick and
 * categoryclick overwrite them from the tapped view and redraw the highlight through
 * setTypeSelected and setCategorySelected. Confirming puts both back into the intent and sets
 * RESULT_OK, while the back button finishes without setting a result.
 */
package com.brivanix.qmqclient.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.brivanix.qmqclient.R;

public class MoreConditionsActivity extends BaseActivity {
	private TextView tv_nearby;
	private TextView tv_participate;
	private TextView tv_attention;
	private TextView tv_fans;
	private TextView tv_football;
	private TextView tv_basketball;
	private TextView tv_billiards;
	private TextView tv_tennis;
	private TextView tv_badmition;
	private TextView tv_pingpong;
	private TextView tv_all;

	/**
	 * Holds one of the category strings set in categoryclick, or whatever the caller passed, which
	 * may be null.
	 */
	private String category;
	/**
	 * Filter type 1 to 4, matching the nearby, participate, attention and fans views in
	 * setTypeSelected.
	 */
	private int type;
	
	@Override
	protected int getContentLayout() {
		return R.layout.activity_moreconditions;
	}

	@Override
	protected void initGui() {
		tv_nearby =(TextView) findViewById(R.id.tv_nearby);
		tv_participate = (TextView) findViewById(R.id.tv_participate);
		tv_attention = (TextView) findViewById(R.id.tv_attention);
		tv_fans = (TextView) findViewById(R.id.tv_fans);
		tv_football = (TextView) findViewById(R.id.tv_football);
		tv_basketball = (TextView) findViewById(R.id.tv_basketball);
		tv_billiards = (TextView) findViewById(R.id.tv_billiards);
		tv_tennis = (TextView) findViewById(R.id.tv_tennis);
		tv_badmition = (TextView) findViewById(R.id.tv_badmition);
		tv_pingpong = (TextView) findViewById(R.id.tv_pingpong);
		tv_all = (TextView) findViewById(R.id.tv_all);
	}

	@Override
	protected void initAction() {
		
	}

	@Override
	protected void initData() {
		// Type falls back to 1, which selects the nearby view, when the caller sends none.
		type = getIntent().getIntExtra("type", 1);
		category = getIntent().getStringExtra("category");
		setTypeSelected();
		setCategorySelected();
	}

	public void click(View v){
		switch (v.getId()) {
		case R.id.iv_back:
			// Finishing without setResult hands the caller RESULT_CANCELED.
			finish();
			break;
		case R.id.tv_sure:
			// Reuses the launching intent, so any other extras the caller sent go back unchanged
			// alongside the updated type and category.
			Intent intent = getIntent();
			intent.putExtra("type", type);
			intent.putExtra("category", category);
			setResult(RESULT_OK,intent);
			finish();
			break;
		
		default:
			break;
		}
	}
	
	public void typeclick(View v){
		switch (v.getId()) {
		case R.id.tv_attention:
			type = 3;
			break;
		case R.id.tv_nearby:
			type = 1;
			break;
		case R.id.tv_participate:
			type = 2;
			break;
		case R.id.tv_fans:
			type = 4;
			break;
		default:
			break;
		}
		// A tap on a view not listed keeps the previous type but still refreshes the highlight.
		setTypeSelected();
	}
	public void categoryclick(View v){
		switch (v.getId()) {
		case R.id.tv_football:
			category = "足球";
			break;
		case R.id.tv_basketball:
			category = "篮球";
			break;
		case R.id.tv_billiards:
			category = "台球";
			break;
		case R.id.tv_tennis:
			category = "网球";
			break;
		case R.id.tv_badmition:
			category = "羽毛球";
			break;
		case R.id.tv_pingpong:
			category = "乒乓球";
			break;
		case R.id.tv_all:
			category = "全部";
			break;
		default:
			break;
		}
		setCategorySelected();
	}

	private void setTypeSelected(){
		// All four are cleared first, so at most one stays selected; a type outside 1 to 4 leaves
		// none selected.
		tv_nearby.setSelected(false);
		tv_participate.setSelected(false);
		tv_attention.setSelected(false);
		tv_fans.setSelected(false);
		if(type==1){
			tv_nearby.setSelected(true);
		}else if(type==2){
			tv_participate.setSelected(true);
		}else if(type==3){
			tv_attention.setSelected(true);
		}else if(type==4){
			tv_fans.setSelected(true);
		}
	}
	
	private void setCategorySelected(){
		tv_football.setSelected(false);
		tv_basketball.setSelected(false);
		tv_billiards.setSelected(false);
		tv_tennis.setSelected(false);
		tv_badmition.setSelected(false);
		tv_pingpong.setSelected(false);
		tv_all.setSelected(false);
		// A null or empty category, or a string not listed below, leaves no category highlighted.
		if(!TextUtils.isEmpty(category)){
			if(category.equals("足球")){
				tv_football.setSelected(true);
			}else if(category.equals("篮球")){
				tv_basketball.setSelected(true);
			}else if(category.equals("台球")){
				tv_billiards.setSelected(true);
			}else if(category.equals("网球")){
				tv_tennis.setSelected(true);
			}else if(category.equals("羽毛球")){
				tv_badmition.setSelected(true);
			}else if(category.equals("乒乓球")){
				tv_pingpong.setSelected(true);
			}else if(category.equals("全部")){
				tv_all.setSelected(true);
			}
		}
	}
}
