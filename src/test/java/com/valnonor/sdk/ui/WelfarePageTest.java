package com.valnonor.sdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.valnonor.sdk.ValnonorSDKAppService;
import com.valnonor.sdk.domain.ValnonorUserInfo;
import com.valnonor.sdk.util.ApiClient;
import com.valnonor.sdk.util.MResource;
import com.valnonor.sdk.util.SdkConfig;
import com.valnonor.stub.SdkStubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class WelfarePageTest {
    SdkStubServer server;
    FragmentActivity activity;
    ListView list;

    @Before
    public void openWelfarePage() throws Exception {
        server = SdkStubServer.start();
        SdkConfig.baseUrl = server.url();
        server.users.put("ann", new JsonObject());
        server.users.put("bob", new JsonObject());
        login("ann");
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new WelfareFragment()).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        list = activity.findViewById(id("gift_list"));
    }

    @After
    public void stop() {
        server.stop();
        ValnonorSDKAppService.userInfo = null;
    }

    static void login(String name) {
        ValnonorSDKAppService.userInfo = new ValnonorUserInfo();
        ValnonorSDKAppService.userInfo.username = name;
    }

    int id(String name) {
        return MResource.getIdByName(activity, "id", name);
    }

    View row(int position) {
        return list.getAdapter().getView(position, null, list);
    }

    String text(View row, String name) {
        return ((TextView) row.findViewById(id(name))).getText().toString();
    }

    void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void tabsSwapColours() {
        TextView gift = activity.findViewById(id("gift_text"));
        TextView voucher = activity.findViewById(id("djq_text"));
        click(voucher);
        assertEquals(Color.parseColor("#FF6905"), gift.getCurrentTextColor());
        assertEquals(Color.WHITE, voucher.getCurrentTextColor());
        click(gift);
        assertEquals(Color.WHITE, gift.getCurrentTextColor());
        assertEquals(Color.parseColor("#FF6905"), voucher.getCurrentTextColor());
    }

    @Test
    public void pagesLoadOnScrollButNotTwiceWithinTwoSeconds() {
        assertEquals(5, list.getCount());
        assertEquals("新手礼包", text(row(0), "item_gift_name"));
        assertEquals("剩余80%", text(row(0), "item_gift_surplus"));
        assertEquals("已有20人领取", text(row(0), "item_gift_received"));
        AbsListView.OnScrollListener scroll = ReflectionHelpers.getField(list, "mOnScrollListener");
        scroll.onScroll(list, 0, 5, 5);
        scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(6, list.getCount());
        scroll.onScroll(list, 1, 5, 6);
        scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void claimingShowsTheCodeWhichCopiesWithItsInstructions() {
        click(row(0).findViewById(id("item_gift_fuzhi")));
        View claimed = row(0);
        assertEquals("XS110021", text(claimed, "item_gift_number"));
        assertEquals(5, list.getCount());

        click(claimed.findViewById(id("item_gift_fuzhi")));
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("XS110021", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功，请尽早使用", ShadowToast.getTextOfLatestToast());
        UsageDialog dialog = (UsageDialog) ShadowDialog.getLatestDialog();
        assertEquals("使用说明:在游戏设置-兑换码中输入", ((TextView) dialog.findViewById(id("dialog_text"))).getText().toString());
        click(dialog.findViewById(id("dialog_sure")));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aGiftWithNoneLeftSendsNothingAndAFailedClaimShowsTheServersMessage() {
        View soldOut = row(2).findViewById(id("item_gift_fuzhi"));
        assertEquals("已抢完", ((TextView) soldOut).getText().toString());
        click(soldOut);
        assertNull(ShadowToast.getTextOfLatestToast());

        login("bob");
        assertEquals("1", ApiClient.getInstance(activity).receiveGift("12").getA());
        login("ann");
        click(row(1).findViewById(id("item_gift_fuzhi")));
        assertEquals("礼包已被领完", ShadowToast.getTextOfLatestToast());
    }
}
