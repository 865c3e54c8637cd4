// Stand-in for the Facebook SDK's entry point (Facebook login is a sign-in service that cannot be reached here).
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
    private static boolean initialized;

    public static void sdkInitialize(Context applicationContext) {
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
