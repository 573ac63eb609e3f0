/*
 * Represents a message that has no fields: parse reads nothing and serialize writes nothing, so
 * only its type, given by HEADER through getHeaderKey, sets it apart. fromBytes still passes the
 * bytes through BserParser like the other messages.
 */
package io.jalnetix.sdk.data.base;

import io.jalnetix.sdk.common.mtproto.base.MtprotoMessage;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;

public class SeqUpdateTooLong extends MtprotoMessage {

    public static final int HEADER = 0x19;

    public static SeqUpdateTooLong fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new SeqUpdateTooLong(), data);
    }

    /**
     * There is nothing to set, because the message carries no data.
     */
    public SeqUpdateTooLong() {

    }

    @Override
    public void parse(BserReader values) throws IOException {
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
    }

    @Override
    public String toString() {
        String res = "update box SeqUpdateTooLong{";
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
