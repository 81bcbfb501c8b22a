/*
 * Builds the logged-in user's profile page: a header with avatar, nickname and two counts, plus
 * rows that open order, account, publishing, collection and notification screens, and a share
 * action. The view fields are assigned only in initView, so onClick and onResume depend on it
 * having run first. Both of those read the static MainApp.isLogin flag and MainApp.userInfo.
 * onResume repaints the header from that state on every return to the page and, when logged in,
 * posts a request whose answer shows or hides the hint dot on the notification row.
 */
package com.brivanix.qmqclient.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.brivanix.qmqclient.R;
import com.brivanix.qmqclient.activity.AboutMeActivity;
import com.brivanix.qmqclient.activity.EditInformationActivity_1029;
import com.brivanix.qmqclient.activity.LoginActivity;
import com.brivanix.qmqclient.activity.MembersActivity;
import com.brivanix.qmqclient.activity.MyAccountActivity;
import com.brivanix.qmqclient.activity.MyCollectionActivity;
import com.brivanix.qmqclient.activity.MyOrderActivity;
import com.brivanix.qmqclient.activity.SettingsActivity;
import com.brivanix.qmqclient.activity.WDFBActivity;
import com.brivanix.qmqclient.api.API;
import com.brivanix.qmqclient.application.MainApp;
import com.brivanix.qmqclient.service.LoginService;
import com.brivanix.qmqclient.util.AsyncHttpClientUtil;
import com.loopj.android.http.TextHttpResponseHandler;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我
 * 
 */
public class FragmentMine extends BaseFragment implements View.OnClickListener {
	/**
	 * Clickable menu rows; the letters of each name match the suffix of its layout id.
	 */
	private RelativeLayout wdddRL, wdzhRL, wdfbRL, wdscRL, ywxgRL, fxRL;
	private RoundedImageView imgIV;
	private ImageView settingIV, hintIV;
	private TextView loginTV, fansCountTV, zanCountTV;
	/**
	 * Tapping either of these containers opens a member list for the current user, but only when
	 * the matching count is not "0".
	 */
	private LinearLayout focusCountLL, fansCountLL;

	@Override
	public int getMianLayout() {
		return R.layout.fragment_mine;
	}

	/**
	 * Looks up every widget in contentView and sends all clicks to this fragment, so each tappable
	 * view must also get a case in onClick.
	 */
	@Override
	protected void initView() {
		wdddRL = (RelativeLayout) contentView
				.findViewById(R.id.fragmentMine_wddd_RL);
		wdzhRL = (RelativeLayout) contentView
				.findViewById(R.id.fragmentMine_wdzh_RL);
		wdfbRL = (RelativeLayout) contentView
				.findViewById(R.id.fragmentMine_wdfb_RL);
		wdscRL = (RelativeLayout) contentView
				.findViewById(R.id.fragmentMine_wdsc_RL);
		ywxgRL = (RelativeLayout) contentView
				.findViewById(R.id.fragmentMine_ywxg_RL);
		fxRL = (RelativeLayout) contentView
				.findViewById(R.id.fragmentMine_fxghy_RL);
		settingIV = (ImageView) contentView
				.findViewById(R.id.fragmentMine_set_IV);

		focusCountLL = (LinearLayout) contentView
				.findViewById(R.id.fragmentMine_focusCount_LL);
		fansCountLL = (LinearLayout) contentView
				.findViewById(R.id.fragmentMine_fansCount_LL);
		hintIV = (ImageView) contentView
				.findViewById(R.id.fragmentMine_isAboutMe_hint_IV);

		wdddRL.setOnClickListener(this);
		wdzhRL.setOnClickListener(this);
		wdfbRL.setOnClickListener(this);
		wdscRL.setOnClickListener(this);
		ywxgRL.setOnClickListener(this);
		fxRL.setOnClickListener(this);
		settingIV.setOnClickListener(this);

		focusCountLL.setOnClickListener(this);
		fansCountLL.setOnClickListener(this);

		imgIV = (RoundedImageView) contentView
				.findViewById(R.id.fragmentMine_img_IV);
		imgIV.setOnClickListener(this);
		loginTV = (TextView) contentView
				.findViewById(R.id.fragmentMine_login_TV);
		// zanCountTV is bound to the focus-count text, and onClick reads it to decide whether the
		// focus-count container opens a list.
		zanCountTV = (TextView) contentView
				.findViewById(R.id.fragmentMine_focusCount_TV);
		fansCountTV = (TextView) contentView
				.findViewById(R.id.fragmentMine_fansCount_TV);
	}

