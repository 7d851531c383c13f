/*
 * Collects order details from the hosting activity's intent and opens JZWebPayActivity with them
 * for a result. initFromActivity must run first, because startPay and a click on valueView both
 * read the fields it sets. Both also use the stored activity to start the screen with request code
 * 200. amount, payMoney, deductionId, context and valueView are inherited. When a result comes
 * back, the hosting activity is finished.
 */
package com.valnonor.sdk.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.valnonor.sdk.ValnonorSDKAppService;
import com.valnonor.sdk.util.Logger;

public class JZPayFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Keeps 1 when the intent has no "discount" extra.
     */
    private double discount = 1;
    private Activity activity;
    /**
     * Each stays null when its extra is missing and is then passed on as a null extra.
     */
    private String roleId, serverId, productName, productDesc, attach,callbackUrl;
    private double price;

    public void startPay() {
        Logger.msg("金猪支付宝支付");
        Intent intent = new Intent(activity, JZWebPayActivity.class);
        intent.putExtra("username", ValnonorSDKAppService.userInfo.username);
        intent.putExtra("productname", productName);
        intent.putExtra("price", price);
        intent.putExtra("discount", discount);
        // cost_price carries the "money" amount, while price carries "paymoney".
        intent.putExtra("cost_price", amount);
        intent.putExtra("payid", "15");
        intent.putExtra("serverid", serverId);
        intent.putExtra("roleid", roleId);
        intent.putExtra("productdesc", productDesc);
        // The callback URL read in initFromActivity is not forwarded; an empty string is sent
        // instead.
        intent.putExtra("fcallbackurl", "");
        intent.putExtra("attach", attach);
        intent.putExtra("cid", deductionId);
        // Started from the activity, so the result is delivered to the activity first.
        activity.startActivityForResult(intent, 200);
    }
    public void initFromActivity(Activity activity) {
        this.activity = activity;
        Intent intent = activity.getIntent();
        roleId = intent.getStringExtra("roleid");
        serverId = intent.getStringExtra("serverid");
        // Defaults are money 0 and paymoney 1, so a missing paymoney gives a price of 1.
        amount = intent.getDoubleExtra("money", 0);
        payMoney = intent.getDoubleExtra("paymoney", 1);
        discount = intent.getDoubleExtra("discount", 1);
        deductionId = intent.getStringExtra("cid");
        // The price sent onward is the amount to pay, not the cost price.
        price = payMoney;
        productName = intent.getStringExtra("productname");
        productDesc = intent.getStringExtra("productdesc");
        callbackUrl = intent.getStringExtra("fcallbackurl");
        attach =intent.getStringExtra("attach");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 200 alone, or result code 300 alone, is enough to close the hosting
        // activity.
        if (requestCode == 200 || resultCode == 300) {
            activity.finish();
        }
    }

    @Override
    public void onClick(View v) {
        // Sends the same extras as startPay.
        if (v.getId() == valueView.getId()) {
            Logger.msg("金猪支付宝支付");
            Intent intent = new Intent(context, JZWebPayActivity.class);
            intent.putExtra("username", ValnonorSDKAppService.userInfo.username);
            intent.putExtra("productname", productName);
            intent.putExtra("price", price);
            intent.putExtra("discount", discount);
            intent.putExtra("cost_price", amount);
            intent.putExtra("payid", "15");
            intent.putExtra("serverid", serverId);
            intent.putExtra("roleid", roleId);
            intent.putExtra("productdesc", productDesc);
            intent.putExtra("fcallbackurl", "");
            intent.putExtra("attach", attach);
            intent.putExtra("cid", deductionId);
            activity.startActivityForResult(intent, 200);
        }
    }

}
