/*
 * Receives the location broadcast, reads the entity stored under the "intent_location" extra and
 * republishes it as a sticky event, so subscribers that register later still get the latest
 * position; the entity is also kept for getLocationEntity.
 */
package io.jalnetix.common.location.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import io.jalnetix.common.events.LocationEntityChangeEvent;
import io.jalnetix.common.location.LocationEntity;
import io.jalnetix.common.util.EventBusUtils;
import io.jalnetix.common.util.Logger;

/**
 * <Pre>
 *     定位的广播接收器。
 * </Pre>
 */

public class LocationReceiver extends BroadcastReceiver {

    private LocationEntity LocationEntity;

    @Override
    public void onReceive(Context context, Intent intent) {

        // The extra key must match the one LocationService puts on its broadcast.
        LocationEntity = (io.jalnetix.common.location.LocationEntity) intent.getSerializableExtra("intent_location");

        EventBusUtils.postSticky(new LocationEntityChangeEvent(LocationEntity));

        Logger.e("发出LocationEntityChangeEvent事件，位置改变。。");

        LocationEntity.setLongitude(LocationEntity.getLongitude());
        LocationEntity.setLatitude(LocationEntity.getLatitude());
        LocationEntity.setZ(LocationEntity.getZ());

    }

    /**
     * Returns null until the first broadcast has been received.
     */
    public LocationEntity getLocationEntity() {
        return LocationEntity;
    }

}
