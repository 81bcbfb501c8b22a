/*
 * Shows a friend-finding screen with three tabs (recommended users, Sina Weibo friends and phone
 * contacts) that share one list view and switch among three adapters, each paired with its own
 * member list. Every tab is filled by getMembers, which posts the tab type to the same endpoint
 * and refills that tab's list on success. Per-tab success flags prevent a repeat fetch when a
 * loaded tab is selected again. The contacts tab first reads phone numbers on a background task
 * and only then queries the server with them. The Weibo tab starts ShareSDK authorization when the
 * user is not bound; the result travels through UIHandler to handleMessage, which uploads the
 * token and reloads the Weibo list.
 */
package com.brivanix.qmqclient.activity;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;

import com.brivanix.qmqclient.R;
import com.brivanix.qmqclient.adapter.AddFriendAdapter;
import com.brivanix.qmqclient.api.API;
import com.brivanix.qmqclient.application.MainApp;
import com.brivanix.qmqclient.bean.Member;
import com.brivanix.qmqclient.service.UserInfoService;
import com.brivanix.qmqclient.util.AsyncHttpClientUtil;
import com.brivanix.qmqclient.util.JSONLogUtil;
import com.brivanix.qmqclient.util.ProcessingPrompt;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.mob.tools.utils.UIHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加好友
 * 
 */
public class AddFriendActivity extends BaseActivity implements Handler.Callback {
	// 授权回调消息
	private static final int MSG_ACTION_CCALLBACK = 2;

	private EditText et_search;
	private ImageView iv_clear;

	/**
	 * Tab titles: the selected one is drawn blue at 16sp, and resumeTitle resets all three to
	 * black at 14sp before each switch.
	 */
	private TextView tv_recommend, // 推荐用户
			tv_sinaweibo,// 新浪微博好友
			tv_phonecontact;// 手机联系人
	private ListView lv;
	/**
	 * Each adapter pairs with the list field of the same tab; getMembers refills those list
	 * objects with clear and addAll, then notifies the matching adapter.
	 */
	private AddFriendAdapter recommedAdapter, // 推荐用户
			sinaAdapter, // 微博
			phoneAdapter; // 手机联系人
	// 绑定微博、访问手机联系人
	private Button btn_binding;
	// 列表空时显示
	private TextView emptyview;

	// 搜索文本内容
	private String searchKey = "";
	// types
	private final int TYPE_RECOMMED = 0, TYPE_SINAWEIBO = 1,
			TYPE_PHONECONTACT = 2;
	// 当前显示
	private int curType = TYPE_RECOMMED;
	// 推荐用户列表
	private List<Member> recommendList = new ArrayList<Member>();
	// 新浪微博用户列表
	private List<Member> sinaList = new ArrayList<Member>();
	// 本地联系人列表
	private List<Member> phoneList = new ArrayList<Member>();
	// 本地通讯录数据
	private String phoneNumbers;

	// 获取手机通讯录及各列表数据是否成功
	private boolean getLocalContactsSuccess = false,
			getRecommendSuccess = false, getContactsSuccss = false,
			getSinaWeiboSuccess = false;

	@Override
	protected int getContentLayout() {
		return R.layout.activity_addfriend;
	}

	@Override
	protected void initGui() {

		et_search = (EditText) findViewById(R.id.et_search);
		iv_clear = (ImageView) findViewById(R.id.iv_clear);

		tv_recommend = (TextView) findViewById(R.id.tv_recommend);
		tv_phonecontact = (TextView) findViewById(R.id.tv_phonecontact);
		tv_sinaweibo = (TextView) findViewById(R.id.tv_sinaweibo);

		lv = (ListView) findViewById(R.id.lv);

		btn_binding = (Button) findViewById(R.id.btn_binding);

		// The adapters are built once over the three list fields, so those fields are refilled in
		// place and never reassigned.
		recommedAdapter = new AddFriendAdapter(activity, recommendList);
		phoneAdapter = new AddFriendAdapter(activity, phoneList);
		sinaAdapter = new AddFriendAdapter(activity, sinaList);
		// The recommended tab starts selected, matching the default curType and the fetch in
		// initData.
		lv.setAdapter(recommedAdapter);

		emptyview = (TextView) findViewById(R.id.empty_view);
		// resumeTitle and the unbound branches hide this view explicitly, so that only the binding
		// button shows in those cases.
		lv.setEmptyView(emptyview);
	}

