/*
 * Opens the real-name verification dialog when the verification icon is tapped. It wires the
 * dialog to a VerifyCallback and schedules the soft keyboard to appear.
 */
package com.valnonor.sdk.ui;

import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import com.valnonor.sdk.view.VerifyDialog;

import java.util.Timer;

class VerifyClickListener implements View.OnClickListener {
    final MainFragment fragment;

    VerifyClickListener(final MainFragment mainFragment) {
        this.fragment = mainFragment;
    }

    @Override
    public void onClick(final View view) {
        final VerifyDialog verifyDialog = new VerifyDialog(this.fragment.getActivity());
        verifyDialog.setCanceledOnTouchOutside(false);
        // Clearing FLAG_ALT_FOCUSABLE_IM lets the dialog's input fields bring up the soft
        // keyboard.
        verifyDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        verifyDialog.setView(new EditText(this.fragment.getActivity()));
        verifyDialog.show();
        // The keyboard is requested 200 ms after show(), using a new Timer created for each click.
        new Timer().schedule(new ShowSoftInputTask(this, verifyDialog), 200L);
        verifyDialog.setVerifyListener(new VerifyCallback(this, verifyDialog));
    }
}
