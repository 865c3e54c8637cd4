/*
 * The app's stored settings (shared preferences "PtPrefs") and the settings screen, from which
 * the user reaches sign in, profile, remove ads, delete account, data privacy and help.
 */
package com.sky.antikidnapp;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;
import android.support.v7.app.AppCompatActivity;

import com.sky.antikidnapp.endpoints.MapMe;

public class SettingsFragment extends PreferenceFragment {

    public enum AGBs { ACCEPT, DECLINE }

    public enum MapMode { NORMAL, SATELLITE, HYBRID, TERRAIN }

    private static final String KEY_ACCOUNT_NAME = "pref_account_name";
    private static final String KEY_ACCOUNT_TYPE = "pref_account_type";
    private static final String KEY_USER_ID = "pref_user_id";
    private static final String KEY_USER_NAME = "pref_user_name";
    private static final String KEY_SHARED_PASSWORD = "pref_shared_password";
    private static final String KEY_IMAGE_URL = "pref_image_url";
    private static final String KEY_TOKEN_SENT = "pref_token_sent_to_server";
    private static final String KEY_RATING_COUNTER = "pref_rating_counter";
    private static final String KEY_NO_ADVERTISING = "pref_inapp_no_advertising";
    private static final String KEY_EINWILLIGUNG = "pref_einwilligung_connect";
    private static final String KEY_AGB = "pref_agb_accepted";
    private static final String KEY_MAP_MODE = "pref_map_mode";
    private static final String KEY_SERVER_URL = "pref_server_url";
    /** Live tracking interval in seconds, as a string (ListPreference in preferences.xml). */
    private static final String KEY_LIVE_TRACKING_INTERVAL = "pref_live_tracking_interval";
    private static final String DEFAULT_LIVE_TRACKING_INTERVAL = "60";

