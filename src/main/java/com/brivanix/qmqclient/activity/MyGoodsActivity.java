/*
 * Lists the sessions the server reports as available and lets the user send an invitation for one
 * of them to the member passed in the launching intent. initData reads the "member" extra and then
 * requests the sessions. A successful reply is decoded into list_goods, which the adapter reads,
 * and the list is refreshed. Tapping a row opens a confirmation dialog, but only when the member
 * and both ids are present; confirming posts the two ids to the invite endpoint, and a successful
 * reply closes the screen.
 */
package com.brivanix.qmqclient.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.brivanix.qmqclient.R;
import com.brivanix.qmqclient.adapter.GoodDetailAdapter;
import com.brivanix.qmqclient.api.API;
import com.brivanix.qmqclient.application.MainApp;
import com.brivanix.qmqclient.bean.EnableGood;
import com.brivanix.qmqclient.bean.Member;
import com.brivanix.qmqclient.util.AsyncHttpClientUtil;
import com.brivanix.qmqclient.util.JSONLogUtil;
import com.brivanix.qmqclient.util.ProcessingPrompt;
import com.brivanix.qmqclient.widget.alertDialog.AlertDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的场次
 */
public class MyGoodsActivity extends BaseActivity {
	/**
	 * Passed by reference to GoodDetailAdapter in initGui, so rows must be added to this same
	 * instance; the shown code only ever appends to it.
	 */
	private List<EnableGood> list_goods=new ArrayList<EnableGood>();

	private GoodDetailAdapter adapter;
	private ListView lv;
	private RelativeLayout lay_emptyview;
	/**
	 * Stays null when the intent carries no "member" extra, and then row taps do nothing.
	 */
	private Member member;

	@Override
	protected int getContentLayout() {
		return R.layout.activity_goodselect;
	}

	@Override
	protected void initGui() {
		lv = (ListView) findViewById(R.id.goodselect_lv);
		lay_emptyview = (RelativeLayout) findViewById(R.id.goodselect_lv_emptyview);
		// The empty view stays visible until the first successful reply adds rows, and it stays up
		// for good if the request fails or returns an error code.
		lv.setEmptyView(lay_emptyview);
		lv.setHeaderDividersEnabled(false);
		adapter = new GoodDetailAdapter(activity, list_goods);
		lv.setAdapter(adapter);
	}

	@Override
	protected void initAction() {
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// No header view is added to this list, so position indexes list_goods directly.
				if (member!=null&&member.getId()!=null&&list_goods.get(position).getId()!=null) {
					showAlertDialog(member.getId(),list_goods.get(position).getId(),member.getMemberName());
				}
			}
		});
	}

	private void showAlertDialog(final String memberId, final String orderId,
			String memberName) {
		// A null or empty name falls back to "TA", so the message reads "确认对TA发出邀约？".
		if (memberName==null||memberName.equals("")) {
			memberName="TA";
		}
		new AlertDialog(activity).builder().setTitle("邀约提示")
			.setMsg("确认对"+memberName+"发出邀约？")
			.setPositiveButton("确定", new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					invite(memberId,orderId);
				}
			}).setNegativeButton("取消", new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// Cancelling closes the whole screen, not just the dialog.
					activity.finish();
				}
			}).show();
	}

	@Override
	protected void initData() {
		member=(Member) this.getIntent().getParcelableExtra("member");
		if (member!=null) {
			JSONLogUtil.log(member.toString());
		}
		// Sessions are fetched even when member is null; rows then show but cannot be tapped into
		// a dialog.
		getAvailableGoods();
	}

	public void click(View v) {
		switch (v.getId()) {
		case R.id.goodselect_tv_back:
			finish();
			break;
		case R.id.goodselect_btn_book:
			startActivity(new Intent(activity, MainActivity_1218.class));
			break;
		default:
			break;
		}
	}
	private void getAvailableGoods() {
		String url = API.GET_AVAILABLE_GOOD;
		// The request carries no parameters, so null is passed in place of RequestParams.
		AsyncHttpClientUtil.post(MainApp.mainApp, url, null, new TextHttpResponseHandler() {
			@Override
			public void onStart() {
				ProcessingPrompt.show(activity, "正在获取场次...");
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String content) {
				JSONLogUtil.log("**********    获取可用场次     **********"
						+ "\n" + content
						+ "\n" + "*****************");
				try {
					JSONObject jsonObject = new JSONObject(content);
					String errorCode = jsonObject.getString("errorCode");
					String errorMsg = jsonObject.getString("errorMsg");
					// "000000" is treated as success; any other code shows the server's errorMsg.
					// A missing key makes getString throw, and the catch below leaves the list
					// unchanged.
					if (errorCode.equals("000000")) {
						JSONArray jsonGoodList= jsonObject.getJSONArray("goodsList");
						Gson gson=new Gson();
						List<EnableGood> list=gson.fromJson(jsonGoodList.toString(), new TypeToken<List<EnableGood>>(){}.getType());
						for(EnableGood good:list){
							JSONLogUtil.log(good.toString());
						}
						// Rows are appended, not replaced, so a second successful call would list
						// each session twice.
						list_goods.addAll(list);
						adapter.notifyDataSetChanged();
					} else {
						MainApp.showError(errorMsg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			// A network failure shows nothing to the user; onFinish still closes the prompt.
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString,
					Throwable throwable) {

			}

			@Override
			public void onFinish() {
				// Dismissing here rather than in onSuccess closes the prompt after both outcomes.
				ProcessingPrompt.dismiss();
			}
		});
	}
	/**
	 * 向会员发出邀约
	 * @param memberId 会员id
	 * @param orderId 场次id
	 */
	private void invite(String memberId, String orderId) {
		String url=API.INVITE;
		RequestParams params=new RequestParams();
		params.put("memberId", memberId);
		params.put("orderId", orderId);
		// memberId and orderId travel as form parameters of the POST.
		AsyncHttpClientUtil.post(MainApp.mainApp, url, params, new TextHttpResponseHandler() {

			@Override
			public void onStart() {
				ProcessingPrompt.show(activity, "正在发出邀请...");
			}

			@Override
			public void onSuccess(int arg0, Header[] arg1, String content) {
				try {
					JSONObject jsonObj = new JSONObject(content);
					String errorCode = jsonObj.getString("errorCode");
					String errorMsg = jsonObj.getString("errorMsg");
					if (errorCode.equals("000000")) {
						Toast.makeText(MainApp.mainApp, "邀请成功", Toast.LENGTH_SHORT).show();
						// The screen closes only on success; on an error code it stays open so the
						// user can tap again.
						finish();
					} else {
						MainApp.showError(errorMsg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
			}

			@Override
			public void onFinish() {
				ProcessingPrompt.dismiss();
			}
		});
	}
}
