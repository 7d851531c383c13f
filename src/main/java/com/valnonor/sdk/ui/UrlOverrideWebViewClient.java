/*
 * Keeps every link inside the same WebView: shouldOverrideUrlLoading loads the URL into it and
 * returns true, so no other app is asked to open it.
 */
package com.valnonor.sdk.ui;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * url 重定向
 */
class UrlOverrideWebViewClient extends WebViewClient {
    final KefuFragment fragment;

    UrlOverrideWebViewClient(KefuFragment fragment) {
        this.fragment = fragment;

    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
