/*
 * Callback the announcement dialog's close button calls; implementers handle closing.
 */
package com.valnonor.sdk.ui;

public interface OnCloseListener {
    void onClose();
}
