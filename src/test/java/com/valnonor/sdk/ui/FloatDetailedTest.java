/*
 * Robolectric tests for the float ball and the FloatDetailed user center, with every request
 * served by SdkStubServer at a local URL. setUp starts the server, points SdkConfig.baseUrl at it,
 * fills the static login state and makes AsyncTask work run inline. tearDown hides the ball and
 * resets that shared static state so that one test does not leak into the next. Page tests open
 * the center with open(), pick a drawer entry, idle the main looper, and then drive the fragment's
 * list through scroll, refresh and click helpers in place of real touches.
 */
package com.valnonor.sdk.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.valnonor.sdk.ValnonorSDKAppService;
import com.valnonor.sdk.ValnonorSDKManager;
import com.valnonor.sdk.domain.ValnonorUserInfo;
import com.valnonor.sdk.floatwindow.FloatWebActivity;
import com.valnonor.sdk.floatwindow.FloatWindowController;
import com.valnonor.sdk.util.MResource;
import com.valnonor.sdk.util.Md5Util;
import com.valnonor.sdk.util.SdkConfig;
import com.valnonor.stub.SdkStubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/** The float ball and the user center (FloatDetailed) with its pages, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class FloatDetailedTest {
    SdkStubServer server;
    Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server = SdkStubServer.start();
        SdkConfig.baseUrl = server.url();
        ValnonorSDKAppService.userInfo = new ValnonorUserInfo();
        ValnonorSDKAppService.userInfo.username = "alice";
        ValnonorSDKAppService.gameId = "2001";
        ValnonorSDKAppService.agentId = "a7";
        ValnonorSDKAppService.isLogin = true;
        // Runs every AsyncTask body synchronously on the calling thread, so a request finishes
        // before the call that started it returns; its result step may still need the main looper
        // idled.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void tearDown() {
        // Removes any ball a test left attached to the window manager, so the next test's ball()
        // lookup starts empty.
        FloatWindowController.getInstance().hideFloatView();
        ValnonorSDKManager.getInstance(app).setLogoutListener(null);
        ValnonorSDKAppService.userInfo = null;
        ValnonorSDKAppService.gameId = ValnonorSDKAppService.agentId = null;
        ValnonorSDKAppService.isLogin = false;
        // Restores the default, so a test that hid the ball does not stop the next test from
        // showing it.
        ValnonorSDKAppService.isShowFloat = true;
        server.stop();
    }

    static View view(View root, String id) {
        return root.findViewById(MResource.getIdByName(root.getContext(), "id", id));
    }

    static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Finds the ball as the first ImageView added directly to the window manager and returns null
     * when none is attached; the tests use null to mean the ball is hidden.
     */
    View ball() {
        ShadowWindowManagerImpl windows = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        return windows.getViews().stream().filter(window -> window instanceof ImageView).findFirst().orElse(null);
    }

    /** Opens the user center, drawing frames (Robolectric draws none) while its timer and loads run. */
    static FloatDetailed open() throws InterruptedException {
        FloatDetailed center = Robolectric.buildActivity(FloatDetailed.class).setup().get();
        // Each of the 50 rounds sleeps 10 ms of real time, advances the main looper's clock by 20
        // ms so timer posts that are due will run, and draws the decor view into this 320 by 470
        // bitmap. About one second of looper time passes in total.
        Canvas canvas = new Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888));
        for (int frame = 0; frame < 50; frame++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            center.getWindow().getDecorView().draw(canvas);
        }
        return center;
    }

    void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    static void scrollToEnd(ListView list) {
        // Calls the list's own scroll listener directly. With 5 rows it reports onScroll(list, 0,
        // 5, 5), so the last row counts as visible, and then reports an idle scroll state; the
        // page tests expect this pair to load the next page.
        AbsListView.OnScrollListener listener = shadowOf(list).getOnScrollListener();
        int rows = list.getAdapter().getCount();
        listener.onScroll(list, 0, rows, rows);
        listener.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // Idling lets the load's result reach the adapter on the main looper before the caller
        // counts rows.
        idle();
    }

    /** Scrolls to the end while no server answers, and brings the server back. */
    void scrollToEndWithNoAnswer(ListView list) {
        // Nothing listens on loopback port 1, so the request fails and the list is expected to
        // keep its rows; the URL is restored afterwards for the next scroll.
        SdkConfig.baseUrl = "http://127.0.0.1:1";
        scrollToEnd(list);
        SdkConfig.baseUrl = server.url();
    }

    static View row(ListView list, int position, String id) {
        // Builds a fresh row view from the adapter, rather than reading one from the list, and
        // finds the child in it by name.
        return view(list.getAdapter().getView(position, null, list), id);
    }

    static void refresh(View page) {
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(view(page, "swipeRefreshLayout"), "mListener")).onRefresh();
        idle();
    }

    @Test
    public void loginShowsTheBallAndItHidesWhileTheUserCenterIsOpen() {
        // Starting the service with login_success set is what attaches the ball.
        Intent login = new Intent(app, ValnonorSDKAppService.class).putExtra("login_success", true);
        Robolectric.buildService(ValnonorSDKAppService.class, login).create().startCommand(0, 1);
        ball().performClick();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(FloatDetailed.class.getName(), opened.getComponent().getClassName());
        // The center is built from the intent that the ball click started. While the center is
        // resumed the ball is removed, and destroying the center brings the ball back.
        ActivityController<FloatDetailed> center = Robolectric.buildActivity(FloatDetailed.class, opened).setup();
        assertNull(ball());
        center.destroy();
        assertNotNull(ball());

        center = Robolectric.buildActivity(FloatDetailed.class).setup();
        // With isShowFloat cleared before destroy, the ball stays hidden after the center closes,
        // and a later login start command does not show it either.
        ValnonorSDKAppService.isShowFloat = false;
        center.destroy();
        assertNull(ball());
        Robolectric.buildService(ValnonorSDKAppService.class, login).create().startCommand(0, 2);
        assertNull(ball());
    }

    @Test
    public void drawerOpensAndItsEntriesSwitchPagesAndClose() throws Exception {
        // An empty logout listener is registered so that the center has one to pick up, which
        // center.logoutListener confirms below.
        ValnonorSDKManager.getInstance(app).setLogoutListener(callBack -> { });
        FloatDetailed center = open();
        assertTrue(center.drawerLayout.isDrawerOpen(Gravity.START));
        assertEquals(View.VISIBLE, center.topLayout.getVisibility());
        assertEquals(View.VISIBLE, center.bottomLayout.getVisibility());
        assertNotNull(center.logoutListener);
        View root = center.getWindow().getDecorView();
        view(root, "float_item_kefu").performClick();
        // The fragment at the pager's current item shows which page a drawer entry selected.
        assertTrue(center.fragments.get(center.viewPager.getCurrentItem()) instanceof KefuFragment);
        view(root, "float_item_deal").performClick();
        assertTrue(center.fragments.get(center.viewPager.getCurrentItem()) instanceof DealFragment);
        view(root, "float_close").performClick();
        assertTrue(center.isFinishing());
    }

    @Test
    public void redDotsShowNewCountsUntilTheirPageIsOpened() throws Exception {
        FloatDetailed center = open();
        // The server's answers carry new counts, so both red dots start visible. Opening the
        // server page hides its dot and stores the counts it saw, 7 open and 3 future, in
        // preferences.
        assertEquals(View.VISIBLE, center.serverRedPoint.getVisibility());
        assertEquals(View.VISIBLE, center.transactionRedPoint.getVisibility());
        view(center.getWindow().getDecorView(), "float_item_server").performClick();
        assertEquals(View.GONE, center.serverRedPoint.getVisibility());
        assertEquals(7, center.redPointPrefs.getInt("open", -1));
        assertEquals(3, center.redPointPrefs.getInt("future", -1));

        // A second open compares the answers against the stored counts: the server dot stays
        // hidden, while the transaction dot, whose page was never opened, still shows.
        center = open();
        assertEquals(View.GONE, center.serverRedPoint.getVisibility());
        assertEquals(View.VISIBLE, center.transactionRedPoint.getVisibility());

        // A base URL with an unknown path makes the red-point request fail, and the center records
        // this in redPointLoadFailed.
        SdkConfig.baseUrl = server.url() + "/gone";
        assertTrue(open().redPointLoadFailed);
    }

    @Test
    public void hidingTheBallAsksOnceAndThenRemembers() throws Exception {
        FloatDetailed center = open();
        View hide = view(center.getWindow().getDecorView(), "float_hide_ball");
        hide.performClick();
        // The first hide press shows a confirm dialog; tapping its image_gone view swaps it to the
        // second drawable before the dialog confirms the hide.
        FloatGoneDialog dialog = (FloatGoneDialog) ShadowDialog.getLatestDialog();
        ImageView dontRemind = dialog.findViewById(MResource.getIdByName(app, "id", "image_gone"));
        dontRemind.performClick();
        assertEquals(MResource.getIdByName(app, "drawable", "valnonor_gone_img2"), shadowOf(dontRemind.getDrawable()).getCreatedFromResId());
        dialog.findViewById(MResource.getIdByName(app, "id", "float_dialog_hide")).performClick();
        assertFalse(ValnonorSDKAppService.isShowFloat);
        // Confirming with that choice hides the ball and stores forevergone. The second press
        // below therefore hides the ball at once with a toast, and the latest dialog is still the
        // same one.
        assertTrue(center.redPointPrefs.getBoolean("forevergone", false));

        ValnonorSDKAppService.isShowFloat = true;
        hide.performClick();
        assertEquals("已隐藏悬浮球", ShadowToast.getTextOfLatestToast());
        assertFalse(ValnonorSDKAppService.isShowFloat);
        assertSame(dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void serverPageHasTwoTabsPagedToAnEndMarker() throws Exception {
        FloatDetailed center = open();
        view(center.getWindow().getDecorView(), "float_item_server").performClick();
        idle();
        View page = center.fragments.get(2).getView();
        ListView list = (ListView) view(page, "sever_list");
        // The first page holds 5 servers and a failed scroll keeps 5. The next scroll appends 3,
        // for 8 rows, and the eighth row hides its item_server_li1 view. A further scroll only
        // shows the no-more-data toast.
        assertEquals(5, list.getAdapter().getCount());
        assertEquals("双线1服", text(row(list, 0, "item_server_number")));
        scrollToEndWithNoAnswer(list);
        assertEquals(5, list.getAdapter().getCount());
        scrollToEnd(list);
        assertEquals(8, list.getAdapter().getCount());
        assertEquals(View.GONE, row(list, 7, "item_server_li1").getVisibility());
        scrollToEnd(list);
        assertEquals("没有更多数据", ShadowToast.getTextOfLatestToast());

        view(page, "soon_text").performClick();
        list.layout(0, 0, 320, 400); // a frame drawn before the new tab's page arrives
        idle();
        // Switching tabs replaces the rows with that tab's own 4, and a refresh reloads the same 4
        // rather than appending them.
        assertEquals(4, list.getAdapter().getCount());
        assertEquals("双线8服", text(row(list, 0, "item_server_number")));
        refresh(page);
        assertEquals(4, list.getAdapter().getCount());
    }

    @Test
    public void dealPageIsPagedWithDeviceIconsAndOpensTheBox() throws Exception {
        FloatDetailed center = open();
        view(center.getWindow().getDecorView(), "float_item_deal").performClick();
        idle();
        View page = center.fragments.get(3).getView();
        ListView list = (ListView) view(page, "deal_list");
        // Each row shows an Android or an iOS device icon according to its item: row 0 shows only
        // the Android icon, and row 2 shows the iOS icon.
        assertEquals(5, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, row(list, 0, "item_android").getVisibility());
        assertEquals(View.GONE, row(list, 0, "item_ios").getVisibility());
        assertEquals(View.VISIBLE, row(list, 2, "item_ios").getVisibility());
        scrollToEndWithNoAnswer(list);
        assertEquals(5, list.getAdapter().getCount());
        scrollToEnd(list);
        // Paging goes from 5 rows, to 5 again after the failed load, to 7, with item_server_xian
        // visible in the last row; a refresh cuts the list back to the first page of 5.
        assertEquals(7, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, row(list, 6, "item_server_xian").getVisibility());
        scrollToEnd(list);
        assertEquals("沒有更多数据", ShadowToast.getTextOfLatestToast());
        refresh(page);
        assertEquals(5, list.getAdapter().getCount());

        view(page, "deal_re1").performClick();
        // With no box installed, the header link opens a web page carrying the agent id. Once the
        // package is installed and has a launcher, an item click starts it with deal set to 1 and
        // the game id.
        assertEquals("http://box.sdk-host.example/cdcloud/welcome/box?ag=a7", shadowOf(center).getNextStartedActivity().getDataString());
        String box = "com.huanye666.gamebox";
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = box;
        launcher.activityInfo.name = box + ".Main";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(box), launcher);
        install(box);
        list.performItemClick(list.getAdapter().getView(3, null, list), 3, 3);
        Intent boxApp = shadowOf(center).getNextStartedActivity();
        assertEquals(box, boxApp.getComponent().getPackageName());
        assertEquals(1, boxApp.getIntExtra("deal", 0));
        assertEquals("2001", boxApp.getStringExtra("gid"));
    }

    @Test
    public void kefuPageLoadsItsSignedPageAndHandlesItsLinks() throws Exception {
        FloatDetailed center = open();
        view(center.getWindow().getDecorView(), "float_item_kefu").performClick();
        idle();
        View page = center.fragments.get(4).getView();
        WebView web = (WebView) view(page, "kefu_webview");
        String url = shadowOf(web).getLastLoadedUrl();
        // The page generates the login time, so the test reads it back from the URL in order to
        // rebuild the expected URL and signature.
        String time = url.replaceAll(".*logintime=(\\d+).*", "$1");
        // The sign is the MD5 of username, app key and login time, in that order, while the query
        // lists game id, user, time, sign and device.
        assertEquals(SdkConfig.kefuUrl + "?gameid=2001&username=alice&logintime=" + time + "&sign="
                + Md5Util.md5("username=alice&appkey=YOUR_APP_KEY&logintime=" + time) + "&device=android", url);

        WebViewClient client = shadowOf(web).getWebViewClient();
        // Ordinary web links return false and load in the view; tel links return true and start a
        // dial intent.
        assertFalse(client.shouldOverrideUrlLoading(web, "https://box.example/faq"));
        assertTrue(client.shouldOverrideUrlLoading(web, "tel:4001234567"));
        assertEquals(Intent.ACTION_DIAL, shadowOf(center).getNextStartedActivity().getAction());
        // The copy scheme puts the text after the question mark on the clipboard and also shows it
        // in a toast.
        client.shouldOverrideUrlLoading(web, "wancopy://?VIP8888");
        assertEquals("VIP8888", ShadowToast.getTextOfLatestToast());
        ClipboardManager clip = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("VIP8888", clip.getPrimaryClip().getItemAt(0).getText().toString());
        // The chat scheme shows a toast until the messaging package is installed; after that it
        // opens a chat intent built from the number after the scheme.
        client.shouldOverrideUrlLoading(web, "mqq://800012345");
        assertEquals("未安装手机qq", ShadowToast.getTextOfLatestToast());
        install("com.tencent.mobileqq");
        client.shouldOverrideUrlLoading(web, "mqq://800012345");
        assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=800012345", shadowOf(center).getNextStartedActivity().getDataString());

        view(page, "fragment_kefu_feedback").performClick();
        // The feedback button starts FloatWebActivity. Building it from that intent checks its
        // title and checks that its page URL begins with the feedback address plus the game id and
        // user.
        FloatWebActivity feedback = Robolectric.buildActivity(FloatWebActivity.class, shadowOf(center).getNextStartedActivity()).setup().get();
        View root = feedback.getWindow().getDecorView();
        assertEquals("问题反馈", text(view(root, "float_web_title")));
        assertTrue(shadowOf((WebView) view(root, "float_web_webview")).getLastLoadedUrl().startsWith(SdkConfig.FEEDBACK_URL + "?gameid=2001&username=alice&"));
        view(root, "float_web_back").performClick();
        assertTrue(feedback.isFinishing());
    }
}
