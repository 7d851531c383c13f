package com.valnonor.sdk.floatwindow;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.valnonor.sdk.util.MResource;

/**
 * A web page of the user center under a title bar: the "url" extra loads under the "title" extra;
 * the back button closes it.
 */
public class FloatWebActivity extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MResource.getIdByName(this, "layout", "valnonor_float_web"));
        ((TextView) findViewById(MResource.getIdByName(this, "id", "float_web_title"))).setText(getIntent().getStringExtra("title"));
        findViewById(MResource.getIdByName(this, "id", "float_web_back")).setOnClickListener(this);
        WebView webView = findViewById(MResource.getIdByName(this, "id", "float_web_webview"));
        // JavaScript and DOM storage are turned on for the user center's pages.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // A WebViewClient keeps followed links inside this view instead of handing them to a
        // browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void onClick(View view) {
        // The back button is the only view with this listener.
        finish();
    }
}
