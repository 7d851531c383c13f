/*
 * Starts a WeChat H5 payment from a fragment. initFromIntent copies the payment parameters from
 * the hosting activity's intent into this fragment. Then startWeChatPay, or a click on valueView,
 * checks the network and that the WeChat app is installed before starting WXH5PayActivity with
 * those values. amount, payMoney, deductionId, context, titleView and valueView are inherited, and
 * initFromIntent must run first because it sets activity and context. A request code of 200 or a
 * result code of 300 closes the activity.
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

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * WeChatPayHandler - 微信支付处理Fragment
 * 该类处理微信支付的启动和结果回调
 */
public class WeChatPayHandler extends BaseFragment implements View.OnClickListener {
    private Activity activity;
    private String roleId;
    private String serverId;
    private String productName;
    private String productDesc;
    private String callbackUrl;
    private String attach;
    private double payAmount;
    private double discount = 1d;

    private View.OnFocusChangeListener focusListener = new WeChatFocusListener(this);
    private TextWatcher textWatcher = new WeChatTextWatcher(this);
    
    /**
     * 启动微信支付
     */
    public void startWeChatPay() {
        // 记录日志
        Logger.msg("确定微信支付");
        
        // 检查网络连接
        if (!NetworkImpl.isNetworkConnected(activity)) {
            // The message comes from the string resource named net_error, whose id MResource
            // resolves by name.
            Toast.makeText(activity, context.getString(MResource.getIdByName(context, "string", "net_error")), Toast.LENGTH_SHORT).show();
            return;
        }
        
        // 检查微信是否安装
        boolean isWeChatInstalled = AppUtil.isAppInstalled(activity, "com.tencent.mm");
        if (!isWeChatInstalled) {
            Toast.makeText(context, "请安装微信后再进行付款！", Toast.LENGTH_SHORT).show();
            return;
        }
        
        // 启动微信支付页面
        Intent i = new Intent(context, WXH5PayActivity.class);
        i.putExtra("username", ValnonorSDKAppService.userInfo.username);
        i.putExtra("productname", productName);
        i.putExtra("price", payMoney);
        i.putExtra("discount", discount);
        i.putExtra("cost_price", this.amount);
        i.putExtra("payid", "15");
        i.putExtra("serverid", this.serverId);
        i.putExtra("cid", this.deductionId);
        i.putExtra("roleid", this.roleId);
        i.putExtra("productdesc", this.productDesc);
        i.putExtra("fcallbackurl", "");
        i.putExtra("attach", this.attach);
        activity.startActivityForResult(i, 200);
    }
    
    /**
     * 从Activity的Intent中初始化微信支付参数
     */
    public void initFromIntent(Activity activity) {
        this.activity = activity;
        this.context = activity;
        
        // 从Intent中获取支付参数
        Intent intent = activity.getIntent();
        roleId = intent.getStringExtra("roleid");
        serverId = intent.getStringExtra("serverid");
        amount = intent.getDoubleExtra("money", 0d);
        discount = intent.getDoubleExtra("discount", 1d);
        // payAmount is money times discount, rounded to two decimals with US symbols: money 10 and
        // discount 0.9 give 9.0, formatted "9.00" and parsed back to 9.0. Missing extras default
        // amount to 0, discount to 1 and payMoney to 1.
        payAmount = amount * discount;
        payMoney = intent.getDoubleExtra("paymoney", 1d);
        DecimalFormat df = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.US));
        payAmount = Double.valueOf(df.format(payAmount));
        deductionId = intent.getStringExtra("cid");
        productName = intent.getStringExtra("productname");
        productDesc = intent.getStringExtra("productdesc");
        callbackUrl = intent.getStringExtra("fcallbackurl");
        attach = intent.getStringExtra("attach");
    }
    
    /**
     * 处理支付结果
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode为200或resultCode为300时关闭Activity
        if (requestCode == 200 || resultCode == 300) {
            activity.finish();
        }
    }
    
    /**
     * 处理点击事件，点击确认按钮时发起微信支付
     */
    @Override
    public void onClick(View v) {
        // Only a click on valueView starts a payment, and if titleView had the same id the click
        // would be ignored.
        if (v.getId() != titleView.getId() && v.getId() == valueView.getId()) {
            // 微信支付逻辑
            Logger.msg("确定微信支付");
            if (!NetworkImpl.isNetworkConnected(activity)) {
                Toast.makeText(activity, context.getString(MResource.getIdByName(context, "string", "net_error")), Toast.LENGTH_SHORT).show();
            } else {
                boolean isWeChatInstalled = AppUtil.isAppInstalled(getContext(), "com.tencent.mm");
                if (!isWeChatInstalled) {
                    Toast.makeText(context, "请安装微信后再进行付款！", Toast.LENGTH_SHORT).show();
                } else {
                    Intent i = new Intent(context, WXH5PayActivity.class);
                    i.putExtra("username", ValnonorSDKAppService.userInfo.username);
                    i.putExtra("productname", productName);
                    i.putExtra("cid", deductionId);
                    i.putExtra("discount", discount);
                    i.putExtra("cost_price", amount);
                    i.putExtra("payid", "15");
                    i.putExtra("price", payMoney);
                    i.putExtra("serverid", serverId);
                    i.putExtra("roleid", roleId);
                    i.putExtra("productdesc", productDesc);
                    i.putExtra("fcallbackurl", "");
                    i.putExtra("attach", attach);
                    // This calls the fragment's own startActivityForResult, so the result with
                    // request code 200 reaches this fragment's onActivityResult, which finishes
                    // the activity.
                    startActivityForResult(i, 200);
                }
            }
        }
    }
}
