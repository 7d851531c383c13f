package com.valnonor.sdk.util;

import android.util.Log;

/**
 * The SDK's log, under the tag "valnonor".
 */
public class Logger {

    public static void msg(String message) {
        // String.valueOf makes a null message log as "null" instead of failing.
        Log.d("valnonor", String.valueOf(message));
    }
}
