/*
 * Handles the verification dialog's cancel and submit events. Cancel only dismisses the dialog.
 * Submit checks that neither field is empty and shows a long Toast for the first empty one. Only
 * when both are filled does it start SubmitVerifyTask.
 */
package com.valnonor.sdk.ui;

import android.widget.Toast;

import com.valnonor.sdk.view.VerifyDialog;
import com.valnonor.sdk.view.VerifyListener;

class VerifyCallback implements VerifyListener {
    final VerifyClickListener clickListener;
    final VerifyDialog dialog;

    VerifyCallback(final VerifyClickListener clickListener, final VerifyDialog dialog) {
        this.clickListener = clickListener;
        this.dialog = dialog;
    }

    @Override
    public void onCancel() {
        this.dialog.dismiss();
    }

    @Override
    public void onSubmit(final String realName, final String idCard) {
        // The name is checked before the ID number, so when both fields are empty only the name
        // message appears.
        if (realName.equals("")) {
            Toast.makeText(this.clickListener.fragment.getActivity(), "\u8bf7\u586b\u5199\u771f\u5b9e\u59d3\u540d", Toast.LENGTH_LONG).show();
            return;
        }
        if (idCard.equals("")) {
            Toast.makeText(this.clickListener.fragment.getActivity(), "\u8bf7\u586b\u5199\u8eab\u4efd\u8bc1\u53f7", Toast.LENGTH_LONG).show();
            return;
        }
        new SubmitVerifyTask(this, realName, idCard).execute(new Void[0]);
    }
}
