// Stand-in for Google Play services' GoogleAuthUtil (the on-device Play services program is not available here):
// the token of a Google account on the device is "google:" + its name.
package com.google.android.gms.auth;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

import java.io.IOException;

public final class GoogleAuthUtil {

    public static String getToken(Context context, String accountName, String scope)
            throws IOException, UserRecoverableAuthException, GoogleAuthException {
        for (Account account : AccountManager.get(context).getAccountsByType("com.google")) {
            if (account.name.equals(accountName)) {
                return "google:" + account.name;
            }
        }
        throw new GoogleAuthException("BadUsername");
    }

    // A token stays the account's token, so there is nothing to clear.
    public static void clearToken(Context context, String token) {
    }
}
