/*
 * Timer callback that posts a message with what=1 to detailed.handler, which moves each tick from
 * the timer thread to the handler's looper thread.
 */
package com.valnonor.sdk.ui;

import android.os.Message;

import java.util.TimerTask;

class TimerTickTask extends TimerTask {
    final FloatDetailed detailed;

    TimerTickTask(FloatDetailed floatDetailed) {
        this.detailed = floatDetailed;
    }

    @Override
    public void run() {
        Message msg = new Message();
        msg.what = 1;
        detailed.handler.sendMessage(msg);
    }
}
