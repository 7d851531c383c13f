/*
 * Forwards a tap on the announcement's close button to the dialog's OnCloseListener, read at the
 * moment of each click.
 */
package com.valnonor.sdk.ui;

import android.view.View;

class AnnouncementCloseListener implements View.OnClickListener {
    final AnnouncementDialog dialog;

    AnnouncementCloseListener(AnnouncementDialog announcementDialog) {
        dialog = announcementDialog;
    }

    @Override
    public void onClick(View view) {
        dialog.listener.onClose();
    }
}
