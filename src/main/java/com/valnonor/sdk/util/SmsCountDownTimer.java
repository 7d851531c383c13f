package com.valnonor.sdk.util;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * The resend countdown on the send-code view: the view is disabled and shows the seconds left,
 * then offers to send again.
 */
public class SmsCountDownTimer extends CountDownTimer {
    private final Context context;
    private final TextView view;

    /**
     * millisInFuture is the whole wait and countDownInterval the time between ticks, both in
     * milliseconds.
     */
    public SmsCountDownTimer(Context context, TextView view, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.context = context;
        this.view = view;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        view.setEnabled(false);
        // Rounds up so the view never shows 0 while time is left: 59,001 ms shows 60 and 1 ms
        // shows 1.
        view.setText(context.getString(MResource.getIdByName(context, "string", "valnonor_sms_wait"), (millisUntilFinished + 999) / 1000));
    }

    @Override
    public void onFinish() {
        // Only the end of the countdown enables the view again.
        view.setEnabled(true);
        view.setText(context.getString(MResource.getIdByName(context, "string", "valnonor_sms_resend")));
    }
}
