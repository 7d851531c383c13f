/*
 * Shows a full-width, untitled announcement whose text comes from the "content" fragment argument.
 * onCreateView inflates the layout, reads the argument, sizes the window and gives it a
 * transparent background, then makes the dialog ignore outside taps, cancel and the back key. The
 * close button is then its only way out, and it hands off to the OnCloseListener given by
 * setListener. onStart applies the full width again once the dialog is showing.
 */
package com.valnonor.sdk.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.valnonor.sdk.util.MResource;

public class AnnouncementDialog extends DialogFragment {
    private View rootView;
    private Context context;
    private String content;

    /**
     * Package-private so AnnouncementCloseListener can read it at click time. Set it before the
     * close button can be tapped, because the click calls it without a null check.
     */
    OnCloseListener listener;

    private ImageView closeButton;
    private TextView contentText;

    public void setListener(OnCloseListener listener) {
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        this.context = getActivity();
        rootView = inflater.inflate(MResource.getIdByName(context, "layout", "valnonor_announcement"), container, false);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);


        Bundle bundle = getArguments();
        if (bundle != null) {
            this.content = bundle.getString("content");
        }

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Width becomes the full screen width in pixels, while height keeps the window's current
        // value.
        getDialog().getWindow().setLayout(displayMetrics.widthPixels, getDialog().getWindow().getAttributes().height);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


        setStyle(STYLE_NO_TITLE, MResource.getIdByName(context, "style", "MyDialog"));

        Dialog dialog = getDialog();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        initViews();
        initListeners();

        return rootView;
    }

    private void initViews() {

        contentText = (TextView) rootView.findViewById(MResource.getIdByName(context, "id", "dialog_tv_text"));
        // With no content argument, content is null and the concatenation shows the text "null".
        contentText.setText(content+"");

        closeButton = (ImageView) rootView.findViewById(MResource.getIdByName(context, "id", "valnonor_dialog_close"));
        closeButton.setOnClickListener(new AnnouncementCloseListener(this));
    }

    private void initListeners() {
        if (getDialog() != null) {
            // Back key presses go to BackKeyListener. getDialog() is null when the fragment is not
            // shown as a dialog, hence the check.
            getDialog().setOnKeyListener(new BackKeyListener(this));

        }
    }

    @Override
    public void onStart()
    {
        super.onStart();

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Repeats the sizing from onCreateView once the dialog has started, so the full width
        // holds after the window is shown.
        getDialog().getWindow().setLayout(displayMetrics.widthPixels, getDialog().getWindow().getAttributes().height);
    }
}
