/*
 * Stands in for the Play Store's in-app billing service (API v3), which a host without the Play Store
 * lacks. It answers unpaid: billing is supported, the asked SKUs get details (the price is the SKU's
 * own suffix, e.g. "remove_ads_unlimited_hangouts_0.99" -> "0.99 €"), the user owns no purchases and
 * no purchase completes (getBuyIntent answers USER_CANCELED, so no buy screen opens).
 * Its BillingBinder is bound in place of the Play Store's service, e.g. under Robolectric:
 *   shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
 *       new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending"),
 *       new ComponentName("com.android.vending", StandInBillingService.class.getName()),
 *       new StandInBillingService.BillingBinder());
 * A test alone may subclass BillingBinder to answer otherwise.
 */
package com.android.vending.billing;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

public class StandInBillingService {

    public static final int RESULT_OK = 0;
    public static final int RESULT_USER_CANCELED = 1;
    public static final int RESULT_BILLING_UNAVAILABLE = 3;
    public static final int RESULT_ERROR = 6;

    public static class BillingBinder extends IInAppBillingService.Stub {

        @Override
        public int isBillingSupported(int apiVersion, String packageName, String type) {
            return apiVersion >= 3 ? RESULT_OK : RESULT_BILLING_UNAVAILABLE;
        }

        // details for every asked SKU that ends in "_<price>"
        @Override
        public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
            Bundle answer = new Bundle();
            ArrayList<String> details = new ArrayList<>();
            try {
                for (String sku : skusBundle.getStringArrayList("ITEM_ID_LIST")) {
                    int cut = sku.lastIndexOf('_');
                    if (cut < 0) {
                        continue;
                    }
                    String name = sku.substring(0, cut).replace('_', ' ');
                    details.add(new JSONObject().put("productId", sku).put("type", type)
                            .put("price", sku.substring(cut + 1) + " €")
                            .put("title", name).put("description", name).toString());
                }
            } catch (JSONException e) {
                answer.putInt("RESPONSE_CODE", RESULT_ERROR);
                return answer;
            }
            answer.putInt("RESPONSE_CODE", RESULT_OK);
            answer.putStringArrayList("DETAILS_LIST", details);
            return answer;
        }

        // no purchase completes here
        @Override
        public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
            Bundle answer = new Bundle();
            answer.putInt("RESPONSE_CODE", RESULT_USER_CANCELED);
            return answer;
        }

        // the user owns nothing
        @Override
        public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
            Bundle answer = new Bundle();
            answer.putInt("RESPONSE_CODE", RESULT_OK);
            answer.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", new ArrayList<String>());
            answer.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<String>());
            answer.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", new ArrayList<String>());
            return answer;
        }
    }
}
