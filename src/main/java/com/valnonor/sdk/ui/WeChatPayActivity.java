/*
 * Runs WeChat app payment in two rounds. onCreate reads the amounts and starts WeChatStartPayTask
 * on a new thread. Once the WeChat link has opened, handedToWeChat is set, and the next onResume
 * clears it and starts WeChatCheckResultTask. startPay and checkPayResult make blocking server
 * calls and must run off the main thread. They post their outcome with runOnUiThread, where the
 * toasts, the game callback and finish happen.
 */
package com.valnonor.sdk.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.valnonor.sdk.ValnonorSDKAppService;
import com.valnonor.sdk.domain.PaymentCallbackInfo;
import com.valnonor.sdk.domain.PaymentErrorMsg;
import com.valnonor.sdk.domain.ResultCode;
import com.valnonor.sdk.util.ApiClient;
import com.valnonor.sdk.util.DeviceInfo;
import com.valnonor.sdk.util.DialogHelper;
import com.valnonor.sdk.view.PaymentState;

/**
 * WeChat app payment: gets a WeChat order from the server (WeChatStartPayTask) and hands its
 * link to the WeChat app; when the player comes back, asks the server whether it is paid
 * (WeChatCheckResultTask) and reports to the game. Started by the pay center with its order extras.
 */
public class WeChatPayActivity extends Activity {
    /**
     * money is the order amount and payMoney what is left to pay; each is 0 when its extra is
     * missing.
     */
    private double money;
    private double payMoney;
    /**
     * Set only after the link has opened. Without it, the onResume that follows onCreate would
     * check an order that was never handed over.
     */
    private boolean handedToWeChat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        money = getIntent().getDoubleExtra("money", 0d);
        payMoney = getIntent().getDoubleExtra("paymoney", 0d);
        DialogHelper.show(this, "正在创建订单...");
        new Thread(new WeChatStartPayTask(this)).start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (handedToWeChat) {
            // Cleared before the check starts, so each hand-over to WeChat leads to one check.
            handedToWeChat = false;
            new Thread(new WeChatCheckResultTask(this)).start();
        }
    }

    /** Creates the WeChat order on the server and hands its link to the WeChat app. */
    void startPay() {
        Intent intent = getIntent();
        // An empty stored IMEI falls back to the device message the service holds.
        String imei = DeviceInfo.getInstance(this).getString("imei");
        final ResultCode result = ApiClient.getInstance(this).pay("wx", intent.getStringExtra("roleid"),
                intent.getStringExtra("serverid"), ValnonorSDKAppService.userInfo.username,
                ValnonorSDKAppService.userInfo.trumpetusername, intent.getStringExtra("productname"),
                intent.getStringExtra("productdesc"), money, payMoney, ValnonorSDKAppService.appId, "",
                imei.equals("") ? ValnonorSDKAppService.deviceMsg.imei : imei, ValnonorSDKAppService.gameId,
                ValnonorSDKAppService.agentId, intent.getStringExtra("rolename"), intent.getStringExtra("servername"),
                intent.getStringExtra("productid"), intent.getStringExtra("extrainfo"));
        runOnUiThread(new Runnable() {
            public void run() {
                DialogHelper.dismiss();
                // A null result means the server could not be reached, and any code other than 1
                // is a refusal whose message is shown. In both cases the screen closes without
                // calling the game's listener.
                if (result == null || result.code != 1) {
                    Toast.makeText(WeChatPayActivity.this, result == null ? "服务端异常请稍后重试！" : result.msg, Toast.LENGTH_SHORT).show();
                    finish();
                    return;
                }
                try {
                    // result.data is the answer's "c" as text, which is opened as a link for the
                    // WeChat app.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(result.data)));
                    handedToWeChat = true;
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(WeChatPayActivity.this, "请安装微信后再进行付款！", Toast.LENGTH_SHORT).show();
                    finish();
                }
            }
        });
    }

    /** Asks the server whether the order is paid, reports it to the game and closes. */
    void checkPayResult() {
        // Blocks on the network, which is why the outcome is posted to the main thread below.
        final ResultCode result = ApiClient.getInstance(this).queryConfirmStatus();
        runOnUiThread(new Runnable() {
            public void run() {
                // Only code 1 counts as paid; a null answer or any other code is reported as a
                // failure.
                if (result != null && result.code == 1) {
                    PaymentState.paySuccess = true;
                    PaymentCallbackInfo info = new PaymentCallbackInfo();
                    // The amount reported is payMoney, what was left to pay, not the full order
                    // money.
                    info.money = payMoney;
                    info.msg = "支付成功";
                    // The listener is a static field on ChargeActivity and must be set before this
                    // screen reaches this point.
                    ChargeActivity.paymentListener.paymentSuccess(info);
                } else {
                    PaymentState.paySuccess = false;
                    PaymentErrorMsg errorMsg = new PaymentErrorMsg();
                    errorMsg.msg = "支付失败";
                    errorMsg.money = payMoney;
                    ChargeActivity.paymentListener.paymentError(errorMsg);
                }
                // Closes on both branches, so each check gives the game exactly one callback.
                finish();
            }
        });
    }
}
