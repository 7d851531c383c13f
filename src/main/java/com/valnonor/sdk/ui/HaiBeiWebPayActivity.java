/*
 * Reads the pay center's order extras into fields, sets up a WebView with JavaScript on, and hands
 * the activity, with those fields and that WebView, to HaiBeiPayTask.
 */
package com.valnonor.sdk.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.valnonor.sdk.util.MResource;
import com.valnonor.sdk.util.SdkConfig;

/**
 * HaiBei web payment: HaiBeiPayTask creates the order at the HaiBei gateway through the server and
 * loads the pay page it answers. Started by the pay center with its order extras.
 */
public class HaiBeiWebPayActivity extends Activity {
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
        // The gateway address comes from SdkConfig, not from the intent.
        mUrl = SdkConfig.haiBeiPayUrl;
        productName = intent.getStringExtra("productname");
        productDesc = intent.getStringExtra("productdesc");
        // price is what is left to pay and realPrice the whole order, as String.valueOf text:
        // money 30 with paymoney 20 gives "20.0" and "30.0"; a missing extra gives "0.0".
        price = String.valueOf(intent.getDoubleExtra("paymoney", 0));
        realPrice = String.valueOf(intent.getDoubleExtra("money", 0));
        fcallbackurl = intent.getStringExtra("fcallbackurl");
        sdkVer = SdkConfig.sdkVersion;
        attach = intent.getStringExtra("attach");
        new HaiBeiPayTask(this).execute();
    }
}
