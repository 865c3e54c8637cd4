/*
 * Two Robolectric tests drive the app's push path. The first runs the instance-ID listener service
 * and takes the RegistrationIntentService start it queued. It then runs that service's work on the
 * test thread and checks both the REGISTRATION_COMPLETE local broadcast and that the InstanceID
 * token is stored for /topics/global. The second hands the GCM listener service a '#'-separated
 * invitation message and checks the notification it posts.
 */
package com.sky.antikidnapp;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;
import com.sky.antikidnapp.common.Utility;
import com.sky.antikidnapp.gcm.MapMeGcmListenerService;
import com.sky.antikidnapp.gcm.MapMeInstanceIDListenerService;
import com.sky.antikidnapp.gcm.RegistrationIntentService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Push: token registration with the server and topic, token refresh, invitation notification. */
public class PushTest extends AppTest {

    @Test
    public void tokenRefreshRegistersTokenWithServerAndTopic() throws Exception {
        signIn(newEmail("paul"));
        Robolectric.buildService(MapMeInstanceIDListenerService.class).create().startCommand(0, 1);
        // The only effect of the listener that is checked is the service start it queues, read
        // back from the application's shadow.
        Intent registration = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(RegistrationIntentService.class.getName(), registration.getComponent().getClassName());

        // It is set inside the receiver callback, so it must be an object the anonymous class can
        // capture. The receiver is registered before the service runs so the broadcast cannot be
        // missed.
        final AtomicBoolean complete = new AtomicBoolean();
        LocalBroadcastManager.getInstance(context()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                complete.set(true);
            }
        }, new IntentFilter("REGISTRATION_COMPLETE"));
        RegistrationIntentService service = Robolectric.buildIntentService(RegistrationIntentService.class, registration).create().get();
        // create() does not run the intent. onHandleIntent is protected, so it is called by
        // reflection with the very intent the listener started.
        ReflectionHelpers.callInstanceMethod(service, "onHandleIntent", ClassParameter.from(Intent.class, registration));
        waitFor(() -> SettingsFragment.getFlgTokenSentToServer(context()));
        assertTrue(complete.get());
        // The token is fetched again with the same sender id and scope. The pub-sub preferences
        // must hold that token under the global topic key.
        String token = InstanceID.getInstance(context()).getToken(context().getString(R.string.gcm_defaultSenderId),
                GoogleCloudMessaging.INSTANCE_ID_SCOPE, null);
        assertEquals(token, context().getSharedPreferences("gms_pubsub", Context.MODE_PRIVATE).getString("/topics/global", null));
    }

    @Test
    public void invitationMessageGivesNotification() {
        long when = System.currentTimeMillis();
        // The message has the form name#millis#address. For "Anna#when#Main Street 1", the
        // expected lines are the invitation text, the formatted time and "Main Street 1".
        Robolectric.buildService(MapMeGcmListenerService.class, new Intent().putExtra("from", "000000000000")
                .putExtra("message", "Anna#" + when + "#Main Street 1")).create().startCommand(0, 1);
        Notification notification = shadowOf((NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
        assertEquals(context().getString(R.string.gcm_content_title) + " Anna", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Anna " + context().getString(R.string.map_me_invitation2), notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The lines may be styled CharSequences, so each is turned into a String before the lists
        // are compared.
        assertEquals(Arrays.asList("Anna " + context().getString(R.string.map_me_invitation2), Utility.formatDateTime(context(), when), "Main Street 1"),
                Arrays.asList(Arrays.stream(notification.extras.getCharSequenceArray(Notification.EXTRA_TEXT_LINES)).map(CharSequence::toString).toArray()));
        assertEquals(MainActivityTabs.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }
}
