/*
 * Lets the user type a search keyword, pick which kind of search to run, or reuse an earlier
 * search, and hands the keyword and type back to the caller with RESULT_OK. Past searches live in
 * SharedPreferences as a string set. On load each string becomes a SearchHistory, and
 * orderSearchHistory arranges the list by each record's order value, with 0 as the most recent.
 * Choosing a keyword moves or adds it at order 0, re-sorts, refreshes the adapter and writes the
 * whole list back before the screen closes.
 */
package com.brivanix.qmqclient.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.brivanix.qmqclient.R;
import com.brivanix.qmqclient.adapter.SearchHistoryAdapter;
import com.brivanix.qmqclient.bean.SearchHistory;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/*
 * 
 * 搜索关键词
 * 
 */
public class SearchKeyActivity1218 extends BaseActivity {

	private EditText et_search;
	private ImageView iv_clear;
	private LinearLayout lay_typeselect;

	private ListView lv_history;
	private SearchHistoryAdapter historyAdapter;
	/**
	 * Sorted by order value after every load or change; clicks on list positions past its end
	 * clear it.
	 */
	private List<SearchHistory> list_history = new ArrayList<SearchHistory>();

	/**
	 * Kept equal to the text field by the TextWatcher and sent back as the result key.
	 */
	private String curKey = "";// 搜索关键字
	/**
	 * Set from the chosen type button or history record just before being returned.
	 */
	private int curType = 0;// 搜索关键字的类型

	@Override
	protected int getContentLayout() {
		return R.layout.activity_searchkey1218;
	}

	@Override
	protected void initGui() {
		et_search = (EditText) findViewById(R.id.et_search);
		iv_clear = (ImageView) findViewById(R.id.iv_clear);
		lay_typeselect = (LinearLayout) findViewById(R.id.lay_typeselect);

		lv_history = (ListView) findViewById(R.id.lv);
		historyAdapter = new SearchHistoryAdapter(activity, list_history);
		lv_history.setAdapter(historyAdapter);
	}

