/*
 * Checks the in-app billing screen against a billing service binder. Each test binds a binder,
 * opens InAppBillingActivity, waits for its list adapter, then clicks a row and reads the latest
 * alert dialog and the stored purchase flag. The plain StandInBillingService.BillingBinder must
 * yield six priced rows, and a click on it must end in an error dialog with nothing bought.
 * ClaimingBinder reports a TIER1 purchase, signed with a freshly generated RSA key, both as owned
 * and as the buy flow's result. The activity must refuse that purchase, because the app's key does
 * not verify the signature.
 */
package com.sky.antikidnapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.vending.billing.StandInBillingService;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Remove ads (InAppBillingActivity): the screen lists the tiers and ends unpaid; a purchase the app's key doesn't verify is refused. */
public class BillingTest extends AppTest {

    /**
     * The product id that ClaimingBinder writes into both the purchase JSON and the item list, so
     * the two entries agree.
     */
    private static final String TIER1 = "remove_ads_unlimited_hangouts_0.99";

    /**
     * The binder has to be bound before buildActivity, because setup connects to the service. The
     * adapter is set only after setup returns, so no test may touch the list before this wait.
     */
    private InAppBillingActivity open(StandInBillingService.BillingBinder binder) throws Exception {
        bindBillingService(binder);
        InAppBillingActivity activity = Robolectric.buildActivity(InAppBillingActivity.class).setup().get();
        waitFor(() -> activity.getListAdapter() != null);
        return activity;
    }

    /**
     * Returns null when no alert dialog was shown. A caller that calls startsWith on the result
     * then fails with a NullPointerException, which still fails the test.
     */
    private static String dialogMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog == null ? null : shadowOf(dialog).getMessage().toString();
    }

    @Test
    public void listsSixTiersAndEndsUnpaid() throws Exception {
        InAppBillingActivity activity = open(new StandInBillingService.BillingBinder());
        ListAdapter adapter = activity.getListAdapter();
        ListView list = activity.getListView();
        // The prices are listed in adapter order: row i must contain prices[i], so the order is
        // checked as well as the presence of each price.
        String[] prices = {"0.99", "1.99", "2.99", "4.99", "7.99", "9.99"};
        assertEquals(6, adapter.getCount());
        for (int i = 0; i < prices.length; i++) {
            // A null convertView makes the adapter inflate a fresh row for each position, so each
            // row reflects its own item.
            View row = adapter.getView(i, null, list);
            TextView price = row.findViewById(R.id.inapp_price);
            assertTrue(price.getText().toString().contains(prices[i]));
            assertEquals(View.VISIBLE, price.getVisibility());
        }

        // Clicks the first row, the 0.99 tier, with the plain binder. The expected result is an
        // error dialog and no purchase flag.
        list.performItemClick(null, 0, 0);
        // Runs the pending main-looper work, so the dialog is showing before its message is read.
        idle();
        assertTrue(dialogMessage().startsWith(activity.getString(R.string.error) + " " + activity.getString(R.string.error_purchasing)));
        assertFalse(SettingsFragment.hasInAppPurchaseNoAdvertising(activity));
    }

    /** Claims a purchase of TIER1, signed with a key of its own, both as owned and as the buy flow's result. */
    static class ClaimingBinder extends StandInBillingService.BillingBinder {
        /**
         * Package-visible, so the test can hand these exact values back to the activity through
         * onActivityResult.
         */
        final String data, signature;

        ClaimingBinder() throws Exception {
            // The JSON purchase record naming TIER1. This exact string is what gets signed, so it
            // must not be re-serialised afterwards.
            data = new JSONObject().put("productId", TIER1).put("developerPayload", "").toString();
            // A fresh RSA key pair is made for each binder, and its public key is never given to
            // the app. The signature can therefore verify only against a key the app does not
            // hold.
            KeyPair keys = KeyPairGenerator.getInstance("RSA").generateKeyPair();
            // Signs the UTF-8 bytes of data with SHA1withRSA, then Base64-encodes the raw
            // signature bytes.
            Signature sig = Signature.getInstance("SHA1withRSA");
            sig.initSign(keys.getPrivate());
            sig.update(data.getBytes(StandardCharsets.UTF_8));
            signature = Base64.getEncoder().encodeToString(sig.sign());
        }

        @Override
        public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
            // Keeps the parent's answer and its other entries, then overwrites the three lists
            // with one entry each, at the same index, so that item, data and signature line up.
            Bundle answer = super.getPurchases(apiVersion, packageName, type, continuationToken);
            answer.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", new ArrayList<>(Arrays.asList(TIER1)));
            answer.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<>(Arrays.asList(data)));
            answer.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", new ArrayList<>(Arrays.asList(signature)));
            return answer;
        }

        @Override
        public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String payload) {
            // Answers RESULT_OK with an immutable PendingIntent around an empty Intent. The
            // activity launches it as an intent sender, which the test reads back below.
            Bundle answer = new Bundle();
            answer.putInt("RESPONSE_CODE", StandInBillingService.RESULT_OK);
            answer.putParcelable("BUY_INTENT", PendingIntent.getActivity(context(), 0, new Intent(), PendingIntent.FLAG_IMMUTABLE));
            return answer;
        }
    }

    @Test
    public void purchaseNotSignedWithAppKeyIsRefused() throws Exception {
        ClaimingBinder binder = new ClaimingBinder();
        InAppBillingActivity activity = open(binder);
        // getPurchases reports TIER1 as owned, yet the flag stays false and the activity stays
        // open: the owned purchase was not accepted.
        assertFalse(SettingsFragment.hasInAppPurchaseNoAdvertising(activity));
        assertFalse(activity.isFinishing());

        activity.getListView().performItemClick(null, 0, 0);
        // The click must have launched the buy intent with request code 10001.
        assertEquals(10001, shadowOf(activity).getLastIntentSenderRequest().requestCode);
        Intent result = new Intent().putExtra("RESPONSE_CODE", 0)
                .putExtra("INAPP_PURCHASE_DATA", binder.data).putExtra("INAPP_DATA_SIGNATURE", binder.signature);
        // Called reflectively because onActivityResult is protected on Activity. The request code
        // matches the one asserted above, so the activity treats this as its own buy result.
        ReflectionHelpers.callInstanceMethod(activity, "onActivityResult", ClassParameter.from(int.class, 10001),
                ClassParameter.from(int.class, Activity.RESULT_OK), ClassParameter.from(Intent.class, result));
        idle();
        assertTrue(dialogMessage().startsWith(activity.getString(R.string.error) + " " + activity.getString(R.string.error_purchasing)));
        assertFalse(SettingsFragment.hasInAppPurchaseNoAdvertising(activity));
    }
}
