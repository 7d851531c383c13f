package com.valnonor.sdk.ui;

import android.view.View;

class CloseClickListener2 implements View.OnClickListener {
    final AnnouncementDialog dialog;

    CloseClickListener2(AnnouncementDialog announcementDialog) {
        super();
        dialog = announcementDialog;
    }

    /**
     * The dialog is not dismissed here, and setListener must have been called first.
     */
    @Override
    public void onClick(View view) {
        dialog.listener.onConfirm();
    }
}
