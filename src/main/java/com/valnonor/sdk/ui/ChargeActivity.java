package com.valnonor.sdk.ui;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.valnonor.sdk.domain.DeductionInfo;
import com.valnonor.sdk.domain.PaymentListener;
import com.valnonor.sdk.domain.OnDeductionSelectedListener;
import com.valnonor.sdk.util.MResource;
import com.valnonor.sdk.view.PaymentState;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * The pay center, opened by ValnonorSDKManager.showPay with the order in its intent ("roleid",
 * "serverid", "money", "productname", "productdesc", "fcallbackurl", "attach", "rolename",
 * "servername", "extrainfo"). Its screens are a stack of views: at the bottom the order, its
 * deduction row and one row per pay route; above it the menu's pages and the routes' pages.
 * A picked deduction goes into the intent as "cid", with what is left to pay as "paymoney",
 * where the pay routes read the order.
 */
public class ChargeActivity extends FragmentActivity implements OnDeductionSelectedListener {
    /** Request code of the zero-pay screen, opened when a deduction leaves nothing to pay. */
    static final int ZERO_PAY = 100;
    /** The game's payment listener, set by showPay: every pay route reports to it. */
    public static PaymentListener paymentListener;
    /** The menu's labels, which ChargeClickListener adds on the first tap of the menu icon. */
    final List<String> menuItems = new ArrayList<>();
    PopupWindow menuPopup;
    ChargeClickListener clickListener;
    /** The pay routes, one row each, in the order they show. */
    final List<PayRoute> payRoutes = new ArrayList<>();
    private final Stack<View> viewStack = new Stack<>();
    /** The order's money, and what is left to pay after the deduction. */
    double money;
    double payMoney;
    private TextView deductionView;
    private TextView payMoneyView;
    /** The route whose pay screen is open, which gets its result. */
    private Fragment resultRoute;

    /** A pay route's row: its name and what a tap on it opens. */
    static class PayRoute {
        final String name;
        final Runnable open;

        PayRoute(String name, Runnable open) {
            this.name = name;
            this.open = open;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        clickListener = new ChargeClickListener(this);
        // Only this pay center's own pay screens' answers count.
        PaymentState.paySuccess = false;
        money = getIntent().getDoubleExtra("money", 0);
        // With no "paymoney" in the intent, the whole order is to be paid.
        payMoney = getIntent().getDoubleExtra("paymoney", money);
        // Written back so every route, and any copy of this intent, finds "paymoney" even before a
        // deduction is picked.
        getIntent().putExtra("paymoney", payMoney);

        // Rows show in this order, and each tap runs the route's open action through openRoute.
        payRoutes.add(new PayRoute("平台币支付", () -> showPage(new ChargeFragment())));
        payRoutes.add(new PayRoute("代金券支付", () -> showPage(new CouponPayment())));
        AlipayPaymentHandler alipay = new AlipayPaymentHandler();
        payRoutes.add(new PayRoute("支付宝支付", () -> {
            // Set before launching, so onActivityResult forwards this route's result to it.
            resultRoute = alipay;
            alipay.launchAlipay(this);
        }));
        WeChatPayHandler weChatH5 = new WeChatPayHandler();
        payRoutes.add(new PayRoute("微信H5支付", () -> {
            resultRoute = weChatH5;
            weChatH5.initFromIntent(this);
            weChatH5.startWeChatPay();
        }));
        JZPayFragment jz = new JZPayFragment();
        payRoutes.add(new PayRoute("金猪支付宝支付", () -> {
            resultRoute = jz;
            jz.initFromActivity(this);
            jz.startPay();
        }));
        WxPayFragment jzWeChat = new WxPayFragment();
        payRoutes.add(new PayRoute("金猪微信支付", () -> {
            resultRoute = jzWeChat;
            // Stays in the shared intent, so every screen opened later with a copy of it also
            // carries "type".
            getIntent().putExtra("type", "wx");
            jzWeChat.initFromActivity(this);
            jzWeChat.confirmPay();
        }));
        payRoutes.add(new PayRoute("海贝支付", () -> openPayScreen(HaiBeiWebPayActivity.class)));
        payRoutes.add(new PayRoute("汇付宝支付", () -> openPayScreen(HuifubaoWebPayActivity.class)));
        payRoutes.add(new PayRoute("威富通支付", () -> openPayScreen(WFTWebPayActivity.class)));
        payRoutes.add(new PayRoute("YY支付", () -> openPayScreen(YYWebPayActivity.class)));
        payRoutes.add(new PayRoute("微信支付", () -> openPayScreen(WeChatPayActivity.class)));

        View view = getLayoutInflater().inflate(id("layout", "valnonor_charge"), null);
        view.findViewById(id("id", "tv_back")).setOnClickListener(clickListener);
        View menuView = view.findViewById(id("id", "iv_ingame"));
        menuView.setVisibility(View.VISIBLE);
        menuView.setOnClickListener(clickListener);
        ((TextView) view.findViewById(id("id", "charge_product"))).setText(getIntent().getStringExtra("productname"));
        ((TextView) view.findViewById(id("id", "charge_money"))).setText("订单金额：" + yuan(money));
        deductionView = (TextView) view.findViewById(id("id", "charge_deduction"));
        deductionView.setOnClickListener(v -> showDeductions());
        payMoneyView = (TextView) view.findViewById(id("id", "charge_paymoney"));
        payMoneyView.setText("需支付：" + yuan(payMoney));
        ViewGroup routesView = (LinearLayout) view.findViewById(id("id", "charge_routes"));
        for (PayRoute route : payRoutes) {
            TextView row = (TextView) getLayoutInflater().inflate(id("layout", "valnonor_charge_route"), routesView, false);
            row.setText(route.name);
            row.setOnClickListener(v -> openRoute(route));
            routesView.addView(row);
        }
        // The order view is the bottom of the stack. popViewFromStack never removes it and closes
        // the pay center instead.
        pushView2Stack(view);
    }

