package io.jalnetix.common.util;

public class CommonConstants {


    public static final String SYSTEM_PROPERTY_KEY_APP_CLIENT_INFO = "app.client_info";

    /**
     * One minute in milliseconds.
     */
    public static final long MILLISECONDS_OF_ONE_MINUTE = 60 * 1000;

    /**
     * Chinese (Mainland) time zone, GMT+8.
     */
    public static final String BEIJING_TIME_ZONE = "GMT+8";

    /**
     * ring circled degree value.
     */
    public static final int DEGREE_VALUE_OF_0 = 0;
    /**
     * Each value is one more quarter turn, so consecutive constants differ by exactly 90 degrees.
     */
    public static final int DEGREE_VALUE_OF_90 = 90;
    public static final int DEGREE_VALUE_OF_180 = 180;
    public static final int DEGREE_VALUE_OF_270 = 270;


    public static final int FEEDBACK_PASS_ON_MAX = 3;
}
