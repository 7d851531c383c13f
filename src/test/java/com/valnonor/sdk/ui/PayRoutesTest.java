/*
 * Exercises each third-party pay route offered by the pay center, from the row tap to the screen
 * that route starts and the result it reports. setUp builds ChargeActivity straight from an order
 * intent for 6.0 of "gems" for user "ann", and points the base and gateway page URLs at a local
 * server. Its listener records each outcome as a string in reports. tap clicks the row with the
 * given text and returns the intent the pay center started, or null when a check such as a missing
 * app or no network stopped it; open then builds that intent into the route's screen. Flows on
 * real background threads are awaited with waitFor, and tearDown restores locale, the Alipay
 * result status, login and the float window.
 */
package com.valnonor.sdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.valnonor.sdk.ValnonorSDKAppService;
import com.valnonor.sdk.domain.DeviceMsg;
import com.valnonor.sdk.domain.PaymentCallbackInfo;
import com.valnonor.sdk.domain.PaymentErrorMsg;
import com.valnonor.sdk.domain.PaymentListener;
import com.valnonor.sdk.domain.ValnonorUserInfo;
import com.valnonor.sdk.floatwindow.FloatWindowController;
import com.valnonor.sdk.util.MResource;
import com.valnonor.sdk.util.SdkConfig;
import com.valnonor.sdk.view.PaymentState;
import com.valnonor.stub.PayRouteRoutes;
import com.valnonor.stub.SdkStubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class PayRoutesTest {
    SdkStubServer server;
    ChargeActivity payCenter;
    /**
     * Saved so that tests which switch to a comma-decimal locale can restore the default in
     * stop().
     */
    final Locale locale = Locale.getDefault();
    /**
     * Entries read "paid <money>" or "<msg> <money>", so comparing reports.toString() checks both
     * the order and the amounts.
     */
    final List<String> reports = new ArrayList<>();

    @Before
    public void openPayCenter() throws Exception {
        server = SdkStubServer.start();
        SdkConfig.baseUrl = server.url();
        // Gateway page URLs point at the server, so tests can check loaded pages against known
        // prefixes.
        SdkConfig.wxH5PayUrl = server.url() + "/page/wxh5";
        SdkConfig.huifubaoPayUrl = server.url() + "/page/huifubao";
        SdkConfig.yyPayUrl = server.url() + "/page/yy";
        server.users.put("ann", new JsonObject());
        ValnonorSDKAppService.userInfo = new ValnonorUserInfo();
        ValnonorSDKAppService.userInfo.username = "ann";
        ValnonorSDKAppService.deviceMsg = new DeviceMsg();
        // isShowFloat starts true, so the wait-screen test can check that the ball is hidden and
        // then shown again.
        ValnonorSDKAppService.isShowFloat = true;
        ChargeActivity.paymentListener = new PaymentListener() {
            public void paymentSuccess(PaymentCallbackInfo info) {
                reports.add("paid " + info.money);
            }

            public void paymentError(PaymentErrorMsg msg) {
                reports.add(msg.msg + " " + msg.money);
            }
        };
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // The extras mirror those of a game order. The money is a double, so it appears as 6.0 in
        // reports and URLs.
        Intent order = new Intent(RuntimeEnvironment.getApplication(), ChargeActivity.class)
                .putExtra("roleid", "r1").putExtra("serverid", "s1").putExtra("money", 6.0)
                .putExtra("productname", "gems");
        payCenter = Robolectric.buildActivity(ChargeActivity.class, order).setup().get();
    }

    @After
    public void stop() {
        server.stop();
        Locale.setDefault(locale);
        // Resets the Alipay result status to 6001, which the first test shows is reported as an
        // unpaid order. This keeps one test's 9000 from leaking into the next.
        com.alipay.sdk.app.PayTask.setResultStatus("6001");
        PaymentState.paySuccess = false;
        ValnonorSDKAppService.userInfo = null;
        ValnonorSDKAppService.isLogin = false;
        FloatWindowController.getInstance().hideFloatView();
    }

    /** Taps the pay center's row and returns the screen it starts, if any. */
    Intent tap(String route) {
        ViewGroup rows = payCenter.findViewById(MResource.getIdByName(payCenter, "id", "charge_routes"));
        // Clicks every row whose text matches. getNextStartedActivity then takes the started
        // intent off the queue, or returns null if nothing was started.
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (((TextView) rows.getChildAt(i)).getText().toString().equals(route)) {
                rows.getChildAt(i).performClick();
            }
        }
        return shadowOf(payCenter).getNextStartedActivity();
    }

    /**
     * Registers a package by name only. After this, routes that asked for that app go on to start
     * their screen.
     */
    static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls at most 400 times with 20 ms sleeps, about eight seconds, draining the main looper
        // each round. It returns quietly on timeout, so the assertion after it reports the
        // failure.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup() runs create, start and resume, so any work a screen starts in those steps has
        // begun before the test continues.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static WebView webView(Activity screen) {
        return screen.findViewById(MResource.getIdByName(screen, "id", "valnonor_pay_webview"));
    }

    @Test
    public void alipayReportsTheStandInsAnswerAndAPaidOrderOpensTheWaitScreen() throws Exception {
        // Without the Alipay app installed, no screen starts and the install toast shows.
        assertNull(tap("支付宝支付"));
        assertEquals("请安装支付宝后再进行付款！", ShadowToast.getTextOfLatestToast());

        install("com.eg.android.AlipayGphone");
        // Under a comma-decimal locale, the failure report below must still read 6.0.
        Locale.setDefault(Locale.GERMANY); // a decimal comma
        Intent alipay = tap("支付宝支付");
        AilipayActivity unpaid = open(AilipayActivity.class, alipay);
        // The payment answer arrives off the main thread, so the test waits for the first report
        // instead of idling once.
        waitFor(() -> !reports.isEmpty());
        assertEquals("[支付失败 6.0]", reports.toString());
        assertTrue(unpaid.isFinishing());

        // With status 9000 the same intent ends in a success report, result code 9 and a finished
        // screen.
        com.alipay.sdk.app.PayTask.setResultStatus("9000");
        AilipayActivity paid = open(AilipayActivity.class, alipay);
        waitFor(() -> reports.size() == 2);
        assertEquals("paid 6.0", reports.get(1));
        assertEquals(9, shadowOf(paid).getResultCode());
        assertTrue(paid.isFinishing());

        // Passing result code 9 back to the pay center makes it open WaitConfirmationActivity.
        shadowOf(payCenter).receiveResult(alipay, 9, null);
        assertEquals(WaitConfirmationActivity.class.getName(),
                shadowOf(payCenter).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void waitScreenHidesTheBallPollsUntilTheServerConfirmsAndShowsTheBallAgain() throws Exception {
        // Logged in with the ball showing, so the wait screen has a ball to hide.
        ValnonorSDKAppService.isLogin = true;
        FloatWindowController.getInstance().showFloatView(payCenter);
        open(JZWebPayActivity.class, tap("金猪支付宝支付"));
        ActivityController<WaitConfirmationActivity> screen = Robolectric.buildActivity(WaitConfirmationActivity.class).setup();
        WaitConfirmationActivity wait = screen.get();
        View confirmed = wait.findViewById(MResource.getIdByName(wait, "id", "valnonor_wait_confirmed"));
        // While waiting, the ball is hidden but isShowFloat stays true, so it can be restored. The
        // confirmed view stays invisible until the server confirms.
        waitFor(() -> !ValnonorSDKAppService.floatWindowShown);
        assertFalse(ValnonorSDKAppService.floatWindowShown);
        assertTrue(ValnonorSDKAppService.isShowFloat);
        assertEquals(View.INVISIBLE, confirmed.getVisibility());

        // Once the server marks ann's order paid, polling sees it: confirmed becomes visible,
        // waiting becomes invisible and polling stops.
        PayRouteRoutes.markPaid(server, "ann");
        waitFor(() -> confirmed.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, confirmed.getVisibility());
        assertEquals(View.INVISIBLE, wait.findViewById(MResource.getIdByName(wait, "id", "valnonor_wait_waiting")).getVisibility());
        assertFalse(wait.polling);
        // Destroying the wait screen shows the ball again.
        screen.destroy();
        assertTrue(ValnonorSDKAppService.floatWindowShown);

        // If isShowFloat is cleared before destroy, the ball stays hidden.
        screen = Robolectric.buildActivity(WaitConfirmationActivity.class).setup();
        waitFor(() -> !ValnonorSDKAppService.floatWindowShown);
        ValnonorSDKAppService.isShowFloat = false;
        screen.destroy();
        assertFalse(ValnonorSDKAppService.floatWindowShown);
    }

    @Test
    public void weChatH5ChecksNetworkAndAppThenLoadsThePageAndClosesThePayCenter() {
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        android.net.NetworkInfo online = connectivity.getActiveNetworkInfo();
        // The network check comes before the WeChat install check: with no active network, the
        // connection toast shows and nothing starts.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertNull(tap("微信H5支付"));
        assertEquals("网络连接失败，请检查网络", ShadowToast.getTextOfLatestToast());
        shadowOf(connectivity).setActiveNetworkInfo(online);
        assertNull(tap("微信H5支付"));
        assertEquals("请安装微信后再进行付款！", ShadowToast.getTextOfLatestToast());

        install("com.tencent.mm");
        Locale.setDefault(Locale.GERMANY); // a decimal comma
        Intent h5 = tap("微信H5支付");
        WXH5PayActivity screen = open(WXH5PayActivity.class, h5);
        // The page loads from the wxh5 URL with the order in its query, such as productname=gems.
        String page = shadowOf(screen.webView).getLastLoadedUrl();
        assertTrue(page, page.startsWith(server.url() + "/page/wxh5?") && page.contains("productname=gems"));
        android.webkit.WebViewClient client = shadowOf(screen.webView).getWebViewClient();
        assertTrue(client.shouldOverrideUrlLoading(screen.webView, "weixin://wap/pay?prepayid=1"));
        assertEquals("weixin://wap/pay?prepayid=1", shadowOf(screen).getNextStartedActivity().getDataString());

        // When a cashierPay.htm page starts loading, the screen sets result 200 and finishes.
        // Passing 200 back to the pay center finishes the pay center as well.
        screen.webView.loadUrl("https://pay.example/h5/cashierPay.htm");
        client.onPageStarted(screen.webView, "https://pay.example/h5/cashierPay.htm", null);
        assertEquals(200, shadowOf(screen).getResultCode());
        assertTrue(screen.isFinishing());
        shadowOf(payCenter).receiveResult(h5, 200, null);
        assertTrue(payCenter.isFinishing());

        // checkActivities(true) makes startActivity throw when no activity resolves the intent.
        // The weixin link then ends in the client-check toast and a finished screen.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        WXH5PayActivity noApp = open(WXH5PayActivity.class, h5);
        assertTrue(shadowOf(noApp.webView).getWebViewClient().shouldOverrideUrlLoading(noApp.webView, "weixin://wap/pay?prepayid=1"));
        assertEquals("请检查是否安装客户端", ShadowToast.getTextOfLatestToast());
        assertTrue(noApp.isFinishing());
    }

    @Test
    public void jzCreatesTheOrderAndLoadsItsPageOrShowsTheServersError() {
        // The JZ screen creates an order on the server and loads a page whose orderid starts with
        // jz. HaiBei does the same with a haibei prefix.
        Intent jz = tap("金猪支付宝支付");
        JZWebPayActivity screen = open(JZWebPayActivity.class, jz);
        assertTrue(shadowOf(webView(screen)).getLastLoadedUrl().startsWith(server.url() + "/page/jz?orderid=jz"));
        HaiBeiWebPayActivity haiBei = open(HaiBeiWebPayActivity.class, tap("海贝支付"));
        assertTrue(shadowOf(webView(haiBei)).getLastLoadedUrl().startsWith(server.url() + "/page/haibei?orderid=haibei"));

        // The JZ WeChat row needs the WeChat app. Once it is installed, the started intent carries
        // type wx.
        assertNull(tap("金猪微信支付"));
        assertEquals("请安装微信后再进行付款！", ShadowToast.getTextOfLatestToast());
        install("com.tencent.mm");
        assertEquals("wx", tap("金猪微信支付").getStringExtra("type"));

        // For an unknown user, the server's error message is toasted and no page is loaded.
        ValnonorSDKAppService.userInfo.username = "ghost";
        JZWebPayActivity refused = open(JZWebPayActivity.class, jz);
        assertEquals("用户不存在", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(webView(refused)).getLastLoadedUrl());
    }

    @Test
    public void gatewayPagesHandTheirLinksToAppsAndYYReportsToTheGame() throws Exception {
        HuifubaoWebPayActivity huifubao = open(HuifubaoWebPayActivity.class, tap("汇付宝支付"));
        String page = shadowOf(webView(huifubao)).getLastLoadedUrl();
        assertTrue(page, page.startsWith(server.url() + "/page/huifubao?") && page.contains("money=6.0"));
        android.webkit.WebViewClient client = shadowOf(webView(huifubao)).getWebViewClient();
        assertTrue(client.shouldOverrideUrlLoading(webView(huifubao), "alipays://platformapi/startapp?x=1"));
        assertEquals("alipays://platformapi/startapp?x=1", shadowOf(huifubao).getNextStartedActivity().getDataString());
        // With nothing able to handle a weixin link, the screen toasts and finishes.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertTrue(client.shouldOverrideUrlLoading(webView(huifubao), "weixin://wap/pay?x=1"));
        assertEquals("请检查是否安装客户端", ShadowToast.getTextOfLatestToast());
        assertTrue(huifubao.isFinishing());

        YYWebPayActivity yy = open(YYWebPayActivity.class, tap("YY支付"));
        // The YY page exposes a JavaScript interface named yypay. The test calls its payResult
        // method by reflection, which posts work to the main looper, hence the idle().
        Object yyPage = shadowOf(webView(yy)).getJavascriptInterface("yypay");
        yyPage.getClass().getMethod("payResult", int.class).invoke(yyPage, 10000);
        shadowOf(Looper.getMainLooper()).idle();
        // payResult(10000) reports success with money 6.0, sets result code 600 and finishes the
        // screen.
        assertEquals("[paid 6.0]", reports.toString());
        assertEquals(600, shadowOf(yy).getResultCode());
        assertTrue(yy.isFinishing());
    }

    @Test
    public void weChatAppGetsTheLinkAndReportsWhatTheServerSaysOnReturn() throws Exception {
        Intent weChat = tap("微信支付");
        org.robolectric.android.controller.ActivityController<WeChatPayActivity> screen =
                Robolectric.buildActivity(WeChatPayActivity.class, weChat).setup();
        waitFor(() -> shadowOf(screen.get()).peekNextStartedActivity() != null);
        assertTrue(shadowOf(screen.get()).getNextStartedActivity().getDataString().startsWith("weixin://wap/pay?prepayid=wx"));
        // A pause and resume stands for returning from WeChat. The screen asks the server, finds
        // the order paid, reports it and finishes.
        PayRouteRoutes.markPaid(server, "ann");
        screen.pause().resume();
        waitFor(() -> !reports.isEmpty());
        assertEquals("[paid 6.0]", reports.toString());
        assertTrue(screen.get().isFinishing());

        // When intents cannot be resolved, the screen toasts the install message and finishes.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        WeChatPayActivity noApp = open(WeChatPayActivity.class, weChat);
        waitFor(noApp::isFinishing);
        assertEquals("请安装微信后再进行付款！", ShadowToast.getTextOfLatestToast());
    }
}
