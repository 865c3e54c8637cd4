/*
 * Talks to the Play Store's in-app billing service (API version 3, item type "inapp"): binds to it,
 * queries the user's purchases (only those whose signature the app's public key verifies) and the
 * products' details, and runs the purchase flow through the service's buy intent.
 */
package com.sky.antikidnapp.billing.util;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONException;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds one billing-service binding per instance: startSetup binds and sets mService, and the
 * query and purchase methods call through mService, so they need setup to have connected first.
 * launchPurchaseFlow leaves a request code and listener behind, and handleActivityResult uses them
 * up.
 */
public class IabHelper {
    private static final String TAG = "IabHelper";

    // response codes of the billing service
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    /**
     * startSetup reports this code when bindService returns false, meaning no billing service
     * could be bound on the device.
     */
    public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;

    // IabHelper's own codes
    public static final int IABHELPER_REMOTE_EXCEPTION = -1001;
    public static final int IABHELPER_BAD_RESPONSE = -1002;
    public static final int IABHELPER_VERIFICATION_FAILED = -1003;
    public static final int IABHELPER_SEND_INTENT_FAILED = -1004;
    public static final int IABHELPER_USER_CANCELLED = -1005;
    public static final int IABHELPER_UNKNOWN_PURCHASE_RESPONSE = -1006;

    // keys of the service's bundles and intents
    public static final String RESPONSE_CODE = "RESPONSE_CODE";
    public static final String RESPONSE_GET_SKU_DETAILS_LIST = "DETAILS_LIST";
    public static final String RESPONSE_BUY_INTENT = "BUY_INTENT";
    public static final String RESPONSE_INAPP_PURCHASE_DATA = "INAPP_PURCHASE_DATA";
    public static final String RESPONSE_INAPP_SIGNATURE = "INAPP_DATA_SIGNATURE";
    public static final String RESPONSE_INAPP_PURCHASE_DATA_LIST = "INAPP_PURCHASE_DATA_LIST";
    public static final String RESPONSE_INAPP_SIGNATURE_LIST = "INAPP_DATA_SIGNATURE_LIST";
    public static final String GET_SKU_DETAILS_ITEM_LIST = "ITEM_ID_LIST";
    public static final String ITEM_TYPE_INAPP = "inapp";

    /**
     * Passed as the API version to every service call.
     */
    private static final int API_VERSION = 3;

    /**
     * The application context is kept so the helper holds no activity. It supplies the package
     * name for each call and the bindService call.
     */
    private final Context mContext;
    /**
     * A base64 X.509-encoded RSA public key; verifyPurchase decodes it anew on each check.
     */
    private final String mSignatureBase64;
    private boolean mDebugLog = false;

