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
    final KefuFragment fragment;

    ExternalLinkWebViewClient(KefuFragment kefuFragment) {
        fragment = kefuFragment;
    }

    @Override
    public void onPageFinished(WebView paramWebView, String paramString)
    {
        super.onPageFinished(paramWebView, paramString);
    }

    @Override
    public void onPageStarted(WebView paramWebView, String paramString, Bitmap paramBitmap)
    {
        super.onPageStarted(paramWebView, paramString, paramBitmap);
    }

    /**
     * http and https pages load in place. Every other scheme is consumed here and never loaded by
     * the WebView.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView paramWebView, String paramString)
    {
        boolean t=false;
        if ((paramString.startsWith("http:")) || (paramString.startsWith("https:")))
        {

            return false;
        }
        // After the dialer is opened, a tel: link still falls into the else branch below, which
        // returns true. A failure to start the dialer is only logged.
        if (paramString.startsWith("tel:")) {
            try
            {
                Intent i = new Intent(Intent.ACTION_DIAL, Uri.parse(paramString));
                this.fragment.startActivity(i);

            }
            catch (Exception localException1)
            {
                localException1.printStackTrace();
            }
        }
        if (paramString.startsWith("wancopy://?")) {
            t=true;
            // 复制链接中 "wancopy://?" 之后的文本到剪贴板
            ClipboardManager cm = (ClipboardManager)fragment.getActivity()
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData mClipData = ClipData.newPlainText("simple text", paramString.substring(11, paramString.length()));
            Toast.makeText(fragment.getActivity(), "" + paramString.substring(11, paramString.length()), Toast.LENGTH_SHORT).show();
            cm.setPrimaryClip(mClipData);
        }
        else {
            t=true;
            if (paramString.startsWith("mqq:")) {
                if (this.fragment.hasQqInstalled(this.fragment.getActivity())) {

                    paramString = "mqqwpa://im/chat?chat_type=wpa&uin=" + paramString.substring(6, paramString.length());
                    this.fragment.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(paramString)));//启动QQ

                }
                else
                {
                    Toast.makeText(this.fragment.getActivity(), "未安装手机qq", Toast.LENGTH_SHORT).show();
                }
            }
        }
        return t;
    }
}