	/**
	 * Picks the action by view id. Each list row other than share opens its screen when
	 * MainApp.isLogin is true and otherwise calls LoginService.autoLogin. Only the avatar opens
	 * LoginActivity directly. Settings and share skip the login check.
	 */
	@Override
	public void onClick(View v) {
		Intent it;
		switch (v.getId()) {
		case R.id.fragmentMine_img_IV:
			if (!MainApp.isLogin) {
				activity.startActivity(new Intent(getActivity(),
						LoginActivity.class));
			} else {
				it = new Intent(getActivity(), EditInformationActivity_1029.class);
				startActivity(it);
			}
			break;
		case R.id.fragmentMine_focusCount_LL:
			// The check reads the text shown on screen, not userInfo, so a count of "0" makes the
			// container do nothing.
			if (!zanCountTV.getText().toString().equals("0")) {
				Intent intent = new Intent(activity, MembersActivity.class);
				intent.putExtra("TITLE", "关注的人");
				// MainApp.userInfo is read without a null check; this branch assumes a logged-in
				// user, since the counts are only filled in after login.
				intent.putExtra("memberId", MainApp.userInfo.getId());
				getActivity().startActivity(intent);
			}
			break;
		case R.id.fragmentMine_fansCount_LL:
			if (!fansCountTV.getText().toString().equals("0")) {
				Intent intent = new Intent(activity, MembersActivity.class);
				intent.putExtra("TITLE", "粉丝");
				intent.putExtra("memberId", MainApp.userInfo.getId());
				getActivity().startActivity(intent);
			}
			break;
		case R.id.fragmentMine_set_IV:
			activity.startActivity(new Intent(getActivity(),
					SettingsActivity.class));
			break;
		case R.id.fragmentMine_wddd_RL:
			if (MainApp.isLogin) {
				activity.startActivity(new Intent(getActivity(),
						MyOrderActivity.class));
			} else {
				new LoginService(getActivity()).autoLogin();
			}
			break;
		case R.id.fragmentMine_wdzh_RL:
			if (MainApp.isLogin) {
				activity.startActivity(new Intent(getActivity(),
						MyAccountActivity.class));
			} else {
				new LoginService(getActivity()).autoLogin();
			}
			break;
		case R.id.fragmentMine_wdfb_RL:
			if (MainApp.isLogin) {
				it = new Intent(getActivity(), WDFBActivity.class);
				getActivity().startActivity(it);
			} else {
				new LoginService(getActivity()).autoLogin();
			}
			break;
		case R.id.fragmentMine_wdsc_RL:
			if (MainApp.isLogin) {
				getActivity().startActivity(
						new Intent(getActivity(), MyCollectionActivity.class));
			} else {
				new LoginService(getActivity()).autoLogin();
			}
			break;
		case R.id.fragmentMine_ywxg_RL:
			if (MainApp.isLogin) {
				// The hint dot is hidden here, before the server is asked again. It stays hidden
				// until the next onResume runs updateHint.
				if (hintIV.getVisibility() == View.VISIBLE) {
					hintIV.setVisibility(View.GONE);
				}
				getActivity().startActivity(
						new Intent(getActivity(), AboutMeActivity.class));
			} else {
				new LoginService(getActivity()).autoLogin();
			}
			break;
		case R.id.fragmentMine_fxghy_RL:
			showShare();
			break;
		default:
			break;
		}
	}

