package com.valnonor.sdk.ui;

import com.valnonor.sdk.view.VerifyDialog;

import java.util.TimerTask;

class DismissDialogTask extends TimerTask {
    final VerifyClickListener clickListener;
    final VerifyDialog dialog;

    DismissDialogTask(final VerifyClickListener clickListener, final VerifyDialog dialog) {
        super();
        this.clickListener = clickListener;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        this.dialog.showSoftInput();
    }
}
