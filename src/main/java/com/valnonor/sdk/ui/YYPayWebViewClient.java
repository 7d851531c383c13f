/*
 * Opens links with the weixin:, alipayqr: or alipays: schemes in an external app instead of
 * loading them. All other URLs get the default WebViewClient handling, and every other override
 * only calls the superclass.
 */
package com.valnonor.sdk.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

class YYPayWebViewClient extends WebViewClient {
	final YYWebPayActivity payActivity;

	YYPayWebViewClient(YYWebPayActivity activity) {
		payActivity = activity;
	}

	public void onPageFinished(WebView paramWebView, String paramString) {
		super.onPageFinished(paramWebView, paramString);
	}

	public void onPageStarted(WebView paramWebView, String paramString, Bitmap paramBitmap) {
		super.onPageStarted(paramWebView, paramString, paramBitmap);
	}

	public void onReceivedError(WebView paramWebView, int paramInt, String paramString1, String paramString2) {
		super.onReceivedError(paramWebView, paramInt, paramString1, paramString2);
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView paramWebView, String paramString) {
		// Only these three prefixes are intercepted; every other scheme falls through to the
		// default behaviour below.
		if (paramString.startsWith("weixin:") || paramString.startsWith("alipayqr:") || paramString.startsWith("alipays:")) {
			try {
				payActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(paramString)));
			} catch (ActivityNotFoundException localActivityNotFoundException) {
				Toast.makeText(payActivity, "请检查是否安装客户端", Toast.LENGTH_SHORT).show();
				payActivity.finish();
			}
			// true stops the WebView from loading the URL itself, whether or not the launch
			// worked.
			return true;
		}
		return super.shouldOverrideUrlLoading(paramWebView, paramString);
	}
}