	/**
	 * Runs each time the page becomes visible, so header changes made on other screens appear
	 * without reloading the fragment.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (!MainApp.isLogin) {
			imgIV.setImageResource(R.drawable.userimg_default);
			loginTV.setText("点击头像登录");
			zanCountTV.setVisibility(View.GONE);
			fansCountTV.setVisibility(View.GONE);
		} else {
			// The avatar's tag holds the last thumbnail URL it loaded, so the image is fetched
			// only when the URL changes. On the first resume the tag is null and the image loads;
			// a later resume with the same URL skips the load.
			if (imgIV.getTag() == null
					|| !imgIV.getTag().equals(
							MainApp.userInfo.getPhotoThumbnail())) {
				ImageLoader.getInstance().displayImage(
						MainApp.userInfo.getPhotoThumbnail(), imgIV,
						MainApp.UserHeadOption);
				imgIV.setTag(MainApp.userInfo.getPhotoThumbnail());
			}
			loginTV.setText(MainApp.userInfo.getNiceName());
			zanCountTV.setVisibility(View.VISIBLE);
			fansCountTV.setVisibility(View.VISIBLE);
			zanCountTV
					.setText((MainApp.userInfo.getReAttentionNum()));
			fansCountTV.setText((MainApp.userInfo.getAttentionNum()));
			// Asks the server again on every logged-in resume, so the hint dot follows the
			// server's flag.
			updateHint();
		}
	}

	/**
	 * 关于我是否有新消息提示
	 */
	private void updateHint() {
		// Posts with no parameters. The callback touches hintIV, so it assumes the fragment's
		// views still exist when the response arrives.
		AsyncHttpClientUtil.post(MainApp.mainApp,
				API.GET_IS_ABOUTME, null,
				new TextHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers, String responseString) {
						try {
							JSONObject jsonObj = new JSONObject(responseString);
							String errorCode = jsonObj.getString("errorCode");
							// Only a response whose errorCode is exactly "000000" changes the dot.
							// Any other code leaves it as it was. A missing key throws a
							// JSONException, which is printed and ignored.
							if (null != errorCode
									&& errorCode.equals("000000")) {
								// A flag of "0" hides the dot, and any other value shows it.
								if (jsonObj.getString("flag").equals("0")) {
									hintIV.setVisibility(View.GONE);
								} else {
									hintIV.setVisibility(View.VISIBLE);
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					// A failed request leaves the dot's visibility unchanged.
					@Override
					public void onFailure(int statusCode, Header[] headers, String responseString,
							Throwable throwable) {

					}
				});
	}

	/**
	 * Opens the share UI with a fixed title, text, image and links. Only the site name comes from
	 * resources.
	 */
	private void showShare() {
		OnekeyShare oks = new OnekeyShare();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();

		oks.setTitle("来自球迷区的分享");
		oks.setTitleUrl("http://www.fanzone.example");
		oks.setText("#球迷区#一款想怎么玩就怎么玩的APP，足不出户轻松订场，人数不够轻松约，运动场上矫健的身姿轻松秀，订场、约人、互动一网打尽应有尽有。http://www.fanzone-site.example");
		oks.setImageUrl("http://www.fanzone.example/code.png");
		oks.setUrl("http://www.fanzone.example");
		oks.setComment("球迷区是一款集合了足球、篮球、羽毛球、乒乓球、台球、网球、排球七种球类预约订场馆的APP，场馆预定分为AA和自定，满足了运动爱好者的不同需求，而且的订场以后人数不够的情况下还可以邀约附近的人参与或者附近的主动的加入，里面还有在运动后可以互动的平台。");
		// The site name is read with getString, so it follows the app's localized app_name
		// resource.
		oks.setSite(getString(R.string.app_name));
		oks.setSiteUrl("http://www.fanzone.example");

		// 启动分享GUI
		oks.show(getActivity().getApplicationContext());
	}

}
