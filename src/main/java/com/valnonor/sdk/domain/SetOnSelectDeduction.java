package com.valnonor.sdk.domain;

/**
 * Told which deduction the player picked in DeductionDialogFragment.
 */
public interface SetOnSelectDeduction {
    void getDeduction(DeductionInfo deduction);
}
