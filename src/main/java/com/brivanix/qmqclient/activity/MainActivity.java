/*
 * Hosts the five bottom tabs (four numbered tabs and a circle tab), switching their fragments
 * inside one container and keeping the matching tab label selected. The fragments are created once
 * in initGui and then only hidden or shown, so each keeps its state across tab changes. On resume,
 * a push tag of 1 shows a red hint on the third tab and, if the user is known but not logged in,
 * starts a background login that refreshes MainApp.userInfo. The back key needs two presses within
 * two seconds to close every activity.
 */
package com.brivanix.qmqclient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.brivanix.qmqclient.R;
import com.brivanix.qmqclient.api.API;
import com.brivanix.qmqclient.application.MainApp;
import com.brivanix.qmqclient.bean.UserInfo;
import com.brivanix.qmqclient.fragment.FragmentA;
import com.brivanix.qmqclient.fragment.FragmentC;
import com.brivanix.qmqclient.fragment.FragmentCircle;
import com.brivanix.qmqclient.fragment.FragmentD;
import com.brivanix.qmqclient.fragment.FragmentInvite;
import com.brivanix.qmqclient.manager.APPVersionManager;
import com.brivanix.qmqclient.manager.AppManager;
import com.brivanix.qmqclient.service.LoginService;
import com.brivanix.qmqclient.service.UserInfoService;
import com.brivanix.qmqclient.util.AsyncHttpClientUtil;
import com.brivanix.qmqclient.util.JSONLogUtil;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.Date;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**   
 * @Description: 主界面 
 */
public class MainActivity extends BaseActivity implements View.OnClickListener{

	private FragmentManager fragmentManager;
	/**
	 * Reassigned for every switch, because a FragmentTransaction can be committed only once.
	 */
	private FragmentTransaction transaction;
	/**
	 * Created once in initGui and reused for the lifetime of the activity, so isAdded() in
	 * switchContent can tell a first visit from a return visit.
	 */
	private FragmentA fragmentA;
	private FragmentInvite fragmentB;
	private FragmentC fragmentC;
	private FragmentD fragmentD;
	private FragmentCircle fragmentCircle;
	
