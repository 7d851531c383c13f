/*
 * Callback for an action on the gift row at the given position in the gift list.
 */
package com.valnonor.sdk.ui;

public interface GiftItemListener {
    void onItemAction(int position);
}
