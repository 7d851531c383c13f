/*
 * Robolectric tests that drive FloatDetailed's home and welfare pages against an SdkStubServer,
 * which is started fresh for each test and holds the players ann and bob. open() builds the
 * activity and then idles the main looper, so the server answers reach the views before any
 * assertion runs. click() clicks a view, idles, and returns the activity that the click started,
 * if any. The tests share static SDK state (userInfo, isLogin, gameId, the manager's listeners),
 * so start() sets it and stop() clears it again, and no test depends on the one before it.
 */
package com.valnonor.sdk.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.*;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.*;
import android.widget.*;

import com.google.gson.JsonObject;
import com.valnonor.sdk.*;
import com.valnonor.sdk.domain.*;
import com.valnonor.sdk.floatwindow.*;
import com.valnonor.sdk.util.*;
import com.valnonor.stub.SdkStubServer;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/** The home and welfare pages, in FloatDetailed, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class UserCenterPagesTest {
    SdkStubServer server;
    ActivityController<FloatDetailed> controller;
    FloatDetailed activity;
    /**
     * ann's JSON is the object the server stores for that player, so a test can read back what the
     * server wrote onto it, such as "realname".
     */
    JsonObject ann = new JsonObject();
    /**
     * The manager is a singleton that lives across tests, which is why stop() clears its loginlist
     * and logout listener.
     */
    ValnonorSDKManager manager = ValnonorSDKManager.getInstance(RuntimeEnvironment.getApplication());

    @Before
    public void start() throws Exception {
        server = SdkStubServer.start();
        // Every SDK request goes to this base URL; scrollToEndWithNoAnswer swaps it for a while to
        // make requests fail.
        SdkConfig.baseUrl = server.url();
        ann.addProperty("nickname", "小安");
        ann.addProperty("ptb", "25");
        server.users.put("ann", ann);
        // bob has no fields; only the last test uses him, to take a gift before ann tries.
        server.users.put("bob", new JsonObject());
        login("ann");
        ValnonorSDKAppService.gameId = "2001";
        ValnonorSDKAppService.agentId = "ag7";
        // Runs AsyncTask work on the calling thread, so a request started by a click or scroll is
        // finished once idle() returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void stop() {
        server.stop();
        // These fields are static, so without this reset a logged-in state or listener would leak
        // into the next test.
        ValnonorSDKAppService.userInfo = null;
        ValnonorSDKAppService.isLogin = false;
        manager.loginlist = null;
        manager.setLogoutListener(null);
        LoginActivity.loginListener = null;
    }

    static void login(String name) {
        // Replaces userInfo with a fresh object whose only field is the username; the server looks
        // the player up by that name.
        ValnonorSDKAppService.userInfo = new ValnonorUserInfo();
        ValnonorSDKAppService.userInfo.username = name;
    }

    void open() {
        // setup() takes the activity through create, start, resume and visible.
        controller = Robolectric.buildActivity(FloatDetailed.class).setup();
        activity = controller.get();
        // Under the paused looper, tasks posted during setup only run once the looper is idled.
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    int id(String name) {
        // Ids are resolved by resource name at runtime through MResource, not through a generated
        // R class.
        return MResource.getIdByName(activity, "id", name);
    }

    <T extends View> T view(String name) {
        return activity.findViewById(id(name));
    }

    String text(String name, View... row) {
        // With a row, the view is searched inside that row (such as a list item); without one, it
        // is searched in the activity.
        return ((TextView) (row.length > 0 ? row[0].findViewById(id(name)) : view(name))).getText().toString();
    }

    Intent click(View view) {
        view.performClick();
        idle();
        // Returns null when the click started no activity, and removes the intent it returns from
        // the shadow's queue.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Lets the drawer's slide finish (a frame's computeScroll). */
    static void settle() {
        // Advances the clock by one second and then calls computeScroll by hand, because
        // Robolectric draws no frames to finish the drawer's slide.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        MainFragment.drawerLayout.computeScroll();
        idle();
    }

    /** Scrolls to the end while no server answers, and brings the server back. */
    void scrollToEndWithNoAnswer(ListView list) {
        // Nothing listens on port 1, so the request fails at once.
        SdkConfig.baseUrl = "http://127.0.0.1:1";
        scrollToEnd(list);
        SdkConfig.baseUrl = server.url();
    }

    static void scrollToEnd(ListView list) {
        // AbsListView has no getter for its scroll listener, so the private field is read by
        // reflection.
        AbsListView.OnScrollListener scroll = ReflectionHelpers.getField(list, "mOnScrollListener");
        // first=1 and visible=count-1 give first+visible == total, so the last row counts as
        // shown; the idle scroll state follows.
        scroll.onScroll(list, 1, list.getCount() - 1, list.getCount());
        scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        idle();
    }

    @Test
    public void homeShowsThePlayerAndOpensItsPages() {
        open();
        // Built from ann's nickname and her ptb of 25 as the server's mainInfo returns them.
        assertEquals("玩家小安", text("main_user"));
        assertEquals("平台币 ：25个", text("main_ttb"));
        assertEquals("开服七天乐：登录就送元宝", text("main_activity"));
        TextView fanli = view("main_fanli");
        assertTrue(fanli.getText().toString().startsWith("单日充值满100元返10%平台币"));
        click(view("main_fanli_button"));
        assertEquals("收起", text("main_fanli_button"));
        // Expanding lifts the rebate text to 100 lines, and collapsing puts it back to 4.
        assertEquals(100, fanli.getMaxLines());
        click(view("main_fanli_button"));
        assertEquals("查看所有福利", text("main_fanli_button"));
        assertEquals(4, fanli.getMaxLines());

        // Both rows open the same post in FloatWebActivity.
        for (String row : new String[]{"main_activity", "mian_re_huodong"}) {
            Intent page = click(view(row));
            assertEquals(FloatWebActivity.class.getName(), page.getComponent().getClassName());
            assertEquals("http://box.example/post/opening-event", page.getStringExtra("url"));
            assertEquals("活动详情", page.getStringExtra("title"));
        }
        String url = click(view("main_coin")).getStringExtra("url");
        // logintime depends on the clock, so it is read back from the URL, and the expected sign
        // is the md5 of username, appkey and that time.
        String time = url.replaceAll(".*logintime=(\\d+).*", "$1");
        assertEquals("http://box.example//appview/User/sdkuser?gameid=2001&username=ann&logintime=" + time + "&sign="
                + Md5Util.md5("username=ann&appkey=YOUR_APP_KEY&logintime=" + time), url);
    }

    @Test
    public void rebateLinksOpenTheBoxAppOrItsDownloadPage() {
        open();
        for (String link : new String[]{"main_gold", "main_fanli_text1", "main_fanli_text2"}) {
            // With no box app installed, each link opens the download page, whose ag comes from
            // agentId "ag7".
            assertEquals("http://box.example/cdcloud/welcome/box?ag=ag7", click(view(link)).getDataString());
        }
        // The installed package gets a launcher activity so that the package manager can resolve
        // its launch intent.
        PackageInfo box = new PackageInfo();
        box.packageName = "com.huanye666.gamebox";
        ComponentName boxHome = new ComponentName(box.packageName, box.packageName + ".Main");
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(activity.getPackageManager()).installPackage(box);
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(boxHome);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(boxHome, launcher);
        // Once the box is installed, the intents carry an actionId: 4 for the gold link and 6 for
        // both rebate links.
        assertEquals(4, click(view("main_gold")).getIntExtra("actionId", 0));
        assertEquals(6, click(view("main_fanli_text1")).getIntExtra("actionId", 0));
        Intent app = click(view("main_fanli_text2"));
        assertEquals(boxHome, app.getComponent());
        assertEquals(6, app.getIntExtra("actionId", 0));
    }

    @Test
    public void guideRowsShowWhatCame() {
        // The catalogue has no guides for game 9, so guides() answers an empty array and all three
        // rows stay hidden.
        ValnonorSDKAppService.gameId = "9";
        open();
        for (String row : new String[]{"main_li_1", "main_li_2", "main_li_3"}) {
            assertEquals(View.GONE, view(row).getVisibility());
        }
        // Game 2002 has two guides: rows 1 and 2 show, row 3 stays hidden.
        ValnonorSDKAppService.gameId = "2002";
        open();
        assertEquals("跨服战报名开启", text("main_gonglue1"));
        assertEquals("活动", text("main_li1_tag"));
        assertEquals("攻略", text("main_li2_tag"));
        assertEquals(View.VISIBLE, view("main_li_2").getVisibility());
        assertEquals(View.GONE, view("main_li_3").getVisibility());
        assertEquals("http://box.example/post/22", click(view("main_li_2")).getStringExtra("url"));
    }

    @Test
    public void moreOpensTheGuideListInTheDrawer() {
        open();
        // Game 2001 from start().
        assertEquals("宠物培养全攻略", text("main_gonglue3"));
        click(view("main_gonglue_more"));
        settle();
        assertTrue(MainFragment.drawerLayout.isDrawerOpen(Gravity.END));
        ListView guides = view("gonglue_list");
        // The first page holds six guides; the second page adds the seventh, and the next scroll
        // past the last page only shows a toast.
        assertEquals(6, guides.getCount());
        scrollToEndWithNoAnswer(guides);
        // A failed load neither adds rows nor moves on a page, so the next scroll still asks for
        // page 2.
        assertEquals(6, guides.getCount());
        scrollToEnd(guides);
        assertEquals(7, guides.getCount());
        scrollToEnd(guides);
        assertEquals("沒有更多数据", ShadowToast.getTextOfLatestToast());
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) guides.getParent();
        // The refresh listener is private and is fired by reflection; it reloads page 1, which
        // drops the list back to six rows.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(refresh, "mListener").onRefresh();
        idle();
        assertEquals(6, guides.getCount());
        // Position 5 is the sixth guide, post 6.
        guides.performItemClick(null, 5, 0);
        assertEquals("http://box.example/post/6", shadowOf(activity).getNextStartedActivity().getStringExtra("url"));
        click(view("gonglue_close"));
        settle();
        assertFalse(MainFragment.drawerLayout.isDrawerOpen(Gravity.END));
    }

    @Test
    public void realNameCheckRefusesEmptyFieldsSubmitsAndThenShowsVerified() {
        open();
        click(view("main_renzheng"));
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        TextView name = dialog.findViewById(id("verify_name"));
        TextView idCard = dialog.findViewById(id("verify_id_card"));
        View submit = dialog.findViewById(id("verify_submit"));
        // The dialog refuses an empty name first, then an empty id card, then a malformed number,
        // and stays open after each refusal.
        click(submit);
        assertEquals("请填写真实姓名", ShadowToast.getTextOfLatestToast());
        name.setText("安然");
        click(submit);
        assertEquals("请填写身份证号", ShadowToast.getTextOfLatestToast());
        idCard.setText("12345");
        click(submit);
        assertEquals("身份证号码格式不正确", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // 17 digits followed by X match the server's pattern \d{17}[\dXx].
        idCard.setText("11010519491231002X");
        click(submit);
        assertEquals("实名认证成功", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The server wrote the name onto ann's JSON.
        assertEquals("安然", ann.get("realname").getAsString());

        // When opened again, mainInfo reports id_card "1" because ann now has an idcard, so the
        // verified icon is shown.
        open();
        ImageView icon = view("main_renzheng");
        assertEquals(MResource.getIdByName(activity, "drawable", "main_authentication_img2"),
                shadowOf(icon.getDrawable()).getCreatedFromResId());
        // A down/up pair on the icon; afterwards the latest dialog is still the one dismissed
        // above, so no new dialog opened.
        icon.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        icon.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void switchAccountLogsOutAndOpensTheLoginScreenAgain() {
        // A one-element array, so the lambda can record the username it was given.
        String[] loggedOut = new String[1];
        OnLoginListener game = new OnLoginListener() {
            public void loginSuccess(LogincallBack callBack) {
            }

            public void loginError(LoginErrorMsg errorMsg) {
            }
        };
        manager.loginlist = game;
        manager.setLogoutListener(callBack -> loggedOut[0] = callBack.username);
        ValnonorSDKAppService.isLogin = true;
        open();
        Intent login = click(view("switch_text"));
        assertEquals("ann", loggedOut[0]);
        assertFalse(ValnonorSDKAppService.isLogin);
        assertTrue(activity.isFinishing());
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The game's login listener from manager.loginlist is handed to LoginActivity for the next
        // sign-in.
        assertSame(game, LoginActivity.loginListener);
        controller.pause().stop().destroy();
        // After the activity is destroyed, the float window controller no longer holds a float
        // view.
        assertNull(ReflectionHelpers.getField(FloatWindowController.getInstance(), "floatView"));
    }

    @Test
    public void welfareAndHomeEntriesClearTheirRedDots() {
        open();
        // On the first open the prefs hold no counts, so both dots show.
        assertEquals(View.VISIBLE, activity.postsRedPoint.getVisibility());
        assertEquals(View.VISIBLE, activity.cardRedPoint.getVisibility());
        click(view("float_item_welfare"));
        assertEquals(View.GONE, activity.cardRedPoint.getVisibility());
        // Opening welfare stores the server's card total under "total" and hides that dot.
        assertEquals(activity.redSpotResult.getC().getCard().getTotal(), activity.redPointPrefs.getInt("total", -1));
        click(view("float_item_main"));
        assertEquals(View.GONE, activity.postsRedPoint.getVisibility());
        // Opening home stores the posts log under "mainlog".
        assertEquals(activity.redSpotResult.getC().getPosts().getLog(), activity.redPointPrefs.getInt("mainlog", -1));
    }

    @Test
    public void welfareTabsSwapColoursAndGiftsPageOnScrollButNotTwiceWithinTwoSeconds() {
        open();
        TextView gift = view("gift_text");
        TextView voucher = view("djq_text");
        click(voucher);
        // The selected tab has white text and the other has orange text.
        assertEquals(Color.parseColor("#FF6905"), gift.getCurrentTextColor());
        assertEquals(Color.WHITE, voucher.getCurrentTextColor());
        click(gift);
        assertEquals(Color.WHITE, gift.getCurrentTextColor());
        assertEquals(Color.parseColor("#FF6905"), voucher.getCurrentTextColor());

        ListView list = view("gift_list");
        // Five gifts per page, GIFTS_PER_PAGE on the server.
        assertEquals(5, list.getCount());
        assertEquals("新手礼包", text("item_gift_name", giftRow(0)));
        // 20 handed out of a total of 100 gives (100-20)*100/100 = 80.
        assertEquals("剩余80%", text("item_gift_surplus", giftRow(0)));
        assertEquals("已有20人领取", text("item_gift_received", giftRow(0)));
        View row = list.getChildAt(0);
        // Layout check: the remaining-count text ends before the claim button begins.
        assertTrue(row.findViewById(id("item_gift_surplus")).getRight() <= row.findViewById(id("item_gift_fuzhi")).getLeft());
        scrollToEndWithNoAnswer(list);
        assertEquals(5, list.getCount());
        // The gift fragment skips loads within two seconds of its last one, so the clock is wound
        // back before the real page-2 load.
        twoSecondsLater(list);
        scrollToEnd(list);
        assertEquals(6, list.getCount());
        scrollToEnd(list);
        // Page 2 is the last page; unlike the guide list, scrolling past it shows no toast.
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    /**
     * Moves lastLoadTime back 2001 ms, so the next scroll counts as more than two seconds later
     * without waiting.
     */
    static void twoSecondsLater(ListView gifts) {
        ((GiftAdapter) gifts.getAdapter()).fragment.lastLoadTime -= 2001;
    }

    View giftRow(int position) {
        // Builds a fresh row from the adapter, so the row reflects the adapter's current data
        // rather than an on-screen child.
        ListView list = view("gift_list");
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void claimingShowsTheCodeWhichCopiesWithItsInstructionsAndTheListPagesAgain() {
        open();
        ListView list = view("gift_list");
        // This scroll comes within two seconds of the open's load, so it loads nothing and the
        // list stays at five rows.
        scrollToEnd(list);
        click(giftRow(0).findViewById(id("item_gift_fuzhi")));
        View claimed = giftRow(0);
        // The code is prefix, id and handedOut+1 formatted %04d; 20 were handed out, so it ends in
        // 0021.
        assertEquals("XS110021", text("item_gift_number", claimed));
        // A claim reloads the list from page 1.
        assertEquals(5, list.getCount());
        twoSecondsLater(list);
        scrollToEnd(list);
        assertEquals(6, list.getCount());

        // On a claimed row the button copies the code and shows the usage dialog instead of
        // claiming again.
        click(claimed.findViewById(id("item_gift_fuzhi")));
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("XS110021", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功，请尽早使用", ShadowToast.getTextOfLatestToast());
        UsageDialog dialog = (UsageDialog) ShadowDialog.getLatestDialog();
        assertEquals("使用说明:在游戏设置-兑换码中输入", text("dialog_text", dialog.getWindow().getDecorView()));
        click(dialog.findViewById(id("dialog_sure")));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aGiftWithNoneLeftSendsNothingAndAFailedClaimShowsTheServersMessage() {
        open();
        View soldOut = giftRow(2).findViewById(id("item_gift_fuzhi"));
        assertEquals("已抢完", text("item_gift_fuzhi", giftRow(2)));
        // A sold-out gift sends no request, so no toast is shown.
        click(soldOut);
        assertNull(ShadowToast.getTextOfLatestToast());

        login("bob");
        // bob takes the last code of gift 12 through ApiClient directly; ann's claim on row 1 then
        // gets the server's refusal as a toast.
        assertEquals("1", ApiClient.getInstance(activity).receiveGift("12").getA());
        login("ann");
        click(giftRow(1).findViewById(id("item_gift_fuzhi")));
        assertEquals("礼包已被领完", ShadowToast.getTextOfLatestToast());
    }
}