    /**
     * Null until onServiceConnected runs, and null again after onServiceDisconnected.
     */
    private IInAppBillingService mService;
    /**
     * Set only after getBuyIntent answers OK. A later launch overwrites both this and
     * mPurchaseListener.
     */
    private int mRequestCode;
    /**
     * Non-null only while a purchase flow awaits its result. handleActivityResult clears it, so
     * each flow's result reaches the listener at most once.
     */
    private OnIabPurchaseFinishedListener mPurchaseListener;

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inv);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    public IabHelper(Context ctx, String base64PublicKey) {
        mContext = ctx.getApplicationContext();
        mSignatureBase64 = base64PublicKey;
    }

    public void enableDebugLogging(boolean enable) {
        mDebugLog = enable;
    }

    /**
     * The listener is called right away if the bind fails. Otherwise it is called later from
     * onServiceConnected, after the support check.
     */
    public void startSetup(final OnIabSetupFinishedListener listener) {
        logDebug("Starting in-app billing setup.");
        ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                logDebug("Billing service connected.");
                mService = IInAppBillingService.Stub.asInterface(service);
                int response;
                try {
                    // Checks that "inapp" items are supported at API_VERSION for this package. A
                    // non-zero answer becomes the result code unchanged.
                    response = mService.isBillingSupported(API_VERSION, mContext.getPackageName(), ITEM_TYPE_INAPP);
                } catch (RemoteException e) {
                    listener.onIabSetupFinished(new IabResult(IABHELPER_REMOTE_EXCEPTION,
                            "RemoteException while setting up in-app billing."));
                    return;
                }
                listener.onIabSetupFinished(new IabResult(response, response == BILLING_RESPONSE_RESULT_OK
                        ? "Setup successful." : "Error checking for billing v3 support (response: " + response + ")"));
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                logDebug("Billing service disconnected.");
                // Only clears the reference; the listener is not told.
                mService = null;
            }
        };

        // The action names the billing service, and setPackage limits the bind to the Play Store
        // package.
        Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        serviceIntent.setPackage("com.android.vending");
        // bindService returning true only means the bind was started; the setup result then comes
        // later through onServiceConnected.
        if (!mContext.bindService(serviceIntent, connection, Context.BIND_AUTO_CREATE)) {
            listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
                    "Billing service unavailable on device."));
        }
    }

    /**
     * Queries the owned purchases (and, if asked, the details of moreSkus) on a background thread and
     * hands the result to the listener on the main thread.
     */
    public void queryInventoryAsync(final boolean querySkuDetails, final List<String> moreSkus,
                                    final QueryInventoryFinishedListener listener) {
        // Created on the calling thread but tied to the main looper, so the listener runs on the
        // main thread while the queries run on the new thread.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Made before the try so the listener always gets an Inventory, possibly only
                // partly filled when a query fails.
                final Inventory inv = new Inventory();
                IabResult result;
                try {
                    int response = queryPurchases(inv);
                    // Details are fetched only when asked for and when the purchase query answered
                    // OK. The first non-OK response is the one reported; for example, 3 from
                    // getPurchases skips the details query and gives a failure result with code 3.
                    if (response == BILLING_RESPONSE_RESULT_OK && querySkuDetails) {
                        response = querySkuDetails(inv, moreSkus);
                    }
                    result = new IabResult(response, response == BILLING_RESPONSE_RESULT_OK
                            ? "Inventory refresh successful." : "Error refreshing inventory (response: " + response + ")");
                } catch (RemoteException e) {
                    // Both exception kinds turn into the helper's negative codes, so the listener
                    // always receives a result.
                    result = new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while refreshing inventory.");
                } catch (JSONException e) {
                    result = new IabResult(IABHELPER_BAD_RESPONSE, "Error parsing JSON response while refreshing inventory.");
                }
                // Copied into a final local so the posted Runnable can capture it.
                final IabResult finalResult = result;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onQueryInventoryFinished(finalResult, inv);
                    }
                });
            }
        }, "inappbilling-inventory").start();
    }

    /**
     * Fills inv with the owned purchases that pass signature verification and returns the
     * service's response code.
     */
    private int queryPurchases(Inventory inv) throws RemoteException, JSONException {
        Bundle owned = mService.getPurchases(API_VERSION, mContext.getPackageName(), ITEM_TYPE_INAPP, null);
        int response = owned.getInt(RESPONSE_CODE);
        if (response != BILLING_RESPONSE_RESULT_OK) {
            return response;
        }
        // The two lists are parallel: the signature at index i belongs to the purchase data at
        // index i.
        ArrayList<String> dataList = owned.getStringArrayList(RESPONSE_INAPP_PURCHASE_DATA_LIST);
        ArrayList<String> signatureList = owned.getStringArrayList(RESPONSE_INAPP_SIGNATURE_LIST);
        for (int i = 0; i < dataList.size(); i++) {
            // A purchase whose signature fails is logged and left out of inv, so hasPurchase stays
            // false for its SKU. The method still returns OK.
            if (verifyPurchase(dataList.get(i), signatureList.get(i))) {
                inv.addPurchase(new Purchase(dataList.get(i)));
            } else {
                Log.w(TAG, "Purchase signature verification failed; purchase refused.");
            }
        }
        return response;
    }

    /**
     * Adds the details of each SKU in moreSkus to inv. moreSkus must be non-null, because it is
     * copied into the ArrayList the bundle needs.
     */
    private int querySkuDetails(Inventory inv, List<String> moreSkus) throws RemoteException, JSONException {
        Bundle query = new Bundle();
        query.putStringArrayList(GET_SKU_DETAILS_ITEM_LIST, new ArrayList<>(moreSkus));
        Bundle details = mService.getSkuDetails(API_VERSION, mContext.getPackageName(), ITEM_TYPE_INAPP, query);
        int response = details.getInt(RESPONSE_CODE);
        if (response != BILLING_RESPONSE_RESULT_OK) {
            return response;
        }
        // One JSON string per product. A malformed string throws JSONException and ends the loop,
        // but the details already added stay in inv.
        for (String json : details.getStringArrayList(RESPONSE_GET_SKU_DETAILS_LIST)) {
            inv.addSkuDetails(new SkuDetails(json));
        }
        return BILLING_RESPONSE_RESULT_OK;
    }

    /**
     * Asks the service for the sku's buy intent and starts it; the outcome arrives in the activity's
     * onActivityResult, which hands it to handleActivityResult.
     */
    public void launchPurchaseFlow(Activity act, String sku, int requestCode,
                                   OnIabPurchaseFinishedListener listener, String extraData) {
        try {
            logDebug("Constructing buy intent for " + sku);
            // extraData is passed to getBuyIntent as its final argument.
            Bundle buyIntentBundle = mService.getBuyIntent(API_VERSION, mContext.getPackageName(), sku,
                    ITEM_TYPE_INAPP, extraData);
            int response = buyIntentBundle.getInt(RESPONSE_CODE);
            // A non-OK answer is reported right away, and no request code or listener is stored.
            if (response != BILLING_RESPONSE_RESULT_OK) {
                listener.onIabPurchaseFinished(new IabResult(response,
                        "Unable to buy item (response: " + response + ")"), null);
                return;
            }
            PendingIntent pendingIntent = buyIntentBundle.getParcelable(RESPONSE_BUY_INTENT);
            // Stored only once a buy intent exists, so handleActivityResult can match the
            // activity's result to this flow.
            mRequestCode = requestCode;
            mPurchaseListener = listener;
            // Starts the Play Store purchase screen with an empty fill-in intent and no flag
            // changes. The outcome comes back through the activity's onActivityResult with
            // requestCode.
            act.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
        } catch (IntentSender.SendIntentException e) {
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_SEND_INTENT_FAILED,
                    "Failed to send intent."), null);
        } catch (RemoteException e) {
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_REMOTE_EXCEPTION,
                    "Remote exception while starting purchase flow"), null);
        }
    }

    /**
     * Handles the result of the purchase flow's buy intent. Returns false if the request code is not
     * that of the purchase flow.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Returning false lets the caller handle request codes that are not its own. It is also
        // false once the listener has been consumed, so a repeated result is ignored.
        if (requestCode != mRequestCode || mPurchaseListener == null) {
            return false;
        }
        OnIabPurchaseFinishedListener listener = mPurchaseListener;
        // Cleared before the listener runs, so the listener can start a new purchase flow without
        // its listener being wiped.
        mPurchaseListener = null;

        // a cancelled buy screen returns no data
        if (resultCode == Activity.RESULT_CANCELED) {
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_USER_CANCELLED, "User canceled."), null);
            return true;
        }
        // Any result other than OK, or OK without data, counts as unknown.
        if (resultCode != Activity.RESULT_OK || data == null) {
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_UNKNOWN_PURCHASE_RESPONSE,
                    "Unknown purchase response."), null);
            return true;
        }
        // A missing RESPONSE_CODE extra counts as OK, which leaves the signature check below to
        // decide.
        int response = data.getIntExtra(RESPONSE_CODE, BILLING_RESPONSE_RESULT_OK);
        String purchaseData = data.getStringExtra(RESPONSE_INAPP_PURCHASE_DATA);
        if (response != BILLING_RESPONSE_RESULT_OK) {
            listener.onIabPurchaseFinished(new IabResult(response,
                    "Problem purchasing item (response: " + response + ")"), null);
        } else if (!verifyPurchase(purchaseData, data.getStringExtra(RESPONSE_INAPP_SIGNATURE))) {
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_VERIFICATION_FAILED,
                    "Signature verification failed."), null);
        } else {
            try {
                listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"),
                        new Purchase(purchaseData));
            } catch (JSONException e) {
                // Verified data whose JSON lacks "productId" or is malformed ends up here.
                listener.onIabPurchaseFinished(new IabResult(IABHELPER_BAD_RESPONSE,
                        "Failed to parse purchase data."), null);
            }
        }
        return true;
    }

    // true only if signature is the app key's SHA1withRSA signature of signedData
    private boolean verifyPurchase(String signedData, String signature) {
        // Null or empty data or signature counts as unverified rather than raising an error.
        if (TextUtils.isEmpty(signedData) || TextUtils.isEmpty(signature)) {
            return false;
        }
        try {
            // Invalid base64 in the key or the signature raises IllegalArgumentException, and a
            // bad key spec raises a GeneralSecurityException. The catch below turns both into
            // false.
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(
                    new X509EncodedKeySpec(Base64.decode(mSignatureBase64, Base64.DEFAULT)));
            Signature sig = Signature.getInstance("SHA1withRSA");
            sig.initVerify(key);
            sig.update(signedData.getBytes(StandardCharsets.UTF_8));
            // The signature is checked over the UTF-8 bytes of the exact data string the service
            // sent.
            return sig.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            Log.e(TAG, "Signature verification error: " + e);
            return false;
        }
    }

    /**
     * Writes only after enableDebugLogging(true). The Log.w and Log.e calls elsewhere log
     * regardless.
     */
    private void logDebug(String msg) {
        if (mDebugLog) {
            Log.d(TAG, msg);
        }
    }
}
