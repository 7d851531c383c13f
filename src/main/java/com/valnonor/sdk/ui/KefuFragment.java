/*
 * Shows a support page in a WebView, opened with a URL signed from the user name and the current
 * time. onCreateView inflates the layout by resource name and sends feedback clicks to
 * FeedbackClickListener. It then calls loadPage, which configures the WebView and loads
 * buildUrl(SdkConfig.kefuUrl). hasQqInstalled scans the installed packages for two package names.
 */
package com.valnonor.sdk.ui;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.valnonor.sdk.ValnonorSDKAppService;
import com.valnonor.sdk.util.MResource;
import com.valnonor.sdk.util.Md5Util;
import com.valnonor.sdk.util.SdkConfig;

import java.util.List;

public class KefuFragment extends Fragment {
    private View rootView;
    private TextView feedbackView;
    private WebView webView;

    public String buildUrl(String url) {
        String time = String.valueOf(System.currentTimeMillis());
        // Dropping the last three digits turns milliseconds into seconds, e.g. 1234567890123
        // becomes 1234567890.
        String logintime = time.substring(0, time.length() - 3);
        // The parameters are hashed in this fixed order and format; any change to the order or
        // separators gives a different sign.
        String sign = Md5Util.md5("username=" + ValnonorSDKAppService.userInfo.username + "&appkey=YOUR_APP_KEY&logintime=" + logintime);
        // The username is appended as it is, without URL encoding.
        String signedUrl = url + "?gameid=" + ValnonorSDKAppService.gameId + "&username=" + ValnonorSDKAppService.userInfo.username + "&logintime=" + logintime + "&sign=" + sign + "&device=android";
        Log.i("aaa", "" + sign);

        return signedUrl;
    }

    public void loadPage() {
        // A WebView keeps only the last client set, so ExternalLinkWebViewClient below replaces
        // this one.
        webView.setWebViewClient(new UrlOverrideWebViewClient(this));
        // 设置运行JavaScript
        webView.getSettings().setJavaScriptEnabled(true);
        // 自动加载图片
        webView.getSettings().setLoadsImagesAutomatically(true);
        // App cache is turned off; DOM storage is turned on so the page can use web storage.
        webView.getSettings().setAppCacheEnabled(false);

        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new ExternalLinkWebViewClient(this));
        // 加载带签名的客服地址
        webView.loadUrl(buildUrl(SdkConfig.kefuUrl));
    }

    // 判断是否安装qq
    public boolean hasQqInstalled(Context context) {
        PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        if (pinfo != null) {
            // Returns true on the first match; a null or empty package list gives false.
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equalsIgnoreCase("com.tencent.qqlite")
                        || pn.equalsIgnoreCase("com.tencent.mobileqq")) {
                    return true;
                }
            }
        }
        return false;
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(MResource.getIdByName(getActivity(), "layout", "fragment_ke_fu"), container, false);
        this.feedbackView = (TextView) this.rootView.findViewById(MResource.getIdByName(getActivity(), "id", "fragment_kefu_feedback"));
        this.webView = (WebView) this.rootView.findViewById(MResource.getIdByName(getActivity(), "id", "kefu_webview"));
        // Runs after both views are looked up, because the listener and loadPage both depend on
        // them.
        this.feedbackView.setOnClickListener(new FeedbackClickListener(this));
        loadPage();
        return rootView;
    }
}
