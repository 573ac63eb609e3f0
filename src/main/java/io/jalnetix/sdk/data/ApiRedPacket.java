/*
 * Describes one red packet with required ids, amount, times, text and sender plus several optional
 * parts, mapped to Bser tags 1 to 12. The optional parts are encoded in three ways. Nullable
 * strings and a nullable Long are written only when set. The extension is a byte container at tag
 * 3, and the state is an int at tag 9 where 0 stands for absent.
 */
package io.jalnetix.sdk.data;

import io.jalnetix.sdk.common.mtproto.bser.BserObject;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;

public class ApiRedPacket extends BserObject {

    private long packetId;
    private String trans_amount;
    private ApiRedPacketEx ex;
    private long createdTime;
    private long expireTime;
    private String text;
    private String out_biz_no;
    private String order_id;
    private ApiPacketState state;
    private int sender;
    /**
     * A boxed Long lets a missing tag 11 stay null. The primitive createdTime and expireTime, by
     * contrast, read and write 0 when unset.
     */
    private Long overTime;
    private String myBonus;

    public ApiRedPacket(long packetId, String trans_amount, ApiRedPacketEx ex, long createdTime, long expireTime, String text, String out_biz_no, String order_id,
                        ApiPacketState state, int sender, Long overTime, String myBonus) {
        this.packetId = packetId;
        this.trans_amount = trans_amount;
        this.ex = ex;
        this.createdTime = createdTime;
        this.expireTime = expireTime;
        this.text = text;
        this.out_biz_no = out_biz_no;
        this.order_id = order_id;
        this.state = state;
        this.sender = sender;
        this.overTime = overTime;
        this.myBonus = myBonus;
    }

    public ApiRedPacket() {

    }

    public long getPacketId() {
        return this.packetId;
    }

    public String getTrans_amount() {
        return this.trans_amount;
    }

    public ApiRedPacketEx getEx() {
        return this.ex;
    }

    public long getCreatedTime() {
        return this.createdTime;
    }

    public long getExpireTime() {
        return this.expireTime;
    }

    public String getText() {
        return this.text;
    }

    public String getOut_biz_no() {
        return this.out_biz_no;
    }

    public String getOrder_id() {
        return this.order_id;
    }

    public ApiPacketState getState() {
        return this.state;
    }

    public int getSender() {
        return this.sender;
    }

    public Long getOverTime() {
        return this.overTime;
    }

    public String getMyBonus() {
        return this.myBonus;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        this.packetId = values.readLong(1);
        this.trans_amount = values.readString(2);
        // The presence of tag 3 is tested first with readRawOrNull, and only then are its bytes
        // decoded by ApiRedPacketEx.fromBytes. Otherwise ex stays null.
        if (values.readRawOrNull(3) != null) {
            this.ex = ApiRedPacketEx.fromBytes(values.readBytes(3));
        }
        this.createdTime = values.readLong(4);
        this.expireTime = values.readLong(5);
        this.text = values.readString(6);
        this.out_biz_no = values.readOptionalString(7);
        this.order_id = values.readOptionalString(8);
        // Zero is the default for a missing tag 9 and is treated as no state, leaving state null.
        // For example, a stored 3 goes through ApiPacketState.parse, while an absent tag gives
        // null instead of a parsed 0.
        int _state = values.readIntOrDefault(9, 0);
        if (_state != 0) {
            this.state = ApiPacketState.parse(_state);
        }
        this.sender = values.readInt(10);
        this.overTime = values.readOptionalLong(11);
        this.myBonus = values.readOptionalString(12);
    }

    /**
     * The required strings trans_amount and text are each checked just before their own tag. A
     * null text therefore throws after tags 1, 2, 4 and 5, plus any extension at tag 3, have been
     * written.
     */
    @Override
    public void serialize(BserWriter writer) throws IOException {
        writer.writeLong(1, this.packetId);
        if (this.trans_amount == null) {
            throw new IOException();
        }
        writer.writeString(2, this.trans_amount);
        // The extension is written as the byte array returned by buildContainer, mirroring the
        // bytes read at tag 3 in parse.
        if (this.ex != null) {
            writer.writeBytes(3, this.ex.buildContainer());
        }
        writer.writeLong(4, this.createdTime);
        writer.writeLong(5, this.expireTime);
        if (this.text == null) {
            throw new IOException();
        }
        writer.writeString(6, this.text);
        if (this.out_biz_no != null) {
            writer.writeString(7, this.out_biz_no);
        }
        if (this.order_id != null) {
            writer.writeString(8, this.order_id);
        }
        // A null state writes nothing, so it parses back as null through the zero default.
        if (this.state != null) {
            writer.writeInt(9, this.state.getValue());
        }
        writer.writeInt(10, this.sender);
        if (this.overTime != null) {
            writer.writeLong(11, this.overTime);
        }
        if (this.myBonus != null) {
            writer.writeString(12, this.myBonus);
        }
    }

    /**
     * The text leaves out the text, order_id and myBonus fields.
     */
    @Override
    public String toString() {
        String res = "struct RedPacket{";
        res += "packetId=" + packetId;
        res += ", trans_amount=" + trans_amount;
        res += ", ex=" + ex;
        res += ", createdTime=" + createdTime;
        res += ", expireTime=" + expireTime;
        res += ", out_biz_no=" + out_biz_no;
        res += ", state=" + state;
        res += ", sender=" + sender;
        res += ", overTime=" + overTime;
        return res + "}";
    }
}
