package com.valnonor.sdk.ui;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.valnonor.sdk.floatwindow.FloatWindowController;
import com.valnonor.sdk.util.MResource;

/**
 * Waits for the server to confirm the order after a payment: WaitConfirmPollTask asks every 3 s
 * (WaitConfirmCheckTask) until it does, then the animation stops and the confirmed view shows.
 */
public class WaitConfirmationActivity extends Activity {
    AnimationDrawable waitAnimation;
    View waitingView;
    View confirmedView;
    Handler handler;
    /**
     * volatile, so a clear from the main thread is seen by the polling thread without a lock.
     */
    volatile boolean polling = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MResource.getIdByName(this, "layout", "valnonor_wait_confirm"));
        View image = findViewById(MResource.getIdByName(this, "id", "valnonor_wait_image"));
        waitingView = findViewById(MResource.getIdByName(this, "id", "valnonor_wait_waiting"));
        confirmedView = findViewById(MResource.getIdByName(this, "id", "valnonor_wait_confirmed"));
        waitAnimation = (AnimationDrawable) image.getBackground();
        image.setOnClickListener(new WaitConfirmClickListener(this));
        // The animation starts before polling, so the wait is visible from the first check.
        waitAnimation.start();
        handler = new WaitConfirmHandler(this);
        new Thread(new WaitConfirmPollTask(this)).start();
    }

    /** Asks the server once whether the order is confirmed. */
    void checkConfirmation() {
        // The check task is always started on the main thread, whichever thread calls this.
        runOnUiThread(new Runnable() {
            public void run() {
                new WaitConfirmCheckTask(WaitConfirmationActivity.this).execute();
            }
        });
    }

    /** The float ball shows again when the wait screen closes, unless the player hid it or logged out. */
    @Override
    protected void onDestroy() {
        // Cleared first, so polling stops once the screen is gone.
        polling = false;
        FloatWindowController.getInstance().showFloatViewAgain(this);
        super.onDestroy();
    }
}
