/*
 * Calls helper classes directly under Robolectric and checks what they visibly do. For SmsUtility
 * these are sends through the default SmsManager and the toasts and vibration its result intents
 * cause. For GpsUtility they are distances, the shared accuracy counter and the GPS provider
 * check. For Utility they are distance and online-status text, e-mail and password field checks,
 * and the placeholder image. The SMS test first registers a binder for the isms service and
 * unregisters SmsUtility's receiver after each send.
 */
package com.sky.antikidnapp;

import android.app.Activity;
import android.content.Context;
import android.location.LocationManager;
import android.os.Binder;
import android.os.IBinder;
import android.os.Vibrator;
import android.telephony.SmsManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.android.internal.telephony.ISms;
import com.sky.antikidnapp.common.GpsUtility;
import com.sky.antikidnapp.common.SmsUtility;
import com.sky.antikidnapp.common.Utility;

import org.junit.Test;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Helpers that no screen calls yet, run, by direct call. */
public class HelpersTest extends AppTest {

    @Test
    public void smsAbove160CharactersGoesInPartsAndItsResultToasts() throws Exception {
        // the device's SMS service, which Robolectric lacks: the default SmsManager asks it for its subscription
        ShadowServiceManager.addBinderService("isms", ISms.class, new ISms.Default() {
            // asBinder returns a plain Binder, so the service manager has an object to register
            // under the name.
            @Override public IBinder asBinder() { return new Binder(); }
        });
        // Marks the service available, so the lookup hands back the binder registered above.
        ShadowServiceManager.setServiceAvailability("isms", true);
        Context ctx = context();
        ShadowSmsManager sms = shadowOf(SmsManager.getDefault());
        SmsUtility utility = new SmsUtility();
        // The text is 150 plus 50, or 200 characters, over the 160 of one message. Its last sent
        // part being a shorter suffix of the text shows the split happened.
        String longText = "a".repeat(150) + "0123456789".repeat(5);
        utility.sendSMS(ctx, "+491701234567", longText);
        String lastPart = sms.getLastSentTextMessageParams().getText();
        assertTrue(lastPart.length() < longText.length() && longText.endsWith(lastPart));
        assertEquals("+491701234567", sms.getLastSentTextMessageParams().getDestinationAddress());

        // Each result code fired through the sent intent drives SmsUtility's receiver. RESULT_OK
        // gives smsSentOk and a 400 ms vibration, radio off gives smsRadioOff, and any other code,
        // here 99, gives smsSentNOk.
        sms.getLastSentTextMessageParams().getSentIntent().send(ctx, Activity.RESULT_OK, null);
        idle();
        assertEquals(ctx.getString(R.string.smsSentOk), ShadowToast.getTextOfLatestToast());
        assertEquals(400, shadowOf((Vibrator) ctx.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
        sms.getLastSentTextMessageParams().getSentIntent().send(ctx, SmsManager.RESULT_ERROR_RADIO_OFF, null);
        idle();
        assertEquals(ctx.getString(R.string.smsRadioOff), ShadowToast.getTextOfLatestToast());
        sms.getLastSentTextMessageParams().getSentIntent().send(ctx, 99, null);
        idle();
        assertEquals(ctx.getString(R.string.smsSentNOk), ShadowToast.getTextOfLatestToast());
        sms.getLastSentTextMessageParams().getDeliveryIntent().send(ctx, Activity.RESULT_OK, null);
        idle();
        assertEquals(ctx.getString(R.string.smsDelivered), ShadowToast.getTextOfLatestToast());
        // Each send is followed by an unregister, so the next sendSMS can register its receiver
        // again.
        utility.unregisterReceiver(ctx);

        utility.sendSMS(ctx, "+491701234567", "see you at the meeting point");
        assertEquals("see you at the meeting point", sms.getLastSentTextMessageParams().getText());
        utility.unregisterReceiver(ctx);

        // An empty number yields the smsSentNOk toast.
        utility.sendSMS(ctx, "", "see you");
        assertEquals(ctx.getString(R.string.smsSentNOk), ShadowToast.getTextOfLatestToast());
        utility.unregisterReceiver(ctx);
    }

    @Test
    public void gpsDistanceAccuracyFilterAndCheck() {
        // Berlin to Munich, about 504 km, from text and from numbers alike
        float distance = GpsUtility.getDistanceBetweenLocations("52.5200", "13.4050", "48.1372", "11.5756");
        assertEquals(504000, distance, 3000);
        // The string and double variants agree within one metre for the same points.
        assertEquals(distance, GpsUtility.getDistanceBetweenLocationsDouble(52.52, 13.405, 48.1372, 11.5756), 1);

        // isAccuracyOk keeps a counter across calls, so the order of these calls matters. After
        // the reset, a 250 reading is not counted, and 30 is refused 14 times, accepted on the
        // 15th, then refused again.
        assertTrue(GpsUtility.isAccuracyOk(10)); // fine at once (and the shared counter starts anew)
        assertFalse(GpsUtility.isAccuracyOk(250)); // too coarse: not counted
        for (int i = 1; i < 15; i++) {
            assertFalse(GpsUtility.isAccuracyOk(30));
        }
        assertTrue(GpsUtility.isAccuracyOk(30)); // the 15th coarse reading
        assertFalse(GpsUtility.isAccuracyOk(30));

        // isGpsActivated follows the GPS provider's enabled state, so switching the provider flips
        // its result.
        shadowOf(locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        assertFalse(GpsUtility.isGpsActivated(context()));
        shadowOf(locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        assertTrue(GpsUtility.isGpsActivated(context()));
    }

    @Test
    public void utilityFormatsAndValidates() {
        Context ctx = context();
        // A null distance formats to an empty string.
        assertEquals("", Utility.formatDistanceFromMeterForUI(null, new com.sky.antikidnapp.common.Units(ctx)));
        assertEquals("250m away", Utility.formatDistance(250, ctx));
        // 1549 m becomes 1.549 km and is shown as 1.5 km, rounded to one decimal.
        assertEquals("1.5km away", Utility.formatDistance(1549, ctx));
        // A negative distance yields null, not text.
        assertNull(Utility.formatDistance(-1, ctx));

        long now = System.currentTimeMillis();
        String online = ctx.getString(R.string.online), offline = ctx.getString(R.string.offline);
        assertTrue(Utility.getOnlineStatusText(ctx, now, true).startsWith(online + " ("));
        // Online needs both the flag and a recent time. A time two days old or a false flag gives
        // offline with a parenthesis. A time of 0 with a false flag gives the bare word.
        assertTrue(Utility.getOnlineStatusText(ctx, now - 2 * DAY, true).startsWith(offline + " ("));
        assertTrue(Utility.getOnlineStatusText(ctx, now, false).startsWith(offline + " ("));
        assertEquals(offline, Utility.getOnlineStatusText(ctx, 0, false));

        EditText field = new EditText(ctx);
        field.setText("alice.example.org");
        // A value without @ fails and sets the required error on the field. A valid value clears
        // the error again.
        assertFalse(Utility.verifyEMail(ctx, field));
        assertEquals(ctx.getString(R.string.required), field.getError().toString());
        field.setText("alice@example.org");
        assertTrue(Utility.verifyEMail(ctx, field));
        assertNull(field.getError());
        field.setText("");
        assertFalse(Utility.verifyPassword(ctx, field));
        field.setText("x");
        assertTrue(Utility.verifyPassword(ctx, field));

        ImageView image = new ImageView(ctx);
        Utility.loadImageIntoView(ctx, null, image);
        // A null URL leaves the person placeholder drawable in the view.
        assertEquals(R.drawable.ic_person_white_48dp, shadowOf(image.getDrawable()).getCreatedFromResId());
    }
}
