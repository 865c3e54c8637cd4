package com.sky.antikidnapp;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.sky.antikidnapp.adapter.InAppListAdapter;
import com.sky.antikidnapp.adapter.InAppListItem;
import com.sky.antikidnapp.analytics.AnalyticsApplication;
import com.sky.antikidnapp.billing.util.IabHelper;
import com.sky.antikidnapp.billing.util.IabResult;
import com.sky.antikidnapp.billing.util.InappItems;
import com.sky.antikidnapp.billing.util.Inventory;
import com.sky.antikidnapp.billing.util.Purchase;

import java.util.ArrayList;
import java.util.List;

public class InAppBillingActivity extends ListActivity {

	private final static String TAG = "InAppBillingActivity";

	// SKUID
	// remove ads inapp
	private static final String SKU_NO_ADS_TIER1 = "remove_ads_unlimited_hangouts_0.99";
	private static final String SKU_NO_ADS_TIER2 = "remove_ads_unlimited_hangouts_1.99";
	private static final String SKU_NO_ADS_TIER3 = "remove_ads_unlimited_hangouts_2.99";
	private static final String SKU_NO_ADS_TIER4 = "remove_ads_unlimited_hangouts_4.99";
	private static final String SKU_NO_ADS_TIER5 = "remove_ads_unlimited_hangouts_7.99";
	private static final String SKU_NO_ADS_TIER6 = "remove_ads_unlimited_hangouts_9.99";

	private IabHelper mHelper;
	private boolean mIsNoAds; // did user remove ads

	// In-App list
	private List<InAppListItem> inappItems;
	
