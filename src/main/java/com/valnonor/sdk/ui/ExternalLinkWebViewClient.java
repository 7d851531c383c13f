/*
 * Decides, for each link the help page's WebView follows, whether the WebView loads it or this
 * code handles it. http and https pages load in place, tel links open the dialer, wancopy links
 * copy text to the clipboard, and mqq links open a QQ chat when QQ is installed. Any URL that is
 * not http or https returns true, so the WebView never loads it itself.
 */
package com.valnonor.sdk.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

/**
 * 外部链接 WebViewClient
 */

class ExternalLinkWebViewClient extends WebViewClient{
    /**
     * Fragment that supplies the Activity for toasts and the clipboard, and that starts the dial
     * and QQ intents.
     */
    final KefuFragment fragment;

    ExternalLinkWebViewClient(KefuFragment kefuFragment) {
        fragment = kefuFragment;
    }

    @Override
    public void onPageFinished(WebView view, String url)
    {
        super.onPageFinished(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon)
    {
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url)
    {
        boolean handled=false;
        // Returning false lets the WebView load ordinary web pages itself.
        if ((url.startsWith("http:")) || (url.startsWith("https:")))
        {

            return false;
        }
        if (url.startsWith("tel:")) {
            // A failure to start the dialer is only printed. The URL then still falls into the
            // else branch below and is reported as handled.
            try
            {
                Intent i = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                this.fragment.startActivity(i);

            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        if (url.startsWith("wancopy://?")) {
            handled=true;
            // 复制链接中 "wancopy://?" 之后的文本到剪贴板
            ClipboardManager clipboard = (ClipboardManager)fragment.getActivity()
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clipData = ClipData.newPlainText("simple text", url.substring(11, url.length()));
            Toast.makeText(fragment.getActivity(), url.substring(11, url.length()), Toast.LENGTH_SHORT).show();
            clipboard.setPrimaryClip(clipData);
        }
        else {
            handled=true;
            if (url.startsWith("mqq:")) {
                if (this.fragment.hasQqInstalled(this.fragment.getActivity())) {

                    url = "mqqwpa://im/chat?chat_type=wpa&uin=" + url.substring(6, url.length());
                    this.fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));//启动QQ

                }
                else
                {
                    Toast.makeText(this.fragment.getActivity(), "未安装手机qq", Toast.LENGTH_SHORT).show();
                }
            }
        }
        return handled;
    }
}
