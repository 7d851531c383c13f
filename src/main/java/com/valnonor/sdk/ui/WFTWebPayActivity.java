package com.valnonor.sdk.ui;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.valnonor.sdk.util.MResource;
import com.valnonor.sdk.util.SdkConfig;

/**
 * WFT web payment: loads the WFT gateway page for the pay center's order; its client
 * hands the WeChat and Alipay links to their apps.
 */
public class WFTWebPayActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MResource.getIdByName(this, "layout", "valnonor_web_pay"));
        WebView webView = (WebView) findViewById(MResource.getIdByName(this, "id", "valnonor_pay_webview"));
        webView.getSettings().setJavaScriptEnabled(true);
        // Without a client, links would leave the WebView. WFTWebPayClient handles them here
        // instead.
        webView.setWebViewClient(new WFTWebPayClient(this));
        // The page address is the WFT base URL plus the order extras of the starting intent.
        webView.loadUrl(SdkConfig.payPageUrl(SdkConfig.wftPayUrl, getIntent()));
    }
}
