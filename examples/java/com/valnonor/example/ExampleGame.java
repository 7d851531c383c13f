/*
 * Runs one scripted session of GameActivity: play seeds the server with a known player, builds the
 * game, then fills in and taps SDK screens by resource name while printing each screen's visible
 * text. Each SDK screen is reached through open, which pulls the next activity the game started,
 * builds it with that intent, and pumps the main looper while drawing frames. The steps rely on
 * order: every open must follow the call that started its screen. The framework does not run the
 * SDK service here, so play creates and starts it itself from the recorded intent.
 */
package com.valnonor.example;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.valnonor.sdk.ValnonorSDKAppService;
import com.valnonor.sdk.util.MResource;
import com.valnonor.sdk.util.SdkConfig;
import com.valnonor.stub.SdkStubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;

/**
 * Starts the example game under Robolectric (the Android host here) against the stand-in server,
 * and plays the player: logs in, then buys with platform coins. It prints each SDK screen's text
 * and what the SDK hands back to the game.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleGame {

    @Test
    public void play() throws Exception {
        SdkStubServer server = SdkStubServer.start();
        SdkConfig.baseUrl = server.url();
        // AsyncTask work then runs inline on the thread that executes it, so background requests
        // finish within the same looper pass instead of waiting on a pool.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // The platform already knows this player and its 100 platform coins.
        JsonObject player = new JsonObject();
        player.addProperty("username", "player1");
        player.addProperty("password", "pw123456");
        player.addProperty("ptb", 100);
        // Keyed by the same name the login screen is given below.
        server.users.put("player1", player);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECEIVE_SMS);

        // setup runs the game's onCreate, which calls showLogin, so a login screen start is
        // already recorded when open looks for it.
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        Activity login = open(game);
        type(login, "et_login_username", "player1");
        type(login, "et_login_password", "pw123456");
        click(login, "btn_login");
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        System.out.println("SDK started: " + service + " login_success=" + service.getExtras().get("login_success"));
        // Flags 0 and start id 1; onStartCommand shows the float ball because the intent carries
        // login_success and isShowFloat starts out true.
        Robolectric.buildService(ValnonorSDKAppService.class, service).create().startCommand(0, 1);
        ShadowWindowManagerImpl windows = Shadow.extract(game.getSystemService(Context.WINDOW_SERVICE));
        // The ball is taken as the last view added to that window manager.
        View ball = windows.getViews().get(windows.getViews().size() - 1);
        System.out.println("SDK shows the float ball: " + ball.getClass().getSimpleName() + " shown=" + ball.isShown());
        ball.performClick();
        System.out.println("player taps the float ball");
        // The tap started the user center; open prints it, and finish closes it before the
        // purchase.
        open(game).finish();

        game.buy();
        Activity pay = open(game);
        ((ViewGroup) pay.findViewById(id(pay, "charge_routes"))).getChildAt(0).performClick();
        idle();
        show(pay);
        click(pay, "balance_pay");
        server.stop();
    }

    /** Opens the SDK screen the game just started and prints what it shows. */
    private static Activity open(Activity game) throws Exception {
        Intent intent = shadowOf(game).getNextStartedActivity();
        Class<? extends Activity> screenClass = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity screen = Robolectric.buildActivity(screenClass, intent).setup().get();
        Canvas canvas = new Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888));
        // Fifty frames each sleep 10 ms of real time and advance the paused main looper by 20 ms,
        // so a screen gets about 0.5 s of wall time and 1 s of looper time to load and draw.
        for (int frame = 0; frame < 50; frame++) { // frames, so that drawers and loads can run
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            screen.getWindow().getDecorView().draw(canvas);
        }
        show(screen);
        return screen;
    }

    private static void show(Activity screen) {
        StringBuilder text = new StringBuilder();
        collect(screen.getWindow().getDecorView(), text);
        System.out.println("SDK shows " + screen.getClass().getSimpleName() + ":" + text);
    }

    private static void collect(View view, StringBuilder text) {
        // A hidden view ends the walk for its whole subtree, so text inside a gone layout is never
        // printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            text.append(" [").append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }

    private static int id(Activity screen, String name) {
        return MResource.getIdByName(screen, "id", name);
    }

    private static void type(Activity screen, String field, String text) {
        ((EditText) screen.findViewById(id(screen, field))).setText(text);
        System.out.println("player types into " + field + ": " + text);
    }

    private static void click(Activity screen, String button) {
        System.out.println("player taps " + button);
        screen.findViewById(id(screen, button)).performClick();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
