/*
 * Edits one short text value and returns it to the caller: the "type" extra picks nickname (up to
 * 7 characters, with a hint shown) or signature (up to 30), and the "content" extra pre-fills the
 * box. Saving writes the text back under "content" and returns result code 1 for a nickname or 2
 * for a signature.
 */
package com.brivanix.qmqclient.activity;

import android.content.Intent;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.brivanix.qmqclient.R;

/**
 * 编辑内容页
 */
public class EditCommonActivity extends BaseActivity {

	private Intent intent;
	private EditText editText;
	private TextView topTitle, hintTV;
	private String type = "";
	private String content = "";

	@Override
	protected int getContentLayout() {
		return R.layout.activity_editcommon;
	}

	@Override
	protected void initGui() {
		topTitle = (TextView) findViewById(R.id.editcommon_top_title);
		editText = (EditText) findViewById(R.id.editcommon_editText);
		hintTV = (TextView) findViewById(R.id.editcommon_hint_TV);
	}

	@Override
	protected void initAction() {
		intent = getIntent();
		type = intent.getStringExtra("type");
		content = intent.getStringExtra("content");
		if (!"".equals(type) && "name".equals(type)) {
			editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(7)});
			topTitle.setText("昵称");
			hintTV.setVisibility(View.VISIBLE);
		} else if (!"".equals(type) && "description".equals(type)) {
			editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});
			topTitle.setText("个性签名");
		}
		editText.setText(content);
	}

	@Override
	protected void initData() {

	}

	public void click(View view) {
		switch (view.getId()) {
		case R.id.editcommon_save_TV:
			// Reuses the intent that started this screen to carry the edited text back.
			String content = editText.getText().toString();
			if (content == null) {
				intent.putExtra("content", "");
			} else {
				intent.putExtra("content", content);
			}

			// For any other type no result code is set before the screen finishes.
			if (!"".equals(type) && "name".equals(type)) {
				setResult(1, intent);
			} else if (!"".equals(type) && "description".equals(type)) {
				setResult(2, intent);
			}
			finish();
			break;

		}
	}
}
