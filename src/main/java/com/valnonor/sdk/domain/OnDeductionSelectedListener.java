package com.valnonor.sdk.domain;

/**
 * Told which deduction the player picked in DeductionDialogFragment.
 */
public interface OnDeductionSelectedListener {
    /**
     * Called with the deduction the player picked.
     */
    void onDeductionSelected(DeductionInfo deduction);
}
