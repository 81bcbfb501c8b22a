/*
 * Shows a contact screen that starts the Umeng feedback agent, syncs its default conversation and
 * fills in feedback user info from the signed-in user. Taps on its rows open other screens. The
 * feedback row passes the conversation id to the next screen. The agent created in initData is
 * reused by click.
 */
package com.brivanix.qmqclient.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.brivanix.qmqclient.R;
import com.brivanix.qmqclient.application.MainApp;
import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.SyncListener;
import com.umeng.fb.model.Conversation;
import com.umeng.fb.model.Reply;
import com.umeng.fb.model.UserInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContactActivity extends BaseActivity {
	/**
	 * Set in initData; click reads the default conversation id from it when opening the feedback
	 * screen.
	 */
	private FeedbackAgent agent;

	@Override
	protected int getContentLayout() {
		return R.layout.activity_contact;
	}

	@Override
	protected void initGui() {

	}

	@Override
	protected void initAction() {

	}

	@Override
	protected void initData() {
		agent = new FeedbackAgent(activity);
		Conversation conversation = agent.getDefaultConversation();
		conversation.sync(new SyncListener() {

			@Override
			public void onSendUserReply(List<Reply> replies) {

			}

			@Override
			public void onReceiveDevReply(List<Reply> list) {
				// Only a non-empty batch of developer replies triggers the toast.
				if (!list.isEmpty()) {
					Toast.makeText(MainApp.mainApp, "您提的问题有反馈，快看看吧！", Toast.LENGTH_SHORT).show();
				}
			}
		});
		UserInfo info = agent.getUserInfo();
		// Starts from the agent's stored user info, or a fresh one when none is stored, so the
		// contact map below is merged rather than replaced.
		if (info == null) {
			info = new UserInfo();
		}

		Map<String, String> contact = info.getContact();
		if (contact == null) {
			contact = new HashMap<String, String>();
		}
		// With no signed-in user these defaults apply: an empty phone and sex 0, which sets gender
		// "男".
		String phone = "";
		int sex = 0;// 0代表男，1代表女
		if (MainApp.userInfo != null) {
			phone = MainApp.userInfo.getPhone();
			sex = MainApp.userInfo.getSex();
		}
		contact.put("phone", phone);
		info.setContact(contact);
		// The age group is always sent as 1, whatever the user's data.
		info.setAgeGroup(1);
		if (sex == 0) {
			info.setGender("男");
		} else {
			info.setGender("女");
		}
		agent.setUserInfo(info);

		// Runs the upload on a separate thread so the UI thread is not blocked.
		new Thread(new Runnable() {

			@Override
			public void run() {
				agent.updateUserInfo();
			}
		}).start();
	}

	public void click(View v) {
		switch (v.getId()) {
		case R.id.contact_top_goback_TV:
			finish();
			break;
		case R.id.contact_RL1:
			Intent intent = new Intent();
			intent.setClass(this, FeedBackActivity.class);
			String id = agent.getDefaultConversation().getId();
			intent.putExtra("conversation_id", id);
			startActivity(intent);
			break;
		case R.id.contact_RL2:
			startActivity(new Intent(this, CustomActivity.class));
			break;
		case R.id.contact_RL3:
			startActivity(new Intent(this, CooperationActivity.class));
			break;
		case R.id.contact_RL4:
			startActivity(new Intent(this, MerchantsActivity.class));
			break;
		default:
			break;
		}
	}

}
