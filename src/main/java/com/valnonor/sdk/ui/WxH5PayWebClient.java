/*
 * Watches the WebView of WXH5PayActivity and closes the activity when certain URLs appear.
 * onPageStarted finishes with result 200 when the view's URL contains either of two marker paths.
 * onPageFinished finishes with result 300 on one of them and also tries to dismiss the progress
 * dialog. shouldOverrideUrlLoading keeps http and https inside the WebView and sends any other
 * scheme to an external app.
 */
package com.valnonor.sdk.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.view.KeyEvent;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.valnonor.sdk.util.DialogHelper;
import com.valnonor.sdk.util.Logger;

class WxH5PayWebClient
		extends WebViewClient {
	final WXH5PayActivity payActivity;

	WxH5PayWebClient(WXH5PayActivity activity) {
		this.payActivity = activity;
	}

	public void onPageFinished(WebView paramWebView, String paramString) {
		super.onPageFinished(paramWebView, paramString);
		// These checks read payActivity.webView.getUrl(), not the url argument, so they follow the
		// view's current URL.
		Logger.msg("webViewfinish地址" + payActivity.webView.getUrl());

		Logger.msg(String.valueOf(payActivity.webView.getUrl().contains("queryordertz.asp")));
		// A match returns result 300 with an intent naming ChargeActivity.
		if (payActivity.webView.getUrl().contains("queryordertz.asp")) {
			Logger.msg(String.valueOf(payActivity.webView.getUrl().contains("queryordertz.asp")));
			Intent localIntent = new Intent(payActivity, ChargeActivity.class);
			payActivity.setResult(300, localIntent);
			payActivity.finish();
		}
		// This runs for every finished page, matched or not; an exception from the dismissal is
		// only logged.
		try {
			DialogHelper.dismiss();
		} catch (Exception e){
			e.printStackTrace();
		}
	}


	public void onPageStarted(WebView paramWebView, String paramString, Bitmap paramBitmap) {
		super.onPageStarted(paramWebView, paramString, paramBitmap);
		// WebView.getUrl can return null; inside this try block, the exception that null causes is
		// only logged.
		try {
			Logger.msg("webView地址" + payActivity.webView.getUrl());
			// Either marker finishes the activity with result 200 and an intent naming
			// ChargeActivity.
			if(payActivity.webView.getUrl().contains("h5/cashierPay.htm") ||
					payActivity.webView.getUrl().contains("queryordertz.asp")) {
				Intent localIntent = new Intent(payActivity, ChargeActivity.class);
				payActivity.setResult(200, localIntent);
				payActivity.finish();
			}
		} catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * This override and the key-event overrides below only forward to the WebViewClient defaults.
	 */
	public void onReceivedError(WebView paramWebView, int paramInt, String paramString1, String paramString2) {
		super.onReceivedError(paramWebView, paramInt, paramString1, paramString2);
	}

	public void onReceivedSslError(WebView paramWebView, SslErrorHandler paramSslErrorHandler, SslError paramSslError) {
		// The default handling cancels the load on certificate errors
		super.onReceivedSslError(paramWebView, paramSslErrorHandler, paramSslError);
	}

	public void onUnhandledKeyEvent(WebView paramWebView, KeyEvent paramKeyEvent) {
		super.onUnhandledKeyEvent(paramWebView, paramKeyEvent);
	}

	public boolean shouldOverrideKeyEvent(WebView paramWebView, KeyEvent paramKeyEvent) {
		return super.shouldOverrideKeyEvent(paramWebView, paramKeyEvent);
	}

	public boolean shouldOverrideUrlLoading(WebView paramWebView, String paramString) {
		// Returning false lets the WebView load web URLs itself.
		if (paramString.startsWith("http:") || paramString.startsWith("https:")) {
			return false;
		}
		// Non-web schemes are handed to the matching app; without one, the user is told and the page closes
		Intent localIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(paramString));
		try {
			payActivity.startActivity(localIntent);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(payActivity, "请检查是否安装客户端", Toast.LENGTH_SHORT).show();
			payActivity.finish();
		}
		// true is returned whether or not an app was found, so the WebView never tries to load the
		// non-web URL itself.
		return true;
	}
}
