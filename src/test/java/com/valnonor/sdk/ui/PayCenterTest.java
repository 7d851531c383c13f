/*
 * Drives the pay center end to end under Robolectric against a local HTTP server, whose JSON
 * record for user "tester" the tests read and change to check balances, deductions and orders.
 * Each test goes through showPay, which calls the manager's showPay from a bare activity, checks
 * that a ChargeActivity was started, and builds that activity from the captured intent. Helpers
 * then tap views found by resource name and drain the main looper. AsyncTasks run inline, so a
 * click followed by idle() finishes a whole server round trip. Outcomes reach the shared listener,
 * which appends them to reported in arrival order, and tearDown clears the static SDK state that
 * setUp and the flows write.
 */
package com.valnonor.sdk.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valnonor.sdk.ValnonorSDKAppService;
import com.valnonor.sdk.ValnonorSDKManager;
import com.valnonor.sdk.domain.DeviceMsg;
import com.valnonor.sdk.domain.PaymentCallbackInfo;
import com.valnonor.sdk.domain.PaymentErrorMsg;
import com.valnonor.sdk.domain.PaymentListener;
import com.valnonor.sdk.domain.ValnonorUserInfo;
import com.valnonor.sdk.util.MResource;
import com.valnonor.sdk.util.SdkConfig;
import com.valnonor.sdk.view.PaymentState;
import com.valnonor.stub.PayRoutes;
import com.valnonor.stub.SdkStubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PayCenterTest {
    SdkStubServer server;
    JsonObject player;
    /**
     * Holds PaymentCallbackInfo and PaymentErrorMsg objects in callback order. Tests cast by
     * index, so a test's first outcome is reported.get(0) and a second flow in the same test reads
     * index 1.
     */
    final List<Object> reported = new ArrayList<>();
    /**
     * This instance goes into showPay, and the first test checks that
     * ChargeActivity.paymentListener is this same object.
     */
    final PaymentListener listener = new PaymentListener() {
        public void paymentSuccess(PaymentCallbackInfo info) {
            reported.add(info);
        }

        public void paymentError(PaymentErrorMsg msg) {
            reported.add(msg);
        }
    };

    @Before
    public void setUp() throws Exception {
        // Each test gets a fresh server and points SdkConfig.baseUrl at it. Tests that need an
        // unreachable server later swap baseUrl for a closed local port and sometimes swap it
        // back.
        server = SdkStubServer.start();
        SdkConfig.baseUrl = server.url();
        // With Runnable::run as the executor, background work runs synchronously on the caller.
        // After a click only the posted main-thread callbacks remain, and idle() drains them.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        ValnonorSDKAppService.userInfo = new ValnonorUserInfo();
        ValnonorSDKAppService.userInfo.username = "tester";
        ValnonorSDKAppService.deviceMsg = new DeviceMsg();
        // The record starts with 100 platform coins (ptb) and 50 vouchers (djq). Deduction d1
        // takes 10 off orders of at least 10, and d2 takes 5 off orders of at least 50. Gson's
        // lenient parser accepts the unquoted keys and single quotes.
        player = JsonParser.parseString("{ptb: 100, djq: 50, deductions: [{id: 'd1', name: '满10减10', money: 10, minmoney: 10},"
                + " {id: 'd2', name: '满50减5', money: 5, minmoney: 50}]}").getAsJsonObject();
        // The server looks the record up by username, so the key must match userInfo.username.
        // Because the map holds this same JsonObject, assertions on player see what the server
        // wrote.
        server.users.put("tester", player);
    }

    @After
    public void tearDown() {
        // Stops the per-test server so the next test's start() gets a fresh one.
        server.stop();
        ValnonorSDKAppService.userInfo = null;
        // ChargeActivity.paymentListener, PaymentState.paySuccess and the cached balances are
        // static and written by the payment flows. Without these resets, a value left by one test
        // would change another test's assertions.
        ChargeActivity.paymentListener = null;
        PaymentState.paySuccess = false;
        ValnonorSDKAppService.ptbBalance = 0;
        ValnonorSDKAppService.couponCount = 0;
    }

    /** The game's showPay for an order of the given money, and the pay center it opens. */
    ChargeActivity showPay(double money) {
        // A plain Activity plays the game. showPay does not hand back the pay center; it only
        // leaves a started intent on this activity.
        Activity game = Robolectric.setupActivity(Activity.class);
        ValnonorSDKManager.getInstance(game).showPay(game, "r1", "s1", money, "60元宝", "元宝", "a1",
                "http://game.example/cb", "role", "server", "extra", listener);
        // getNextStartedActivity removes the intent from the queue, so each showPay call sees only
        // its own launch.
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(ChargeActivity.class.getName(), intent.getComponent().getClassName());
        // Building from the captured intent passes the order extras exactly as showPay wrote them.
        return Robolectric.buildActivity(ChargeActivity.class, intent).setup().get();
    }

    static View view(Activity activity, String id) {
        // MResource resolves ids by name at runtime, the same way the SDK's own views are looked
        // up.
        return activity.findViewById(MResource.getIdByName(activity, "id", id));
    }

    static String text(Activity activity, String id) {
        return ((TextView) view(activity, id)).getText().toString();
    }

    static void idle() {
        // Runs the queued main-looper tasks: post-execute callbacks, toasts and fragment
        // transactions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the pay route row with the given name. */
    static void openRoute(ChargeActivity activity, String name) {
        // Rows in charge_routes follow the order of payRoutes, so a route's index in that list is
        // its child index. A name with no route clicks nothing but still idles.
        for (ChargeActivity.PayRoute route : activity.payRoutes) {
            if (route.name.equals(name)) {
                ViewGroup rows = (ViewGroup) view(activity, "charge_routes");
                rows.getChildAt(activity.payRoutes.indexOf(route)).performClick();
            }
        }
        idle();
    }

    DeductionDialogFragment openDeductions(ChargeActivity activity) {
        // idle() lets the dialog fragment's transaction commit, so the lookup by the "deduction"
        // tag that follows can find it.
        view(activity, "charge_deduction").performClick();
        idle();
        return (DeductionDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("deduction");
    }

    /**
     * Clicks a deduction row with no view, passing the position as the row id.
     */
    static void pick(DeductionDialogFragment dialog, int position) {
        ((ListView) dialog.getDialog().findViewById(MResource.getIdByName(dialog.context, "id", "fragment_deduction_listview")))
                .performItemClick(null, position, position);
        idle();
    }

    @Test
    public void showPayOpensThePayCenterWithTheOrder() {
        // For an order of 60 with no deduction, the amount to pay equals the order amount, shown
        // with two decimals. The first two route rows are platform coins, then vouchers.
        ChargeActivity activity = showPay(60);
        assertSame(listener, ChargeActivity.paymentListener);
        assertEquals("60元宝", text(activity, "charge_product"));
        assertEquals("订单金额：60.00元", text(activity, "charge_money"));
        assertEquals("需支付：60.00元", text(activity, "charge_paymoney"));
        ViewGroup rows = (ViewGroup) view(activity, "charge_routes");
        assertEquals("平台币支付", ((TextView) rows.getChildAt(0)).getText().toString());
        assertEquals("代金券支付", ((TextView) rows.getChildAt(1)).getText().toString());
    }

    @Test
    public void menuPagesOpenOverThePayCenterAndBackReturns() {
        ChargeActivity activity = showPay(60);
        // Each page is reached through the popup menu, which has three entries. The entry is
        // picked by its index in menuItems, so the test does not depend on menu order.
        for (String page : new String[]{"充值记录", "联系客服", "充值说明"}) {
            view(activity, "iv_ingame").performClick();
            assertTrue(activity.menuPopup.isShowing());
            ListView menu = (ListView) activity.menuPopup.getContentView();
            assertEquals(3, menu.getAdapter().getCount());
            int position = activity.menuItems.indexOf(page);
            menu.performItemClick(null, position, position);
            assertFalse(activity.menuPopup.isShowing());
            assertEquals(page, text(activity, "charge_bar_title"));
            WebView web = (WebView) view(activity, "charge_page_webview");
            // The page URL carries the logged-in username as a query parameter.
            assertTrue(shadowOf(web).getLastLoadedUrl().contains("username=tester"));
            // Back from a page returns to the order view, shown by the product text being visible
            // again. One more back after the loop, with no page open, sets
            // SCREEN_ORIENTATION_SENSOR and finishes the pay center.
            view(activity, "tv_back").performClick();
            assertEquals("60元宝", text(activity, "charge_product"));
        }
        view(activity, "tv_back").performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR, activity.getRequestedOrientation());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anAvailableDeductionAppliesToTheOrderAndOthersDoNothing() {
        // Trace for an order of 30. d2 needs 50, so picking it leaves the dialog open and sets no
        // cid. d1 needs 10, so it applies: 30 − 10 = 20. The result is written to the activity's
        // intent as the extras cid=d1 and paymoney=20 and shown as 20.00.
        ChargeActivity activity = showPay(30);
        DeductionDialogFragment dialog = openDeductions(activity);
        assertEquals(2, dialog.deductions.size());
        pick(dialog, 1); // 满50减5 is not available on 30
        assertTrue(dialog.getDialog().isShowing());
        assertFalse(activity.getIntent().hasExtra("cid"));
        pick(dialog, 0);
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("deduction"));
        assertEquals("d1", activity.getIntent().getStringExtra("cid"));
        assertEquals(20, activity.getIntent().getDoubleExtra("paymoney", 0), 0);
        assertEquals("需支付：20.00元", text(activity, "charge_paymoney"));

        // Paying with coins charges the reduced 20, so 100 − 20 = 80 remain. The server marks d1
        // used, and the callback reports money 20.
        openRoute(activity, "平台币支付");
        view(activity, "balance_pay").performClick();
        idle();
        assertEquals(80, player.get("ptb").getAsDouble(), 0);
        assertTrue(player.getAsJsonArray("deductions").get(0).getAsJsonObject().has("used"));
        assertEquals(20, ((PaymentCallbackInfo) reported.get(0)).money, 0);
    }

    @Test
    public void deductionDialogClosesAndLinksToTheBox() {
        ChargeActivity activity = showPay(30);
        DeductionDialogFragment dialog = openDeductions(activity);
        // Without the box app, the box link starts an ACTION_VIEW intent for a web page whose URL
        // ends with box?ag= followed by agentId.
        dialog.getDialog().findViewById(MResource.getIdByName(activity, "id", "deduction_box")).performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertTrue(page.getDataString().endsWith("box?ag=" + ValnonorSDKAppService.agentId));

        // Once the package manager resolves a launcher activity for that package, the same tap
        // launches it with actionId 9 instead of opening the web page.
        ComponentName box = new ComponentName("com.huanye666.gamebox", "com.huanye666.gamebox.Main");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(box);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(box, launcher);
        dialog.getDialog().findViewById(MResource.getIdByName(activity, "id", "deduction_box")).performClick();
        assertEquals(9, shadowOf(activity).getNextStartedActivity().getIntExtra("actionId", 0));

        // Closing dismisses the dialog without applying any deduction, so no cid extra appears.
        dialog.getDialog().findViewById(MResource.getIdByName(activity, "id", "deduction_close")).performClick();
        idle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("deduction"));
        assertFalse(activity.getIntent().hasExtra("cid"));
    }

    @Test
    public void platformCoinsShowTheBalanceRefreshAndPay() {
        ChargeActivity activity = showPay(60);
        openRoute(activity, "平台币支付");
        // The coin balance is shown as a double (100.0). Refresh fetches it again after the record
        // changes to 120 and toasts success.
        assertEquals("平台币余额：100.0", text(activity, "balance_value"));
        player.addProperty("ptb", 120);
        view(activity, "balance_refresh").performClick();
        idle();
        assertEquals("平台币余额：120.0", text(activity, "balance_value"));
        assertEquals("刷新成功", ShadowToast.getTextOfLatestToast());

        // Paying 60 out of 120 leaves 60. The listener gets the coin success message,
        // PaymentState.paySuccess is set and the pay center finishes.
        view(activity, "balance_pay").performClick();
        idle();
        assertEquals(60, player.get("ptb").getAsDouble(), 0);
        PaymentCallbackInfo info = (PaymentCallbackInfo) reported.get(0);
        assertEquals(60, info.money, 0);
        assertEquals("游币充值成功", info.msg);
        assertTrue(PaymentState.paySuccess);
        assertTrue(activity.isFinishing());

        // For a third-party route opened from a new pay center, a RESULT_CANCELED result starts
        // nothing further, unlike the paid result that opens the wait screen.
        ChargeActivity next = showPay(60);
        openRoute(next, "汇付宝支付");
        shadowOf(next).receiveResult(shadowOf(next).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(next).getNextStartedActivity());
    }

    @Test
    public void platformCoinsWithNoAnswerCanBeRetriedAndTooFewReportTheServersRefusal() {
        // 10 coins against an order of 60. The first attempt hits a closed port: the progress
        // dialog is dismissed, the server-error toast shows, no callback fires and the pay center
        // stays open for a retry.
        player.addProperty("ptb", 10);
        ChargeActivity activity = showPay(60);
        openRoute(activity, "平台币支付");
        SdkConfig.baseUrl = "http://127.0.0.1:1";
        view(activity, "balance_pay").performClick();
        idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("服务端异常请稍后重试！", ShadowToast.getTextOfLatestToast());
        assertTrue(reported.isEmpty());
        assertFalse(activity.isFinishing());

        // The retry reaches the server, which refuses. The error carries code −1, the balance
        // stays 10, paySuccess stays false and the pay center finishes.
        SdkConfig.baseUrl = server.url();
        view(activity, "balance_pay").performClick();
        idle();
        PaymentErrorMsg error = (PaymentErrorMsg) reported.get(0);
        assertEquals(-1, error.code);
        assertEquals("平台币余额不足", error.msg);
        assertEquals(10, player.get("ptb").getAsDouble(), 0);
        assertFalse(PaymentState.paySuccess);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void vouchersShowTheBalanceRefreshAndPayAndNoAnswerIsAFailure() {
        ChargeActivity activity = showPay(30);
        openRoute(activity, "代金券支付");
        // Unlike coins, the voucher balance is shown as an integer (50, then 70 after refresh).
        assertEquals("代金券余额：50", text(activity, "balance_value"));
        player.addProperty("djq", 70);
        view(activity, "balance_refresh").performClick();
        idle();
        assertEquals("代金券余额：70", text(activity, "balance_value"));

        // Paying 30 out of 70 leaves 40, and the callback reports money 30.
        view(activity, "balance_pay").performClick();
        idle();
        assertEquals(40, player.get("djq").getAsDouble(), 0);
        assertEquals(30, ((PaymentCallbackInfo) reported.get(0)).money, 0);
        assertTrue(activity.isFinishing());

        // Unlike the coin route, an unreachable server during a voucher payment is reported as a
        // failure and closes the pay center. The error sits at index 1 because the earlier payment
        // filled index 0.
        ChargeActivity noAnswer = showPay(30);
        openRoute(noAnswer, "代金券支付");
        SdkConfig.baseUrl = "http://127.0.0.1:1";
        view(noAnswer, "balance_pay").performClick();
        idle();
        assertEquals("充值失败", ((PaymentErrorMsg) reported.get(1)).msg);
        assertTrue(noAnswer.isFinishing());
    }

    @Test
    public void zeroPayConfirmsAnOrderADeductionPaysInFull() {
        // An order of 10 with d1 leaves 10 − 10 = 0. Choosing a route then opens ZeroPayActivity
        // with paymoney 0 instead of that route's screen.
        ChargeActivity activity = showPay(10);
        pick(openDeductions(activity), 0);
        openRoute(activity, "代金券支付");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ZeroPayActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(0, intent.getDoubleExtra("paymoney", -1), 0);
        // Cancelling the zero-pay screen leaves the pay center open.
        shadowOf(activity).receiveResult(intent, Activity.RESULT_CANCELED, null);
        assertFalse(activity.isFinishing());
        String[] buttons = {"zero_pay_alipay", "zero_pay_wechat", "zero_pay_ptb"};
        // The same intent builds a new ZeroPayActivity for each button. Each button confirms the
        // order and finishes, and passing its result code back to the pay center finishes the pay
        // center.
        for (String button : buttons) {
            ZeroPayActivity zeroPay = Robolectric.buildActivity(ZeroPayActivity.class, intent).setup().get();
            view(zeroPay, button).performClick();
            idle();
            assertTrue(zeroPay.isFinishing());
            shadowOf(activity).receiveResult(intent, shadowOf(zeroPay).getResultCode(), null);
            assertTrue(activity.isFinishing());
        }
        // The loop produces three callbacks, each with money 0. Coins stay at 100. The WeChat
        // button's order is recorded on the server with way createWeChatOrder.
        assertEquals(3, reported.size());
        for (Object info : reported) {
            assertEquals(0, ((PaymentCallbackInfo) info).money, 0);
        }
        assertEquals(100, player.get("ptb").getAsDouble(), 0);
        assertTrue(PayRoutes.orders.values().stream().anyMatch(o -> o.get("way").getAsString().equals("createWeChatOrder")));
    }

    @Test
    public void zeroPayWithMoneyLeftOrNoAnswerIsRefused() {
        // The intent is built directly with 6.0 still to pay, so the listener is set by hand
        // because showPay never runs. Tapping a button toasts the remaining amount (as 6.0),
        // reports a failure and finishes.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ZeroPayActivity.class)
                .putExtra("money", 10.0).putExtra("paymoney", 6.0);
        ChargeActivity.paymentListener = listener;
        ZeroPayActivity zeroPay = Robolectric.buildActivity(ZeroPayActivity.class, intent).setup().get();
        view(zeroPay, "zero_pay_alipay").performClick();
        idle();
        assertEquals("订单还需支付6.0元", ShadowToast.getTextOfLatestToast());
        assertEquals("支付失败", ((PaymentErrorMsg) reported.get(0)).msg);
        assertTrue(zeroPay.isFinishing());

        // When the zero-pay confirmation cannot reach the server, the failure report carries the
        // server-error message and the screen still finishes.
        SdkConfig.baseUrl = "http://127.0.0.1:1";
        ZeroPayActivity noAnswer = Robolectric.buildActivity(ZeroPayActivity.class, intent).setup().get();
        view(noAnswer, "zero_pay_ptb").performClick();
        idle();
        assertEquals("服务端异常请稍后重试！", ((PaymentErrorMsg) reported.get(1)).msg);
        assertTrue(noAnswer.isFinishing());
    }
}
