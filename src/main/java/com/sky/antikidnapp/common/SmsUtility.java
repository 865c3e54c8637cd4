/*
 * Sends a text message through the default SmsManager and reports the outcome with toasts. Each
 * sendSMS call registers two broadcast receivers, one for the sent result and one for the delivery
 * report, and stores them in fields; unregisterReceiver must be called with the same context to
 * release them. The receivers stay registered after the send, so they also react to any later
 * broadcast with the same action.
 */
package com.sky.antikidnapp.common;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Vibrator;
import android.telephony.SmsManager;
import android.widget.Toast;

import com.sky.antikidnapp.R;

import java.util.ArrayList;

public class SmsUtility {
    private static String TAG = "SmsUtility";
    private static int MAX_CHARACTERS_SMS = 160;
    private BroadcastReceiver _deliveredBbroadcastReceiver;
    private BroadcastReceiver _sentSMSReciever;


    public void sendSMS(final Context context, String phone, String message) {
        String SENT = "SMS_SENT";
        String DELIVERED = "SMS_DELIVERED";

        // Request code 0 with flags 0 returns the same PendingIntent for every call, so all sends
        // share one sent callback and one delivered callback.
        Intent sentIntent = new Intent(SENT);
        /*Create Pending Intents*/
        PendingIntent sentPI = PendingIntent.getBroadcast(
                context, 0, sentIntent,
                0);

        Intent deliveryIntent = new Intent(DELIVERED);

        PendingIntent deliveredPI = PendingIntent.getBroadcast(
                context, 0, deliveryIntent,
                0);


        /*Register for SMS send action*/
        _sentSMSReciever = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                // The SMS system sets the result code when sentPI fires. Each known failure code
                // maps to its own message, and any other code falls through to a generic failure
                // message.
                switch (getResultCode()) {

                    case Activity.RESULT_OK:
                        Toast.makeText(context, R.string.smsSentOk,
                                Toast.LENGTH_SHORT).show();
                        // Vibrates for 400 ms as confirmation; the null check skips vibration when
                        // no vibrator service is returned.
                        Vibrator vibrator = (Vibrator) context.getSystemService(context.VIBRATOR_SERVICE);
                        if (vibrator != null) {
                            vibrator.vibrate(400);
                        }

                        break;

                    case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
                        Toast.makeText(context, R.string.smsGenericFailure,
                                Toast.LENGTH_SHORT).show();

                        break;

                    case SmsManager.RESULT_ERROR_NO_SERVICE:
                        Toast.makeText(context, R.string.smsNoService,
                                Toast.LENGTH_SHORT).show();
                        break;

                    case SmsManager.RESULT_ERROR_NULL_PDU:
                        Toast.makeText(context, R.string.smsNullPDU,
                                Toast.LENGTH_SHORT).show();

                        break;

                    case SmsManager.RESULT_ERROR_RADIO_OFF:
                        Toast.makeText(context, R.string.smsRadioOff,
                                Toast.LENGTH_SHORT).show();

                        break;

                    default:
                        Toast.makeText(context, R.string.smsSentNOk,
                                Toast.LENGTH_SHORT).show();

                        break;
                }


            }
        };
        // The field keeps only the receiver from the latest call, so call unregisterReceiver
        // before sending again to release each registration.
        context.registerReceiver(_sentSMSReciever, new IntentFilter(SENT));

        //---when the SMS has been delivered---
        _deliveredBbroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Only RESULT_OK and RESULT_CANCELED show a toast; any other delivery result code
                // is ignored.
                switch (getResultCode()) {
                    case Activity.RESULT_OK:
                        Toast.makeText(context, R.string.smsDelivered,
                                Toast.LENGTH_SHORT).show();
                        break;

                    case Activity.RESULT_CANCELED:
                        Toast.makeText(context, R.string.smsNotDelivered,
                                Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        };
        context.registerReceiver(_deliveredBbroadcastReceiver, new IntentFilter(DELIVERED));


        SmsManager sms = SmsManager.getDefault();

        try {
            // A null message sends nothing, yet both receivers above are already registered by
            // this point.
            if (message != null) {
                // Up to 160 characters are sent as one message. Longer text is split by
                // divideMessage, and each part is sent separately with the same PendingIntents, so
                // the sent and delivered toasts can appear once per part.
                if (message.length() <= MAX_CHARACTERS_SMS) {
                    sms.sendTextMessage(phone, null, message, sentPI, deliveredPI);
                } else {
                    ArrayList<String> parts = sms.divideMessage(message);
                    for (String part : parts) {
                        sms.sendTextMessage(phone, null, part, sentPI, deliveredPI);
                    }
                }
            }
        } catch (IllegalArgumentException e)

        {
            // Send failures, such as the IllegalArgumentException thrown for an empty phone number
            // or text, show the not-sent toast.
            e.printStackTrace();
            Toast.makeText(context, R.string.smsSentNOk, Toast.LENGTH_SHORT).show();
        } catch (
                Exception e
                )

        {
            e.printStackTrace();
            Toast.makeText(context, R.string.smsSentNOk, Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Unregisters whichever receivers the last sendSMS call registered. The fields are not
     * cleared, so a second call tries to unregister again and the resulting exception is
     * swallowed.
     */
    public void unregisterReceiver(Context context) {
        try {
            if (_sentSMSReciever != null) {
                context.unregisterReceiver(_sentSMSReciever);
            }
            if (_deliveredBbroadcastReceiver != null) {
                context.unregisterReceiver(_deliveredBbroadcastReceiver);
            }
        } catch (Exception e) {
        }
    }
}
