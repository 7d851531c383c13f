/*
 * Covers TrumpetActivity's nickname list, the drawer entries that open it and phone binding. Each
 * runs as a Robolectric activity talking to a local server whose JSON record for user "p1" the
 * tests seed and inspect. AsyncTasks run inline, so a click followed by idle() finishes a request.
 * Helpers find views by resource name, and agentId is set to ag7 so the box download link can be
 * checked exactly.
 */
package com.valnonor.sdk.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valnonor.sdk.ValnonorSDKAppService;
import com.valnonor.sdk.domain.ValnonorUserInfo;
import com.valnonor.sdk.util.MResource;
import com.valnonor.sdk.util.SdkConfig;
import com.valnonor.stub.SdkStubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class SubAccountsAndPhoneTest {
    private SdkStubServer server;
    private JsonObject player;

    @Before
    public void setUp() throws Exception {
        server = SdkStubServer.start();
        SdkConfig.baseUrl = server.url();
        player = new JsonObject();
        // The server keeps this same object, so the nicknames, sms code and phone it stores can be
        // read back from player.
        server.users.put("p1", player);
        ValnonorSDKAppService.userInfo = new ValnonorUserInfo();
        ValnonorSDKAppService.userInfo.username = "p1";
        ValnonorSDKAppService.agentId = "ag7";
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void tearDown() {
        server.stop();
        ValnonorSDKAppService.userInfo = null;
        ValnonorSDKAppService.agentId = null;
    }

    private static View view(Activity activity, String name) {
        return activity.findViewById(MResource.getIdByName(activity, "id", name));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void addNickname(TrumpetActivity activity, String nickname) {
        view(activity, "valnonor_trumpet_add").performClick();
        // The add button opens an AlertDialog whose view is a single EditText. The positive button
        // submits the text.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(nickname);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static String row(ListView list, int position) {
        // Asks the adapter for the row view directly instead of relying on laid-out list children.
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(MResource.getIdByName(list.getContext(), "id", "lv_trumpet_username"))).getText().toString();
    }

    @Test
    public void listsAddsAndRefusesDuplicateSubAccounts() {
        // One seeded nickname shows as one row with that name.
        player.add("trumpets", JsonParser.parseString("[{\"nickname\":\"alt1\"}]"));
        TrumpetActivity activity = Robolectric.setupActivity(TrumpetActivity.class);
        idle();
        ListView list = (ListView) view(activity, "valnonor_trumpet_list");
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("alt1", row(list, 0));

        // A new nickname is added on the server and appended as the second row.
        addNickname(activity, "alt2");
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("alt2", row(list, 1));

        // Adding the same nickname again is refused with the server's message, and the stored list
        // stays at two.
        addNickname(activity, "alt2");
        assertEquals("小号昵称已存在", ShadowToast.getTextOfLatestToast());
        assertEquals(2, player.getAsJsonArray("trumpets").size());
    }

    @Test
    public void refusesEmptyAndLongNicknames() {
        TrumpetActivity activity = Robolectric.setupActivity(TrumpetActivity.class);
        idle();
        // Whitespace-only input counts as empty. Nine characters is over the eight-character
        // limit. Neither nickname is stored.
        addNickname(activity, "   ");
        assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
        addNickname(activity, "123456789");
        assertEquals("昵称长度不能超过8位", ShadowToast.getTextOfLatestToast());
        assertEquals(0, player.getAsJsonArray("trumpets").size());
    }

    @Test
    public void boxButtonsOpenBoxOrDownloadPageAndCloseFinishes() {
        TrumpetActivity activity = Robolectric.setupActivity(TrumpetActivity.class);
        view(activity, "valnonor_trumpet_box").performClick();
        // Without the box app, the button opens the download page with ag=ag7.
        assertEquals("http://gamebox.example/welcome/box?ag=ag7", shadowOf(activity).getNextStartedActivity().getDataString());

        // The package is installed, its launcher resolves and it has a running process. The tap
        // then launches it with actionId 6, and pid 99999 is killed.
        String box = "com.huanye666.gamebox";
        shadowOf(activity.getPackageManager()).installPackage(new android.content.pm.PackageInfo() {{ packageName = box; }});
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = box;
        launcher.activityInfo.name = box + ".Main";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(box), launcher);
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(box, 99999, null);
        shadowOf((ActivityManager) activity.getSystemService(Activity.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));
        view(activity, "valnonor_trumpet_box").performClick();
        assertEquals(6, shadowOf(activity).getNextStartedActivity().getIntExtra("actionId", 0));
        assertTrue(ShadowProcess.wasKilled(99999));
        // The second box button launches the same package with actionId 7.
        view(activity, "valnonor_trumpet_box2").performClick();
        Intent second = shadowOf(activity).getNextStartedActivity();
        assertEquals(box, second.getComponent().getPackageName());
        assertEquals(7, second.getIntExtra("actionId", 0));

        // The close button finishes the activity.
        view(activity, "valnonor_trumpet_close").performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void drawerEntriesOpenSubAccountsAndPhoneBinding() {
        FloatDetailed activity = Robolectric.setupActivity(FloatDetailed.class);
        // The drawer rows start TrumpetActivity and PhoneBindingActivity.
        view(activity, "float_item_trumpet").performClick();
        assertEquals(TrumpetActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        view(activity, "float_item_bind_phone").performClick();
        assertEquals(PhoneBindingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    private PhoneBindingActivity sendCode() {
        // Types a phone number and requests a code. The server stores the code in the record as
        // smsCode.
        PhoneBindingActivity activity = Robolectric.setupActivity(PhoneBindingActivity.class);
        ((EditText) view(activity, "valnonor_bind_phone")).setText("13800000000");
        view(activity, "valnonor_bind_send").performClick();
        idle();
        return activity;
    }

    private static void bind(PhoneBindingActivity activity, String code) {
        ((EditText) view(activity, "valnonor_bind_code")).setText(code);
        view(activity, "valnonor_bind_submit").performClick();
        idle();
    }

    @Test
    public void sendsCodeWithCountdownAndBindsPhone() {
        PhoneBindingActivity activity = sendCode();
        assertEquals("获取验证码成功,请查看手机!", ShadowToast.getTextOfLatestToast());
        TextView send = (TextView) view(activity, "valnonor_bind_send");
        // After sending, the button is disabled and counts down from 60 seconds. After 61 seconds
        // of looper time it is enabled again with the retry text.
        assertFalse(send.isEnabled());
        assertEquals("60秒后重发", send.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(send.isEnabled());
        assertEquals("重新获取", send.getText().toString());

        // Submitting the code the server stored binds the number, shows the success toast and
        // finishes.
        bind(activity, player.get("smsCode").getAsString());
        assertEquals("手机绑定成功!", ShadowToast.getTextOfLatestToast());
        assertEquals("13800000000", player.get("phone").getAsString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void wrongCodeShowsServerMessageAndCloses() {
        PhoneBindingActivity activity = sendCode();
        // A code with an extra digit fails. The server's message is toasted, no phone is stored
        // and the activity finishes anyway.
        bind(activity, player.get("smsCode").getAsString() + "1");
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(player.has("phone"));
        assertTrue(activity.isFinishing());
    }
}
