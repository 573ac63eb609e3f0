/*
 * Immutable pair of an MtprotoUpdate and a long date, both set in the constructor and returned
 * unchanged by the getters.
 */
package io.jalnetix.sdk.core.mtproto.data;

import io.jalnetix.sdk.common.mtproto.base.MtprotoUpdate;

public class WeakUpdateMessage {

    private MtprotoUpdate update;

    private long date;


    public WeakUpdateMessage(MtprotoUpdate update, long date) {
        this.update = update;
        this.date = date;
    }

    public MtprotoUpdate getUpdate() {
        return update;
    }

    public long getDate() {
        return date;
    }
}
