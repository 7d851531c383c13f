/*
 * Holds at most one progress dialog in a static field, which show replaces and dismiss closes and
 * clears.
 */
package com.valnonor.sdk.util;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The SDK's one progress dialog, shown while a request runs.
 */
public class DialogHelper {
    private static ProgressDialog dialog;

    public static void show(Context context, String message) {
        // Closes any earlier dialog first, so two never stack on screen.
        dismiss();
        dialog = new ProgressDialog(context);
        dialog.setMessage(message);
        dialog.setCancelable(false);
        dialog.show();
    }

    public static void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