	private TextView bottomTV1,bottomTV2,bottomTV3,bottomTV4 ,bottomTVCircle;
	/**
	 * Shown when the push tag is 1 and cleared by the first visit to the third tab, which also
	 * resets the tag to 0.
	 */
	private ImageView redHintIV;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new APPVersionManager(activity).checkVersion(true);
	}
	@Override
	protected int getContentLayout() {
		return R.layout.activity_main;
	}
	@Override
	protected void initGui() {
		bottomTV1 = (TextView) findViewById(R.id.main_bottom_TV1);
		bottomTV2 = (TextView) findViewById(R.id.main_bottom_TV2);
		bottomTV3 = (TextView) findViewById(R.id.main_bottom_TV3);
		bottomTV4 = (TextView) findViewById(R.id.main_bottom_TV4);
		bottomTVCircle = (TextView) findViewById(R.id.main_bottom_Circle_TV);
		redHintIV = (ImageView) findViewById(R.id.main_bottom_redHint_IV);
		
		fragmentA = new FragmentA();
		fragmentB = new FragmentInvite();
		fragmentC = new FragmentC();
		fragmentD = new FragmentD();
		fragmentCircle = new FragmentCircle();
		
		fragmentManager = getSupportFragmentManager();
	}
	@Override
	protected void initAction() {
		bottomTV1.setOnClickListener(this);
		bottomTV2.setOnClickListener(this);
		bottomTV3.setOnClickListener(this);
		bottomTV4.setOnClickListener(this);
		bottomTVCircle.setOnClickListener(this);
	}
	@Override
	protected void initData() {
		// Only fragmentA is added at start; the other tabs are added lazily by switchContent the
		// first time they are opened.
		transaction = fragmentManager.beginTransaction();
		transaction.add(R.id.main_contain, fragmentA);
		transaction.commit();
		switTV(1);
	}

	@Override
	protected void onResume() {
		// Read on every resume, so a tag set while the activity was in the background still shows
		// the hint when the user returns.
		int tag = MainApp.mainApp.getPushTAG();
		JSONLogUtil.print("MainActivity-->onResume", "tag="+tag);
		if(tag == 1){
			if(!MainApp.isLogin && MainApp.userInfo != null){ //自动登录
				autoLogin();
			}
			redHintIV.setVisibility(View.VISIBLE);
		}
		super.onResume();
	}
	
	/**
	 * Hides rather than removes the current fragment, so its views and state survive. The call
	 * does nothing when either side is null or both are the same, so tapping the active tab is a
	 * no-op.
	 */
	public void switchContent(Fragment from, Fragment to) {
		if (from == null || to == null || from == to) {
			return;
		}
		transaction = fragmentManager.beginTransaction();
        if (!to.isAdded()) { // 先判断是否被add过
            transaction.hide(from).add(R.id.main_contain, to).commit(); // 隐藏当前的fragment，add下一个到Activity中
        } else {
            transaction.hide(from).show(to).commit(); // 隐藏当前的fragment，显示下一个
        }
	}
	
	/**
	 * Returns the first visible fragment in the manager's list, or null if none is visible; a null
	 * result makes switchContent return without changing anything.
	 */
	private Fragment getVisibleFragment() { 
		List<Fragment> fragments = fragmentManager.getFragments(); 
		for (Fragment fragment : fragments) { 
			if (fragment != null && fragment.isVisible()) 
				return fragment; 
		} 
		return null; }
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Fires only for request code 99 with result code 2; it then refreshes the top address
		// shown on the first two tabs.
		if(requestCode == 99 && resultCode == 2){
			JSONLogUtil.print("MainActivity--->onActivityResult", "MainApp.CUR_CITY="+MainApp.CUR_CITY);
			fragmentA.setTopAddress();
			fragmentB.setTopAddress();
		}
	}
	
	public static final long TWO_SECOND = 2000;
	/**
	 * Time of the last back press that showed the exit prompt; it starts at 0, so the first press
	 * always shows the prompt.
	 */
	private long preTime;
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Example: a press at 10000 ms with preTime 0 differs by more than 2000, so the prompt is
		// shown, preTime becomes 10000 and the key is consumed. A second press at 11500 differs by
		// only 1500, so all activities are finished.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			long currentTime = new Date().getTime();
			if (currentTime - preTime > TWO_SECOND) {
				Toast.makeText(MainApp.mainApp, "再按一次后退键退出应用程序", Toast.LENGTH_SHORT)
						.show();
				preTime = currentTime;
				return true;
			} else {
				// There is no return here, so the key event still passes on to super.onKeyDown
				// after the activities are finished.
				AppManager.getAppManager().finishAllActivity();
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.main_bottom_TV1:
			switTV(1);
			switchContent(getVisibleFragment(), fragmentA);
			break;
		case R.id.main_bottom_TV2:
			switTV(2);
			switchContent(getVisibleFragment(), fragmentB);
			break;
		case R.id.main_bottom_Circle_TV:
			switTV(5);
			switchContent(getVisibleFragment(), fragmentCircle);
			fragmentCircle.getIsAboutMe();
			break;
		case R.id.main_bottom_TV3:
			// The third tab requires a login: when logged out, it starts LoginService's login and
			// returns before switTV or switchContent, so the current tab stays selected.
			if(!MainApp.isLogin){
				new LoginService(this).autoLogin();
				return;
			}
			switTV(3);
			switchContent(getVisibleFragment(), fragmentC);
			// Clearing the tag as well as the view keeps the next onResume from showing the hint
			// again.
			if(redHintIV.getVisibility() == View.VISIBLE){
				redHintIV.setVisibility(View.GONE);
				MainApp.mainApp.setPushTAG(0);
			}
			break;
		case R.id.main_bottom_TV4:
			switTV(4);
			switchContent(getVisibleFragment(), fragmentD);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Marks exactly one label as selected: 1 to 4 are the numbered tabs and 5 is the circle tab.
	 * Any other value leaves every label unchanged.
	 */
	private void switTV(int i) {
		switch (i) {
		case 1:
			bottomTV1.setSelected(true);
			bottomTV2.setSelected(false);
			bottomTV3.setSelected(false);
			bottomTV4.setSelected(false);
			bottomTVCircle.setSelected(false);
			break;
		case 2:
			bottomTV1.setSelected(false);
			bottomTV2.setSelected(true);
			bottomTV3.setSelected(false);
			bottomTV4.setSelected(false);
			bottomTVCircle.setSelected(false);
			break;
		case 3:
			bottomTV1.setSelected(false);
			bottomTV2.setSelected(false);
			bottomTV3.setSelected(true);
			bottomTV4.setSelected(false);
			bottomTVCircle.setSelected(false);
			break;
		case 4:
			bottomTV1.setSelected(false);
			bottomTV2.setSelected(false);
			bottomTV3.setSelected(false);
			bottomTV4.setSelected(true);
			bottomTVCircle.setSelected(false);
			break;
		case 5:
			bottomTV1.setSelected(false);
			bottomTV2.setSelected(false);
			bottomTV3.setSelected(false);
			bottomTV4.setSelected(false);
			bottomTVCircle.setSelected(true);
			break;
		}
	}
	
	/**
	 * 	自动登录
	 */
	private void autoLogin() {
		// Posts the stored phone, password and current location to the login API. Only a success
		// code changes global state; other codes are ignored silently, and a malformed body is
		// only printed.
		RequestParams params = new RequestParams();
		params.put("phone", MainApp.userInfo.getPhone());
		params.put("password", MainApp.userInfo.getPassword());
		// Captured before the request because MainApp.userInfo is replaced by the server's member
		// object on success, and the password is restored into it from this local copy.
		final String password = MainApp.userInfo.getPassword();
		params.put("longitude", MainApp.LAT_LNG.longitude);
		params.put("latitude", MainApp.LAT_LNG.latitude);
		JSONLogUtil.print("MainActivity-->自动登录params", "phone=" + MainApp.userInfo.getPhone());
		AsyncHttpClientUtil.post(MainApp.mainApp, API.LOGIN, params,
				new TextHttpResponseHandler() {

					@Override
					public void onSuccess(int arg0, Header[] arg1, String content) {
						try {
							JSONObject jsonObj = new JSONObject(content);
							String errorCode = jsonObj.getString("errorCode");
							if (errorCode != null && errorCode.equals("000000")) {
								JSONObject memberObj = jsonObj.getJSONObject("member");
								Gson gson = new Gson();
								MainApp.userInfo = gson.fromJson(
										memberObj.toString(), UserInfo.class);
								MainApp.isLogin = true;
								JSONLogUtil.log("******   自动登录成功   ********\n"+MainApp.userInfo.toString()+"\n**************");
								// Runs after userInfo has been replaced and isLogin set, so any
								// code that reads them sees the new member.
								MainApp.mainApp.setAlisTags();
								// Restored before saveObject so that the persisted record still
								// carries the password needed for the next automatic login.
								MainApp.userInfo.setPassword(password);
								try {
									new UserInfoService(activity).saveObject(MainApp.userInfo);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						} catch (JSONException e1) {
							e1.printStackTrace();
						}
					}

					@Override
					public void onFailure(int arg0, Header[] arg1,
							String arg2, Throwable arg3) {
						// Only a network failure is reported to the user; a failed login with a
						// valid response shows nothing.
						Toast.makeText(MainApp.mainApp, "网络连接失败", Toast.LENGTH_SHORT)
								.show();
					}
				});
	}

}
