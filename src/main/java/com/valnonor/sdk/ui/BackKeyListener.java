/*
 * Key listener for the announcement dialog that consumes the back key, both its down and up
 * events, and lets every other key through by returning false.
 */
package com.valnonor.sdk.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;

class BackKeyListener implements DialogInterface.OnKeyListener {
    final AnnouncementDialog dialog;

    BackKeyListener(AnnouncementDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                return true;
            default:
                return false;
        }
    }
}
