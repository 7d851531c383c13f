package com.valnonor.sdk.view;

/**
 * Told what the player does in the real-name dialog.
 */
public interface VerifyListener {
    /**
     * Both values come straight from the fields, untrimmed, possibly empty.
     */
    void onSubmit(String realName, String idCard);

    void onCancel();
}
