/*
 * Shows a dialog when the floating icon is hidden: it plays a frame animation, lets the user
 * toggle a never-remind choice, and offers cancel and hide buttons. onCreate inflates the layout,
 * opens the "Red_Point" preferences and only then calls initViews, which needs the content view
 * set because it finds views with findViewById. GoneImageToggleListener flips foreverGone and
 * swaps the icon, and onClick reads that flag when hide is pressed.
 */
package com.valnonor.sdk.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valnonor.sdk.ValnonorSDKAppService;
import com.valnonor.sdk.util.MResource;

/**
 * 美化弹窗
 */
public class FloatGoneDialog extends AlertDialog implements View.OnClickListener {

    Context context;
    /**
     * “不再提醒”图片
     */
    ImageView goneImage;
    private AnimationDrawable animation;
    /**
     * 不再提醒标志
     */
    boolean foreverGone = false;
    TextView hideButton;
    TextView cancelButton;

    /**
     * Opened in onCreate and written in onClick, so it stays null until the dialog has been
     * created.
     */
    public SharedPreferences prefs;

    protected FloatGoneDialog(Context context) {
        super(context);
        this.context = context;
    }

    public void initViews() {
        // The view's background is cast to AnimationDrawable, so the rocket_float_ann drawable
        // must be an animation list or the cast throws.
        ImageView rocketImage = findViewById(MResource.getIdByName(context, "id", "image_animation"));
        // 将gif图绘制到mImage即ImageView控件上
        rocketImage.setBackgroundResource(MResource.getIdByName(context, "drawable", "rocket_float_ann"));

        // 获取背景，即AnimationDrawable对象
        animation = (AnimationDrawable) rocketImage.getBackground();

        // 动画开启
        animation.start();
        goneImage = findViewById(MResource.getIdByName(context, "id", "image_gone"));

        goneImage.setOnClickListener(new GoneImageToggleListener(this));

        cancelButton = findViewById(MResource.getIdByName(context, "id", "float_dialog_cancel"));
        cancelButton.setOnClickListener(this);

        hideButton = findViewById(MResource.getIdByName(context, "id", "float_dialog_hide"));
        hideButton.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // The two checks are independent ifs. Cancel only dismisses and leaves isShowFloat and the
        // preference untouched.
        if (v.getId() == cancelButton.getId()) {
            dismiss();
        }
        if (v.getId() == hideButton.getId()) {
            // Hide clears the shared isShowFloat flag every time. It also stores "forevergone" as
            // true, but only when the toggle is on.
            ValnonorSDKAppService.isShowFloat = false;
            dismiss();
            if (foreverGone) {//如果点击了「永久不再提醒」
                // commit writes synchronously on the calling thread, and its boolean result is
                // ignored.
                prefs.edit().putBoolean("forevergone", true).commit();
            }
        }

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View parentView = LayoutInflater.from(context).inflate(MResource.getIdByName(context, "layout", "dialog_float_gone"), null);
        setContentView(parentView);

        prefs = context.getSharedPreferences("Red_Point",
                Context.MODE_PRIVATE);

        initViews();
    }
}
