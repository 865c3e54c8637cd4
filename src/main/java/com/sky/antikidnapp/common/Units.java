/*
 * Loads the localized meter and kilometer unit labels from string resources once, so distance
 * formatting can append them without needing a context.
 */
package com.sky.antikidnapp.common;

import android.content.Context;

import com.sky.antikidnapp.R;

public class Units {
    public String unit_meter;
    public String unit_km;

    public Units(Context ctx) {
        unit_meter = ctx.getResources().getString(R.string.unit_meter);
        unit_km = ctx.getResources().getString(R.string.unit_km);
    }
}
