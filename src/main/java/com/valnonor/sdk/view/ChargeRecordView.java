package com.valnonor.sdk.view;

import android.app.Activity;

import com.valnonor.sdk.util.SdkConfig;

/**
 * The pay center's record of the player's payments.
 */
public class ChargeRecordView extends ChargePageView {
    public ChargeRecordView(Activity activity) {
        // The title and page of the records item. ChargePageView appends the player's query.
        super(activity, "充值记录", SdkConfig.chargeRecordUrl);
    }
}
