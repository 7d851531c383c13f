/*
 * Supplies ChargePageView with a title and SdkConfig.customerServiceUrl; the parent builds the
 * view and loads the page.
 */
package com.valnonor.sdk.view;

import android.app.Activity;

import com.valnonor.sdk.util.SdkConfig;

/**
 * The pay center's customer service page.
 */
public class CustomerServiceView extends ChargePageView {
    public CustomerServiceView(Activity activity) {
        super(activity, "联系客服", SdkConfig.customerServiceUrl);
    }
}
