/*
 * Forwards each fix from the platform's location updates to the LocationHelper given at
 * construction. The other listener callbacks do nothing.
 */
package cn.jpush.android.location;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

/** Hands each location fix to the LocationHelper that listens. */
final class LocationUpdateListener implements LocationListener {

    private final LocationHelper helper;

    LocationUpdateListener(LocationHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onLocationChanged(Location location) {
        helper.updateLocation(location);
    }

    /**
     * Status and provider changes are ignored: only onLocationChanged reaches the helper.
     */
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
