/*
 * Carries a change to one red packet: its id, its new PacketState and its amount text. The update
 * is encoded to JSON by toByteArray and read back by fromBytes, both through Gson.
 */
package io.jalnetix.sdk.api.biz.plugs.update;

import com.google.gson.Gson;

import io.jalnetix.sdk.api.data.update.SdkBaseUpdate;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.dao.message.model.PacketState;

import java.io.IOException;

/**
 * 红包更新
 *
 */
public class RedPacketInfoUpdate extends SdkBaseUpdate {
    private long packetId;
    private PacketState state;
    private String amount;

    public RedPacketInfoUpdate(long packetId, PacketState state, String amount) {
        this.packetId = packetId;
        this.state = state;
        this.amount = amount;
    }

    public long getPacketId() {
        return packetId;
    }

    public PacketState getState() {
        return state;
    }


    @Override
    public byte[] toByteArray() {
        return new Gson().toJson(this).getBytes();
    }

    /**
     * Gson fills packetId, state and amount by field name. The string is decoded with the platform
     * default charset, the same one toByteArray's getBytes() uses.
     */
    public static RedPacketInfoUpdate fromBytes(byte[] bytes) throws IOException {
        return new Gson().fromJson(new String(bytes), RedPacketInfoUpdate.class);
    }

    @Override
    public int getHeaderKey() {
        // Header key for this update type, distinct from AlipayAccountUpdate's key.
        return -65569;
    }

    @Override
    public void parse(BserReader values) throws IOException {

    }

    @Override
    public void serialize(BserWriter writer) throws IOException {

    }
}
