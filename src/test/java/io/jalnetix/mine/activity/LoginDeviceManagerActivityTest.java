/*
 * Exercises the list of signed-in devices. The screen loads the user's devices from the test
 * server into a LoginDeviceAdapter. The test signs one of them out through its row and the
 * confirmation dialog, then checks the list on the open screen and on a newly opened one. The
 * helpers read device ids straight from the adapter's items. open waits for the first load,
 * because the list arrives asynchronously.
 */
package io.jalnetix.mine.activity;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import io.jalnetix.AppSteps;
import io.jalnetix.R;
import io.jalnetix.common.datebinding.BindingRecyclerViewAdapter;
import io.jalnetix.databinding.AbstractDeviceBinding;
import io.jalnetix.mine.adapter.LoginDeviceAdapter;
import io.jalnetix.sdk.api.data.auth.Devices;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class LoginDeviceManagerActivityTest {

    private Application app;

    @Before
    public void signIn() throws Exception {
        app = AppSteps.startApp();
        AppSteps.signIn(app, "lina", "lina123", "13800000002");
    }

    @AfterClass
    public static void stopServer() {
        AppSteps.stopServer();
    }

    /**
     * The devices the user is signed in on are listed, this one marked current; one of the
     * others is signed out after the confirmation and is gone from the list, here and on the server.
     */
    @Test
    public void aListedDeviceIsSignedOut() {
        LoginDeviceManagerActivity screen = open();
        List<String> ids = deviceIds(screen);
        // Three devices are expected: the two fixed ids ending in -1002 and this app's own. The
        // list itself is the failure message.
        assertTrue(ids.toString(), ids.contains("pc-1002") && ids.contains("web-1002") && ids.size() == 3);
        // currentId picks the entry whose id does not end in -1002, and that adapter item must be
        // flagged as the current device.
        Devices current = adapter(screen).getItems().get(ids.indexOf(currentId(screen)));
        assertTrue(current.isCurrentDevice());

        RecyclerView list = screen.findViewById(R.id.loginDeviceRV);
        int pc = ids.indexOf("pc-1002");
        // findViewHolderForAdapterPosition only returns rows that are laid out. So the list
        // scrolls to the row and the main looper is idled to run the pending layout.
        list.scrollToPosition(pc);
        shadowOf(Looper.getMainLooper()).idle();
        // The ViewHolder's binding is cast to AbstractDeviceBinding to reach the row's
        // currentDeviceText view, whose click brings up the confirmation.
        BindingRecyclerViewAdapter.ViewHolder row = (BindingRecyclerViewAdapter.ViewHolder) list.findViewHolderForAdapterPosition(pc);
        ((AbstractDeviceBinding) row.binding).currentDeviceText.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The confirmation is a DialogFragment tagged with the activity's class name. Idling the
        // looper above lets its transaction commit before this lookup.
        DialogFragment confirm = (DialogFragment) screen.getSupportFragmentManager()
                .findFragmentByTag(LoginDeviceManagerActivity.class.getName());
        // secondBtn confirms the sign-out. The removal then reaches the server and the list
        // refreshes asynchronously, hence the wait that follows.
        confirm.getDialog().findViewById(R.id.secondBtn).performClick();

        AppSteps.waitFor("the device to go", () -> !deviceIds(screen).contains("pc-1002"));
        // A new screen loads its list from the server, so two remaining devices show that the
        // sign-out was stored there and not only removed on this screen.
        assertEquals(2, deviceIds(open()).size());
    }

    private LoginDeviceManagerActivity open() {
        LoginDeviceManagerActivity screen = Robolectric.buildActivity(LoginDeviceManagerActivity.class,
                new Intent(app, LoginDeviceManagerActivity.class)).setup().get();
        // The adapter may still be unset or empty right after setup, so both are checked before
        // returning. Callers rely on getItems being filled.
        AppSteps.waitFor("the devices", () -> adapter(screen) != null && adapter(screen).getItemCount() > 0);
        return screen;
    }

    private static LoginDeviceAdapter adapter(LoginDeviceManagerActivity screen) {
        return (LoginDeviceAdapter) ((RecyclerView) screen.findViewById(R.id.loginDeviceRV)).getAdapter();
    }

    private static List<String> deviceIds(LoginDeviceManagerActivity screen) {
        List<String> ids = new ArrayList<>();
        for (Devices device : adapter(screen).getItems()) {
            ids.add(device.getDeviceId());
        }
        return ids;
    }

    private static String currentId(LoginDeviceManagerActivity screen) {
        for (Devices device : adapter(screen).getItems()) {
            // Every other device id ends in -1002, so the first id without that suffix is taken as
            // this device's. With none, null is returned, indexOf then gives -1, and the get above
            // fails.
            if (!device.getDeviceId().endsWith("-1002")) {
                return device.getDeviceId();
            }
        }
        return null;
    }
}
