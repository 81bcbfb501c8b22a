/*
 * Collects a search keyword and returns it to the caller with result code 2 under the extra
 * curKey, taken either from the typed text or from a tapped history entry. History lives in
 * SharedPreferences as a string set, and each entry carries an order number, with 0 for the most
 * recent. orderSearchHistory re-sorts the list by that number after loading and after each change.
 * Picking a key moves it to order 0 and shifts the others back before saving.
 */
package com.brivanix.qmqclient.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.brivanix.qmqclient.R;
import com.brivanix.qmqclient.adapter.SearchHistoryAdapter;
import com.brivanix.qmqclient.application.MainApp;
import com.brivanix.qmqclient.bean.SearchHistory;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * 搜索关键字输入界面
 */

public class SearchKeyActivity extends BaseActivity {

	// 返回按钮
	private ImageView iv_back;

	// 输入框
	private EditText et_key;

	// 搜索历史
	private ListView lv_history;
	private SearchHistoryAdapter historyAdapter;
	/**
	 * Holds the key being returned, and addNewSearchHistoryToList reads it, so it has to be set
	 * before that call.
	 */
	private String curKey = "";
	private List<SearchHistory> list_history = new ArrayList<SearchHistory>();

	@Override
	protected int getContentLayout() {
		return R.layout.activity_searchkey;
	}

	@Override
	protected void initGui() {
		et_key = (EditText) findViewById(R.id.searchkey_et_key);
		et_key.setFocusable(true);
		et_key.requestFocus();
		
		iv_back = (ImageView) findViewById(R.id.searchkey_back);
		
		lv_history = (ListView) findViewById(R.id.searchkey_searchhistory_lv);
		TextView tv_empty=(TextView) findViewById(R.id.searchkey_searchhistory_emptyview);
		lv_history.setEmptyView(tv_empty);
		historyAdapter = new SearchHistoryAdapter(activity, list_history);
		lv_history.setAdapter(historyAdapter);
	}

	@Override
	protected void initAction() {
		et_key.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					// An empty box only shows a toast and keeps the screen open. Otherwise the
					// result is set before finish(), which only schedules the close, so the
					// history update after it still runs.
					String key=et_key.getText().toString();
					if (key.equals("")) {
						Toast.makeText(MainApp.mainApp, "关键字不可为空", Toast.LENGTH_SHORT).show();
					}else {
						curKey=key;
						Intent intent=getIntent();
						intent.putExtra("curKey", curKey);
						setResult(2,intent);
						
						finish();
						overridePendingTransition(R.anim.fade_ins, R.anim.fade_outs);
						
						addNewSearchHistoryToList();
					}
				}
				// Returning false lets the editor's default handling of the action go on.
				return false;
			}
		});
		
		lv_history.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A click at a position past the last history entry clears the whole history and
				// saves the empty set instead of choosing a key.
				if (position<list_history.size()) {
					curKey=list_history.get(position).getKey();
					Intent intent=getIntent();
					intent.putExtra("curKey", curKey);
					setResult(2,intent);
					
					finish();
					overridePendingTransition(R.anim.fade_ins, R.anim.fade_outs);
					
					addNewSearchHistoryToList();
				}else {
					list_history.removeAll(list_history);
					historyAdapter.notifyDataSetChanged();
					saveSearchHistory();
				}
			}
			
		});
		
	}

	@Override
	protected void initData() {
		// Prefills the previous key with the cursor at its end, and loads the history after
		// initGui has created the adapter.
		String key=getIntent().getStringExtra("curKey");
		if (key!=null) {
			curKey=key;
			
			et_key.setText(curKey);
			et_key.setSelection(et_key.getText().length());
		}
		
		getSearchHistory();
		historyAdapter.notifyDataSetChanged();
	}
	
	public void click(View v){
		switch (v.getId()) {
		case R.id.searchkey_back:
			finish();
			overridePendingTransition(R.anim.fade_ins, R.anim.fade_outs);
			break;

		default:
			break;
		}
	}
	
	/**
	 * 从本地读取搜索的历史记录
	 */
	private void getSearchHistory(){
		SharedPreferences mShPreferences=activity.getSharedPreferences("searchhistory", Context.MODE_PRIVATE);
		// Reads the key that saveSearchHistory writes. The SearchHistory constructor turns each
		// stored string back into an entry, and any string it throws on is skipped.
		Set<String> set=mShPreferences.getStringSet("searchhistorty", new LinkedHashSet<String>());
		for(String s:set){
			try {
				list_history.add(new SearchHistory(s));
			} catch (Exception e) {
				e.printStackTrace();
			}
		} 
		orderSearchHistory();
	}
	
	/**
	 * 添加到搜索列表里面
	 */
	private void addNewSearchHistoryToList(){
		// Finds the last entry equal to curKey. A new key raises every existing order by one and
		// enters at order 0. A key found at sorted position k raises the k entries ahead of it by
		// one and becomes 0, so choosing c from a, b, c gives c, a, b.
		int index=-1;
		for (int i=0;i<list_history.size();i++) {
			if (list_history.get(i).getKey().equals(curKey)) {
				index=i;
			}
		}
		if (index==-1) {//不包含当前关键字
			for (int i=0;i<list_history.size();i++) {
				list_history.get(i).setOrder(list_history.get(i).getOrder()+1);
			}
			try {
				list_history.add(new SearchHistory("0#"+curKey));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else {
			for (int i=0;i<index;i++) {
				list_history.get(i).setOrder(list_history.get(i).getOrder()+1);
			}
			list_history.get(index).setOrder(0);
		}
		
		orderSearchHistory();
		
		historyAdapter.notifyDataSetChanged();
		saveSearchHistory();
	}
	
	/**
	 * 根据list_history中的order从小到大重新排序
	 */
	private void orderSearchHistory(){
		// For each slot i, puts the entry whose order equals i into that slot, which relies on the
		// orders running 0 to size-1 without gaps. For orders 1, 0, 2 the first pass swaps the
		// first two entries, giving 0, 1, 2.
		int size=list_history.size();
		for (int i=0;i<size;i++) {
			SearchHistory cur_s=list_history.get(i);
			
			for (int j=i;j<size;j++) {
				if (list_history.get(j).getOrder()==i) {
					list_history.set(i, list_history.get(j));
					list_history.set(j, cur_s);
				}
			}
		}
	}
	
	private void saveSearchHistory(){
		SharedPreferences mShPreferences=activity.getSharedPreferences("searchhistory", Context.MODE_PRIVATE);
		SharedPreferences.Editor mEditor=mShPreferences.edit();
		// A HashSet keeps no order, which is why each saved string carries its order and the list
		// is re-sorted on load. commit writes synchronously.
		Set<String> set_string=new HashSet<String>();
		for (SearchHistory s:list_history) {
			set_string.add(s.toString());
		}
		mEditor.putStringSet("searchhistorty", set_string);
		mEditor.commit();
	}

}
