/*
 * Lets the payment web page in WFTWebPayActivity hand weixin:, alipayqr: and alipays: links to an
 * installed app through an ACTION_VIEW intent; every other URL gets WebViewClient's default
 * handling. The page-start, page-finish and error callbacks only call the base class.
 */
package com.valnonor.sdk.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

// 网页支付WebViewClient
class WFTWebPayClient extends WebViewClient {
    // 持有外部WFTWebPayActivity实例的引用，用于访问方法和视图
    final WFTWebPayActivity activity;

    // 构造函数，传入WFTWebPayActivity实例
    WFTWebPayClient(WFTWebPayActivity activity) {
        this.activity = activity;
    }

    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
    }

    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
    }

    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
    }

    // 处理页面跳转，微信或支付宝协议的链接交给客户端打开
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        boolean handled;
        // The prefix checks are case-sensitive, so "Weixin:" is left to the WebView. Returning
        // true stops the WebView from loading the link itself. If no app can handle it, the user
        // is told to install the client and the activity closes.
        if (url.startsWith("weixin:") || url.startsWith("alipayqr:") || url.startsWith("alipays:")) {
            try {
                this.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (ActivityNotFoundException e) {
                Toast.makeText(this.activity, "请检查是否安装客户端", Toast.LENGTH_SHORT).show();
                this.activity.finish();
            }

            handled = true;
        } else {
            handled = super.shouldOverrideUrlLoading(view, url);
        }

        return handled;
    }
}
