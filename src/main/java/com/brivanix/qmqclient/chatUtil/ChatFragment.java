/*
 * Chat screen on top of EaseUI's chat fragment. Every message sent or resent here first gets the
 * logged-in user's nickname, avatar thumbnail and id, and is then handed to EMChatManager. In
 * one-to-one chats, a tap on a bubble is routed by the message's "type" attribute. Invite,
 * question, activity and web messages open a detail screen using the "orderId" attribute. Apply
 * messages first ask the server whether they are still unhandled, then let the user reject or
 * accept; either choice sends a plain reply text through MessageUtil. Tapping the group header
 * opens group details, and clearing history wipes the local conversation after a confirmation.
 */
package com.brivanix.qmqclient.chatUtil;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.brivanix.qmqclient.activity.GroupDetailActivity;
import com.brivanix.qmqclient.activity.ParticipateActivity;
import com.brivanix.qmqclient.activity.UserDetailActivity;
import com.brivanix.qmqclient.activity.WebViewActivity;
import com.brivanix.qmqclient.activity.WenDaDetailActivity;
import com.brivanix.qmqclient.activity.ZiYouYueDetailActivity;
import com.brivanix.qmqclient.api.API;
import com.brivanix.qmqclient.application.MainApp;
import com.brivanix.qmqclient.bean.Member;
import com.brivanix.qmqclient.util.AsyncHttpClientUtil;
import com.brivanix.qmqclient.util.JSONLogUtil;
import com.brivanix.qmqclient.util.ProcessingPrompt;
import com.brivanix.qmqclient.widget.alertDialog.AlertDialog;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.easeui.ui.EaseChatFragment;
import com.easemob.easeui.widget.chatrow.EaseCustomChatRowProvider;
import com.easemob.exceptions.EaseMobException;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is also its own EaseChatFragmentListener. It only becomes the listener in
 * setUpView, so the callbacks below fire only after the base view setup has run.
 */
