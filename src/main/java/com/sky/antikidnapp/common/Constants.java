/*
 * Gathers shared constants: marker type codes, rating prompt thresholds, status codes, profile
 * image padding, and the intent extra keys and result codes used to pass geocoding requests and
 * their results.
 */
package com.sky.antikidnapp.common;

public final class Constants {

    /**
     * Marker types are strings rather than ints, so compare them with equals, not ==.
     */
    public static String MARKER_TYPE_FRIEND = "0";
    public static String MARKER_TYPE_HANGOUT = "1";


    /**
     * The rating prompt is due after 10 app starts; -1 is a sentinel that lies outside any real
     * start count and means the prompt should no longer be shown.
     */
    public static final int SHOWRATING_AFTER_N_APP_STARTS = 10;
    public static final int STOP_SHOWING_RATING_ACTIVITY = -1;

    /**
     * Upper bound of 100 meeting points.
     */
    public final static int MAX_ANZ_MEETING_POINTS = 100;

    /**
     * These status codes are not final, so they can be reassigned at run time and cannot be used
     * as switch case labels.
     */
    public static int STATUS_SUCCESS = 0;
    public static int STATUS_ERROR = 1;
    public static int STATUS_IMAGE_SIZE_TOO_BIG = 2;

    //user profile
    public static int PROFILE_NO_IMAGE_PADDING = 24;
    public static int PROFILE_IMAGE_PADDING = 4;


    /**
     * The based package name
     */
    private static final String PACKAGE_NAME = "com.sky.antikidnapp.geocoding";

    /**
     * The key of the result receiver
     */
    public static final String RECEIVER = PACKAGE_NAME + ".RECEIVER";

    /**
     * The key of the result data
     */
    public static final String RESULT_DATA_KEY = PACKAGE_NAME + ".RESULT_DATA_KEY";

    /**
     * The fecthed addresses
     */
    public static final String RESULT_ADDRESSES = PACKAGE_NAME + ".RESULT_ADDRESSES";

    /**
     * The data extra key to get the search string
     */
    public static final String LOCATION_DATA_EXTRA_SEARCHSTRING = PACKAGE_NAME + ".LOCATION_DATA_SEARCHSTRING";


    /**
     * The latitude
     */
    public static final String PARAM_LATITUDE = "PARAM_LATITUDE";
    /**
     * The longitude
     */
    public static final String PARAM_LONGITUDE = "PARAM_LONGITUDE";

    /**
     * The longitude
     */
    public static final String LOCATION_DATA_EXTRA_LONGITUDE = PACKAGE_NAME + ".LOCATION_DATA_LONGITUDE";
    /**
     * The latitude
     */
    public static final String LOCATION_DATA_EXTRA_LATITUDE = PACKAGE_NAME + ".LOCATION_DATA_LATITUDE";

    /**
     * The status code for successful geocoder
     */
    public static final int SUCCESS_RESULT = 0;

    /**
     * The status code for failed geocoding
     */
    public static final int FAILURE_RESULT = 1;

}
