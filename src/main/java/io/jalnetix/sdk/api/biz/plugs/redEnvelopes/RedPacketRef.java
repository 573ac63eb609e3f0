/*
 * Pairs a red packet id with a name, both set only in the constructor and exposed through getters.
 */
package io.jalnetix.sdk.api.biz.plugs.redEnvelopes;

public class RedPacketRef {
    private long id;
    private String name;

    public RedPacketRef(long id, String name) {
        this.id = id;
        this.name = name;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
