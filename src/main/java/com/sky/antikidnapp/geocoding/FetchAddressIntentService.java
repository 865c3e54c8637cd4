package com.sky.antikidnapp.geocoding;

import android.app.IntentService;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.os.Parcelable;
import android.os.ResultReceiver;
import android.text.TextUtils;
import android.util.Log;

import com.sky.antikidnapp.R;
import com.sky.antikidnapp.common.Constants;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Geocoding service
 *
 */
public class FetchAddressIntentService extends IntentService {

    /**
     * The received result receiver
     */
    private ResultReceiver mReceiver;
    private static final String TAG = "FetchAddressIntentServi";

    public FetchAddressIntentService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        // Get the location passed to this service through an extra.
        // Try to get latitude, longitude and string address from bundle
        Bundle bundle = intent.getExtras();

        Double latitude = null;
        Double longitude = null;
        String searchString = null;
        if (bundle != null) {
            latitude = bundle.getDouble(Constants.LOCATION_DATA_EXTRA_LATITUDE);
        }
        if (bundle != null) {
            longitude = bundle.getDouble(Constants.LOCATION_DATA_EXTRA_LONGITUDE);
        }
        if (bundle != null) {
            searchString = bundle.getString(Constants.LOCATION_DATA_EXTRA_SEARCHSTRING);
        }

        // Get the receiver for callback
        mReceiver = intent.getParcelableExtra(Constants.RECEIVER);

        if (searchString != null) {

            // search for addresses with the search string
            searchAddressWithString(searchString);

        } else {

            // search for address with a latitude, longtitude value, which can be converted to an address string
            searchAddressWithLatLon(latitude, longitude);
        }
    }

    private void searchAddressWithLatLon(Double latitude, Double longitude) {

        String errorMessage = "";

        // the latitude, longitude need to be set
        if ((latitude == null) || (longitude == null)) {

            errorMessage = getString(R.string.no_location_data_provided);
            deliverResultToReceiver(Constants.FAILURE_RESULT, errorMessage);
            return;
        }

        // try to interact GeoCoder
        Geocoder geocoder = new Geocoder(this, Locale.getDefault());

        // Address found using the Geocoder.
        List<Address> addresses = null;

        try {

            addresses = geocoder.getFromLocation(
                    latitude,
                    longitude,
                    // In this sample, we get just a single address.
                    1);

        } catch (IOException ioException) {
            // Catch network or other I/O problems.
            errorMessage = getString(R.string.service_not_available);
            Log.e(TAG, errorMessage, ioException);
        } catch (IllegalArgumentException illegalArgumentException) {
            // Catch invalid latitude or longitude values.
            errorMessage = getString(R.string.invalid_lat_long_used);
            Log.e(TAG, errorMessage + ". " +
                    "Latitude = " + latitude +
                    ", Longitude = " +
                    longitude, illegalArgumentException);
        }

        // Handle case where no address was found.
        if (addresses == null || addresses.size() == 0) {

            if (errorMessage.isEmpty()) {

                errorMessage = getString(R.string.no_address_found);
                Log.e(TAG, errorMessage);
            }

            deliverResultToReceiver(Constants.FAILURE_RESULT, errorMessage);

        } else {

            // return one address to receiver
            Address address = addresses.get(0);
            ArrayList<String> addressFragments = new ArrayList<String>();

            // Fetch the address lines using getAddressLine,
            // join them, and send them to the thread.
            for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
                addressFragments.add(address.getAddressLine(i));
            }

            if (address.getCountryName() != null && address.getCountryName().length() > 0) {
                addressFragments.add(address.getCountryName());
            }

            deliverResultToReceiver(Constants.SUCCESS_RESULT,
                    TextUtils.join(", ", addressFragments));
        }
    }

    private void searchAddressWithString(String searchString) {

        String errorMessage = "";

        // the search string needs to be set
        if (searchString.isEmpty()) {

            errorMessage = getString(R.string.no_location_data_provided);
            deliverResultToReceiver(Constants.FAILURE_RESULT, errorMessage);
            return;
        }

        // try to interact GeoCoder
        List<Address> addresses = null;
        ArrayList<Parcelable> resultAddresses = new ArrayList<Parcelable>();
        Geocoder geocoder = new Geocoder(this, Locale.getDefault());

        try {

            addresses = geocoder.getFromLocationName(
                    searchString,
                    5);

        } catch (IOException ioException) {
            // Catch network or other I/O problems.
            errorMessage = getString(R.string.service_not_available);

        } catch (IllegalArgumentException illegalArgumentException) {
            // Catch invalid search input.
            errorMessage = getString(R.string.invalid_lat_long_used);
        }

        // Handle case where no address was found.
        if (addresses == null || addresses.size() == 0) {

            if (errorMessage.isEmpty()) {

                errorMessage = getString(R.string.no_address_found);
            }

            deliverResultToReceiver(Constants.FAILURE_RESULT, errorMessage);

        } else {

            // return all found addresses
            resultAddresses.addAll(addresses);
            deliverAdressesToReceiver(Constants.SUCCESS_RESULT, resultAddresses);

        }
    }

    /**
     * Sends a resultCode and message to the receiver.
     */
    private void deliverResultToReceiver(int resultCode, String message) {

        Bundle bundle = new Bundle();
        bundle.putString(Constants.RESULT_DATA_KEY, message);
        mReceiver.send(resultCode, bundle);
    }

    /**
     * Sends a resultCode and list of addresses to the receiver.
     */
    private void deliverAdressesToReceiver(int resultCode, ArrayList<Parcelable> addresses) {

        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList(Constants.RESULT_ADDRESSES, addresses);
        mReceiver.send(resultCode, bundle);
    }
}
