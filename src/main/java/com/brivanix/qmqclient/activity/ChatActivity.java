/*
 * Hosts a ChatFragment in chat_container and hands it this activity's Intent extras unchanged as
 * its arguments.
 */
package com.brivanix.qmqclient.activity;

import com.brivanix.qmqclient.R;
import com.brivanix.qmqclient.chatUtil.ChatFragment;

/**
 * 聊天界面：承载ChatFragment，Intent里的userId、chatType作为其参数
 */
public class ChatActivity extends BaseActivity {

	private ChatFragment chatFragment;

	@Override
	protected int getContentLayout() {
		return R.layout.activity_chat;
	}

	@Override
	protected void initGui() {
		chatFragment = new ChatFragment();
		// Arguments are set here, before initData adds the fragment; getExtras gives null when the
		// Intent carries none.
		chatFragment.setArguments(getIntent().getExtras());
	}

	@Override
	protected void initAction() {
	}

	@Override
	protected void initData() {
		getSupportFragmentManager().beginTransaction()
				.add(R.id.chat_container, chatFragment).commit();
	}

}
