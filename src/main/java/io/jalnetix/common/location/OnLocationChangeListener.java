/*
 * Callback that receives a LocationEntity whenever a location update is delivered.
 */
package io.jalnetix.common.location;

public interface OnLocationChangeListener {
    public void onLocationChange(LocationEntity location);
}
