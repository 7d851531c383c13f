package com.valnonor.sdk.util;

import android.content.Context;

/**
 * Looks resources up by name, so the SDK's files need no generated R class.
 */
public class MResource {

    public static int getIdByName(Context context, String className, String name) {
        // Returns 0 when the app's package has no resource of that type (className, such as
        // "layout" or "string") and name.
        return context.getResources().getIdentifier(name, className, context.getPackageName());
    }
}
