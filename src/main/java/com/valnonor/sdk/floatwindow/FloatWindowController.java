package com.valnonor.sdk.floatwindow;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.valnonor.sdk.ValnonorSDKAppService;
import com.valnonor.sdk.ui.FloatDetailed;
import com.valnonor.sdk.util.Logger;
import com.valnonor.sdk.util.MResource;

/**
 * The float ball: a view over the game (an overlay window) shown after login. A tap opens the user
 * center (FloatDetailed), which hides the ball while it is open.
 */
public class FloatWindowController implements View.OnClickListener {
    private static FloatWindowController instance;
    private Context context;
    private WindowManager windowManager;
    private ImageView floatView;

    public static synchronized FloatWindowController getInstance() {
        if (instance == null) {
            instance = new FloatWindowController();
        }
        return instance;
    }

    /** Shows the ball at the left edge, unless it already shows. */
    public void showFloatView(Context context) {
        // Guards against a second ball when the service starts more than once.
        if (floatView != null) {
            return;
        }
        // The application context outlives the activity, and onClick starts the user center from
        // it.
        this.context = context.getApplicationContext();
        windowManager = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
        // From Android O only TYPE_APPLICATION_OVERLAY may draw over other apps; older systems use
        // TYPE_PHONE. FLAG_NOT_FOCUSABLE leaves key input with the game.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        // Pinned to the left edge, centred vertically.
        params.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        floatView = new ImageView(this.context);
        floatView.setImageResource(MResource.getIdByName(this.context, "drawable", "valnonor_float_ball"));
        floatView.setOnClickListener(this);
        try {
            windowManager.addView(floatView, params);
            // Set only once the window was added.
            ValnonorSDKAppService.floatWindowShown = true;
        } catch (RuntimeException e) {
            // Without the overlay permission the system refuses the window: the game goes on without the ball.
            Logger.msg("float ball not shown: " + e);
            // Cleared, so a later showFloatView tries again instead of returning early.
            floatView = null;
        }
    }

    /** Shows the ball again as a screen that hid it closes, unless the player hid it or logged out. */
    public void showFloatViewAgain(Context context) {
        // Both hold only while the player is logged in and has not hidden the ball.
        if (ValnonorSDKAppService.isShowFloat && ValnonorSDKAppService.isLogin) {
            showFloatView(context);
        }
    }

    public void hideFloatView() {
        if (floatView != null) {
            // windowManager is always set whenever floatView is, because showFloatView sets both
            // together.
            windowManager.removeView(floatView);
            floatView = null;
            ValnonorSDKAppService.floatWindowShown = false;
        }
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(context, FloatDetailed.class);
        // Needed because the start comes from the application context, not from an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