	// Google Analytics
	private Tracker mTracker;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.in_app_billing_list);
		registerForContextMenu(getListView());

		// show wait on load / init
		setWaitScreen(true, true);

		initInappBilling();
		
		// Google Analytics
		AnalyticsApplication application = (AnalyticsApplication) getApplication();
		mTracker = application.getDefaultTracker();
		mTracker.setScreenName("Screen~InAppBilling");
		mTracker.send(new HitBuilders.ScreenViewBuilder().build());
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);

		InAppListItem item = null;
		item = inappItems.get(position);

		if (item != null) {
			if (item.isAlreadyPurchased()) {
				return;
			}
		}

		switch (position) {
		case 0:
			// noAds TIER1 0.99
			makePurchase(SKU_NO_ADS_TIER1);
			break;
		case 1:
			// noAds TIER2 1.99
			makePurchase(SKU_NO_ADS_TIER2);
			break;
		case 2:
			// noAds TIER3 2.99
			makePurchase(SKU_NO_ADS_TIER3);
			break;
		case 3:
			// noAds TIER4 4.99
			makePurchase(SKU_NO_ADS_TIER4);
			break;
		case 4:
			// noAds TIER5 7.99
			makePurchase(SKU_NO_ADS_TIER5);
			break;
		case 5:
			// noAds TIER6 9.99
			makePurchase(SKU_NO_ADS_TIER6);
			break;
		}
	}

	// FILL DATA into LISTVIEW
	private void fillData() {
		InAppListAdapter inappListAdapter = new InAppListAdapter(this);
		inappListAdapter.setListItems(inappItems);
		setListAdapter(inappListAdapter);
	}

	private void makePurchase(String sku_itemID) {
		Log.d(TAG, "Launching purchase flow for item " + sku_itemID);
		setWaitScreen(true, false);

		String payload = SettingsFragment.getUserId(InAppBillingActivity.this);

		mHelper.launchPurchaseFlow(this, sku_itemID, 10001,
				mPurchaseFinishedListener, payload);
	}

	// User clicked the "Remove Ads" button - makes the purchase and check
	// response
	private IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {

		// Callback for when a purchase is finished
		@Override
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
			Log.d(TAG, "Purchase finished: " + result + ", purchase: "
					+ purchase);

			// If we were disposed of in the meantime, quit.
			if (mHelper == null)
				return;

			if (result.isFailure()) {
				if (result.getResponse() == -1005) {
					complain(getString(R.string.user_canceled_purchase));
				} else {
					complain(getString(R.string.error_purchasing) + " "
							+ result);
				}

				setWaitScreen(false, false);
				return;
			}
			if (!verifyDeveloperPayload(purchase)) {
				complain(getString(R.string.error_purchasing)
						+ " Authenticity verification failed -" + result);
				setWaitScreen(false, false);
				return;
			}

			Log.d(TAG, "Purchase successful.");

			long value = 0;
			boolean _0_99 = purchase.getSku().equals(SKU_NO_ADS_TIER1);
			if (_0_99) {
				value = 1;
				InAppListItem item = (InAppListItem) getListAdapter()
						.getItem(0);
				item.setAlreadyPurchased(true);
			}

			boolean _1_99 = purchase.getSku().equals(SKU_NO_ADS_TIER2);
			if (_1_99) {
				value = 2;
				InAppListItem item = (InAppListItem) getListAdapter()
						.getItem(1);
				item.setAlreadyPurchased(true);
			}

			boolean _2_99 = purchase.getSku().equals(SKU_NO_ADS_TIER3);
			if (_2_99) {
				value = 3;
				InAppListItem item = (InAppListItem) getListAdapter()
						.getItem(2);
				item.setAlreadyPurchased(true);
			}

			boolean _4_99 = purchase.getSku().equals(SKU_NO_ADS_TIER4);
			if (_4_99) {
				value = 5;
				InAppListItem item = (InAppListItem) getListAdapter()
						.getItem(3);
				item.setAlreadyPurchased(true);
			}

			boolean _7_99 = purchase.getSku().equals(SKU_NO_ADS_TIER5);
			if (_7_99) {
				value = 8;
				InAppListItem item = (InAppListItem) getListAdapter()
						.getItem(4);
				item.setAlreadyPurchased(true);
			}

			boolean _9_99 = purchase.getSku().equals(SKU_NO_ADS_TIER6);
			if (_9_99) {
				value = 9;
				InAppListItem item = (InAppListItem) getListAdapter()
						.getItem(5);
				item.setAlreadyPurchased(true);
			}

			 if (_0_99 || _1_99 || _2_99 || _4_99 || _7_99 || _9_99) {
				 // Google Analytics
				mTracker.send(new HitBuilders.EventBuilder().setCategory(AnalyticsApplication.CATEGORY_ACCOUNT)
						.setAction(AnalyticsApplication.ACTION_INAPP_PURCHASE)
						.setValue(value).build());
				
				fillData();
				
				SettingsFragment.persistHasInAppPurchaseNoAdvertising(
						InAppBillingActivity.this, true);

				Log.d(TAG, "Purchased no ads inapp. Congratulating user.");

				alert(getString(R.string.thank_user));
				mIsNoAds = true;

				setWaitScreen(false, false);
			}
		}

	};

	// Listener that's called when we finish querying the items and
	// subscriptions we own
	private IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {

		@Override
		public void onQueryInventoryFinished(IabResult result,
				Inventory inventory) {
			Log.d(TAG, "Query inventory finished.");

			// Have we been disposed of in the meantime? If so, quit.
			if (mHelper == null) {
				setWaitScreen(false, false);
				return;
			}

			Log.d(TAG, "Query inventory was successful.");

			// Is it a failure?
			if (result.isFailure()) {
				Log.e(TAG,
						"Failed to query inventory: " + result);
				setWaitScreen(false, false);

				if (SettingsFragment
						.hasInAppPurchaseNoAdvertising(InAppBillingActivity.this)) {

				}
				complain(getString(R.string.failed_to_query_inventory) + " "
						+ result);
				return;
			}

			// update local inapp stuff
			boolean _0_99 = inventory.hasPurchase(SKU_NO_ADS_TIER1);
			boolean _1_99 = inventory.hasPurchase(SKU_NO_ADS_TIER2);
			boolean _2_99 = inventory.hasPurchase(SKU_NO_ADS_TIER3);
			boolean _4_99 = inventory.hasPurchase(SKU_NO_ADS_TIER4);
			boolean _7_99 = inventory.hasPurchase(SKU_NO_ADS_TIER5);
			boolean _9_99 = inventory.hasPurchase(SKU_NO_ADS_TIER6);

			// is any inapp purchased?
			if (_0_99 || _1_99 || _2_99 || _4_99 || _7_99 || _9_99) {
				boolean hasInapp = SettingsFragment
						.hasInAppPurchaseNoAdvertising(InAppBillingActivity.this);
				SettingsFragment.persistHasInAppPurchaseNoAdvertising(
						InAppBillingActivity.this, true);
				if (!hasInapp) {
					InAppBillingActivity.this.finish();
				}
			}

			// NO_ADS_TIER1 0.99
			inappItems = new ArrayList<InAppListItem>();

			if (inventory.hasDetails(SKU_NO_ADS_TIER1)) {
				InAppListItem item1 = new InAppListItem();
				item1.setTitle(getString(R.string.pay_what_you_want));
				String price = inventory.getSkuDetails(SKU_NO_ADS_TIER1)
						.getPrice();
				item1.setPrice(price);
				String descr = inventory.getSkuDetails(SKU_NO_ADS_TIER1)
						.getDescription();
				item1.setDescription(descr);
				item1.setAlreadyPurchased(_0_99);
				inappItems.add(item1);
			}

			// NO_ADS_TIER2 1.99
			if (inventory.hasDetails(SKU_NO_ADS_TIER2)) {
				InAppListItem item2 = new InAppListItem();
				item2.setTitle(getString(R.string.pay_what_you_want));
				String price = inventory.getSkuDetails(SKU_NO_ADS_TIER2)
						.getPrice();
				item2.setPrice(price);
				String descr = inventory.getSkuDetails(SKU_NO_ADS_TIER2)
						.getDescription();
				item2.setDescription(descr);
				item2.setAlreadyPurchased(_1_99);
				inappItems.add(item2);
			}

			// NO_ADS_TIER3 2.99
			if (inventory.hasDetails(SKU_NO_ADS_TIER3)) {
				InAppListItem item3 = new InAppListItem();
				item3.setTitle(getString(R.string.pay_what_you_want));
				String price = inventory.getSkuDetails(SKU_NO_ADS_TIER3)
						.getPrice();
				item3.setPrice(price);
				String descr = inventory.getSkuDetails(SKU_NO_ADS_TIER3)
						.getDescription();
				item3.setDescription(descr);
				item3.setAlreadyPurchased(_2_99);
				inappItems.add(item3);
			}

			// NO_ADS_TIER4 4.99
			if (inventory.hasDetails(SKU_NO_ADS_TIER4)) {
				InAppListItem item4 = new InAppListItem();
				item4.setTitle(getString(R.string.pay_what_you_want));
				String price = inventory.getSkuDetails(SKU_NO_ADS_TIER4)
						.getPrice();
				item4.setPrice(price);
				String descr = inventory.getSkuDetails(SKU_NO_ADS_TIER4)
						.getDescription();
				item4.setDescription(descr);
				item4.setAlreadyPurchased(_4_99);
				inappItems.add(item4);
			}

			// NO_ADS_TIER5 7.99
			if (inventory.hasDetails(SKU_NO_ADS_TIER5)) {
				InAppListItem item7 = new InAppListItem();
				item7.setTitle(getString(R.string.pay_what_you_want));
				String price = inventory.getSkuDetails(SKU_NO_ADS_TIER5)
						.getPrice();
				item7.setPrice(price);
				String descr = inventory.getSkuDetails(SKU_NO_ADS_TIER5)
						.getDescription();
				item7.setDescription(descr);
				item7.setAlreadyPurchased(_7_99);
				inappItems.add(item7);
			}

			// NO_ADS_TIER6 9.99
			if (inventory.hasDetails(SKU_NO_ADS_TIER6)) {
				InAppListItem item9 = new InAppListItem();
				item9.setTitle(getString(R.string.pay_what_you_want));
				String price = inventory.getSkuDetails(SKU_NO_ADS_TIER6)
						.getPrice();
				item9.setPrice(price);
				String descr = inventory.getSkuDetails(SKU_NO_ADS_TIER6)
						.getDescription();
				item9.setDescription(descr);
				item9.setAlreadyPurchased(_9_99);
				inappItems.add(item9);
			}

			fillData();

			setWaitScreen(false, false);
			Log.d(TAG, "Initial inventory query finished; enabling main UI.");
		}
	};

	private void complain(String message) {
		Log.e(TAG, "**** Error in purchase flow: " + message);
		alert(getString(R.string.error) + " " + message);
	}

	private void alert(String message) {
		AlertDialog.Builder bld = new AlertDialog.Builder(this);
		bld.setMessage(message);
		bld.setNeutralButton("OK", null);
		Log.d(TAG, "Showing alert dialog: " + message);
		bld.create().show();
	}

	// init
	private void initInappBilling() {
		// compute your public key and store it in base64EncodedPublicKey
		String base64EncodedPublicKey = InappItems
				.comnputeBase64EncodedPublicKey();

		// Create the helper, passing it our context and the public key to
		// verify signatures with
		mHelper = new IabHelper(this, base64EncodedPublicKey);

		// turn on debugging logs in activity output in logcat too, if needed
		mHelper.enableDebugLogging(false);

		// Start set up; query the billing system asynchronously for details of
		// your in-app items and to determine if the user has already
		// purchased anything
		Log.d(TAG, "Starting setup.");
		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {

			// Called when the setup process is complete.
			@Override
			public void onIabSetupFinished(IabResult result) {
				Log.d(TAG, "Setup finished.");

				if (!result.isSuccess()) {
					// There was a problem/
					Log.e(TAG, "Problem setting up in-app billing");

					setWaitScreen(false, false);
					complain(getString(R.string.problem_setup) + " " + result);
					return;
				}

				// Have we been disposed of in the meantime? If so, quit.
				if (mHelper == null) {
					setWaitScreen(false, false);
					return;
				}

				// Setup was successful; now
				// – Check if the user already purchased an in-app item
				// – Query details about in-app items on sale
				Log.d(TAG,
						"Setup successful. Querying inventory.");

				List<String> additionalSkuList = new ArrayList<String>();
				additionalSkuList.add(SKU_NO_ADS_TIER1);
				additionalSkuList.add(SKU_NO_ADS_TIER2);
				additionalSkuList.add(SKU_NO_ADS_TIER3);
				additionalSkuList.add(SKU_NO_ADS_TIER4);
				additionalSkuList.add(SKU_NO_ADS_TIER5);
				additionalSkuList.add(SKU_NO_ADS_TIER6);

				// – Query details about in-app items on sale
				mHelper.queryInventoryAsync(true, additionalSkuList,
						mGotInventoryListener);
			}
		});
	}

	/**
	 * Verifies the developer payload of a purchase.
	 * The payload must match the user id that was sent with the purchase
	 * request.
	 */
	private boolean verifyDeveloperPayload(Purchase p) {
		String payload = p.getDeveloperPayload();
		String expected = SettingsFragment.getUserId(InAppBillingActivity.this);
		if (expected == null) {
			expected = "";
		}
		if (payload == null) {
			payload = "";
		}
		return expected.equals(payload);
	}

	/**
	 * Set progress bar visibility
	 */
	private void setWaitScreen(boolean set, boolean hideViews) {
		ProgressBar progressBar = (ProgressBar) findViewById(android.R.id.progress);
		progressBar.setVisibility(set ? View.VISIBLE : View.GONE);
	}

	// Pass on the activity result to the helper for handling
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		Log.d(TAG, "onActivityResult(" + requestCode + "," + resultCode + ","
				+ data);
		if (mHelper == null)
			return;

		// Pass on the activity result to the helper for handling
		if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
			// not handled, so handle it ourselves (here’s where you'd
			// perform any handling of activity results not related to
			// in-app
			// billing...
			super.onActivityResult(requestCode, resultCode, data);
		} else {
			Log.d(TAG, "onActivityResult handled by IABUtil.");
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

}
