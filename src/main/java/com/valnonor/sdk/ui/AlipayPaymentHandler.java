/*
 * Copies the payment parameters from the hosting activity's intent into this fragment, and checks
 * whether the Alipay app is installed. If it is, the same extras are forwarded to AilipayActivity
 * for a result; if not, only a toast is shown. amount, payMoney and deductionId are inherited from
 * BaseFragment.
 */
package com.valnonor.sdk.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.widget.Toast;

import com.valnonor.sdk.util.AppUtil;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * AlipayPaymentHandler - 支付宝支付处理Fragment
 * 该类负责启动支付宝支付页面
 */
public class AlipayPaymentHandler extends BaseFragment {
    Activity activity;
    private String roleId;
    private String serverId;
    double payAmount;
    private String productName;
    private String productDesc;
    private String callbackUrl;
    private String attach;
    /**
     * Starts at 1 so that an unset discount leaves the price unchanged.
     */
    private double discount = 1d;
    
    private Handler handler = new PaymentResultHandler(this);

    /**
     * 启动支付宝支付
     * @param activity 持有该Fragment的Activity
     */
    public void launchAlipay(Activity activity) {
        this.activity = activity;
        // 从Intent中获取支付参数
        Intent intent = activity.getIntent();
        roleId = intent.getStringExtra("roleid");
        serverId = intent.getStringExtra("serverid");
        amount = intent.getDoubleExtra("money", 0d);
        discount = intent.getDoubleExtra("discount", 1d);
        payMoney = intent.getDoubleExtra("paymoney", 1d);
        // payAmount is the discounted price rounded to two decimals: money 30 with discount 0.85
        // gives 25.5, formatted "25.50" and parsed back to 25.5. The US symbols keep a dot as the
        // decimal separator so Double.valueOf can parse it in any locale. payAmount is only stored
        // here; the forwarded extras carry money, discount and paymoney as received.
        payAmount = amount * discount;
        DecimalFormat df = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.US));
        payAmount = Double.valueOf(df.format(payAmount));
        deductionId = intent.getStringExtra("cid");
        productName = intent.getStringExtra("productname");
        productDesc = intent.getStringExtra("productdesc");
        callbackUrl = intent.getStringExtra("fcallbackurl");
        attach = intent.getStringExtra("attach");
        
        // 检查支付宝是否安装
        boolean isAlipayInstalled = AppUtil.isAppInstalled(activity, "com.eg.android.AlipayGphone");
        if (!isAlipayInstalled) {
            Toast.makeText(activity, "请安装支付宝后再进行付款！", Toast.LENGTH_SHORT).show();
        } else {
            // 支付宝已安装，启动支付宝支付界面
            Intent i = new Intent(activity, AilipayActivity.class);
            i.putExtra("roleid", roleId);
            i.putExtra("serverid", serverId);
            i.putExtra("money", amount);
            i.putExtra("discount", discount);
            i.putExtra("paymoney", payMoney);
            i.putExtra("cid", deductionId);
            i.putExtra("productname", productName);
            i.putExtra("productdesc", productDesc);
            i.putExtra("attach", attach);
            i.putExtra("fcallbackurl", callbackUrl);
            // activity.startActivityForResult is used, so the result comes back to the hosting
            // activity's onActivityResult with request code 200, not to this fragment.
            activity.startActivityForResult(i, 200);
        }
    }
    

}
