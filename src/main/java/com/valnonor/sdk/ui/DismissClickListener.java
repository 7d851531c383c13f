/*
 * Click handler that dismisses the UsageDialog it holds. UsageDialog attaches it to its confirm
 * button.
 */
package com.valnonor.sdk.ui;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final UsageDialog dialog;

    DismissClickListener(UsageDialog usageDialog) {
        this.dialog = usageDialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
