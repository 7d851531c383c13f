/*
 * Reads the order from the host activity's intent into fields, some inherited from BaseFragment,
 * builds the balance page and starts a balance read at once. Refreshes go through refreshBalance,
 * which refreshState keeps to one at a time, and each answer shows the shared
 * ValnonorSDKAppService.ptbBalance. A pay tap hands this fragment to PtbChargeTask.
 */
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
 * The platform-coin pay route's page in the pay center: the player's platform-coin balance, read
 * from the server when the page opens and on refresh, and the pay button, which pays what is left
 * of the order ("paymoney") from that balance.
 */
public class ChargeFragment extends BaseFragment implements View.OnClickListener {
    Activity activity;
    String roleId;
    String serverId;
    String productName;
    String productDesc;
    String callbackUrl;
    String attach;
    /** The game's extra info about the order. */
    String productTag;
    /** 0 while a balance refresh runs, 1 once it has answered. */
    int refreshState = 1;
    /** When the last refresh answered. */
    long lastRefreshTime;
    private TextView balanceView;
    private View refreshView;
    private View payView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        // context, amount, payMoney and deductionId are not declared in this class; they come from
        // BaseFragment and are filled here.
        activity = getActivity();
        context = activity;
        Intent intent = activity.getIntent();
        roleId = intent.getStringExtra("roleid");
        serverId = intent.getStringExtra("serverid");
        amount = intent.getDoubleExtra("money", 0);
        // Without a "paymoney" extra the whole order is due: money 30 gives payMoney 30, while a
        // 10 deduction picked in ChargeActivity gives 20.
        payMoney = intent.getDoubleExtra("paymoney", amount);
        // Null when no deduction was picked, since ChargeActivity puts "cid" only in
        // onDeductionSelected.
        deductionId = intent.getStringExtra("cid");
        productName = intent.getStringExtra("productname");
        productDesc = intent.getStringExtra("productdesc");
        callbackUrl = intent.getStringExtra("fcallbackurl");
        attach = intent.getStringExtra("attach");
        productTag = intent.getStringExtra("extrainfo");

        View view = inflater.inflate(MResource.getIdByName(activity, "layout", "valnonor_charge_balance"), container, false);
        // The cast needs the host to be ChargeActivity, whose click listener handles back; any
        // other host throws ClassCastException.
        view.findViewById(MResource.getIdByName(activity, "id", "tv_back")).setOnClickListener(((ChargeActivity) activity).clickListener);
        ((TextView) view.findViewById(MResource.getIdByName(activity, "id", "charge_bar_title"))).setText("平台币支付");
        ((TextView) view.findViewById(MResource.getIdByName(activity, "id", "balance_paymoney"))).setText("需支付：" + ChargeActivity.yuan(payMoney));
        balanceView = (TextView) view.findViewById(MResource.getIdByName(activity, "id", "balance_value"));
        refreshView = view.findViewById(MResource.getIdByName(activity, "id", "balance_refresh"));
        payView = view.findViewById(MResource.getIdByName(activity, "id", "balance_pay"));
        refreshView.setOnClickListener(this);
        payView.setOnClickListener(this);
        refreshBalance();
        return view;
    }

    /**
     * "12.5" gives 12.5; a null string throws NullPointerException and a non-numeric one
     * NumberFormatException.
     */
    double parseBalance(String data) {
        return Double.parseDouble(data);
    }

    private void refreshBalance() {
        // A tap while a refresh runs is dropped; refreshState returns to 1 only in onPostExecute.
        if (refreshState == 0) {
            return;
        }
        refreshState = 0;
        new RefreshBalanceTask(this) {
            @Override
            protected void onPostExecute(ResultCode result) {
                super.onPostExecute(result);
                refreshState = 1;
                // Runs after the task's own post-execute step and shows the shared static balance,
                // not a value taken from result.
                balanceView.setText("平台币余额：" + ValnonorSDKAppService.ptbBalance);
            }
        }.execute();
    }

    @Override
    public void onClick(View view) {
        if (view == refreshView) {
            refreshBalance();
        } else if (view == payView) {
            DialogHelper.show(activity, "正在支付...");
            new PtbChargeTask(this).execute(new Void[0]);
        }
    }
}
