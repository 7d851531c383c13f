package com.valnonor.sdk.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.valnonor.sdk.util.DialogHelper;
import com.valnonor.sdk.util.MResource;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

/**
 * Confirms an order that a deduction pays in full: the pay center opens it with the order when
 * nothing is left to pay, and the player confirms it with Alipay (AliPayTask), WeChat
 * (WeChatPayTask) or platform coins (PlatformCoinPayTask), which report to the game and close it.
 */
public class ZeroPayActivity extends Activity implements View.OnClickListener {
    String roleId;
    String serverId;
    String roleName;
    String serverName;
    String productName;
    String productDesc;
    String attach;
    String extraInfo;
    String orderId;
    /** The order's money, and what is left to pay after the deduction. */
    double totalMoney;
    double money;
    private View aliPayView;
    private View weChatView;
    private View platformCoinView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        roleId = intent.getStringExtra("roleid");
        serverId = intent.getStringExtra("serverid");
        roleName = intent.getStringExtra("rolename");
        serverName = intent.getStringExtra("servername");
        productName = intent.getStringExtra("productname");
        productDesc = intent.getStringExtra("productdesc");
        attach = intent.getStringExtra("attach");
        extraInfo = intent.getStringExtra("extrainfo");
        totalMoney = intent.getDoubleExtra("money", 0);
        // Defaults to the full money when "paymoney" is absent. A missing "money" makes both
        // amounts 0.
        money = intent.getDoubleExtra("paymoney", totalMoney);
        // Made once per onCreate, so a recreated screen gets a new id.
        orderId = createOrderId();

        // The summary shows the order money and the amount left to pay, both formatted by
        // ChargeActivity.yuan.
        setContentView(MResource.getIdByName(this, "layout", "valnonor_zero_pay"));
        ((TextView) findViewById(MResource.getIdByName(this, "id", "zero_pay_order"))).setText(productName
                + "\n订单金额：" + ChargeActivity.yuan(totalMoney) + "\n需支付：" + ChargeActivity.yuan(money));
        aliPayView = findViewById(MResource.getIdByName(this, "id", "zero_pay_alipay"));
        weChatView = findViewById(MResource.getIdByName(this, "id", "zero_pay_wechat"));
        platformCoinView = findViewById(MResource.getIdByName(this, "id", "zero_pay_ptb"));
        aliPayView.setOnClickListener(this);
        weChatView.setOnClickListener(this);
        platformCoinView.setOnClickListener(this);
    }

    /** A new order id: the time to the second and four random digits. */
    String createOrderId() {
        // 14 time digits plus a number from 1000 to 9999 make 18 digits. Locale.US keeps the
        // digits ASCII. Two orders in the same second can still match.
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date()) + (1000 + new Random().nextInt(9000));
    }

    @Override
    protected void onDestroy() {
        // WeChatPayTask closes the screen without closing the progress dialog.
        DialogHelper.dismiss();
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        // Shown before the matching task starts, for whichever of the three buttons was pressed.
        DialogHelper.show(this, "正在确认订单...");
        if (view == aliPayView) {
            new AliPayTask(this).execute();
        } else if (view == weChatView) {
            new WeChatPayTask(this).execute();
        } else if (view == platformCoinView) {
            new PlatformCoinPayTask(this).execute();
        }
    }
}
