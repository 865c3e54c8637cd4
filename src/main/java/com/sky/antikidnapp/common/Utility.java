/*
 * Static UI and data helpers shared across screens: toasts and snackbars, online-status and date
 * text, distance formatting, JSON serialization, a network check, a share intent, image loading
 * through Picasso with a rounded-corner transform, login field validation and status bar styling.
 * Distance text flows from formatDistance through formatDistanceFromMeterForUI using the Units
 * labels, and online-status text flows from getOnlineStatusText through isOnline.
 */
package com.sky.antikidnapp.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.sky.antikidnapp.R;
import com.sky.antikidnapp.endpoints.model.LiveTrackingDataTO;
import com.sky.antikidnapp.picasso_transformation.RoundedCornerTransformation;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;

public abstract class Utility {
    /**
     * These shared static DecimalFormat instances are not thread-safe, so use them from one
     * thread, such as the UI thread. Rounding is HALF_EVEN, so DF1 turns 1.25 into 1.2.
     */
    public static final DecimalFormat DF0 = new DecimalFormat("0");
    public static final DecimalFormat DF1 = new DecimalFormat("0.0");
    public static final DecimalFormat DF2 = new DecimalFormat("0.00");

    /**
     * The values 0 and -1 equal Snackbar.LENGTH_LONG and Snackbar.LENGTH_SHORT, so they can be
     * passed wherever Snackbar durations are expected.
     */
    public static final int LENGTH_LONG = Snackbar.LENGTH_LONG;
    public static final int LENGTH_SHORT = Snackbar.LENGTH_SHORT;

    /**
     * The resource ID overload shows a long toast, while the String overload below shows a short
     * one.
     */
    public static void showMessage(Context context, int text) {
        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }

    public static void showMessage(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void showSnackbar(final Activity act, final String text, final int length) {
        // Anchored to the activity's content view, so the activity must already have its layout
        // set.
        final Snackbar snackbar = Snackbar.make(act.findViewById(android.R.id.content), text, length);
        View snackBarView = snackbar.getView();

        snackBarView.setBackgroundColor(ContextCompat.getColor(act, R.color.White));
        // snackbar_text is the message TextView inside the support design library's snackbar
        // layout; recolouring it keeps the text readable on the white background.
        TextView textView = (TextView) snackBarView.findViewById(R.id.snackbar_text);
        textView.setTextColor(ContextCompat.getColor(act, R.color.Black));

        // The action only closes the snackbar early, and its label is the literal text Dismiss
        // rather than a string resource.
        snackbar.setAction("Dismiss", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                snackbar.dismiss();
            }
        });

