/*
 * Holds a red packet as the client keeps it, built from the server's ApiRedPacket by fromApi and
 * read back through getters. fromApi picks the type from the extra payload and parses the user's
 * own bonus text into receivedMoney. It then calls the full constructor, which routes the state
 * through setState so a refunded packet is stored as expired. Only state, packetOperation, luckMan
 * and receivedMoney can change after construction.
 */
package io.jalnetix.sdk.dao.message.model;

import io.jalnetix.sdk.core.log.Logger2;
import io.jalnetix.sdk.dao.dialog.model.Peer;
import io.jalnetix.sdk.data.ApiLuckyPacketEx;
import io.jalnetix.sdk.data.ApiRedPacket;
import io.jalnetix.sdk.data.ApiRedPacketEx;

import java.io.Serializable;

/**
 * 红包
 */
public class RedPacket implements Serializable {

    /**
     * Local flag for whether the packet has been clicked; the full constructor starts every packet
     * at NONE.
     */
    public enum PacketOperation {

        NONE(0),
        CLICKED(1);

        PacketOperation(int value) {
            this.value = value;
        }

        private int value;
    }

    /**
     * fromApi returns this one shared instance for a null input, so setters called on it change it
     * for every holder; its state and packetOperation stay null.
     */
    public static final RedPacket NULL = new RedPacket();


    public static final int TYPE_LUCK = 0;
    /**
     * Used for packets whose extra payload is not a lucky packet; fromApi then leaves totalCount
     * and luckMan at 0.
     */
    private static final int TYPE_NONE = -1;

    private long overTime = 0;
    private double receivedMoney = 0.0;

    private long packetId;
    private String trans_amount;
    private int type;
    private int totalCount;
    private Peer peer;
    private long createdTime;
    private long expireTime;
    private String text;
    private String out_biz_no;
    private String order_id;
    private PacketState state;
    private int sender;

    public RedPacket() {
    }

    /**
     * Assigns every field as given, except two: state goes through setState, and packetOperation
     * is always reset to NONE.
     */
    public RedPacket(long packetId, String trans_amount, int type, int totalCount, Peer peer, long createdTime, long expireTime, String text, String out_biz_no, String order_id, PacketState state, int sender, Long overTime, double receivedMoney, int luckMan) {
        this.packetId = packetId;
        this.trans_amount = trans_amount;
        this.type = type;
        this.totalCount = totalCount;
        this.peer = peer;
        this.createdTime = createdTime;
        this.expireTime = expireTime;
        this.text = text;
        this.out_biz_no = out_biz_no;
        this.order_id = order_id;
        this.setState(state);
        this.sender = sender;
        this.packetOperation = PacketOperation.NONE;
        this.overTime = overTime;
        this.receivedMoney = receivedMoney;
        this.luckMan = luckMan;
    }

    /**
     * 将api实体转换为本地实体
     */
    public static RedPacket fromApi(ApiRedPacket apiRedPacket) {
        if (apiRedPacket == null) {
            return RedPacket.NULL;
        }
        PacketState state = PacketState.parse(apiRedPacket.getState().getValue());
        ApiRedPacketEx ex = apiRedPacket.getEx();

        // fromApi never fills the peer, so every converted packet carries the shared NULL peer.
        Peer peer = Peer.Companion.getNULL();
        int type = TYPE_NONE;
        int totalCount = 0;
        int luckMan = 0;

        if (ex instanceof ApiLuckyPacketEx) {
            type = TYPE_LUCK;
            ApiLuckyPacketEx apiLuckyPacketEx = (ApiLuckyPacketEx) ex;

            // A missing luckiest-man id becomes 0, the same value used when the packet is not a
            // lucky one.
            Integer luckiestMan = apiLuckyPacketEx.getLuckiestMan();
            luckMan = luckiestMan == null ? 0 : luckiestMan;
            totalCount = apiLuckyPacketEx.getTotalCount();
        }


        // The bonus arrives as text, so "12.50" becomes 12.5. A null value leaves 0.0, and an
        // unparsable one such as "abc" leaves 0.0 and logs an error, so conversion never fails on
        // the amount.
        double doubleData = 0.0;
        String s = apiRedPacket.getMyBonus();
        if (s != null) {
            try {
                doubleData = Double.parseDouble(s);
            } catch (Exception e) {
                Logger2.error("redPacket", "收到的红包金额格式异常 doubleData = " + s);
            }
        }

        return new RedPacket(apiRedPacket.getPacketId(),
                apiRedPacket.getTrans_amount(),
                type,
                totalCount,
                peer,
                apiRedPacket.getCreatedTime(),
                apiRedPacket.getExpireTime(),
                apiRedPacket.getText(),
                apiRedPacket.getOut_biz_no(),
                apiRedPacket.getOrder_id(),
                state,
                apiRedPacket.getSender(),
                apiRedPacket.getOverTime(),
                doubleData,
                luckMan);
    }

    public long getPacketId() {
        return packetId;
    }

    public String getTrans_amount() {
        return trans_amount;
    }

    public int getType() {
        return type;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public Peer getPeer() {
        return peer;
    }

    public long getCreatedTime() {
        return createdTime;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public long getOverTime() {
        return overTime;
    }

    /**
     * Strips every space and newline, so "Best wishes\n!" becomes "Bestwishes!"; tabs and other
     * whitespace are kept. Null or empty text gives "" rather than null.
     */
    public String getText() {
        if (this.text == null || this.text.length() == 0)
            return "";
        return this.text.replaceAll(" ", "").replaceAll("\n", "");
    }

    public String getOut_biz_no() {
        return out_biz_no;
    }

    public String getOrder_id() {
        return order_id;
    }

    public PacketState getState() {
        return state;
    }

    public int getSender() {
        return sender;
    }

    public PacketOperation getPacketOperation() {
        return packetOperation;
    }

    /**
     * Refunded packets are stored as EXPIRE, so getState never reports REFUNDED and callers handle
     * both cases in one branch.
     */
    public void setState(PacketState state) {
        if (state == PacketState.REFUNDED) {//退还的状态按过期处理
            state = PacketState.EXPIRE;
        }
        this.state = state;
    }

    public void setPacketOperation(PacketOperation packetOperation) {
        this.packetOperation = packetOperation;
    }

    private PacketOperation packetOperation;

    public int getLuckMan() {
        return luckMan;
    }

    public void setLuckMan(int luckMan) {
        this.luckMan = luckMan;
    }

    private int luckMan;


    public double getReceivedMoney() {
        return receivedMoney;
    }

    public void setReceivedMoney(double receivedMoney) {
        this.receivedMoney = receivedMoney;
    }
}
