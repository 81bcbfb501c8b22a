/*
 * Shows a chat group's detail screen: a title, a grid of members, a switch for blocking group
 * messages and an action to clear chat history. The group id and name come from the launching
 * Intent. The member grid is filled by a POST to the app server, and the member count and switch
 * state are read from the chat SDK's server copy of the group on a background thread. Every UI
 * change made from background work or HTTP callbacks goes through runOnUiThread or the handler
 * callbacks, and the adapter reads the shared memberList directly.
 */
package com.brivanix.qmqclient.activity;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.brivanix.qmqclient.R;
import com.brivanix.qmqclient.api.API;
import com.brivanix.qmqclient.application.MainApp;
import com.brivanix.qmqclient.bean.HXUser;
import com.brivanix.qmqclient.util.AsyncHttpClientUtil;
import com.brivanix.qmqclient.util.JSONLogUtil;
import com.brivanix.qmqclient.widget.alertDialog.AlertDialog;
import com.brivanix.qmqclient.widget.noscroll.NoScrollGridView;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.easeui.widget.EaseSwitchButton;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupDetailActivity extends BaseActivity {

	private EaseSwitchButton switchButton;
	private NoScrollGridView gridView;
	private TextView titleTV;
	private String groupId;
	private String groupName;
	private GridViewAdapter adapter;
	/**
	 * Single backing list for the grid adapter and the item-click handler; it is replaced in place
	 * (clear then addAll) so the adapter keeps the same reference.
	 */
	private ArrayList<HXUser> memberList = new ArrayList<>();

	@Override
	protected int getContentLayout() {
		return R.layout.activity_groupdetail;
	}

	@Override
	protected void initGui() {
		switchButton = (EaseSwitchButton) findViewById(R.id.groupDetail_switch_btn);
		gridView = (NoScrollGridView) findViewById(R.id.groupDetial_gridView);
		titleTV = (TextView) findViewById(R.id.groupDetail_title);
	}

	@Override
	protected void initAction() {
		// groupId and groupName are read here, so initData and the block/clear actions depend on
		// this having run first.
		groupName = getIntent().getStringExtra("groupName");
		groupId = getIntent().getStringExtra("groupId");
		// Names longer than 11 characters are cut with an ellipsis, e.g. "abcdefghijklmn" becomes
		// "abcdefghijk..."; a null or empty name leaves the layout's default title.
		if (groupName != null && !"".equals(groupName)) {
			titleTV.setText(groupName.length() > 11 ? groupName
					.substring(0, 11) + "..." : groupName);
		}
		adapter = new GridViewAdapter();
		gridView.setAdapter(adapter);
		// Started before the item listener is set; it runs on its own thread and later refreshes
		// the title with the member count and the switch state.
		updateGroup();
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position indexes memberList directly, matching the adapter's one-to-one mapping
				// of rows to list entries.
				Intent intent = new Intent(activity, UserDetailActivity.class);
				intent.putExtra("memberId", memberList.get(position).getId());
				startActivity(intent);
			}
		});
	}

	@Override
	protected void initData() {
		JSONLogUtil.log(groupId + "------>" + groupName);
		// Without a group id no request is sent and the grid stays empty.
		if (groupId != null && !"".equals(groupId)) {
			final RequestParams params = new RequestParams();
			params.put("id", groupId);
			AsyncHttpClientUtil.post(MainApp.mainApp,
					API.GET_GROUP_MEMBERS, params,
					new TextHttpResponseHandler() {
						@Override
						public void onSuccess(int arg0, Header[] arg1,
								String responseString) {
							JSONLogUtil.log(responseString + "------>");
							try {
								JSONObject obj = new JSONObject(responseString);
								String errorCode = obj.getString("errorCode");
								String errorMsg = obj.getString("errorMsg");
								// Only the success code fills the grid; any other code shows the
								// server's errorMsg and keeps the current members.
								if (errorCode.equals("000000")) {
									JSONArray members = obj
											.getJSONArray("rows");
									Gson gson = new Gson();
									List<HXUser> list = gson
											.fromJson(
													members.toString(),
													new TypeToken<List<HXUser>>() {
													}.getType());
									// Clearing before adding means a repeated load replaces the
									// members instead of appending duplicates.
									memberList.clear();
									memberList.addAll(list);
									JSONLogUtil.log(memberList.size() + "------>");
									adapter.notifyDataSetChanged();
								} else {
									MainApp.showError(errorMsg);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						// A network failure leaves memberList and the grid as they were.
						@Override
						public void onFailure(int arg0, Header[] arg1,
								String arg2, Throwable arg3) {

						}
					});

		}
	}

	public void click(View view) {
		switch (view.getId()) {
		case R.id.groupDetail_tv_back:
			finish();
			break;
		case R.id.groupDetail_clean_RL:
			// The negative button does nothing, so cancelling just dismisses the dialog.
			new AlertDialog(this).builder().setMsg("清除聊天记录？")
					.setNegativeButton("取消", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
						}
					})
					.setPositiveButton("清除", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Clears the conversation keyed by the group id; the member grid and
							// server data are untouched.
							EMChatManager.getInstance().clearConversation(
									groupId);
							Toast.makeText(MainApp.mainApp, "聊天记录已清空", Toast.LENGTH_SHORT).show();
						}
					}).show();
			break;
		case R.id.groupDetail_switch_btn:
			toggleBlockGroup();
			break;
		}
	}

	/**
	 * 屏蔽或取消屏蔽群
	 */
	private void toggleBlockGroup() {
		// An open switch means messages are currently blocked, so tapping it unblocks; the switch
		// flips only after the SDK call returns without throwing.
		if (switchButton.isSwitchOpen()) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						EMGroupManager.getInstance().unblockGroupMessage(
								groupId);
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								switchButton.closeSwitch();
							}
						});
					} catch (Exception e) {
						e.printStackTrace();
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(MainApp.mainApp,
										R.string.remove_group_of, Toast.LENGTH_LONG).show();
							}
						});

					}
				}
			}).start();

		} else {
			// The string is looked up here on the UI thread so the worker thread only needs the
			// final text.
			final String blockFailedMsg = getResources().getString(
					R.string.group_of_shielding);
			new Thread(new Runnable() {
				public void run() {
					try {
						EMGroupManager.getInstance().blockGroupMessage(groupId);
						runOnUiThread(new Runnable() {
							public void run() {
								switchButton.openSwitch();
							}
						});

					} catch (Exception e) {
						e.printStackTrace();
						runOnUiThread(new Runnable() {
							public void run() {
								Toast.makeText(MainApp.mainApp, blockFailedMsg,
										Toast.LENGTH_LONG).show();
							}
						});
					}
				}
			}).start();
		}
	}

	/**
	 * 从服务器获取群信息并更新本地
	 */
	protected void updateGroup() {
		// Both SDK calls run off the UI thread; only the title and switch updates are posted back.
		// Any exception is only printed, leaving the earlier title and switch state.
		new Thread(new Runnable() {
			public void run() {
				try {
					// 从服务器获取最新的群信息
					final EMGroup returnGroup = EMGroupManager.getInstance()
							.getGroupFromServer(groupId);
					// 更新到本地数据
					EMGroupManager.getInstance().createOrUpdateLocalGroup(
							returnGroup);
					// 刷新ui
					runOnUiThread(new Runnable() {
						public void run() {
							// The same 11-character rule applies, with the member count after the
							// ellipsis, e.g. "abcdefghijk...(25)" or "team(8)". Without a name
							// the title keeps the text set earlier.
							if (groupName != null) {
								titleTV.setText(groupName.length() > 11 ? groupName
										.substring(0, 11)
										+ "..."
										+ "("
										+ returnGroup.getAffiliationsCount() + ")"
										: groupName + "("
												+ returnGroup.getAffiliationsCount()
												+ ")");
							}
							// 根据群消息是否被屏蔽设置开关状态
							if (returnGroup.isMsgBlocked()) {
								// Syncs the switch with the server's block state, so
								// toggleBlockGroup later reads the correct direction.
								switchButton.openSwitch();
							} else {
								switchButton.closeSwitch();
							}
						}
					});

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();

	}

	private class GridViewAdapter extends BaseAdapter {
		/**
		 * One holder field is shared by all rows and reassigned on every getView call, either
		 * freshly built or taken from the recycled view's tag.
		 */
		Holder holder;

		@Override
		public int getCount() {
			return memberList.size();
		}

		@Override
		public Object getItem(int position) {
			return memberList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A null convertView means no recycled row is available, so the layout is inflated and
			// its views are cached in a tag; otherwise the cached views are reused.
			if (convertView == null) {
				holder = new Holder();
				convertView = LayoutInflater.from(activity).inflate(
						R.layout.griditem_groupdetail, null);
				holder.img = (ImageView) convertView
						.findViewById(R.id.griditem_groupDetail_img);
				holder.nameTV = (TextView) convertView
						.findViewById(R.id.griditem_groupDetail_name_TV);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			// Photo and name are set on every call, including recycled rows, so a reused view
			// never shows a previous member's data.
			ImageLoader.getInstance().displayImage(
					memberList.get(position).getPhotoThumbnail().toString(),
					holder.img, MainApp.UserHeadOption);
			holder.nameTV.setText(memberList.get(position).getNiceName()
					.toString());
			return convertView;
		}

		class Holder {
			ImageView img;
			TextView nameTV;
		}
	}
}
