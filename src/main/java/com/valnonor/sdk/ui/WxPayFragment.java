/*
 * Reads order details from the host activity's intent and starts JZWebPayActivity with request
 * code 200. Before that it checks for a network connection and, when required, that com.tencent.mm
 * is installed. initFromActivity must run before confirmPay or a click, because it sets the
 * activity, context and all order fields. amount, payMoney, deductionId, context and the views are
 * inherited. confirmPay forwards the payment type and callback URL, while the click path sends a
 * fixed payid and an empty callback.
 */
package com.valnonor.sdk.ui;

import android.app.Activity;
import android.content.Intent;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Toast;

import com.valnonor.sdk.ValnonorSDKAppService;
import com.valnonor.sdk.util.AppUtil;
import com.valnonor.sdk.util.Logger;
import com.valnonor.sdk.util.MResource;
import com.valnonor.sdk.util.NetworkImpl;

public class WxPayFragment extends BaseFragment implements View.OnClickListener {

    private double discount = 1;
    private Activity activity;
    private String roleId, serverId, productName, callbackUrl,productDesc;
	private double price;
    private TextWatcher textWatcher = new AmountTextWatcher(this);
    private View.OnFocusChangeListener focusListener = new PayFocusListener(this);
    private String payType, attach;

    public void confirmPay() {
    	// payType comes from the "type" extra; if it is missing, this call throws.
    	if (payType.equals("wx")) {
            Logger.msg("确定微信支付");
    	}else {
            Logger.msg("确定支付宝支付");
		}
        if (!NetworkImpl.isNetworkConnected(activity)) {
            // The network check comes first, so offline users see net_error whatever the payment
            // type.
            Toast.makeText(activity, context.getString(MResource.getIdByName(activity, "string", "net_error")), Toast.LENGTH_SHORT).show();
        }else if(payType.equals("wx") &&!AppUtil.isAppInstalled(activity, "com.tencent.mm")){
            Toast.makeText(activity, "请安装微信后再进行付款！", Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent(activity,JZWebPayActivity.class);
            intent.putExtra("username", ValnonorSDKAppService.userInfo.username);
            intent.putExtra("productname", productName);
            intent.putExtra("price", price);
            intent.putExtra("discount", discount);
            intent.putExtra("cost_price", amount);
            intent.putExtra("serverid", serverId);
            intent.putExtra("roleid", roleId);
            intent.putExtra("productdesc", productDesc);
            // Unlike the click path, this path forwards the caller's callback URL and the type,
            // and sends no payid.
            intent.putExtra("fcallbackurl", callbackUrl);
            intent.putExtra("attach", attach);
            intent.putExtra("type", payType);
            intent.putExtra("cid", deductionId);
            // Started from the activity, so the activity receives the result first.
            activity.startActivityForResult(intent, 200);
        }
    }

    public void initFromActivity(Activity activity) {
        this.activity = activity;
        // context is also set here, because the net_error toast reads its string through context.
        this.context = activity;
        Intent intent = activity.getIntent();
        roleId = intent.getStringExtra("roleid");
        serverId = intent.getStringExtra("serverid");
        // Missing extras default to money 0, paymoney 1 and discount 1.
        amount = intent.getDoubleExtra("money", 0);
        payMoney = intent.getDoubleExtra("paymoney", 1);
        discount = intent.getDoubleExtra("discount", 1);
        deductionId = intent.getStringExtra("cid");
        price = payMoney;
        productName = intent.getStringExtra("productname");
        productDesc = intent.getStringExtra("productdesc");
        callbackUrl = intent.getStringExtra("fcallbackurl");
        payType = intent.getStringExtra("type");
        attach = intent.getStringExtra("attach");
    }

    @Override
    public void onClick(View v) {
        // Only clicks on valueView pass; if titleView and valueView shared an id, no click would
        // pass.
        if (v.getId() != titleView.getId() && v.getId() == valueView.getId()) {
            Logger.msg("确定微信支付");

            if (!NetworkImpl.isNetworkConnected(activity)) {
                Toast.makeText(activity, context.getString(MResource.getIdByName(context, "string", "net_error")), Toast.LENGTH_SHORT).show();
            } else if (!AppUtil.isAppInstalled(getContext(), "com.tencent.mm")) {
                Toast.makeText(context, "请安装微信后再进行付款！", Toast.LENGTH_SHORT).show();
            } else {
                Intent intent = new Intent(context,JZWebPayActivity.class);
            	intent.putExtra("username", ValnonorSDKAppService.userInfo.username);
            	intent.putExtra("productname", productName);
            	intent.putExtra("price", price);
                intent.putExtra("discount", discount);
                intent.putExtra("cost_price", amount);
            	intent.putExtra("payid", "29");
            	intent.putExtra("serverid", serverId);
            	intent.putExtra("roleid", roleId);
            	intent.putExtra("productdesc", productDesc);
            	intent.putExtra("fcallbackurl", "");
                intent.putExtra("attach", attach);
                intent.putExtra("cid", deductionId);
                // Started from the fragment, so the result comes back to this fragment's
                // onActivityResult.
                startActivityForResult(intent,200);
            }
        }
    }

}
