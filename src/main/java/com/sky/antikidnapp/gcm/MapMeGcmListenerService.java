/*
 * Turns each incoming GCM data message into a system notification. onMessageReceived splits the
 * "message" extra on "#" into a sender, a millisecond timestamp and an address, formats the
 * timestamp, and builds a title. It passes these to sendNotification, which posts an inbox-style
 * notification that opens MainActivityTabs when tapped. Any exception during parsing or posting is
 * logged and the message is dropped without a notification.
 */
package com.sky.antikidnapp.gcm;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.android.gms.gcm.GcmListenerService;
import com.sky.antikidnapp.MainActivityTabs;
import com.sky.antikidnapp.R;
import com.sky.antikidnapp.common.Utility;

public class MapMeGcmListenerService extends GcmListenerService {

    private static final String TAG = "MapMeGcmListenerService";

    /**
     * Called when message is received.
     *
     */
    @Override
    public void onMessageReceived(String from, Bundle data) {
        // A missing "message" extra yields null, which makes the split below throw; the catch logs
        // it and no notification is posted.
        String message = data.getString("message");

        Log.d(TAG, "From: " + from);
        Log.d(TAG, "Message: " + message);

        if (from.startsWith("/topics/")) {
            // message received from some topic.
        }

        String strMapMeInvitation2 = getString(R.string.map_me_invitation2);

        try {

            // Expected form is sender#millis#address, e.g. "X#1000#Street 1" gives sender "X", a
            // date formatted from 1000 ms and address "Street 1". Trailing empty fields are
            // dropped by split, so "#" alone gives an empty array and the default sender string is
            // kept.
            String[] msgArr = message.split("#");
            String sender = getString(R.string.map_me_invitation1);
            String date = "";
            String address = "";

            if (msgArr.length > 0) {
                sender = msgArr[0];

                if (msgArr.length > 1) {
                    // A non-numeric field, including an empty one as in "X##Street 1", throws
                    // NumberFormatException and no notification is shown; a negative value leaves
                    // the date empty.
                    long milliseconds = Long.parseLong(msgArr[1]);
                    if (milliseconds >= 0) {
                        date = Utility.formatDateTime(getApplicationContext(), milliseconds);
                    }
                }

                if (msgArr.length > 2) {
                    address = msgArr[2];
                }
            }

            String contentTitle = getString(R.string.gcm_content_title) + " " + sender;

            sendNotification(contentTitle, sender, date, address);

        } catch (Exception ex) {
            Log.e(TAG, "message not shown", ex);
        }
    }

    /**
     * Create and show a simple notification containing the received GCM message.
     *
     */
    private void sendNotification(String contentTitle, String sender, String date, String address) {

        String strMapMeInvitation2 = getString(R.string.map_me_invitation2);

        Intent intent = new Intent(this, MainActivityTabs.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 with FLAG_ONE_SHOT lets this pending intent be used once; CLEAR_TOP
        // closes activities above an existing MainActivityTabs instead of stacking a new one.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                PendingIntent.FLAG_ONE_SHOT);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.ic_pin_drop_white_24dp)
                .setContentTitle(contentTitle)
                .setContentText(sender + " " + strMapMeInvitation2)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);

        // InboxStype
        NotificationCompat.InboxStyle inboxStyle =
                new NotificationCompat.InboxStyle();

        // Sets a title for the Inbox
        inboxStyle.setBigContentTitle(contentTitle);

        // Moves events into the big view
        inboxStyle.addLine(sender + " " + strMapMeInvitation2);
        // Date and address are added even when empty, so the expanded view then shows blank lines.
        inboxStyle.addLine(date);
        inboxStyle.addLine(address);

        notificationBuilder.setStyle(inboxStyle);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // The fixed ID 0 makes each new message replace the previous notification instead of
        // adding another.
        notificationManager.notify(0 /* ID of notification */, notificationBuilder.build());
    }
}
