// Stand-in for the Google Maps Android API's CameraUpdate (the on-device Play services program is not available here)
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

// Web Mercator: at zoom z the world is 256 * 2^z dp wide; y runs from -pi to pi.
public final class CameraUpdate {
    private final LatLng mTarget;
    private final float mZoom;
    private final LatLngBounds mBounds;
    private final int mWidth;
    private final int mHeight;
    private final int mPadding;

    CameraUpdate(LatLng target, float zoom) {
        this(target, zoom, null, 0, 0, 0);
    }

    CameraUpdate(LatLngBounds bounds, int width, int height, int padding) {
        this(null, 0f, bounds, width, height, padding);
    }

    private CameraUpdate(LatLng target, float zoom, LatLngBounds bounds, int width, int height, int padding) {
        mTarget = target;
        mZoom = zoom;
        mBounds = bounds;
        mWidth = width;
        mHeight = height;
        mPadding = padding;
    }

    // The camera this update leads to; for bounds, the centre and the largest zoom that fits them
    // (width, height and padding are in pixels).
    CameraPosition apply(float density) {
        if (mBounds == null) {
            return new CameraPosition(mTarget, mZoom);
        }
        double south = mercatorY(mBounds.southwest.latitude);
        double north = mercatorY(mBounds.northeast.latitude);
        double lngSpan = mBounds.northeast.longitude - mBounds.southwest.longitude;
        if (lngSpan < 0) {
            lngSpan += 360;
        }
        double zoomX = log2((mWidth - 2 * mPadding) / density * 360d / (256d * lngSpan));
        double zoomY = log2((mHeight - 2 * mPadding) / density * 2 * Math.PI / (256d * (north - south)));
        LatLng center = new LatLng(latitude((south + north) / 2), mBounds.southwest.longitude + lngSpan / 2);
        return new CameraPosition(center, (float) Math.min(zoomX, zoomY));
    }

    static double mercatorY(double latitude) {
        return Math.log(Math.tan(Math.PI / 4 + Math.toRadians(latitude) / 2));
    }

    static double latitude(double mercatorY) {
        return Math.toDegrees(2 * Math.atan(Math.exp(mercatorY)) - Math.PI / 2);
    }

    private static double log2(double value) {
        return Math.log(value) / Math.log(2);
    }
}
