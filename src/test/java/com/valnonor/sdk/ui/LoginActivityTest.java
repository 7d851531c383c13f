/*
 * Robolectric tests for the login screen against SdkStubServer, covering permission handling,
 * account login, registration, the agreement pages and the third-party login answer. Each test
 * opens the screen the way a game does, through showLogin, and records every success or error
 * callback in got, in order. setUp points the SDK at the server, runs AsyncTask work inline and
 * resets the static login state. tearDown clears the static listener and the UserInfo response
 * that qqAnswer sets.
 */
package com.valnonor.sdk.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.tencent.connect.UserInfo;
import com.valnonor.sdk.ValnonorSDKAppService;
import com.valnonor.sdk.ValnonorSDKManager;
import com.valnonor.sdk.domain.LoginErrorMsg;
import com.valnonor.sdk.domain.LogincallBack;
import com.valnonor.sdk.domain.OnLoginListener;
import com.valnonor.sdk.util.MResource;
import com.valnonor.sdk.util.SdkConfig;
import com.valnonor.stub.SdkStubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private SdkStubServer server;
    private final List<Object> got = new ArrayList<>();
    /**
     * Both callbacks append to the same list, so tests tell success from failure by the element's
     * type; an empty list means no callback has arrived yet.
     */
    private final OnLoginListener listener = new OnLoginListener() {
        @Override
        public void loginSuccess(LogincallBack callBack) {
            got.add(callBack);
        }

        @Override
        public void loginError(LoginErrorMsg errorMsg) {
            got.add(errorMsg);
        }
    };

    @Before
    public void setUp() throws Exception {
        server = SdkStubServer.start();
        SdkConfig.baseUrl = server.url();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        ValnonorSDKAppService.isLogin = false;
        ValnonorSDKAppService.userInfo = null;
        // Each test starts with SMS reading allowed, because one permission answer turns it off.
        ValnonorSDKAppService.canReadSms = true;
    }

    @After
    public void tearDown() {
        server.stop();
        LoginActivity.loginListener = null;
        UserInfo.response = null;
    }

    /** The game calls showLogin; the login screen opens from the intent it started. */
    private LoginActivity open(boolean granted) {
        Activity game = Robolectric.setupActivity(Activity.class);
        ValnonorSDKManager.getInstance(game).showLogin(game, true, listener);
        if (granted) {
            // When permissions are granted before the screen is built, the login form shows at
            // once without waiting for a permission answer.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(LoginActivity.PERMISSIONS);
        }
        return Robolectric.buildActivity(LoginActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
    }

    private View view(Activity screen, String id) {
        return screen.findViewById(MResource.getIdByName(screen, "id", id));
    }

    private void click(Activity screen, String id) {
        view(screen, id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void type(Activity screen, String user, String userText, String password, String passwordText) {
        ((EditText) view(screen, user)).setText(userText);
        ((EditText) view(screen, password)).setText(passwordText);
    }

    private void user(String name, String password) {
        JsonObject user = new JsonObject();
        user.addProperty("username", name);
        user.addProperty("password", password);
        // Seeds the server's user table, keyed by name. The server reads these objects and updates
        // them, for example with the login time.
        server.users.put(name, user);
    }

    @Test
    public void asksPermissionsAndEachDenialStateDecides() {
        // Each row is one permission answer, with 0 for granted and -1 for denied: all granted,
        // first and third denied, second denied, and first two denied.
        int[][] answers = {{0, 0, 0}, {-1, 0, -1}, {0, -1, 0}, {-1, -1, 0}};
        // Only the first two answers go on to the login form; the other two finish the screen.
        // Only the second answer clears canReadSms.
        boolean[] goesOn = {true, true, false, false};
        for (int i = 0; i < answers.length; i++) {
            ValnonorSDKAppService.canReadSms = true;
            LoginActivity login = open(false);
            assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, login.getRequestedOrientation());
            assertArrayEquals(LoginActivity.PERMISSIONS, shadowOf(login).getLastRequestedPermission().requestedPermissions);
            // Before any answer arrives, the form is not shown.
            assertNull(view(login, "btn_login"));
            login.onRequestPermissionsResult(1, LoginActivity.PERMISSIONS, answers[i]);
            assertEquals(goesOn[i], view(login, "btn_login") != null);
            assertEquals(!goesOn[i], login.isFinishing());
            assertNotNull(ValnonorSDKAppService.deviceMsg);
            assertEquals(i != 1, ValnonorSDKAppService.canReadSms);
        }
        assertEquals("您必须同意读取存储卡权限，否则无法进入游戏！", ShadowToast.getTextOfLatestToast());
        // No service is started for any of the answers, since nobody logs in.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
    }

    @Test
    public void accountLoginRefusesThenLogsInAndStartsTheService() {
        user("alice", "secret");
        LoginActivity login = open(true);
        // An empty form is refused with a toast. A wrong password gets the server's error toast,
        // with no callback, and the screen stays open.
        click(login, "btn_login");
        assertEquals("账号和密码不能为空", ShadowToast.getTextOfLatestToast());
        type(login, "et_login_username", "alice", "et_login_password", "wrong");
        click(login, "btn_login");
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertTrue(got.isEmpty());
        assertFalse(login.isFinishing());

        type(login, "et_login_username", "alice", "et_login_password", "secret");
        click(login, "btn_login");
        LogincallBack callBack = (LogincallBack) got.get(0);
        assertEquals("alice", callBack.username);
        // The callback carries the login time the server stored for the user and a sign that is 32
        // characters long.
        assertEquals(server.users.get("alice").get("logintime").getAsString(), callBack.logintime);
        assertEquals(32, callBack.sign.length());
        assertTrue(ValnonorSDKAppService.isLogin);
        assertEquals("alice", ValnonorSDKAppService.userInfo.username);
        assertTrue(login.isFinishing());
        // Success also starts ValnonorSDKAppService with login_success set, which is the start
        // that shows the float ball.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(ValnonorSDKAppService.class.getName(), service.getComponent().getClassName());
        assertTrue(service.getBooleanExtra("login_success", false));
    }

    @Test
    public void registerGoesBackRefusesATakenNameAndLogsANewAccountIn() {
        user("bob", "x");
        LoginActivity login = open(true);
        // The register link swaps in the register form and register_back swaps the login form
        // back, so btn_login exists only while the login form shows.
        click(login, "tv_register");
        assertNull(view(login, "btn_login"));
        click(login, "register_back");
        assertNotNull(view(login, "btn_login"));

        click(login, "tv_register");
        type(login, "et_register_username", "bob", "et_register_password", "pw");
        click(login, "btn_register");
        // A taken name is refused with a toast and leaves the stored password unchanged; a new
        // name is created with the typed password and logged in straight away.
        assertEquals("该账号已被注册", ShadowToast.getTextOfLatestToast());
        assertEquals("x", server.users.get("bob").get("password").getAsString());

        type(login, "et_register_username", "carol", "et_register_password", "pw");
        click(login, "btn_register");
        assertEquals("pw", server.users.get("carol").get("password").getAsString());
        assertEquals("carol", ((LogincallBack) got.get(0)).username);
        assertEquals("carol", ValnonorSDKAppService.userInfo.username);
        assertTrue(login.isFinishing());
    }

    @Test
    public void agreementLinksBackCutAndThirdPartyButtons() {
        LoginActivity login = open(true);
        click(login, "tv_user_aggrement");
        assertNull(view(login, "btn_login"));
        click(login, "tv_back");
        assertNotNull(view(login, "btn_login"));

        click(login, "tv_register");
        // The agreement can be opened from the register form too, and its back button returns to
        // that form rather than to the login form.
        click(login, "yijian_user_aggrement");
        assertNotNull(view(login, "tv_back"));
        click(login, "tv_back");
        assertNotNull(view(login, "btn_register"));
        click(login, "tv_cut");
        assertNotNull(view(login, "btn_login"));

        click(login, "iv_login_qq");
        click(login, "iv_login_wechat");
        // Both third-party buttons only show the same toast, so there are two toasts and the
        // screen does not finish.
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("敬请期待", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
    }

    private LoginActivity qqAnswer(String answer) throws InterruptedException {
        // Sets the static UserInfo.response to a profile with a nickname and an image URL, which
        // is read while the answer is handled.
        UserInfo.response = "{\"nickname\":\"Qi\",\"figureurl_qq_2\":\"http://127.0.0.1/q.png\"}";
        LoginActivity login = open(true);
        // The answer arrives as the response extra of a RESULT_OK result for request 1. The
        // profile is handled on userInfoThread, so the test joins that thread and then idles the
        // looper for the result posted back.
        login.onActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("response", answer));
        login.userInfoThread.join();
        shadowOf(Looper.getMainLooper()).idle();
        return login;
    }

    @Test
    public void qqAnswerLogsInThroughTheServer() throws InterruptedException {
        LoginActivity login = qqAnswer("{\"openid\":\"OPEN1\",\"access_token\":\"T\",\"expires_in\":7776000}");
        String username = ((LogincallBack) got.get(0)).username;
        JsonObject user = server.users.get(username);
        // The server stored the openid and the profile nickname under the username that the
        // callback reported.
        assertEquals("OPEN1", user.get("openid").getAsString());
        assertEquals("Qi", user.get("nickname").getAsString());
        assertEquals(username, ValnonorSDKAppService.userInfo.username);
        assertTrue(login.isFinishing());
    }

    @Test
    public void expiredQqAnswerReportsTheServersCode() throws InterruptedException {
        LoginActivity login = qqAnswer("{\"openid\":\"OPEN2\",\"access_token\":\"T\",\"expires_in\":0}");
        // An expires_in of 0 leads to code 6 reaching the listener as the error code, along with a
        // toast, and nobody is logged in.
        assertEquals(6, ((LoginErrorMsg) got.get(0)).code);
        assertEquals("参数错误", ShadowToast.getTextOfLatestToast());
        assertFalse(ValnonorSDKAppService.isLogin);
        assertFalse(login.isFinishing());
    }
}
