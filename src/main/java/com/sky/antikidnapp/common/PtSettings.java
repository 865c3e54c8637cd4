/*
 * Shared flags and status codes: a debug switch, success and error values, tracking stop and
 * active states, and a server code reporting that a user name is already taken.
 */
package com.sky.antikidnapp.common;

public final class PtSettings {
    public static final boolean DEBUG = false;

    /// <summary>
    /// Success constant
    /// </summary>
    public static final int SUCCESS = 0;
    /// <summary>
    /// Error constant
    /// </summary>
    public static final int ERROR = 1;

    public static final int STATUS_STOP = 1;
    public static final int STATUS_ACTIVE = 3;

    public static final int USER_NAME_NOT_UNIQUE = 15;

    public static final String WEBAPP_CLIENT_ID_default = "YOUR_WEBAPP_CLIENT_ID.apps.googleusercontent.com";

}
