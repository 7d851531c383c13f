package com.valnonor.sdk.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.valnonor.sdk.domain.LoginNavigation;
import com.valnonor.sdk.domain.OnLoginListener;
import com.valnonor.sdk.util.MResource;

/**
 * The registration form: a new account is registered with the server and then logged in as the
 * login form does. Its back button hands navigation to the LoginNavigation; "have an account" and
 * the user agreement go to the screen's click listener.
 */
public class RegisterView {
    /** Whether registration was opened from the login form. */
    public static boolean fromLogin;
    /** Whether this is a one-click registration; not when opened from the login form. */
    public boolean quickRegister;
    private final View contentView;
    private LoginNavigation loginNavigation;

    /**
     * Same null-parent inflation as the login form.
     */
    public RegisterView(final Activity activity, final OnLoginListener listener) {
        contentView = LayoutInflater.from(activity).inflate(MResource.getIdByName(activity, "layout", "valnonor_register"), null);
        final EditText username = find("et_register_username");
        final EditText password = find("et_register_password");
        find("btn_register").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same input rule as the login form: the name is trimmed, the password is not. The
                // true flag is the only difference from the login form's call.
                LoginTask.start(activity, listener, username.getText().toString().trim(), password.getText().toString(), true);
            }
        });
        find("register_back").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // setLoginNavigation must have been called before this button can be pressed; the
                // field is used here without a null check.
                loginNavigation.jump();
            }
        });
    }

    public View getContentView() {
        return contentView;
    }

    public void setLoginNavigation(LoginNavigation loginNavigation) {
        this.loginNavigation = loginNavigation;
    }

    /**
     * tv_cut and this form's agreement link share the screen's listener, which tells them apart by
     * view id.
     */
    public void setClickListener(View.OnClickListener clickListener) {
        find("tv_cut").setOnClickListener(clickListener);
        find("yijian_user_aggrement").setOnClickListener(clickListener);
    }

    private <T extends View> T find(String name) {
        return contentView.findViewById(MResource.getIdByName(contentView.getContext(), "id", name));
    }
}
