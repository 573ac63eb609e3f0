/*
 * Reports errors to Sentry only from builds that are not debuggable, and keeps that choice in a
 * static flag that the other methods read. initSentry must run first. It sets the flag, starts
 * SentryAndroid with a filter that drops DEBUG-level events, and attaches the stored user when one
 * exists. The send methods log a notice when the flag is off and then hand the item to Sentry.
 */
package io.jalnetix.common.util;

import android.content.Context;

import io.jalnetix.sdk.api.biz.auth.AuthBizApi;
import io.sentry.android.core.SentryAndroid;
import io.sentry.core.Sentry;
import io.sentry.core.SentryEvent;
import io.sentry.core.SentryLevel;
import io.sentry.core.protocol.User;

public class SentryManager {

    /**
     * Set only by initSentry and false until it runs, so setSentryUserInfo does nothing before
     * initialization.
     */
    private static boolean IS_RELEASE;

    public static void initSentry(Context context) {
        if (AppUtils.isApkDebugAble(context)) {
            IS_RELEASE = false;
            return;
        }

        IS_RELEASE = true;
        SentryAndroid.init(context, options -> options.setBeforeSend(
                (event, hint) -> {
                    // Returning null from the before-send callback discards the event, so
                    // DEBUG-level events are never sent.
                    if (SentryLevel.DEBUG.equals(event.getLevel())) {
                        return null;
                    }

                    return event;

                }));

        //sender init SentryUserInfo
        try {
            // A stored flag of -1 is taken as no stored login, so no user is attached. Any
            // exception here is printed and does not abort initialization.
            if (AuthBizApi.getInstance().getStoredFlag() != -1) {
                setSentryUserInfo();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    public static void setSentryUserInfo() {
        if (!IS_RELEASE) {
            return;
        }
        User user = new User();
        // The stored flag, turned into a string, becomes the Sentry user id, and the stored
        // account becomes the username.
        user.setId(AuthBizApi.getInstance().getStoredFlag() + "");
        user.setUsername(AuthBizApi.getInstance().getAccount());
        Sentry.setUser(user);
    }

    public static void sendSentryMessage(String msg) {
        if (!IS_RELEASE) {
            Logger.i("不是Release包，不发送相关信息。");
        }
        Sentry.captureMessage(msg);
    }

    public static void sendSentryException(Throwable tb) {
        if (!IS_RELEASE) {
            Logger.i("不是Release包，不发送相关信息。");
        }
        Sentry.captureException(tb);
    }

    public static void sendSentryEvent(SentryEvent event) {
        if (!IS_RELEASE) {
            Logger.i("不是Release包，不发送相关信息。");
        }
        Sentry.captureEvent(event);
    }
}
