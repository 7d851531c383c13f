package com.valnonor.sdk.ui;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.valnonor.sdk.util.DialogHelper;
import com.valnonor.sdk.util.MResource;
import com.valnonor.sdk.util.SdkConfig;

/**
 * WeChat H5 payment: loads the WeChat H5 pay page for the order WeChatPayHandler sends.
 * WxH5PayWebClient closes the screen once the cashier or the order query page comes.
 */
public class WXH5PayActivity extends Activity {
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MResource.getIdByName(this, "layout", "valnonor_web_pay"));
        webView = (WebView) findViewById(MResource.getIdByName(this, "id", "valnonor_pay_webview"));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WxH5PayWebClient(this));
        // Shown before loadUrl, so it covers the whole first page load.
        DialogHelper.show(this, "正在加载...");
        // The page address is the WeChat H5 base URL plus the order extras of the starting intent.
        webView.loadUrl(SdkConfig.payPageUrl(SdkConfig.wxH5PayUrl, getIntent()));
    }
}
