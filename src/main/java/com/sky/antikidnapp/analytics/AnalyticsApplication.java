/*
 * Application subclass that builds one shared Google Analytics tracker on demand and holds the
 * category and action strings that callers pass with tracked events. getDefaultTracker creates the
 * tracker on its first call from a tracking ID read from resources, configures it, and returns
 * that same instance on every later call.
 */
package com.sky.antikidnapp.analytics;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.sky.antikidnapp.R;

public class AnalyticsApplication extends Application {
    public static String CATEGORY_HANGOUTS = "hangouts";

    public static String ACTION_CREATE = "create";
    public static String ACTION_DELETE = "delete";
    public static String ACTION_UPDATE = "update";

    public static String CATEGORY_FRIENDS = "friends";
    public static String ACTION_ADD = "add";
    public static String ACTION_REMOVE = "remove";

    public static String CATEGORY_ACCOUNT = "account";
    public static String ACTION_LOGIN_GOOGLE = "login_google";
    public static String ACTION_LOGIN_FACEBOOK = "login_facebook";
    public static String ACTION_LOGIN_EMAIL_PASSWORD = "login_email_password";
    public static String ACTION_CHANGE_PASSWORD = "change_password";
    public static String ACTION_CHANGE_USERNAME = "change_username";
    public static String ACTION_INAPP_PURCHASE = "inapp_purchase_android";
    public static String ACTION_DELETE_ACCOUNT = "delete_account";

    private Tracker mTracker;

    /**
     * Synchronized so two threads calling at once cannot both see null and build separate
     * trackers; every later call returns the cached mTracker.
     */
    public synchronized Tracker getDefaultTracker() {
        if (mTracker == null) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            // Stored hits are batched locally and sent every 15 seconds.
            analytics.setLocalDispatchPeriod(15);
            String trackingId = this.getString(R.string.ga_trackingId);

            mTracker = analytics.newTracker(trackingId);
            mTracker.enableExceptionReporting(true);
            mTracker.enableAdvertisingIdCollection(true);
            mTracker.enableAutoActivityTracking(true);

            // Set once while the tracker is being built, so every hit it sends asks Analytics to
            // anonymize the sender's IP address.
            mTracker.setAnonymizeIp(true);
        }
        return mTracker;
    }
}