public class ChatFragment extends EaseChatFragment implements
		EaseChatFragment.EaseChatFragmentListener  {
	@Override
	protected void sendMessage(EMMessage message) {
		// When no user is logged in, nothing is sent and the list is not refreshed; the message is
		// dropped without notice.
		if (MainApp.userInfo!=null) {
			// Helper's saveSender reads these keys (niceName, avator, phone) on the receiving side
			// to cache the sender's profile. Renaming them breaks nickname and avatar lookup
			// there.
			message.setAttribute("niceName", MainApp.userInfo.getNiceName());
			message.setAttribute("avator", MainApp.userInfo.getPhotoThumbnail());
			message.setAttribute("phone", MainApp.userInfo.getId());
			 
			// The listener hook runs after the profile attributes are set, so it could overwrite
			// them. In this class the hook is empty.
			if (chatFragmentListener != null) {
				// set extension
				chatFragmentListener.onSetMessageAttributes(message);
			}
			// Single chats keep the message's default chat type; only group and chatroom types are
			// set explicitly.
			if (chatType == Constant.CHATTYPE_GROUP) {
				message.setChatType(EMMessage.ChatType.GroupChat);
			} else if (chatType == Constant.CHATTYPE_CHATROOM) {
				message.setChatType(EMMessage.ChatType.ChatRoom);
			}
			// A null callback means no per-message result comes back here. The list refresh just
			// shows whatever state the message is in.
			EMChatManager.getInstance().sendMessage(message, null);

			// refresh ui
			messageList.refreshSelectLast(); 
		}

	}
	@Override
	protected void setUpView() {
		super.setUpView();
		// Set after the base setup so that avatar, bubble, menu, history and detail callbacks
		// reach this fragment.
		setChatFragmentListener(this);
	}
	@Override
	public void resendMessage(EMMessage message) {
		if (MainApp.userInfo == null) {
			return;
		}
		// The profile attributes are stamped again from the current user info, so a resend carries
		// the latest nickname and avatar. Nothing happens when logged out.
		message.setAttribute("niceName", MainApp.userInfo.getNiceName());
		message.setAttribute("avator", MainApp.userInfo.getPhotoThumbnail());
		message.setAttribute("phone", MainApp.userInfo.getId());
		message.status = EMMessage.Status.CREATE;
		EMChatManager.getInstance().sendMessage(message, null);
		// refresh ui
		messageList.refresh();
	}
	@Override
	public void onEvent(EMNotifierEvent event) {
		super.onEvent(event);
	}

	@Override
	public void onSetMessageAttributes(EMMessage message) {

	}

	/**
	 * enter to chat detail
	 */
	@Override
	public void onEnterToChatDetails() {
		// Only group chats have a detail screen; taps in single chats and chatrooms do nothing.
		if (chatType == Constant.CHATTYPE_GROUP) {
			EMGroup group = EMGroupManager.getInstance().getGroup(toChatUsername);
			// The group is looked up from the local EMGroupManager by the conversation id. If it
			// is not found, a toast asks the user to re-add it and no screen opens.
			if (group == null) {
				Toast.makeText(getActivity(), "获取群组信息错误，请重新收藏该场馆!", Toast.LENGTH_LONG).show();
				return;
			}
			Intent intent = new Intent(getActivity(), GroupDetailActivity.class);
			intent.putExtra("groupId", toChatUsername);
			intent.putExtra("groupName",group.getGroupName() );
			startActivity(intent);
		}

	}

	/**
	 * on avatar clicked
	 * 
	 * @param username
	 */
	@Override
	public void onAvatarClick(String username) {
		//头像点击事件
		if (!username.equals("1234567890")) {
			// The avatar of the fixed id that Helper.getUserInfo also special-cases opens nothing.
			// Any other username goes to UserDetailActivity as memberId.
			Intent intent = new Intent(getActivity(), UserDetailActivity.class);
			intent.putExtra("memberId", username);
			startActivity(intent);
		}
	}

	/**
	 * on message bubble clicked
	 */
	@Override
	public boolean onMessageBubbleClick(EMMessage message) {
		// The chat type is compared by its enum name, so only one-to-one chats are routed. Group
		// and chatroom bubbles skip straight to the return.
		if (message.getChatType().toString().equals("Chat")) {
			try {
				// A missing attribute makes getStringAttribute throw EaseMobException. Ordinary
				// texts without a "type" therefore land in the catch below and open nothing.
				String type = message.getStringAttribute("type");
				JSONLogUtil.log(type + "----------dfsf------->"
						+ (MainApp.userInfo == null ? null : MainApp.userInfo.getId()));
				// A null or empty type opens nothing. An unknown type matches none of the branches
				// and also opens nothing.
				if (type!=null&&!"".equals(type)) {
					if (type.equals(Constant.MESSAGE_TYPE_INVITE)) {
						// 自游约Invite点击事件
						Intent intent = new Intent(getActivity(),ParticipateActivity.class);
						// ParticipateActivity gets the orderId attribute as "goodid", the sender
						// id and niceName packed into a Member, the messageId attribute, and
						// "from" set to 1.
						intent.putExtra("goodid",
								message.getStringAttribute("orderId"));
						intent.putExtra("memberPhone", message.getUserName());
						Member member = new Member();
						member.setId(message.getFrom());
						member.setMemberName(message.getStringAttribute("niceName"));
						intent.putExtra("member", member);
						intent.putExtra("messageId", message.getStringAttribute("messageId"));
						intent.putExtra("from", 1);
						getActivity().startActivity(intent);
					} else if (type.equals(Constant.MESSAGE_TYPE_APPLY)) {
						// 同意申请Apply
						final String orderId = message
								.getStringAttribute("orderId");
						String messageId = message.getStringAttribute("messageId");
						final String memberId = message.getFrom();

						// The dialog is only offered when the applicant is someone else. Tapping
						// your own apply message, or tapping while logged out, does nothing.
						if (MainApp.userInfo != null && !memberId.equals(MainApp.userInfo.getId())) {
							RequestParams params = new RequestParams();
							params.put("messageId", messageId);
							// The messageId is posted to API.SIGN_ALL_MESSAGE_ISREAD. The returned
							// "flag" decides whether the accept or reject dialog appears at all.
							AsyncHttpClientUtil
									.post(MainApp.mainApp,
											API.SIGN_ALL_MESSAGE_ISREAD,
											params,
											new TextHttpResponseHandler() {
												@Override
												public void onSuccess(
														int i,
														Header[] headers,
														String responseString) {
													// flag starts empty, so a response that can't be
													// parsed or has no "flag" never equals "0" and no
													// dialog is shown.
													String flag = "";
													try {
														JSONObject jsonObject = new JSONObject(
																responseString);
														flag = jsonObject
																.getString("flag");
													} catch (JSONException e) {
														e.printStackTrace();
													}
													// Only flag "0" shows the dialog; any other value
													// shows nothing.
													if (flag.equals("0")) {
														// 可以点击
														new AlertDialog(
																getActivity())
																.builder()
																.setMsg(
																		"是否同意申请？")
																.setNegativeButton(
																		"残忍拒绝",
																		new View.OnClickListener() {
																			@Override
																			public void onClick(
																					View v) {
																				// Rejecting makes no server call; it only sends a
																				// plain reply text to the applicant.
																				MessageUtil.sendTextMessageWithOutAttribute("抱歉，拒绝了你的申请!", memberId);
																			}
																		})
																.setPositiveButton(
																		"同意",
																		new View.OnClickListener() {
																			@Override
																			public void onClick(
																					View v) {
																				acceptApply(
																						orderId,
																						memberId);
																			}
																		}).show();
													}
												}

												// A failed read-mark request is ignored, so the user
												// sees no dialog and no error.
												@Override
												public void onFailure(
														int i,
														Header[] headers,
														String responseString,
														Throwable throwable) {
												}
											});
						}
					} else if (type.equals(Constant.MESSAGE_TYPE_WENDA)) {
						// 问答详情Wenda
						Intent intent = new Intent(getActivity(),
								WenDaDetailActivity.class);
						intent.putExtra("id",
								message.getStringAttribute("orderId"));
						getActivity().startActivity(intent);

					} else if (type.equals(Constant.MESSAGE_TYPE_ZIYOUYUE)) {
						// 自游约详情Ziyouyue
						Intent intent = new Intent(getActivity(),
								ZiYouYueDetailActivity.class);
						intent.putExtra("activityId",
								message.getStringAttribute("orderId"));
						getActivity().startActivity(intent);

					} else if (type.equals(Constant.MESSAGE_TYPE_WEB)) {
						// WebView
						Intent intent = new Intent(getActivity(),
								WebViewActivity.class);
						intent.putExtra("URL",
								message.getStringAttribute("orderId"));
						getActivity().startActivity(intent);
					}

				}
			} catch (EaseMobException e) {
				e.printStackTrace();
			}
		}
		// Returns false in every branch, whether or not a screen was opened.
		return false;
	}

	/**
	 * on message bubble long pressed
	 */
	@Override
	public void onMessageBubbleLongClick(EMMessage message) {
	}

	/**
	 * on extend menu item clicked, return true if you want to override
	 */
	@Override
	public boolean onExtendMenuItemClick(int itemId, View view) {
		return false;
	}

	/**
	 * setCustomChatRowProvider
	 */
	@Override
	public EaseCustomChatRowProvider onSetCustomChatRowProvider() {
		return null;
	}

	/**
	 * 同意申请
	 */
	private void acceptApply(final String orderId, final String memberId) {
		// The accept request sends the order id as orderNo, the applicant's id as phone, and type
		// 0 to API.ACCEPT_APPLY_OR_INVITE.
		RequestParams params = new RequestParams();
		params.put("orderNo", orderId);
		params.put("phone", memberId);
		params.put("type", 0);
		AsyncHttpClientUtil
				.post(MainApp.mainApp,
						API.ACCEPT_APPLY_OR_INVITE,
						params, new TextHttpResponseHandler() {
							@Override
							public void onStart() {
								// The progress prompt shown here is closed in onFinish even when
								// onSuccess takes the error path, which doesn't dismiss it itself.
								ProcessingPrompt.show(getActivity(), "提交处理中...");
							}

							@Override
							public void onSuccess(int i, Header[] headers,
									String content) {
								try {
									// errorCode and errorMsg are both read with getString, so a
									// response missing either key jumps to the catch. In that case
									// no reply is sent.
									JSONObject jsonObject = new JSONObject(content);
									String errorCode = jsonObject
											.getString("errorCode");
									String errorMsg = jsonObject
											.getString("errorMsg");

									// Only "000000" counts as success and triggers the acceptance
									// reply to the applicant. Any other code shows the server's
									// errorMsg instead.
									if (errorCode.equals("000000")) {
										// 成功
										MessageUtil.sendTextMessageWithOutAttribute("我同意了你的申请!", memberId);
										ProcessingPrompt.dismiss();
									} else {
										MainApp.showError(errorMsg);
									}

								} catch (JSONException e) {
									e.printStackTrace();
								}
							}

							@Override
							public void onFailure(int i, Header[] headers,
									String responseString, Throwable throwable) {
								ProcessingPrompt.dismiss();
							}

							@Override
							public void onFinish() {
								ProcessingPrompt.dismiss();
							}
						});

	}
	@Override
	public void onEmptyHistory() {
		new AlertDialog(getActivity()).builder()
		.setTitle("提示").setMsg("清空所有聊天记录?")
		.setNegativeButton("取消", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				return;
			}
		}).setPositiveButton("清空", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The local conversation is cleared by toChatUsername, the id of this chat.
				// refresh then reloads the now-empty list.
				EMChatManager.getInstance().clearConversation(toChatUsername);
				//重新加载聊天列表
				messageList.refresh();
			}
		}).show();
		
	}
	 
}
