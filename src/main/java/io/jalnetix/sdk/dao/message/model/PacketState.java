/*
 * Each state carries its int code, read with getValue, and parse maps a code back to a constant.
 */
package io.jalnetix.sdk.dao.message.model;

/**
 * 红包状态，取值与 ApiPacketState 相同
 */
public enum PacketState {
    UNPAID(0x01),
    PAID(0x02),
    EMPTY(0x03),
    EXPIRE(0x04),
    REFUNDED(0x05),
    RECEIVED(0x06),
    UNSUPPORTED_VALUE(-1);

    private int value;

    PacketState(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Codes 1 to 6 round-trip. Any other code, such as 7, gives UNSUPPORTED_VALUE, whose getValue
     * is -1, so the incoming code is lost.
     */
    public static PacketState parse(int value) {
        switch (value) {
            case 0x01:
                return UNPAID;
            case 0x02:
                return PAID;
            case 0x03:
                return EMPTY;
            case 0x04:
                return EXPIRE;
            case 0x05:
                return REFUNDED;
            case 0x06:
                return RECEIVED;
            default:
                return UNSUPPORTED_VALUE;
        }
    }
}
