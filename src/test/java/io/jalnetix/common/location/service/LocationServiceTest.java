/*
 * Follows a location fix from the shadowed LocationManager through LocationService to EventBus.
 * Permissions are granted, GPS is enabled, and any earlier sticky LocationEntityChangeEvent is
 * removed. The service is then created, and once it has registered a GPS listener a simulated fix
 * is delivered. The sticky event that follows must carry the same latitude and longitude.
 */
package io.jalnetix.common.location.service;

import android.Manifest;
import android.app.Application;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import de.greenrobot.event.EventBus;

import io.jalnetix.AppSteps;
import io.jalnetix.common.events.LocationEntityChangeEvent;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLocationManager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class LocationServiceTest {

    @AfterClass
    public static void stopServer() {
        AppSteps.stopServer();
    }

    /**
     * A fix of the device reaches LocationService, whose broadcast the manifest's
     * LocationReceiver turns into the sticky LocationEntityChangeEvent.
     */
    @Test
    public void broadcastsTheFixThatTheReceiverPostsAsStickyEvent() throws Exception {
        Application app = AppSteps.startApp();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        ShadowLocationManager locationManager = shadowOf(app.getSystemService(LocationManager.class));
        locationManager.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // A sticky event outlives the test that posted it; clearing it means the non-null wait
        // below proves a fresh post.
        EventBus.getDefault().removeStickyEvent(LocationEntityChangeEvent.class);

        ServiceController<LocationService> service = Robolectric.buildService(LocationService.class).create();
        // The service asks for fixes on a looper thread of its own.
        AppSteps.waitFor("the location request", () -> !locationManager.getLocationUpdateListeners(LocationManager.GPS_PROVIDER).isEmpty());
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.9836);
        fix.setLongitude(116.3162);
        locationManager.simulateLocation(fix);

        AppSteps.waitFor("the sticky event", () -> EventBus.getDefault().getStickyEvent(LocationEntityChangeEvent.class) != null);
        LocationEntityChangeEvent event = EventBus.getDefault().getStickyEvent(LocationEntityChangeEvent.class);
        // A tolerance of 1e-9 allows only rounding, so the coordinates must pass through
        // unchanged.
        assertEquals(39.9836, event.getLocationEntity().getLatitude(), 1e-9);
        assertEquals(116.3162, event.getLocationEntity().getLongitude(), 1e-9);
        // Destroying the service and then idling the main looper runs any teardown work it posted
        // before the test ends.
        service.destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
