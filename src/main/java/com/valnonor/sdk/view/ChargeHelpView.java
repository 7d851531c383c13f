package com.valnonor.sdk.view;

import android.app.Activity;

import com.valnonor.sdk.util.SdkConfig;

/**
 * The pay center's page that explains paying.
 */
public class ChargeHelpView extends ChargePageView {
    public ChargeHelpView(Activity activity) {
        // The title and page of the pay help item. ChargePageView appends the player's query.
        super(activity, "充值说明", SdkConfig.chargeHelpUrl);
    }
}
