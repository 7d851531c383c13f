/*
 * Inflates the agreement layout once, by resource name and with no parent, and hands it out
 * through getContentView. setClickListener attaches the listener to the back view inside that same
 * inflated tree, so it acts on whatever view getContentView returned.
 */
package com.valnonor.sdk.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import com.valnonor.sdk.util.MResource;

/**
 * The user agreement page; its back button goes to the screen's click listener.
 */
public class UserAgreementView {
    private final View contentView;

    public UserAgreementView(Activity activity) {
        contentView = LayoutInflater.from(activity).inflate(MResource.getIdByName(activity, "layout", "valnonor_user_agreement"), null);
    }

    public View getContentView() {
        return contentView;
    }

    public void setClickListener(View.OnClickListener clickListener) {
        contentView.findViewById(MResource.getIdByName(contentView.getContext(), "id", "tv_back")).setOnClickListener(clickListener);
    }
}
