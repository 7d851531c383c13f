package com.valnonor.sdk.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.PayTask;
import com.valnonor.sdk.ValnonorSDKAppService;
import com.valnonor.sdk.util.DialogHelper;
import com.valnonor.sdk.util.Md5Util;

import java.util.Map;

/**
 * Alipay payment, opened by AlipayPaymentHandler with the order as extras: AlipayOrderTask
 * creates the order on the server, startPay hands it to the Alipay client, whose answer goes to
 * PayResultHandler (message 1000), which reports to the game and closes this screen.
 */
public class AilipayActivity extends Activity {
    Context context;
    Activity payActivity;
    String roleId;
    String serverId;
    String roleName;
    String serverName;
    String productId;
    String productName;
    String productDesc;
    String extraInfo;
    String amount;
    String realAmount;
    double money;
    String sign;
    private Handler handler = new PayResultHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        payActivity = this;
        Intent intent = getIntent();
        roleId = intent.getStringExtra("roleid");
        serverId = intent.getStringExtra("serverid");
        productName = intent.getStringExtra("productname");
        productDesc = intent.getStringExtra("productdesc");
        // The order's money as text, e.g. 6 becomes "6.0" and a missing extra "0.0". This text
        // goes into the sign unchanged, so its format must stay as it is.
        amount = String.valueOf(intent.getDoubleExtra("money", 0d));
        // What is left to pay after a deduction. When the extra is absent this is 0, not the
        // order's money.
        money = intent.getDoubleExtra("paymoney", 0d);
        realAmount = String.valueOf(money);
        // AlipayOrderTask closes this dialog once the order request has answered.
        DialogHelper.show(this, "正在创建订单...");
        new AlipayOrderTask(this).execute();
    }

    /** The order's signature: md5 of the player, role, server and amounts. */
    public String getSign() {
        return Md5Util.md5("username=" + ValnonorSDKAppService.userInfo.username + "&roleid=" + roleId
                + "&serverid=" + serverId + "&amount=" + amount + "&realamount=" + realAmount);
    }

    /** Hands the server's order to the Alipay client on a thread of its own. */
    public void startPay(final String orderInfo) {
        new Thread(new Runnable() {
            public void run() {
                // payV2 waits for the Alipay client's answer, so it must stay off the main thread.
                Map<String, String> result = new PayTask(payActivity).payV2(orderInfo, true);
                Message message = new Message();
                message.what = 1000;
                message.obj = result;
                handler.sendMessage(message);
            }
        }).start();
    }
}
