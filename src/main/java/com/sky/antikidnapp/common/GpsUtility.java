/*
 * Location helpers: a GPS criteria builder, an accuracy filter that decides when a fix is good
 * enough, the straight-line distance between two coordinates, and a check whether the GPS provider
 * is enabled. isAccuracyOk keeps a static counter across calls, so all callers share one
 * stabilisation sequence and the order of readings matters.
 */
package com.sky.antikidnapp.common;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;

public class GpsUtility {
    /**
     * Number of acceptable readings after which a fix is accepted even if its accuracy never drops
     * below ACCURACY_ALLOWED.
     */
    private static final float ACCURACY_STABILIZATION_COUNTER = 15;
    private static final float ACCURACY_ALLOWED = 25F;
    private static int LOWEST_ACCURACY_ALLOWED = 200;

    public static final int DEFAULT_ZOOM_LEVEL = 14;

    /**
     * Static and unsynchronised, so it is shared by every caller and thread; it is reset only when
     * isAccuracyOk returns true.
     */
    private static int _accuracyStabilisationCounter;


    /**
     * Asks for fine accuracy at low power, requires bearing but not altitude or speed, and allows
     * cost.
     */
    private static Criteria getPtCriteria() {
        Criteria criteria = new Criteria();

        criteria.setAccuracy(Criteria.ACCURACY_FINE);
        criteria.setAltitudeRequired(false);
        criteria.setSpeedRequired(false);
        criteria.setBearingRequired(true);
        criteria.setCostAllowed(true);
        criteria.setPowerRequirement(Criteria.POWER_LOW);

        return criteria;
    }


    public static boolean isAccuracyOk(final float accuracy) {
        boolean isOk = false;

        if (checkAccuracy(accuracy)) {
            // Accuracy is ok. Checking if it is reached the desired minimum
            // accuracy. Otherwise wait until desired number of confirming
            // accurate values have been received.
            _accuracyStabilisationCounter++;

            // Example: readings of 30 m pass the 200 m check but not the 25 m one, so the 15th
            // such reading returns true and resets the counter. A 10 m reading returns true at
            // once, and a 250 m reading returns false without touching the counter.
            if ((accuracy < ACCURACY_ALLOWED)
                    || (_accuracyStabilisationCounter >= ACCURACY_STABILIZATION_COUNTER)) {
                // Either allowed accuracy reached or number of confirming
                // values reached.

                _accuracyStabilisationCounter = 0;
                isOk = true;
            }

        }

        return isOk;
    }


    private static boolean checkAccuracy(final float accuracy) {
        return (accuracy < LOWEST_ACCURACY_ALLOWED);
    }


    /**
     * Double.parseDouble throws NumberFormatException on unparseable text and NullPointerException
     * on null. results[0] receives the distance in meters, and indexes 1 and 2 receive the
     * bearings.
     */
    public static float getDistanceBetweenLocations(String latStart, String lonStart, String latEnd, String lonEnd) {
        float[] results = new float[3];
        Location.distanceBetween(
                Double.parseDouble(latStart), Double.parseDouble(lonStart),
                Double.parseDouble(latEnd), Double.parseDouble(lonEnd),
                results);
        return results[0];
    }

    public static float getDistanceBetweenLocationsDouble(double latStart, double lonStart, double latEnd, double lonEnd) {
        float[] results = new float[3];
        Location.distanceBetween(
                latStart, lonStart,
                latEnd, lonEnd,
                results);
        return results[0];
    }

    public static boolean isGpsActivated(Context context) {
        boolean isGpsActivated = false;
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // True when the GPS provider is switched on in settings, whether or not a fix is currently
        // available.
        isGpsActivated = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        return isGpsActivated;
    }


}
