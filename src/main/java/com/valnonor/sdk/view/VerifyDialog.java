/*
 * Shows a dialog that collects a real name and an id card number, with its layout and views found
 * by resource name. The dialog must be shown, so that onCreate has run, before showSoftInput is
 * called, because the edit fields are only looked up there. A listener must be set before any
 * button press, because onClick calls it without a null check. The submit button passes both field
 * texts as typed, without trimming; any other click target, here the cancel button, reports a
 * cancel.
 */
package com.valnonor.sdk.view;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.valnonor.sdk.util.MResource;

/**
 * The real-name check: the player's real name and id card number, submitted to or cancelled
 * through the VerifyListener.
 */
public class VerifyDialog extends AlertDialog implements View.OnClickListener {
    private final Context context;
    private VerifyListener verifyListener;
    private EditText nameEdit;
    private EditText idCardEdit;

    public VerifyDialog(Context context) {
        super(context);
        this.context = context;
    }

    public void setVerifyListener(VerifyListener verifyListener) {
        this.verifyListener = verifyListener;
    }

    /** Opens the keyboard on the name field; may be called from any thread. */
    public void showSoftInput() {
        // Posting runs the focus and keyboard request on the field's UI thread after the field is
        // attached, not on the caller's thread.
        nameEdit.post(new Runnable() {
            @Override
            public void run() {
                nameEdit.requestFocus();
                ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(nameEdit, 0);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MResource.getIdByName(context, "layout", "valnonor_dialog_verify"));
        nameEdit = findViewById(MResource.getIdByName(context, "id", "verify_name"));
        idCardEdit = findViewById(MResource.getIdByName(context, "id", "verify_id_card"));
        findViewById(MResource.getIdByName(context, "id", "verify_submit")).setOnClickListener(this);
        findViewById(MResource.getIdByName(context, "id", "verify_cancel")).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == MResource.getIdByName(context, "id", "verify_submit")) {
            verifyListener.onSubmit(nameEdit.getText().toString(), idCardEdit.getText().toString());
        } else {
            verifyListener.onCancel();
        }
    }
}
