/*
 * Runs a SystemLocation inside an unbound service and turns each location change into a broadcast
 * that carries the entity under "intent_location", the key LocationReceiver reads. The tracker is
 * created in onCreate and released in onDestroy, so location updates only flow while the service
 * is running.
 */
package io.jalnetix.common.location.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import io.jalnetix.common.location.GpsLocation.SystemLocation;
import io.jalnetix.common.location.LocationEntity;
import io.jalnetix.common.location.OnLocationChangeListener;
import io.jalnetix.common.util.CommonSetting;
import io.jalnetix.common.util.Logger;

public class LocationService extends Service {

    private SystemLocation systemLocationService;

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null makes the service unbindable, so clients can only start and stop it.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        systemLocationService = new SystemLocation(getBaseContext());
        // Each change from the tracker goes straight out as a broadcast, with no filtering or
        // throttling here.
        systemLocationService.setOnLocationChangeListener(new OnLocationChangeListener() {

            @Override
            public void onLocationChange(LocationEntity LocationEntity) {
                Logger.w("位置改变。。");

                sendBroadcastLocationChange(LocationEntity);

            }
        });

    }

    private void sendBroadcastLocationChange(LocationEntity LocationEntity) {
        Intent broadcastIntent = new Intent();
        broadcastIntent.putExtra("intent_location", LocationEntity);
        // Only this app's receivers that are registered for this action get the location.
        broadcastIntent.setAction(CommonSetting.COMMON_JALNETIX_LOCATION_SERVICE);
        // Limiting the broadcast to this package keeps other apps from receiving the position.
        broadcastIntent.setPackage(getPackageName());
        sendBroadcast(broadcastIntent);
    }

    @Override
    public void onDestroy() {

        // Guards against releasing a tracker that onCreate never created.
        if (systemLocationService != null)
            systemLocationService.onDestroy();
        super.onDestroy();
    }

    private void sendBroadcastNoPermission() {

    }
}
