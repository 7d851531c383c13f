/*
 * A TimerTask that asks the VerifyDialog to show the soft keyboard when its Timer fires.
 * VerifyClickListener schedules it 200 ms after showing the dialog, and it runs on the Timer's own
 * thread.
 */
package com.valnonor.sdk.ui;

import com.valnonor.sdk.view.VerifyDialog;

import java.util.TimerTask;

class ShowSoftInputTask extends TimerTask {
    final VerifyClickListener clickListener;
    final VerifyDialog dialog;

    ShowSoftInputTask(final VerifyClickListener clickListener, final VerifyDialog dialog) {
        this.clickListener = clickListener;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        this.dialog.showSoftInput();
    }
}