	@Override
	protected void initAction() {
		et_search.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The type picker is shown once text appears and hidden when the field empties,
				// but only while the field has focus.
				curKey = s.toString();
				int length = curKey.length();
				if (length > 0) {
					iv_clear.setVisibility(View.VISIBLE);
					if (et_search.isFocused()
							&& lay_typeselect.getVisibility() == View.GONE) {
						lay_typeselect.setVisibility(View.VISIBLE);
					}
				} else {
					iv_clear.setVisibility(View.GONE);
					if (et_search.isFocused()
							&& lay_typeselect.getVisibility() == View.VISIBLE) {
						lay_typeselect.setVisibility(View.GONE);
					}
				}
			}
		});

		et_search.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View view, boolean hasFocus) {
				// Regaining focus with text re-shows the picker; losing focus always hides it.
				if (hasFocus) {
					if (et_search.getText().toString().length() > 0) {
						lay_typeselect.setVisibility(View.VISIBLE);
					}
				} else {
					lay_typeselect.setVisibility(View.GONE);
				}
			}
		});

		lv_history.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					final int pos, long arg3) {
				// Positions within the list reuse that record's key and type; any position past
				// the end clears all history and saves the empty list.
				if (pos < list_history.size()) {
					curKey = list_history.get(pos).getKey();
					curType = list_history.get(pos).getType();
					// Moves the reused record to the front and saves before returning the result.
					addNewSearchHistoryToList();
					// The result is written onto the launching intent and read by
					// SearchActivity1218 in onActivityResult.
					Intent intent = getIntent();
					intent.putExtra("curKey", curKey);
					intent.putExtra("curType", curType);
					setResult(Activity.RESULT_OK, intent);
					finish();
					overridePendingTransition(R.anim.fade_ins, R.anim.fade_outs);
				} else {
					list_history.removeAll(list_history);
					historyAdapter.notifyDataSetChanged();
					saveSearchHistory();
				}
			}
		});
	}

	@Override
	protected void initData() {
		// SearchActivity1218 passes its current key when reopened from the search bar; the cursor
		// goes to the end of the prefilled text.
		String key = getIntent().getStringExtra("curKey");
		if (key != null) {
			curKey = key;
			et_search.setText(curKey);
			et_search.setSelection(et_search.getText().length());
		}
		getSearchHistory();
		historyAdapter.notifyDataSetChanged();
	}

	public void click(View v) {
		switch (v.getId()) {
		case R.id.iv_clear:
			et_search.setText("");
			break;
		case R.id.et_search:
			if (et_search.getText().toString().length() > 0) {
				lay_typeselect.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.tv_cancel:
			finish();
			overridePendingTransition(R.anim.fade_ins, R.anim.fade_outs);
			break;
		// Tapping the picker container hides it without choosing a type.
		case R.id.lay_typeselect:
			lay_typeselect.setVisibility(View.GONE);
			break;
		case R.id.tv_searchsite:
		case R.id.tv_searchuser:
		case R.id.tv_searchtopic:
			// curKey starts as "" and the TextWatcher sets it from the text, so this check passes
			// for an empty key too; SearchActivity1218 ignores empty keys.
			if (curKey != null) {
				if (v.getId() == R.id.tv_searchsite) {
					curType = SearchActivity1218.TYPE_SITE;
				} else if (v.getId() == R.id.tv_searchuser) {
					curType = SearchActivity1218.TYPE_USER;
				} else if (v.getId() == R.id.tv_searchtopic) {
					curType = SearchActivity1218.TYPE_TOPIC;
				}
				addNewSearchHistoryToList();
				Intent intent = getIntent();
				intent.putExtra("curKey", curKey);
				intent.putExtra("curType", curType);
				setResult(Activity.RESULT_OK, intent);
				finish();
				overridePendingTransition(R.anim.fade_ins, R.anim.fade_outs);
			}
			break;
		}
	}

	/**
	 * 获取搜索历史记录
	 */
	private void getSearchHistory() {
		SharedPreferences mShPreferences = activity.getSharedPreferences(
				"searchhistory", Context.MODE_PRIVATE);
		// Defaults to an empty set when nothing was saved, so a first run shows no history; the
		// key must match the one saveSearchHistory writes.
		Set<String> set = mShPreferences.getStringSet("searchhistorty",
				new LinkedHashSet<String>());
		for (String s : set) {
			try {
				// A string the SearchHistory constructor rejects is skipped and the rest still
				// load.
				list_history.add(new SearchHistory(s));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Stored strings come back in no particular order, so the list is rebuilt from each
		// record's order value.
		orderSearchHistory();
	}

	/**
	 * 将新的搜索记录放入搜索列表的最前端
	 */
	private void addNewSearchHistoryToList() {
		// Finds the last record whose key equals curKey, comparing keys only; an existing record
		// keeps its old type.
		int index = -1;
		for (int i = 0; i < list_history.size(); i++) {
			if (list_history.get(i).getKey().equals(curKey)) {
				index = i;
			}
		}
		// New key: every record moves back one place and the new one enters at order 0, built as
		// "0#key#type" for the SearchHistory string constructor. Example: a0, b1 become a1, b2
		// with the new key at 0.
		if (index == -1) {
			for (int i = 0; i < list_history.size(); i++) {
				list_history.get(i).setOrder(list_history.get(i).getOrder() + 1);
			}
			try {
				list_history.add(new SearchHistory("0#" + curKey + "#"
						+ String.valueOf(curType)));
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			// Existing key: only records ahead of it move back, relying on list position matching
			// order as it does after sorting. Example: a0, b1, c2 with c chosen gives a1, b2, c0,
			// and sorting yields c, a, b.
			for (int i = 0; i < index; i++) {
				list_history.get(i).setOrder(list_history.get(i).getOrder() + 1);
			}
			list_history.get(index).setOrder(0);
		}
		orderSearchHistory();
		historyAdapter.notifyDataSetChanged();
		saveSearchHistory();
	}

	/**
	 * 给搜索记录排序
	 */
	private void orderSearchHistory() {
		// 根据列表中每条记录的序号重新排列列表中的顺序
		int size = list_history.size();
		// For each position i, scans from i onward for the record whose order is i and swaps it
		// in. Example: orders 2, 0, 1 become 0, 2, 1 at i=0 and 0, 1, 2 at i=1. A record whose
		// order matches no position stays where the swaps leave it.
		for (int i = 0; i < size; i++) {
			SearchHistory cur_s = list_history.get(i);// 位置为i的记录
			for (int j = i; j < size; j++) {
				if (list_history.get(j).getOrder() == i) {
					list_history.set(i, list_history.get(j));
					list_history.set(j, cur_s);
				}
			}
		}
	}

	/**
	 * 保存搜索记录
	 */
	private void saveSearchHistory() {
		SharedPreferences mShPreferences = activity.getSharedPreferences(
				"searchhistory", Context.MODE_PRIVATE);
		SharedPreferences.Editor mEditor = mShPreferences.edit();
		// The set keeps no order, which getSearchHistory restores by sorting; records with
		// identical strings collapse into one entry.
		HashSet<String> set_string = new HashSet<String>();
		for (SearchHistory s : list_history) {
			set_string.add(s.toString());
		}
		mEditor.putStringSet("searchhistorty", set_string);
		// commit writes synchronously, so the history is stored before the callers go on to
		// finish().
		mEditor.commit();
	}

	/**
	 * 监听返回键，按返回键关闭当前页面
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the screen with the same fade used elsewhere but sets no result, so
		// SearchActivity1218 sees a cancel and keeps its current search.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.fade_ins, R.anim.fade_outs);
		}
		return super.onKeyDown(keyCode, event);
	}
}
