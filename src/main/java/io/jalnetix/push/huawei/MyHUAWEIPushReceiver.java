/*
 * Receives the push token from the Huawei push service and stores it in preferences so other code
 * can read it later; incoming push messages are passed on to the base receiver unchanged.
 */
package io.jalnetix.push.huawei;

import android.content.Context;
import android.os.Bundle;

import com.huawei.hms.support.api.push.PushReceiver;

import io.jalnetix.common.util.Logger;
import io.jalnetix.common.util.PreferenceUtils;

public class MyHUAWEIPushReceiver extends PushReceiver {
    @Override
    public void onToken(Context context, String s, Bundle bundle) {
        // Saves the token before logging it, so a later preference read gets the newest token.
        PreferenceUtils.setPushToken(s);
        Logger.e("MyHUAWEIPushReceiver","token:" + s);
    }

    @Override
    public void onPushMsg(Context context, byte[] msg, String s) {
        super.onPushMsg(context, msg, s);
    }

    @Override
    public void onEvent(Context context, Event event, Bundle bundle) {

    }

    @Override
    public void onPushState(Context context, boolean b) {

    }

}
