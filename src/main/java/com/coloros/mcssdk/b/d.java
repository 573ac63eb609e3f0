package com.coloros.mcssdk.b;

import android.content.Context;

public final class d implements c {
    @Override
    public final void a(Context context, com.coloros.mcssdk.e.c message, com.coloros.mcssdk.d.a_2 callback) {
        com.coloros.mcssdk.e.c command = message;

        if (command == null) {
            return;
        }

        // Only type 4103 reaches the callback, cast to e.d; other types and a null callback are
        // ignored.
        if (command.b() == 4103) {

            com.coloros.mcssdk.e.d statusMessage = (com.coloros.mcssdk.e.d) command;

            if (callback != null) {
                callback.a(context, statusMessage);
            }
        }
    }
}
