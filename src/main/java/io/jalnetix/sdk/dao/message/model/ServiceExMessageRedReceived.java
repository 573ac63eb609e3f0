/*
 * Immutable record of one red packet being received, copied from ApiReceiveRedPacket: the sender
 * and receiver ids with their nicknames, the packet id and the bonus.
 */
package io.jalnetix.sdk.dao.message.model;

import io.jalnetix.sdk.data.ApiReceiveRedPacket;

public class ServiceExMessageRedReceived {
    private int sender;
    private String senderNickName;
    private long packetId;
    private int receiver;
    private String receiverNickName;
    /**
     * The bonus stays as the API text; unlike RedPacket.fromApi, nothing here parses it into a
     * number, so callers convert it and handle bad formats themselves.
     */
    private String bonus;

    public ServiceExMessageRedReceived(int sender, String senderNickName, long packetId, int receiver, String receiverNickName, String bonus) {
        this.sender = sender;
        this.senderNickName = senderNickName;
        this.packetId = packetId;
        this.receiver = receiver;
        this.receiverNickName = receiverNickName;
        this.bonus = bonus;
    }

    /**
     * Returns null for a null input; otherwise copies all six fields in constructor order with no
     * checks or conversion.
     */
    public static ServiceExMessageRedReceived fromApi(ApiReceiveRedPacket apiReceiveRedPacket) {
        if (apiReceiveRedPacket == null) {
            return null;
        } else {
            return new ServiceExMessageRedReceived(apiReceiveRedPacket.getSender(),apiReceiveRedPacket.getSenderNickName(),apiReceiveRedPacket.getPacketId(),
                    apiReceiveRedPacket.getReceiver(),apiReceiveRedPacket.getReceiverNickName(),apiReceiveRedPacket.getBonus());
        }
    }

    public int getSender() {
        return sender;
    }

    public String getSenderNickName() {
        return senderNickName;
    }

    public long getPacketId() {
        return packetId;
    }

    public int getReceiver() {
        return receiver;
    }

    public String getReceiverNickName() {
        return receiverNickName;
    }

    public String getBonus() {
        return bonus;
    }
}
