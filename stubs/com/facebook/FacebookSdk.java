/*
 * Stand-in for the Facebook SDK: no sign-in service is rebuilt here, so there is nothing to set up.
 */
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
    public static void sdkInitialize(Context context) {
    }
}
