/*
 * Shows the page named by the ExtraWebUrl extra with JavaScript enabled, titled from ExtraTitle.
 */
package tsou.lib.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import tsou.lib.R;
import tsou.lib.base.TsouProtocolActivity;

/**
 * 网页显示
 */
public class WebViewShow extends TsouProtocolActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zhweb);
		mMainTitleView.setText(getIntent().getStringExtra("ExtraTitle"));
		WebView webView = (WebView) findViewById(R.id.webview);
		webView.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
		// another app.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(getIntent().getStringExtra("ExtraWebUrl"));
	}
}
