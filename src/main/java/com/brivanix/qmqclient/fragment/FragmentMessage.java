/*
 * Conversation list built on the chat library's list fragment. Tapping a row opens a chat screen,
 * and a long press offers to delete the conversation. setUpView and refresh both reload
 * conversationList in place from loadConversationList; a deletion triggers refresh. The
 * constructor records each new instance in a static field that getInstance returns.
 */
package com.brivanix.qmqclient.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.brivanix.qmqclient.activity.ChatActivity;
import com.brivanix.qmqclient.chatUtil.Constant;
import com.brivanix.qmqclient.util.JSONLogUtil;
import com.brivanix.qmqclient.widget.alertDialog.AlertDialog;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.easeui.ui.EaseConversationListFragment;

public class FragmentMessage extends EaseConversationListFragment  {
	/**
	 * Holds the most recently constructed instance. It is null until the first construction, is
	 * replaced by each new one and is never cleared.
	 */
	private static FragmentMessage fragmentMessage = null;
	
	public FragmentMessage(){
		fragmentMessage = this;
	}
	
	public static FragmentMessage getInstance(){
		return fragmentMessage;
	}
	
	private EaseConversationListItemClickListener listItemClickListener = new EaseConversationListItemClickListener() {
		
		@Override
		public void onListItemClicked(EMConversation conversation) {
			Intent intent = new Intent(getActivity(), ChatActivity.class);
			JSONLogUtil.log(conversation.getUserName()+"---"+conversation.getType());
			// A type string of "Chat" opens a one-to-one chat; every other type opens as a group
			// chat. Both cases pass the conversation's user name as userId.
			if(conversation.getType().toString().equals("Chat")){
				intent.putExtra("chatType", Constant.CHATTYPE_SINGLE);
			}else{
				intent.putExtra("chatType", Constant.CHATTYPE_GROUP);
			}
			intent.putExtra("userId", conversation.getUserName());
			getActivity().startActivity(intent);
		}
	};

	@Override
	protected void setUpView() {
		conversationList.clear();
		conversationList.addAll(loadConversationList());
        conversationListView.init(conversationList);
        if(listItemClickListener != null){
            conversationListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // A tap reads the row from the list view, while a long press reads
                    // conversationList by position. The two match because the list view was
                    // initialized with conversationList.
                    EMConversation conversation = conversationListView.getItem(position);
                    listItemClickListener.onListItemClicked(conversation);
                }
            });
        }
        
        conversationListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			
			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View view, final int position,
					long arg3) {
				final EMConversation conversation = conversationList.get(position);
				new AlertDialog(getActivity()).builder().setTitle("删除会话")
						.setNegativeButton("取消", new View.OnClickListener() {

							@Override
							public void onClick(View v) {

							}
						})
						.setPositiveButton("删除", new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								// The conversation is taken when the long press happens, so a refresh
								// while the dialog is open does not change which one is deleted.
								EMChatManager.getInstance().deleteConversation(conversation.getUserName());
								refresh();
							}

						}).show();
				// Returning true consumes the long press, so a normal item click does not also
				// fire.
				return true;
			}
		});
	}

	@Override
	public void refresh() {
		// The list is cleared and refilled rather than replaced, because conversationListView was
		// initialized with this same list object and refresh redraws from it.
		conversationList.clear();
		conversationList.addAll(loadConversationList());
        conversationListView.refresh();
	}
	
}
