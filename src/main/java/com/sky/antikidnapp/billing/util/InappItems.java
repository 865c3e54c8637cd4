/*
 * Holds the in-app product IDs for the remove-ads item at several price tiers, and rebuilds the
 * app's Base64 public key string from four constants.
 */
package com.sky.antikidnapp.billing.util;

public class InappItems {

    /**
     * Each SKU names one price tier of the same remove-ads and unlimited-hangouts item, with the
     * price repeated as the suffix of the string.
     */
    public static final String SKU_REMOVE_ADS_UNLIMITED_HANGOUTS_0_99 = "remove_ads_unlimited_hangouts_0.99";
    public static final String SKU_REMOVE_ADS_UNLIMITED_HANGOUTS_1_99 = "remove_ads_unlimited_hangouts_1.99";
    public static final String SKU_REMOVE_ADS_UNLIMITED_HANGOUTS_2_99 = "remove_ads_unlimited_hangouts_2.99";
    public static final String SKU_REMOVE_ADS_UNLIMITED_HANGOUTS_4_99 = "remove_ads_unlimited_hangouts_4.99";
    public static final String SKU_REMOVE_ADS_UNLIMITED_HANGOUTS_7_99 = "remove_ads_unlimited_hangouts_7.99";
    public static final String SKU_REMOVE_ADS_UNLIMITED_HANGOUTS_9_99 = "remove_ads_unlimited_hangouts_9.99";

    private static final String PART1 = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAngWmmpzuuPkTB++KGGFo2yzoSZ5f+pBOqf0lDX3xiFDs28HSXxsDQmiCvJJ6r+";
    private static final String PART2 = "DQb/94TYo8Ip83GJNe5HybJgLEToZmP5Qx3sPAxppcksv8ZMNN61czzvADpwuzsUTKFjGi2/wzWF8UaDMVZApFQu8Kgf/BxNxlOQK6wpR05";
    private static final String PART3 = "ww9L1r7Y+cK1TwyTgEhbv+78jxqLzWb+C7X57g3AMj1LBt8DfbnR2YVexxztZJHTJiV0hpc/ULzUJaAApRdGlb5uFl2cpKQoEbAyfRCpiEg2";
    private static final String PART4 = "XDY6de80KXKYjcsjd08ex2pA+DXkVvF+HJL1STuxTDytkixeeZkF9MAEAoDYvXPpQIDAQAB";


    /**
     * Concatenates PART1, PART2, PART3 and PART4 strictly in that order into one string; changing
     * the order or any single part yields a different key.
     */
    public static String comnputeBase64EncodedPublicKey() {
        StringBuilder buffer = new StringBuilder(PART1);
        buffer.append(PART2);
        buffer.append(PART3);
        buffer.append(PART4);

        return buffer.toString();
    }


}
