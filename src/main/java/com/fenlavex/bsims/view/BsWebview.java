package com.fenlavex.bsims.view;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Loads the server's report pages into a web view, keeping the links they follow inside it.
 */
public class BsWebview {

	public static void SetWebview(WebView webview, String url) {
		webview.getSettings().setJavaScriptEnabled(true);
		webview.setWebViewClient(new WebViewClient());
		webview.loadUrl(url);
	}
}
