/*
 * Copies the order extras into package-visible fields, then starts JZPayTask with this activity,
 * so the task sees the filled fields; the WebView is found and given JavaScript before the task
 * starts.
 */
package com.valnonor.sdk.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.valnonor.sdk.util.MResource;
import com.valnonor.sdk.util.SdkConfig;

/**
 * JZ web payment: JZPayTask creates the order at the JZ gateway through the server and loads the
 * pay page it answers. Started by JZPayFragment and WxPayFragment with the order as extras.
 */
public class JZWebPayActivity extends Activity {
    WebView mWebView;
    String mUrl;
    String token;
    String productId;
    String productName;
    String productDesc;
    String realPrice;
    String price;
    String allUserPayId;
    String fasspwd;
    String fcallbackurl;
    String sdkVer;
    String payType;
    String attach;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MResource.getIdByName(this, "layout", "valnonor_web_pay"));
        mWebView = (WebView) findViewById(MResource.getIdByName(this, "id", "valnonor_pay_webview"));
        mWebView.getSettings().setJavaScriptEnabled(true);
        Intent intent = getIntent();
        mUrl = SdkConfig.jzPayUrl;
        productName = intent.getStringExtra("productname");
        productDesc = intent.getStringExtra("productdesc");
        // A missing extra gives 0, stored as the text "0.0"; a price of 6 becomes "6.0", since
        // String.valueOf prints a double with a decimal part.
        price = String.valueOf(intent.getDoubleExtra("price", 0));
        // cost_price fills realPrice and price fills price, both turned into text the same way.
        realPrice = String.valueOf(intent.getDoubleExtra("cost_price", 0));
        allUserPayId = intent.getStringExtra("payid");
        fcallbackurl = intent.getStringExtra("fcallbackurl");
        // The version comes from the SDK's config, not from the caller's extras.
        sdkVer = SdkConfig.sdkVersion;
        payType = intent.getStringExtra("type");
        attach = intent.getStringExtra("attach");
        // Runs last, so every field above is already set when the task is given the activity.
        new JZPayTask(this).execute();
    }
}