    int id(String type, String name) {
        return MResource.getIdByName(this, type, name);
    }

    static String yuan(double value) {
        // Always two decimals, e.g. 12 gives "12.00元" and 6.5 gives "6.50元".
        return new DecimalFormat("0.00").format(value) + "元";
    }

    /** Opens the route; when the deduction leaves nothing to pay, the zero-pay screen confirms the order instead. */
    void openRoute(PayRoute route) {
        // Also catches a negative amount, although onDeductionSelected never stores one.
        if (payMoney <= 0) {
            // A copy of the intent, so the zero-pay screen sees the order with its "cid" and
            // "paymoney".
            startActivityForResult(new Intent(getIntent()).setClass(this, ZeroPayActivity.class), ZERO_PAY);
        } else {
            route.open.run();
        }
    }

    /** Opens a route's pay screen with the order; its result comes back to onActivityResult. */
    void openPayScreen(Class<?> screen) {
        // Cleared so a fragment route opened earlier does not receive this screen's result.
        resultRoute = null;
        startActivityForResult(new Intent(getIntent()).setClass(this, screen), 200);
    }

    /**
     * A pay screen's result: after a successful payment the wait screen opens until the server
     * confirms the order; then the result goes to the route that opened the screen. Once zero pay
     * has told the game its answer, the pay center closes.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (PaymentState.paySuccess) {
            // Reset before the wait screen opens, so one success opens it only once.
            PaymentState.paySuccess = false;
            startActivity(new Intent(this, WaitConfirmationActivity.class));
        }
        if (resultRoute != null) {
            resultRoute.onActivityResult(requestCode, resultCode, data);
        }
        // A cancelled zero-pay screen leaves the pay center open so the player can pick again.
        if (requestCode == ZERO_PAY && resultCode != RESULT_CANCELED) {
            finish();
        }
    }

    /** Shows a route's page: the fragment is added without a container and its view goes on the stack. */
    void showPage(Fragment page) {
        // commitNow runs the fragment's onCreateView at once, so getView is ready on the next
        // line. With no container, its view is shown only through the stack.
        getSupportFragmentManager().beginTransaction().add(page, null).commitNow();
        pushView2Stack(page.getView());
    }

    private void showDeductions() {
        DeductionDialogFragment dialog = new DeductionDialogFragment();
        // The dialog gets the full order money, not what is left after an earlier pick.
        dialog.setSelectListener(this, money);
        dialog.show(getSupportFragmentManager(), "deduction");
    }

    @Override
    public void onDeductionSelected(DeductionInfo deduction) {
        // Worked from the full money, so a new pick replaces the old one. E.g. 10 - 3.333 gives
        // 6.67, and 10 - 12 gives 0, which routes the order to zero pay.
        payMoney = Math.max(0, Math.round((money - deduction.getMoney()) * 100) / 100.0);
        // Replaces any earlier "cid", so only the latest deduction goes with the order.
        getIntent().putExtra("cid", deduction.getId());
        getIntent().putExtra("paymoney", payMoney);
        deductionView.setText(deduction.getName() + "  -" + yuan(deduction.getMoney()));
        payMoneyView.setText("需支付：" + yuan(payMoney));
    }

    public void pushView2Stack(View view) {
        viewStack.push(view);
        // Each push replaces the content view. The views below stay on the stack for back.
        setContentView(view);
    }

    /** Shows the view below the top one; at the bottom of the stack it closes the pay center. */
    public void popViewFromStack() {
        if (viewStack.size() > 1) {
            viewStack.pop();
            setContentView(viewStack.peek());
        } else {
            finish();
        }
    }

    /** Whether the bottom view (the order) is the one showing. */
    public boolean isTop() {
        // Also true while the stack is empty, before onCreate has pushed the order view.
        return viewStack.size() <= 1;
    }

    public void showMenu(View anchor) {
        // The popup and its list are built on the first tap and reused afterwards.
        if (menuPopup == null) {
            ListView list = new ListView(this);
            list.setAdapter(new ChargeMenuAdapter(this));
            list.setOnItemClickListener(new ChargeMenuItemClickListener(this));
            // 140 dp turned into pixels, e.g. 280 px at density 2. The popup is focusable, so it
            // takes focus while open.
            menuPopup = new PopupWindow(list, (int) (140 * getResources().getDisplayMetrics().density),
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);
            // The popup needs a background for its white look and for its touches outside to be
            // handled.
            menuPopup.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        }
        menuPopup.showAsDropDown(anchor);
    }
}
