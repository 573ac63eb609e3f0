// Part of the stand-in for the app's server (see StubServer): the devices a user is signed in on, as
// LoginDeviceManagerActivity lists them and signs one out. They are the seeded devices of the user (signed in on other
// machines before) and the auth keys the user is signed in on here, described from the device hash and title the app
// sent when signing in ("APP Android 15, brand, model, alias, name, hash"). Deleting a seeded device forgets it;
// deleting an auth key's device signs that key out.
package stubserver;

import io.jalnetix.sdk.data.ApiDevices;
import io.jalnetix.sdk.data.rpc.RequestDeleteTrustDevices;
import io.jalnetix.sdk.data.rpc.RequestListTrustDevices;
import io.jalnetix.sdk.data.rpc.ResponseListTrustDevices;
import io.jalnetix.sdk.data.rpc.ResponseVoid;

import org.bouncycastle.util.encoders.Hex;

import java.util.ArrayList;
import java.util.List;

final class DeviceRpcs {

    private final Store store;

    DeviceRpcs(Store store) {
        this.store = store;
    }

    void register(RpcRegistry registry) {
        registry.register(RequestListTrustDevices.HEADER, RequestListTrustDevices::fromBytes, this::listDevices);
        registry.register(RequestDeleteTrustDevices.HEADER, RequestDeleteTrustDevices::fromBytes, this::deleteDevices);
    }

    private ResponseListTrustDevices listDevices(Store.AuthKeyRecord key, RequestListTrustDevices request)
            throws RpcFailure {
        Store.User user = store.signedInUser(key);
        List<ApiDevices> devices = new ArrayList<>();
        for (Store.AuthKeyRecord signedIn : store.authKeysOf(user.id)) {
            devices.add(apiDevice(signedIn));
        }
        for (Store.Device device : store.devicesOf(user.id)) {
            devices.add(new ApiDevices(device.deviceId, "", device.deviceType, device.brand, device.os, null,
                    device.deviceName, 0, 0, true, device.online, device.deviceName));
        }
        return new ResponseListTrustDevices(devices);
    }

    private ResponseVoid deleteDevices(Store.AuthKeyRecord key, RequestDeleteTrustDevices request) throws RpcFailure {
        Store.User user = store.signedInUser(key);
        for (String deviceId : request.getDeviceIds()) {
            Store.AuthKeyRecord signedIn = keyOf(user, deviceId);
            if (signedIn != null) {
                signedIn.userId = 0;
            } else if (!store.removeDevice(user.id, deviceId)) {
                throw RpcFailure.invalid("No device " + deviceId);
            }
            System.out.println("[stub-server] " + user.userName + " signed out device " + deviceId);
        }
        return new ResponseVoid();
    }

    private Store.AuthKeyRecord keyOf(Store.User user, String deviceId) {
        for (Store.AuthKeyRecord signedIn : store.authKeysOf(user.id)) {
            if (deviceId.equals(String.valueOf(signedIn.keyId))) {
                return signedIn;
            }
        }
        return null;
    }

    /**
     * The device of an auth key: its id is the key id, its fingerprint the hex of the device hash (the app finds its
     * own device by it).
     */
    private static ApiDevices apiDevice(Store.AuthKeyRecord key) {
        String[] title = String.valueOf(key.deviceTitle).split(", ");
        String[] system = title[0].split(" ", 2);
        String type = system[0];
        String os = system.length > 1 ? system[1] : "";
        String brand = title.length > 1 ? title[1] : "";
        String name = title.length > 4 ? title[4] : (title.length > 2 ? title[2] : "");
        String fingerprint = key.deviceHash == null ? "" : Hex.toHexString(key.deviceHash);
        return new ApiDevices(String.valueOf(key.keyId), fingerprint, type, brand, os, null, key.deviceTitle,
                key.signedInAt, key.signedInAt, true, true, name);
    }
}
