/*
 * Builds each pay-center menu page from one shared layout: the title goes in the bar, and a
 * WebView loads the page's URL with the game id and the player's name as query. Subclasses pass
 * only a title and a URL; the host screen takes getContentView and then sets the back listener.
 */
package com.valnonor.sdk.view;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.valnonor.sdk.ValnonorSDKAppService;
import com.valnonor.sdk.util.MResource;

/**
 * A page of the pay center's menu: a title, a back button (tv_back) and the page's web page for
 * the logged-in player, shown in a WebView.
 */
public class ChargePageView {
    private final View contentView;
    private final View backView;

    ChargePageView(Activity activity, String title, String url) {
        contentView = activity.getLayoutInflater().inflate(
                MResource.getIdByName(activity, "layout", "valnonor_charge_page"), null);
        // Kept in a field so setClickListener can attach the back listener after construction.
        backView = contentView.findViewById(MResource.getIdByName(activity, "id", "tv_back"));
        ((TextView) contentView.findViewById(MResource.getIdByName(activity, "id", "charge_bar_title"))).setText(title);
        WebView webView = contentView.findViewById(MResource.getIdByName(activity, "id", "charge_page_webview"));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        // With no player logged in, the query ends in "username=" with nothing after it.
        webView.loadUrl(url + "?gameid=" + ValnonorSDKAppService.gameId + "&username="
                + (ValnonorSDKAppService.userInfo == null ? "" : ValnonorSDKAppService.userInfo.username));
    }

    public View getContentView() {
        return contentView;
    }

    /** The back button's listener. */
    public void setClickListener(View.OnClickListener listener) {
        backView.setOnClickListener(listener);
    }
}
