/*
 * Describes a red packet in one of two shapes. A receive record fills receiver, amount text and
 * time. create() fills only an id and a PacketState. The private constructor presets id to -100,
 * which EMPTY keeps and create() overwrites, while the public constructor leaves id at 0.
 */
package io.jalnetix.sdk.api.biz.plugs.alipay;

import io.jalnetix.sdk.core.log.Logger2;
import io.jalnetix.sdk.dao.message.model.PacketState;
import io.jalnetix.sdk.data.ApiPacketReceiveInfo;

/**
 * 红包接受信息
 *
 */
public class RedPacketInfo {
    public final static RedPacketInfo EMPTY = new RedPacketInfo();
    private int receiver;
    private String amount;
    private long time;
    private long id;

    private PacketState state;

    public RedPacketInfo(int receiver, String amount, long time) {
        this.receiver = receiver;
        this.amount = amount;
        this.time = time;
    }

    private RedPacketInfo(){
        this.id = -100;
    }

    public static RedPacketInfo fromReceiveInfo(ApiPacketReceiveInfo info) {
        return new RedPacketInfo(
                info.getReceiver(),
                info.getAmount(),
                info.getTime());
    }

    public static RedPacketInfo create(long redPacketId, PacketState state) {
        RedPacketInfo redPacketInfo = new RedPacketInfo();
        redPacketInfo.setId(redPacketId);
        redPacketInfo.setState(state);
        return redPacketInfo;
    }

    public int getReceiver() {
        return receiver;
    }

    /**
     * Parses amount again on every call. Null or non-numeric text is logged and yields 0.0, so
     * "12.50" gives 12.5 but "abc" gives 0.0.
     */
    public double getAmountValue() {
        Double value = 0D;
        try {
            value = Double.parseDouble(amount);
        } catch (Exception e) {
            Logger2.error("redPackageInfo", "数据转换失败:" + amount);
        }
        return value;
    }

    public long getTime() {
        return time;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setState(PacketState state) {
        this.state = state;
    }
}