	@Override
	protected void initAction() {
		// 搜索事件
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
				// The text is kept for the search tap in click; the clear icon shows only while
				// the text is non-empty.
				searchKey = s.toString();
				int length = s.toString().length();
				if (length > 0) {
					iv_clear.setVisibility(View.VISIBLE);
				} else {
					iv_clear.setVisibility(View.GONE);
				}
			}
		});
		// 列表点击事件
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position indexes whichever list belongs to curType, because the list view only
				// carries that tab's adapter; click must keep curType and setAdapter in step.
				Intent i = new Intent(activity, UserDetailActivity.class);
				if (curType == TYPE_RECOMMED) {
					i.putExtra("memberId", recommendList.get(position).getId());
				} else if (curType == TYPE_PHONECONTACT) {
					i.putExtra("memberId", phoneList.get(position).getId());
				} else if (curType == TYPE_SINAWEIBO) {
					i.putExtra("memberId", sinaList.get(position).getId());
				}
				startActivity(i);
			}
		});
	}

	@Override
	protected void initData() {
		// Only the recommended tab loads up front; the other tabs load the first time they are
		// selected.
		getMembers(TYPE_RECOMMED);
	}

	/**
	 * Dispatches taps by view id. Each tab branch runs only when switching to a different tab, so
	 * tapping the current tab does nothing.
	 */
	public void click(View v) {
		switch (v.getId()) {
		case R.id.iv_back:// 返回
			finish();
			break;
		case R.id.tv_search:// 搜索
			// Search opens only for a non-empty key.
			if (!TextUtils.isEmpty(searchKey)) {
				Intent i = new Intent(activity, SearchActivity1218.class);
				i.putExtra("from", 2);
				i.putExtra("curKey", searchKey);
				startActivity(i);
			}
			break;
		case R.id.iv_clear:
			et_search.setText("");
			break;
		case R.id.tv_recommend:// 推荐用户
			if (curType != TYPE_RECOMMED) {
				curType = TYPE_RECOMMED;
				// Order matters: curType is set first, resumeTitle clears every highlight and
				// hides the button and empty view, then the chosen title is highlighted.
				resumeTitle();
				tv_recommend
						.setTextColor(android.graphics.Color.parseColor("#00a6f3"));
				tv_recommend.setTextSize(16f);
				lv.setAdapter(recommedAdapter);
				// A fetch runs again only if the earlier one for this tab did not succeed.
				if (!getRecommendSuccess) {
					getMembers(TYPE_RECOMMED);
				}
			}
			break;
		case R.id.tv_phonecontact:// 本机联系人
			if (curType != TYPE_PHONECONTACT) {
				curType = TYPE_PHONECONTACT;
				// The binding button is shared by the contacts and Weibo tabs, so its text is set
				// on each switch.
				btn_binding.setText("需要读取手机联系人权限(在手机的设置中进行更改)");
				resumeTitle();
				tv_phonecontact
						.setTextColor(android.graphics.Color.parseColor("#00a6f3"));
				tv_phonecontact.setTextSize(16f);
				lv.setAdapter(phoneAdapter);

				// Three cases: the server list is already loaded, so nothing happens; numbers were
				// read but the server call did not succeed, so the cached phoneNumbers are sent;
				// numbers were never read, so the task reads them and then calls getMembers
				// itself.
				if (!getContactsSuccss) {
					if (getLocalContactsSuccess) {
						getMembers(TYPE_PHONECONTACT);
					} else {
						new GetPhoneContactsTask()
								.execute(new String[0]);
					}
				}
			}
			break;
		case R.id.tv_sinaweibo:// 新浪微博
			if (curType != TYPE_SINAWEIBO) {
				curType = TYPE_SINAWEIBO;
				btn_binding.setText("绑定新浪微博");
				resumeTitle();
				tv_sinaweibo
						.setTextColor(android.graphics.Color.parseColor("#00a6f3"));
				tv_sinaweibo.setTextSize(16f);
				lv.setAdapter(sinaAdapter);

				// A stored user state containing "1" is treated as bound and loads friends;
				// otherwise the binding button replaces the empty view.
				if (MainApp.userInfo.getState().contains("1")) {
					if (!getSinaWeiboSuccess) {
						getMembers(TYPE_SINAWEIBO);
					}
				} else {
					btn_binding.setVisibility(View.VISIBLE);
					emptyview.setVisibility(View.GONE);
				}
			}
			break;
		case R.id.btn_binding:
			// The button acts only on the Weibo tab; on the contacts tab it shows text and does
			// nothing when tapped. The authorization result arrives in MyPlatformActionListener.
			if (curType == TYPE_SINAWEIBO) {
				Platform sinaweibo = ShareSDK.getPlatform(SinaWeibo.NAME);
				sinaweibo.SSOSetting(false);
				sinaweibo.setPlatformActionListener(new MyPlatformActionListener());
				String account = "示例账号";
				sinaweibo.followFriend(account);
				sinaweibo.authorize();
			}
			break;
		default:
			break;
		}
	}

	private void resumeTitle() {
		tv_recommend.setTextColor(getResources().getColor(
				R.color.app_text_black));
		tv_sinaweibo.setTextColor(getResources().getColor(
				R.color.app_text_black));
		tv_phonecontact.setTextColor(getResources().getColor(
				R.color.app_text_black));
		tv_recommend.setTextSize(14f);
		tv_sinaweibo.setTextSize(14f);
		tv_phonecontact.setTextSize(14f);
		btn_binding.setVisibility(View.GONE);
		emptyview.setVisibility(View.GONE);
	}

	/**
	 * The tab type is sent as "status", so the values 0, 1 and 2 of the type constants form part
	 * of the request. For example, type 2 sends status=2 plus phone, a comma-joined number string.
	 */
	private void getMembers(final int type) {
		RequestParams params = new RequestParams();
		params.put("status", type);
		if (type == TYPE_PHONECONTACT) {
			params.put("phone", phoneNumbers);
		}
		String path = API.GET_FRIEND_RECOMMEND;
		AsyncHttpClientUtil.post(MainApp.mainApp, path, params,
				new TextHttpResponseHandler() {
					@Override
					public void onStart() {

						// The prompt shown here is dismissed in onFinish.
						ProcessingPrompt.show(activity, null);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseString) {
						try {
							JSONObject jsonObj = new JSONObject(
									responseString);
							String errorCode = jsonObj.getString("errorCode");
							if (errorCode.equals("000000")) {
								JSONArray jsonMemberList = jsonObj
										.getJSONArray("memberList");
								Gson gson = new Gson();
								List<Member> list = gson
										.fromJson(
												jsonMemberList.toString(),
												new TypeToken<List<Member>>() {
												}.getType());
								// The branch follows the captured type, not curType, so a reply
								// that arrives after the user switches tabs still fills the list
								// it was requested for.
								if (type == TYPE_RECOMMED) {
									getRecommendSuccess = true;
									recommendList.clear();
									recommendList.addAll(list);
									recommedAdapter.notifyDataSetChanged();
								} else if (type == TYPE_PHONECONTACT) {
									getContactsSuccss = true;
									phoneList.clear();
									phoneList.addAll(list);
									phoneAdapter.notifyDataSetChanged();
								} else if (type == TYPE_SINAWEIBO) {
									getSinaWeiboSuccess = true;
									sinaList.clear();
									sinaList.addAll(list);
									sinaAdapter.notifyDataSetChanged();
								}

							} else if (errorCode.equals("108102")) {
								// This error code starts Weibo authorization, the same as the
								// binding button, instead of showing a message.
								Platform sinaweibo = ShareSDK
										.getPlatform(SinaWeibo.NAME);
								sinaweibo.SSOSetting(false);
								sinaweibo
										.setPlatformActionListener(new MyPlatformActionListener());
								String account = "示例账号";
								sinaweibo.followFriend(account);
								sinaweibo.authorize();
							} else {
								// Any other code shows the server's message, and the list and flag
								// stay unchanged.
								String errorMsg = jsonObj.getString("errorMsg");
								MainApp.showError(errorMsg);
							}
						} catch (JSONException e) {
							// Unparsable JSON or a missing key is only logged, so the success flag
							// stays false and a later selection retries.
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {

					}

					@Override
					public void onFinish() {
						ProcessingPrompt.dismiss();
					}
				});
	}

	// 获取本地通讯录数据
	class GetPhoneContactsTask extends AsyncTask<String, Integer, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			ProcessingPrompt.show(activity, "获取手机联系人...");
		}

		@Override
		protected String doInBackground(String... params) {
			// Gathers every phone number of every contact into one comma-joined string, using one
			// inner query per contact id.
			String str = "";
			ContentResolver cr = getContentResolver();
			Cursor cursor = cr.query(ContactsContract.Contacts.CONTENT_URI,
					null, null, null, null);
			while (cursor.moveToNext()) {
				String ContactId = cursor.getString(cursor
						.getColumnIndex(ContactsContract.Contacts._ID));
				Cursor phone = cr.query(
						ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
						null,
						ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "="
								+ ContactId, null, null);
				while (phone.moveToNext()) {
					String Number = phone
							.getString(phone
									.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
					// Example: contacts holding 111 and then 222 and 333 build "111,222,333,", and
					// the trailing comma is cut below.
					str += Number + ",";
				}
				// Each inner cursor is closed before the next contact is read.
				phone.close();
			}
			cursor.close();
			// The comma is cut only when something was appended, so no numbers leave the result
			// empty.
			if (!TextUtils.isEmpty(str)) {
				str = str.substring(0, str.length() - 1);
			}
			return str;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			ProcessingPrompt.dismiss();
			// With no numbers the button shows its permission text from click;
			// getLocalContactsSuccess stays false, so the next selection of the contacts tab runs
			// this task again.
			if (TextUtils.isEmpty(result)) {
				btn_binding.setVisibility(View.VISIBLE);
				emptyview.setVisibility(View.GONE);
			} else {
				// The numbers are cached, so a later retry can skip reading contacts and go
				// straight to the server.
				phoneNumbers = result;
				getLocalContactsSuccess = true;
				getMembers(TYPE_PHONECONTACT);
			}
		}
	}

	/**
	 * Receives authorization results posted by MyPlatformActionListener: arg1 is 1 for complete, 2
	 * for error and 3 for cancel. Only the complete case carries a Platform in obj, so only that
	 * case casts it. Returns false.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case MSG_ACTION_CCALLBACK: // 授权回调
			switch (msg.arg1) {
			case 1: // 成功, 上传授权信息
				btn_binding.setVisibility(View.GONE);

                Platform platform = (Platform) msg.obj;
                if (platform != null) {
                    // "1" is sent as the state parameter of the binding request, together with the
                    // token and user id that authorization stored in the platform's db.
                    String gender = "1";
                    String access_token = platform.getDb().getToken();
                    String openid = platform.getDb().getUserId();
                    uploadToken(gender, access_token, openid);
                }

				break;
			case 2: // 失败

				break;
			case 3: // 取消
				Toast.makeText(MainApp.mainApp, "取消授权", Toast.LENGTH_SHORT)
						.show();
				break;
			}
			break;
		}
		return false;
	}


    /**
     * Binds the Weibo account on the server. On success it stores the returned state in
     * MainApp.userInfo, persists it, and reloads the Weibo list, so the state check in click then
     * sees the server's value.
     */
    private void uploadToken(final String gender, String access_token, String openid) {
        RequestParams params = new RequestParams();
        params.put("state",gender);
        params.put("access_token", access_token);
        params.put("openid", openid);

        String url = API.BIND_WEIBO;
        AsyncHttpClientUtil.post(MainApp.mainApp, url,params, new TextHttpResponseHandler() {
            @Override
            public void onStart() {

                ProcessingPrompt.show(activity, "正在处理...");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    JSONObject jsonObj = new JSONObject(responseString);

                    String errorCode = jsonObj.getString("errorCode");
                    String errorMsg = jsonObj.getString("errorMsg");
                    if (errorCode != null && errorCode.equals("000000")) {

                        String state = jsonObj.getString("state");
                        JSONLogUtil.print("*****绑定  state*****", state);
                        MainApp.userInfo.setState(state);
                        new UserInfoService(activity).saveObject(MainApp.userInfo);

                        // The reload is called directly, whatever getSinaWeiboSuccess holds.
                        getMembers(TYPE_SINAWEIBO);

                    } else {
                        MainApp.showError(errorMsg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

            }

            @Override
            public void onFinish() {
                ProcessingPrompt.dismiss();
            }
        });
    }

	/**
	 * 新浪微博授权回调
	 */
	class MyPlatformActionListener implements PlatformActionListener {

		/**
		 * Each callback packs its result code into arg1 and the action into arg2, then posts the
		 * message through UIHandler to this activity's handleMessage, which updates views.
		 */
		@Override
		public void onCancel(Platform platform, int action) {
			Message msg = new Message();
			msg.what = MSG_ACTION_CCALLBACK;
			msg.arg1 = 3;
			msg.arg2 = action;
			msg.obj = platform;
			UIHandler.sendMessage(msg, AddFriendActivity.this);
		}

		@Override
		public void onComplete(Platform platform, int action,
				HashMap<String, Object> res) {
			Message msg = new Message();
			msg.what = MSG_ACTION_CCALLBACK;
			msg.arg1 = 1;
			msg.arg2 = action;
			msg.obj = platform;
			UIHandler.sendMessage(msg, AddFriendActivity.this);
		}

		@Override
		public void onError(Platform platform, int action, Throwable t) {
			t.printStackTrace();
			t.getMessage();
			Message msg = new Message();
			msg.what = MSG_ACTION_CCALLBACK;
			msg.arg1 = 2;
			msg.arg2 = action;
			// Here obj holds the Throwable instead of the Platform, which is why handleMessage
			// casts obj only in its success case.
			msg.obj = t;
			UIHandler.sendMessage(msg, AddFriendActivity.this);
		}
	}

}
