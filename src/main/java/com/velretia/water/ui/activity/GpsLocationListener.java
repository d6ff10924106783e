/*
 * Copies each reported location's longitude and latitude into WaterActivity fields, overwriting
 * the previous values. The other callbacks do nothing, so a disabled provider leaves the last
 * coordinates in place.
 */
package com.velretia.water.ui.activity;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

/**
 * Keeps WaterActivity's longitude/latitude at the last reported location, for the orders it saves.
 */
class GpsLocationListener implements LocationListener {
    final WaterActivity activity;

    GpsLocationListener(WaterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLocationChanged(Location location) {
        // Longitude and latitude are written one after the other, not as one atomic pair.
        activity.longitude = location.getLongitude();
        activity.latitude = location.getLatitude();
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
