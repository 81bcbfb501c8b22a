/*
 * Displays a web page whose address comes from the Intent extra "URL", loading it once the WebView
 * is bound; the back control closes the screen.
 */
package com.brivanix.qmqclient.activity;

import android.view.View;
import android.webkit.WebView;

import com.brivanix.qmqclient.R;

public class WebViewActivity extends BaseActivity {

	private WebView webView;
	private String url = "";
	@Override
	protected int getContentLayout() {
		return R.layout.activity_webview;
	}

	@Override
	protected void initGui() {
		webView = (WebView) this.findViewById(R.id.webView_WebView);
	}

	@Override
	protected void initAction() {
		// getStringExtra returns null when the extra is absent, replacing the empty default.
		url = getIntent().getStringExtra("URL");
		webView.loadUrl(url);
	}

	@Override
	protected void initData() {
		
	}
	
	public void click(final View view) {
		switch (view.getId()) {
		case R.id.webView_top_goback_TV:
			finish();
			break;
		default:
			break;
		}
	}
}
