// Stand-in for the Facebook SDK's entry point (Facebook login is a sign-in service that cannot be reached here).
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
    public static void sdkInitialize(Context applicationContext) {
    }
}
