/*
 * Inflates the login layout and finds its views by resource name through find. The login button
 * reads the fields and hands them to LoginTask.start as a login without registration; the name is
 * trimmed and the password is not. The screen then wires the other links with setClickListener.
 */
package com.valnonor.sdk.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.valnonor.sdk.domain.OnLoginListener;
import com.valnonor.sdk.util.MResource;

/**
 * The account login form, the first view of the login screen. Its links (register, user
 * agreement, QQ, WeChat) go to the click listener the screen sets.
 */
public class LoginView {
    private final View contentView;

    public LoginView(final Activity activity, final OnLoginListener listener) {
        contentView = LayoutInflater.from(activity).inflate(MResource.getIdByName(activity, "layout", "valnonor_login"), null);
        final EditText username = find("et_login_username");
        final EditText password = find("et_login_password");
        find("btn_login").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The fields are read at click time, not at construction, so the latest typed text
                // is sent.
                LoginTask.start(activity, listener, username.getText().toString().trim(), password.getText().toString(), false);
            }
        });
    }

    public View getContentView() {
        return contentView;
    }

    public void setClickListener(View.OnClickListener clickListener) {
        for (String name : new String[]{"tv_register", "tv_user_aggrement", "iv_login_qq", "iv_login_wechat"}) {
            find(name).setOnClickListener(clickListener);
        }
    }

    private <T extends View> T find(String name) {
        // Uses the inflated view's own context for the lookup, so it needs only contentView.
        return contentView.findViewById(MResource.getIdByName(contentView.getContext(), "id", name));
    }
}
