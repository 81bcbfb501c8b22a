/*
 * Hosts the Umeng feedback fragment for the conversation given in the "conversation_id" extra, and
 * the back view closes the screen.
 */
package com.brivanix.qmqclient.activity;

import android.content.Intent;
import android.view.View;

import com.brivanix.qmqclient.R;
import com.umeng.fb.fragment.FeedbackFragment;

public class FeedBackActivity extends BaseActivity {

	private FeedbackFragment mFeedbackFragment;

	@Override
	protected int getContentLayout() {
		return R.layout.activity_feedback;
	}

	@Override
	// 重新单开的处理方法 ：主动刷新界面
	protected void onNewIntent(Intent intent) {
		// A new intent for the running screen refreshes the existing fragment instead of
		// rebuilding it, which relies on initGui having set mFeedbackFragment.
		mFeedbackFragment.refresh();
	}

	@Override
	protected void initGui() {
		// 设置conversation_id
		String conversation_id = this.getIntent().getStringExtra("conversation_id");
		// A screen recreated (e.g. on rotation) gets its fragment back from the fragment manager.
		mFeedbackFragment = (FeedbackFragment) getSupportFragmentManager().findFragmentById(R.id.feedback_contain);
		if (mFeedbackFragment == null) {
			// Only when no fragment is found is one created for this conversation and added to
			// feedback_contain.
			mFeedbackFragment = FeedbackFragment.newInstance(conversation_id);
			getSupportFragmentManager().beginTransaction().add(R.id.feedback_contain,mFeedbackFragment).commit();
		}

	}

	@Override
	protected void initAction() {

	}

	@Override
	protected void initData() {

	}

	public void click(View view){
		switch(view.getId()){
		case R.id.feedback_top_goback_TV:
			finish();
			break;
		}
	}
}