    // screens opened from the settings
    private static final String[] SCREEN_KEYS = {"pref_sign_in", "pref_profile", "pref_remove_ads",
            "pref_delete_account", "pref_data_privacy", "pref_help"};
    private static final Class<?>[] SCREENS = {SignInActivity.class, SetUserDataLiveTrackingActivity.class,
            InAppBillingActivity.class, DeleteAccountActivity.class, DataPrivacyActivity.class, InfoActivity.class};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getPreferenceManager().setSharedPreferencesName(MapFriendsFragment.PT_PREFS);
        addPreferencesFromResource(R.xml.preferences);
    }

    @Override
    public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
        for (int i = 0; i < SCREEN_KEYS.length; i++) {
            if (SCREEN_KEYS[i].equals(preference.getKey())) {
                startActivity(new Intent(getActivity(), SCREENS[i]));
                return true;
            }
        }
        return super.onPreferenceTreeClick(preferenceScreen, preference);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(MapFriendsFragment.PT_PREFS, Context.MODE_PRIVATE);
    }

    /** Stores value; a null or empty value only replaces (clears) the stored one if overwriteEmpty. */
    private static void persistString(Context context, String key, String value, boolean overwriteEmpty) {
        if (overwriteEmpty || (value != null && !value.isEmpty())) {
            prefs(context).edit().putString(key, value).apply();
        }
    }

    public static void setAccountName(Context context, String accountName, String accountType) {
        prefs(context).edit().putString(KEY_ACCOUNT_NAME, accountName).putString(KEY_ACCOUNT_TYPE, accountType).apply();
    }

    public static String getAccountName(Context context) {
        return prefs(context).getString(KEY_ACCOUNT_NAME, null);
    }

    public static String getAccountType(Context context) {
        return prefs(context).getString(KEY_ACCOUNT_TYPE, null);
    }

    public static void persistUserId(Context context, String userId) {
        prefs(context).edit().putString(KEY_USER_ID, userId).apply();
    }

    public static String getUserId(Context context) {
        return prefs(context).getString(KEY_USER_ID, null);
    }

    public static void persistUserName(Context context, String userName, boolean overwriteEmpty) {
        persistString(context, KEY_USER_NAME, userName, overwriteEmpty);
    }

    public static String getPreferencesUsername(Context context) {
        return prefs(context).getString(KEY_USER_NAME, null);
    }

    public static void persistSharedPassword(Context context, String sharedPassword, boolean overwriteEmpty) {
        persistString(context, KEY_SHARED_PASSWORD, sharedPassword, overwriteEmpty);
    }

    public static String getPreferencesSharedPassword(Context context) {
        return prefs(context).getString(KEY_SHARED_PASSWORD, null);
    }

    public static void persistImageUrl(Context context, String imageUrl, boolean overwriteEmpty) {
        persistString(context, KEY_IMAGE_URL, imageUrl, overwriteEmpty);
    }

    public static String getPreferencesImageUrl(Context context) {
        return prefs(context).getString(KEY_IMAGE_URL, null);
    }

    public static void persistFlgTokenSentToServer(Context context, boolean sent) {
        prefs(context).edit().putBoolean(KEY_TOKEN_SENT, sent).apply();
    }

    public static boolean getFlgTokenSentToServer(Context context) {
        return prefs(context).getBoolean(KEY_TOKEN_SENT, false);
    }

    /** App starts counted towards the rating prompt; Constants.STOP_SHOWING_RATING_ACTIVITY once answered. */
    public static void persistRatingCounter(Context context, int counter) {
        prefs(context).edit().putInt(KEY_RATING_COUNTER, counter).apply();
    }

    public static int getRatingCounter(Context context) {
        return prefs(context).getInt(KEY_RATING_COUNTER, 0);
    }

    public static void persistHasInAppPurchaseNoAdvertising(Context context, boolean purchased) {
        prefs(context).edit().putBoolean(KEY_NO_ADVERTISING, purchased).apply();
    }

    public static boolean hasInAppPurchaseNoAdvertising(Context context) {
        return prefs(context).getBoolean(KEY_NO_ADVERTISING, false);
    }

    public static void persistEinwilligungConnect(Context context, boolean consent) {
        prefs(context).edit().putBoolean(KEY_EINWILLIGUNG, consent).apply();
    }

    public static boolean getEinwilligungConnect(Context context) {
        return prefs(context).getBoolean(KEY_EINWILLIGUNG, false);
    }

    public static void persistAGBAccepted(Context context, AGBs agbs) {
        prefs(context).edit().putString(KEY_AGB, agbs.name()).apply();
    }

    /** The terms answer, or null if not answered yet. */
    public static AGBs getAGBAccepted(Context context) {
        String agbs = prefs(context).getString(KEY_AGB, null);
        return agbs != null ? AGBs.valueOf(agbs) : null;
    }

    public static void persistMapmode(Context context, MapMode mapMode) {
        prefs(context).edit().putString(KEY_MAP_MODE, mapMode.name()).apply();
    }

    /** The map mode last chosen, or null (the map's default) if none. */
    public static MapMode getPreferencesMapMode(Context context) {
        String mapMode = prefs(context).getString(KEY_MAP_MODE, null);
        return mapMode != null ? MapMode.valueOf(mapMode) : null;
    }

    public static int getPreferencesLiveTrackingIntervalInMs(Context context) {
        return Integer.parseInt(prefs(context).getString(KEY_LIVE_TRACKING_INTERVAL, DEFAULT_LIVE_TRACKING_INTERVAL)) * 1000;
    }

    public static void persistServerUrl(Context context, String serverUrl) {
        prefs(context).edit().putString(KEY_SERVER_URL, serverUrl).apply();
    }

    public static String getPreferencesServerUrl(Context context) {
        return prefs(context).getString(KEY_SERVER_URL, MapMe.DEFAULT_ROOT_URL);
    }

    /** Hosts the settings screen. */
    public static class SettingsActivity extends AppCompatActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            getFragmentManager().beginTransaction().replace(android.R.id.content, new SettingsFragment()).commit();
        }
    }
}
