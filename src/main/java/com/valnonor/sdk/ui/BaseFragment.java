package com.valnonor.sdk.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Holds state shared by charge fragments. deductionId starts as "0", and onCreateView only
 * delegates, so subclasses supply their own views.
 */
public class BaseFragment extends Fragment {
    protected double amount;
    protected double payMoney;
    protected String deductionId = "0";
    protected TextView titleView;
    protected TextView valueView;
    protected Context context;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup,
                             Bundle bundle) {
        return super.onCreateView(layoutInflater, viewGroup, bundle);
    }
}
