package com.coloros.mcssdk.b;

import android.content.Context;

public final class b_2 implements c {
    @Override
    public final void a(Context context, com.coloros.mcssdk.e.c message, com.coloros.mcssdk.d.a_2 callback) {
        com.coloros.mcssdk.e.c command = message;

        if (command == null) {
            return;
        }

        // Only type 4105 reaches the callback, cast to e.b_2; other types and a null callback are
        // ignored.
        if (command.b() == 4105) {

            com.coloros.mcssdk.e.b_2 pushMessage = (com.coloros.mcssdk.e.b_2) command;

            if (callback != null) {
                callback.a(context, pushMessage);
            }
        }
    }
}
