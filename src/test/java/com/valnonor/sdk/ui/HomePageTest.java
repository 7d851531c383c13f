package com.valnonor.sdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.valnonor.sdk.ValnonorSDKAppService;
import com.valnonor.sdk.ValnonorSDKManager;
import com.valnonor.sdk.floatwindow.FloatWebActivity;
import com.valnonor.sdk.util.MResource;
import com.valnonor.sdk.util.Md5Util;
import com.valnonor.sdk.util.SdkConfig;
import com.valnonor.sdk.view.VerifyDialog;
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
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class HomePageTest {
    SdkStubServer server;
    FloatDetailed activity;
    JsonObject ann = new JsonObject();

    @Before
    public void start() throws Exception {
        server = SdkStubServer.start();
        SdkConfig.baseUrl = server.url();
        ann.addProperty("nicename", "小安");
        ann.addProperty("ptb", "25");
        server.users.put("ann", ann);
        WelfarePageTest.login("ann");
        ValnonorSDKManager.getInstance(RuntimeEnvironment.getApplication());
        ValnonorSDKAppService.gameId = "2001";
        ValnonorSDKAppService.agentId = "ag7";
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void stop() {
        server.stop();
        ValnonorSDKAppService.userInfo = null;
        ValnonorSDKAppService.gameId = null;
        ValnonorSDKAppService.agentId = null;
    }

    void open() {
        activity = Robolectric.buildActivity(FloatDetailed.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    <T extends View> T view(String name) {
        return activity.findViewById(MResource.getIdByName(activity, "id", name));
    }

    String text(String name) {
        return ((TextView) view(name)).getText().toString();
    }

    Intent click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void homeShowsThePlayerAndOpensItsPages() {
        open();
        assertEquals("玩家小安", text("main_user"));
        assertEquals("平台币 ：25个", text("main_ttb"));
        assertEquals("开服七天乐：登录就送元宝", text("main_activity"));
        TextView fanli = view("main_fanli");
        assertTrue(fanli.getText().toString().startsWith("单日充值满100元返10%平台币"));
        click(view("main_fanli_button"));
        assertEquals("收起", text("main_fanli_button"));
        assertEquals(100, fanli.getMaxLines());
        click(view("main_fanli_button"));
        assertEquals("查看所有福利", text("main_fanli_button"));
        assertEquals(4, fanli.getMaxLines());

        for (String row : new String[]{"main_activity", "mian_re_huodong"}) {
            Intent page = click(view(row));
            assertEquals(FloatWebActivity.class.getName(), page.getComponent().getClassName());
            assertEquals("http://box.example/post/opening-event", page.getStringExtra("url"));
            assertEquals("活动详情", page.getStringExtra("title"));
        }
        String url = click(view("main_coin")).getStringExtra("url");
        String time = url.replaceAll(".*logintime=(\\d+).*", "$1");
        assertEquals("http://box.example//appview/User/sdkuser?gameid=2001&username=ann&logintime=" + time + "&sign="
                + Md5Util.md5("username=ann&appkey=YOUR_APP_KEY&logintime=" + time), url);
    }

    @Test
    public void rebateLinksOpenTheBoxAppOrItsDownloadPage() {
        open();
        for (String link : new String[]{"main_gold", "main_fanli_text1", "main_fanli_text2"}) {
            Intent page = click(view(link));
            assertEquals(Intent.ACTION_VIEW, page.getAction());
            assertEquals("http://box.example/cdcloud/welcome/box?ag=ag7", page.getDataString());
        }
        PackageInfo box = new PackageInfo();
        box.packageName = "com.huanye666.gamebox";
        shadowOf(activity.getPackageManager()).installPackage(box);
        ComponentName home = new ComponentName(box.packageName, box.packageName + ".Main");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(home);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(home, filter);
        assertEquals(4, click(view("main_gold")).getIntExtra("actionId", 0));
        assertEquals(6, click(view("main_fanli_text1")).getIntExtra("actionId", 0));
        Intent app = click(view("main_fanli_text2"));
        assertEquals(box.packageName, app.getComponent().getPackageName());
        assertEquals(6, app.getIntExtra("actionId", 0));
    }

    /** Lets the drawer's slide finish (a frame's computeScroll). */
    static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        MainFragment.drawerLayout.computeScroll();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void guideRowsShowWhatCameAndMoreOpensThePagedList() {
        ValnonorSDKAppService.gameId = "9";
        open();
        assertEquals(View.GONE, view("main_li_1").getVisibility());
        assertEquals(View.GONE, view("main_li_3").getVisibility());
        ValnonorSDKAppService.gameId = "2002";
        open();
        assertEquals("跨服战报名开启", text("main_gonglue1"));
        assertEquals("活动", text("main_li1_tag"));
        assertEquals("攻略", text("main_li2_tag"));
        assertEquals(View.VISIBLE, view("main_li_2").getVisibility());
        assertEquals(View.GONE, view("main_li_3").getVisibility());

        ValnonorSDKAppService.gameId = "2001";
        open();
        assertEquals("宠物培养全攻略", text("main_gonglue3"));
        assertEquals("http://box.example/post/2", click(view("main_li_2")).getStringExtra("url"));
        click(view("main_gonglue_more"));
        settle();
        assertTrue(MainFragment.drawerLayout.isDrawerOpen(Gravity.END));
        ListView guides = view("gonglue_list");
        assertEquals(6, guides.getCount());
        AbsListView.OnScrollListener scroll = ReflectionHelpers.getField(guides, "mOnScrollListener");
        scroll.onScroll(guides, 0, 6, 6);
        scroll.onScrollStateChanged(guides, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(7, guides.getCount());
        scroll.onScroll(guides, 1, 6, 7);
        scroll.onScrollStateChanged(guides, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertEquals("沒有更多数据", ShadowToast.getTextOfLatestToast());
        SwipeRefreshLayout refresh = view("swipeRefreshLayout");
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(refresh, "mListener").onRefresh();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(6, guides.getCount());
        guides.performItemClick(null, 6 - 1, 0);
        assertEquals("http://box.example/post/6", shadowOf(activity).getNextStartedActivity().getStringExtra("url"));
        click(view("gonglue_close"));
        settle();
        assertFalse(MainFragment.drawerLayout.isDrawerOpen(Gravity.END));
    }

    @Test
    public void realNameCheckRefusesEmptyFieldsSubmitsAndThenShowsVerified() {
        open();
        click(view("main_renzheng"));
        VerifyDialog dialog = (VerifyDialog) ShadowDialog.getLatestDialog();
        TextView name = dialog.findViewById(MResource.getIdByName(activity, "id", "verify_name"));
        TextView idCard = dialog.findViewById(MResource.getIdByName(activity, "id", "verify_id_card"));
        View submit = dialog.findViewById(MResource.getIdByName(activity, "id", "verify_submit"));
        click(submit);
        assertEquals("请填写真实姓名", ShadowToast.getTextOfLatestToast());
        name.setText("安然");
        click(submit);
        assertEquals("请填写身份证号", ShadowToast.getTextOfLatestToast());
        idCard.setText("12345");
        click(submit);
        assertEquals("身份证号码格式不正确", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        idCard.setText("11010519491231002X");
        click(submit);
        assertEquals("实名认证成功", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
        assertEquals("安然", ann.get("realname").getAsString());

        open();
        ImageView icon = view("main_renzheng");
        assertEquals(MResource.getIdByName(activity, "drawable", "main_authentication_img2"),
                shadowOf(icon.getDrawable()).getCreatedFromResId());
        icon.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        icon.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
