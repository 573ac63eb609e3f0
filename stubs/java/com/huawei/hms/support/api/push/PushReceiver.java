// Stand-in for Huawei's older push receiver com.huawei.hms.support.api.push.PushReceiver (not served): the receiver
// the app subclasses. Nothing arrives by itself: a test or a run calls its callbacks.
package com.huawei.hms.support.api.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public abstract class PushReceiver extends BroadcastReceiver {

    /**
     * The kinds of event handed to onEvent; the app names none of them.
     */
    public enum Event {
    }

    /**
     * The real SDK's own broadcasts are not sent by the stand-in: nothing is read from the intent.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
    }

    public void onToken(Context context, String token, Bundle extras) {
    }

    public void onPushMsg(Context context, byte[] msg, String token) {
    }

    public void onEvent(Context context, Event event, Bundle extras) {
    }

    public void onPushState(Context context, boolean pushState) {
    }
}
