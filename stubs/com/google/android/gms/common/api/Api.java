// Stand-in for Google Play services' Api (the on-device Play services program is not available here)
package com.google.android.gms.common.api;

public final class Api {
}
