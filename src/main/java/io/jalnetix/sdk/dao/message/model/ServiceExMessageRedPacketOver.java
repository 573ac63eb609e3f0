/*
 * Carries a red packet state notice, copying the packet id, the state and a duration in seconds
 * from ApiRedPacketOver.
 */
package io.jalnetix.sdk.dao.message.model;

import io.jalnetix.sdk.data.ApiRedPacketOver;

/**
 * 红包状态
 */

public class ServiceExMessageRedPacketOver {
    private long packetId;
    private PacketState state;
    private int durationSec;

    public ServiceExMessageRedPacketOver(long packetId, PacketState state, int durationSec) {
        this.packetId = packetId;
        this.state = state;
        this.durationSec = durationSec;
    }

    /**
     * Null input yields null. The API state is mapped by its numeric value through
     * PacketState.parse, and unlike RedPacket.setState, nothing here turns a refunded state into
     * EXPIRE.
     */
    public static ServiceExMessageRedPacketOver fromApi(ApiRedPacketOver apiRedPacketOver) {
        if (apiRedPacketOver == null) {
            return null;
        } else {
            return new ServiceExMessageRedPacketOver(apiRedPacketOver.getPacketId(),
                PacketState.parse(apiRedPacketOver.getState().getValue()),
                apiRedPacketOver.getDurationSec());
        }
    }

    public long getPacketId() {
        return packetId;
    }

    public PacketState getState() {
        return state;
    }

    public int getDurationSec() {
        return durationSec;
    }
}
