/*
 * Routes navigation in the payment WebView. URLs with the weixin:, alipayqr: or alipays: schemes
 * go to an installed app through an ACTION_VIEW intent, and all other URLs load normally. If no
 * app can take the intent, a toast asks the user to check that the client is installed and the
 * activity closes. The page lifecycle overrides only call the superclass.
 */
package com.valnonor.sdk.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

class HuifubaoWebViewClient extends WebViewClient {
    final HuifubaoWebPayActivity activity;

    HuifubaoWebViewClient(HuifubaoWebPayActivity huifubaoWebPayActivity) {
        this.activity = huifubaoWebPayActivity;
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

    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning true for these schemes stops the WebView from trying to load them itself.
        if (url.startsWith("weixin:") || url.startsWith("alipayqr:") || url.startsWith("alipays:")) {
            try {
                this.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (ActivityNotFoundException e) {
                Toast.makeText(this.activity, "请检查是否安装客户端", Toast.LENGTH_SHORT).show();
                // finish runs only on failure; on success the activity stays open behind the
                // launched app.
                this.activity.finish();
            }
            return true;
        }
        return super.shouldOverrideUrlLoading(view, url);
    }
}
