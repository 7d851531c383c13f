package com.valnonor.sdk.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.valnonor.sdk.util.MResource;
import com.valnonor.sdk.util.SdkConfig;

/**
 * YY web payment: loads the YY gateway page for the pay center's order. The page reports through
 * the "yypay" JavaScript interface: payResult(10000) when paid, another code when not, which
 * YYPayResultHandler hands to the game.
 */
public class YYWebPayActivity extends Activity {
    String amount;
    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MResource.getIdByName(this, "layout", "valnonor_web_pay"));
        // paymoney as text, so 6.5 becomes "6.5" and a missing extra gives "0.0".
        amount = String.valueOf(getIntent().getDoubleExtra("paymoney", 0));
        handler = new YYPayResultHandler(this);
        WebView webView = (WebView) findViewById(MResource.getIdByName(this, "id", "valnonor_pay_webview"));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new YYPayWebViewClient(this));
        // Added before loadUrl, so the page can call yypay from its first load.
        webView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void payResult(int code) {
                // The WebView calls this on a background thread. The handler, made in onCreate,
                // carries the code to the main thread.
                handler.sendEmptyMessage(code);
            }
        }, "yypay");
        webView.loadUrl(SdkConfig.payPageUrl(SdkConfig.yyPayUrl, getIntent()));
    }
}
