package com.valnonor.sdk.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valnonor.sdk.ValnonorSDKAppService;
import com.valnonor.sdk.domain.ResultCode;
import com.valnonor.sdk.util.DialogHelper;
import com.valnonor.sdk.util.MResource;

/**
 * The voucher pay route's page in the pay center: the player's voucher balance, read from the
 * server when the page opens and on refresh, and the pay button, which pays what is left of the
 * order ("paymoney") with vouchers.
 */
public class CouponPayment extends BaseFragment implements View.OnClickListener {
    Activity activity;
    /** What is left to pay. */
    double money;
    /** The order as the voucher payment sends it: the server id as channel, then role id, product name, product description and attach. */
    String channel;
    String ext1;
    String ext2;
    String ext3;
    String ext4;
    String orderId;
    /** 0 while a balance refresh runs, 1 once it has answered. */
    int refreshState = 1;
    /** When the last refresh answered. */
    long lastRefreshTime;
    private TextView balanceView;
    private View refreshView;
    private View payView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        activity = getActivity();
        context = activity;
        Intent intent = activity.getIntent();
        // "paymoney" first, then the order's "money", then 0.
        money = intent.getDoubleExtra("paymoney", intent.getDoubleExtra("money", 0));
        channel = intent.getStringExtra("serverid");
        ext1 = intent.getStringExtra("roleid");
        ext2 = intent.getStringExtra("productname");
        ext3 = intent.getStringExtra("productdesc");
        ext4 = intent.getStringExtra("attach");

        View view = inflater.inflate(MResource.getIdByName(activity, "layout", "valnonor_charge_balance"), container, false);
        view.findViewById(MResource.getIdByName(activity, "id", "tv_back")).setOnClickListener(((ChargeActivity) activity).clickListener);
        ((TextView) view.findViewById(MResource.getIdByName(activity, "id", "charge_bar_title"))).setText("代金券支付");
        ((TextView) view.findViewById(MResource.getIdByName(activity, "id", "balance_paymoney"))).setText("需支付：" + ChargeActivity.yuan(money));
        balanceView = (TextView) view.findViewById(MResource.getIdByName(activity, "id", "balance_value"));
        refreshView = view.findViewById(MResource.getIdByName(activity, "id", "balance_refresh"));
        payView = view.findViewById(MResource.getIdByName(activity, "id", "balance_pay"));
        refreshView.setOnClickListener(this);
        payView.setOnClickListener(this);
        refreshBalance();
        return view;
    }

    int parseRefreshValue(String data) {
        // Cuts off the fraction, e.g. "7.9" gives 7 and "-1.5" gives -1. Non-numeric text throws.
        return (int) Double.parseDouble(data);
    }

    private void refreshBalance() {
        // While a refresh is running, further taps start none.
        if (refreshState == 0) {
            return;
        }
        refreshState = 0;
        new CouponRefreshTask(this) {
            @Override
            protected void onPostExecute(ResultCode result) {
                super.onPostExecute(result);
                // Reset whatever the answer, so a failed refresh can be tried again.
                refreshState = 1;
                balanceView.setText("代金券余额：" + ValnonorSDKAppService.couponCount);
            }
        }.execute();
    }

    @Override
    public void onClick(View view) {
        if (view == refreshView) {
            refreshBalance();
        } else if (view == payView) {
            // A new order id on every pay tap, from the current time in milliseconds. Two taps in
            // the same millisecond get the same id.
            orderId = "DJQ" + System.currentTimeMillis();
            DialogHelper.show(activity, "正在支付...");
            new RechargeTask(this).execute();
        }
    }
}