        snackbar.show();
    }

    public static void showSnackbar(final Activity act, final int textId, final int length) {
        showSnackbar(act, act.getString(textId), length);
    }


    /**
     * Returns onlinestatus. Contains onlinestatus (online / offline) and time, when person was online or is currently online
     *
     * @param context
     * @param dto
     * @return
     */
    public static String getOnlineStatusText(Context context, LiveTrackingDataTO dto) {
        return getOnlineStatusText(context, dto.getTime(), dto.getOnline());
    }

    /**
     * Example: when isOnline is true, the result is the online label followed by the formatted
     * time in parentheses. Offline with time 0 gives the bare offline label, and offline with a
     * positive time appends that time in parentheses. If isOnline is true while time is 0 or less,
     * the text ends in an empty pair of parentheses.
     */
    public static String getOnlineStatusText(Context context, long time, boolean online) {
        String timetext = "";
        if (time > 0) {
            timetext = android.text.format.DateUtils.formatDateTime(context, time, android.text.format.DateUtils.FORMAT_NUMERIC_DATE | android.text.format.DateUtils.FORMAT_SHOW_DATE | android.text.format.DateUtils.FORMAT_SHOW_YEAR | android.text.format.DateUtils.FORMAT_SHOW_TIME);
        }

        String onlineStatus = context.getString(R.string.offline);
        if (isOnline(online, time)) {
            onlineStatus = context.getString(R.string.online) + " (" + timetext + ")";
        } else if (!timetext.isEmpty()) {
            onlineStatus = onlineStatus + " (" + timetext + ")";
        }
        return onlineStatus;
    }

    public static boolean isOnline(LiveTrackingDataTO dto) {
        return isOnline(dto.getOnline(), dto.getTime());
    }

    /**
     * Check, if user is online. User is NOT online, when online is false.
     * User is NOT online, when time is yesterday etc.
     *
     * @param online
     * @param time
     * @return
     */
    public static boolean isOnline(boolean online, long time) {
        // DateUtils here is the package's own class, not android.text.format.DateUtils, which this
        // file always names in full.
        return online && DateUtils.isTodayOrFuture(time);
    }


    /**
     * Format distance in meters for UI
     *
     * @param distance
     * @return
     */
    public static String formatDistanceFromMeterForUI(Double distance, Units units) {
        String ui = "";

        // Null or negative gives an empty string. Example: 999.6 stays in the meter branch, and
        // DF0 rounds it to 1000 with the meter label; 1549 becomes 1.549, which DF1 prints as 1.5
        // with the km label. No space is placed between the number and its unit.
        if ((distance == null) || (distance < 0)) {
            //return empty string
        } else if (distance < 1000) {
            ui = DF0.format(distance) + units.unit_meter;
        } else {
            ui = DF1.format(distance / 1000) + units.unit_km;
        }
        return ui;
    }

    /**
     * Uses the same date and time fields as the online-status text, plus the weekday.
     */
    public static String formatDateTime(Context context, long tineMillis) {
        return android.text.format.DateUtils.formatDateTime(context, tineMillis, android.text.format.DateUtils.FORMAT_NUMERIC_DATE | android.text.format.DateUtils.FORMAT_SHOW_DATE | android.text.format.DateUtils.FORMAT_SHOW_YEAR | android.text.format.DateUtils.FORMAT_SHOW_TIME | android.text.format.DateUtils.FORMAT_SHOW_WEEKDAY);
    }

    /**
     * Returns null, not an empty string, for negative distances, so callers must check for null.
     * Otherwise it appends a space and the away label, for example 250, the meter label, then
     * away.
     */
    public static String formatDistance(double distance, Context context) {
        if (distance >= 0) {
            String distanceText = Utility.formatDistanceFromMeterForUI(distance, new Units(context));
            if (!distanceText.isEmpty()) {
                distanceText = distanceText + " " + context.getString(R.string.away);
                return distanceText;
            }
        }
        return null;
    }


    /**
     * Get Json of data
     *
     * @param data
     * @return
     */
    public static String getJson(Object data) {
        // Builds a new Gson with default settings on every call, which leaves null fields out of
        // the output.
        final Gson gson = new Gson();
        return gson.toJson(data);
    }


    /**
     * Check if network is available.
     *
     * @param context
     * @return
     */
    public static boolean isNetworkAvailable(Context context) {
        // Returns false only when there is no active network or that network is not connected.
        try {
            ConnectivityManager cm = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = cm.getActiveNetworkInfo();
            if (netInfo != null && netInfo.isConnected()) {
                return true;
            }
            return false;
        } catch (Exception e) {
            // detecting network failed - assume that network is available
            return true;
        }
    }

    /**
     * The subject and body come from string resources, so the shared text follows the device
     * language.
     */
    public static Intent getDefaultShareIntent(Context context) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_SUBJECT,
                context.getString(R.string.share_subject));
        share.putExtra(Intent.EXTRA_TEXT,
                context.getString(R.string.share_body));
        return share;
    }

    public static void loadImageIntoView(Context context, String imagePath, ImageView icon) {
        // The transformation receives the context and the image path before loading, and it is
        // built even when imagePath is null.
        RoundedCornerTransformation roundedCornerTransformation = new RoundedCornerTransformation();
        roundedCornerTransformation.setContext(context);
        roundedCornerTransformation.setImageUrl(imagePath);

        // Both branches load the same path; only the null branch adds a placeholder, and both fall
        // back to the 48dp person icon on error.
        if (imagePath != null) {
            // Picasso automatically assigns viewtarget as soon as image is loaded into view
            Picasso picasso = Picasso.with(context);

            picasso.load(imagePath).transform(roundedCornerTransformation).error(R.drawable.ic_person_white_48dp).into(icon);
        } else {
            // Picasso does not try to load a null URL, so the placeholder is needed to show the default image
            Picasso.with(context).load(imagePath).transform(roundedCornerTransformation).placeholder(R.drawable.ic_person_white_48dp).error(R.drawable.ic_person_white_48dp).into(icon);
        }
    }

    /**
     * Loads image into the given imageview without cache.
     *
     * @param context
     * @param image
     * @param userImage
     */
    public static void loadImageIntoViewWithoutCache(Context context, String image, ImageView userImage) {
        RoundedCornerTransformation roundedCornerTransformation = new RoundedCornerTransformation();
        roundedCornerTransformation.setContext(context);

        // Picasso automatically assigns viewtarget as soon as image is loaded into view
        Picasso picasso = Picasso.with(context);
        // NO_CACHE skips reading and NO_STORE skips writing both the memory cache and the network
        // disk cache, so a replaced image at the same URL is fetched fresh. This version uses the
        // 24dp icon and gives the transformation no URL.
        picasso.load(image).memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).networkPolicy(NetworkPolicy.NO_CACHE, NetworkPolicy.NO_STORE).transform(roundedCornerTransformation).placeholder(R.drawable.ic_person_white_24dp).error(R.drawable.ic_person_white_24dp).into(userImage);
    }


    public static boolean verifyEMail(Context context, EditText etUsername) {
        boolean valueReturn = false;

        // Accepts any non-empty text that contains an @, so a lone a@ passes; on success the
        // field's error indicator is cleared.
        if (!TextUtils.isEmpty(etUsername.getText()) && etUsername.getText().toString().contains("@")) {
            etUsername.setError(null);
            valueReturn = true;
        } else {
            etUsername.setError(context.getString(R.string.required));
        }
        return valueReturn;
    }

    public static boolean verifyPassword(Context context, EditText etPassword) {
        boolean valueReturn = false;

        // Any non-empty password passes; unlike verifyEMail, this method does not clear an earlier
        // error on success.
        if (!TextUtils.isEmpty(etPassword.getText())) {
            valueReturn = true;
        } else {
            etPassword.setError(context.getString(R.string.required));
        }
        return valueReturn;
    }

    /**
     * change the statusbar color for L+ devices
     *
     * @param window
     */
    public static void changeStatusBarColor(Window window) {
        // setStatusBarColor exists from API 21 onward, and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS must
        // be set for the window to paint that colour; older versions are left unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

}
