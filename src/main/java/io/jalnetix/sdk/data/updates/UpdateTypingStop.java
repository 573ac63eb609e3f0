/*
 * Carries an update holding a peer, a user id and an ApiTypingType, converted to and from Bser
 * fields 1 to 3. fromBytes hands an empty instance to BserParser, which calls parse, and serialize
 * writes the same three numbers back. The typing type travels as an int: parse turns it into an
 * ApiTypingType through ApiTypingType.parse, and serialize writes getValue(). Those two
 * conversions must map each value back to itself.
 */
package io.jalnetix.sdk.data.updates;

import io.jalnetix.sdk.common.mtproto.base.MtprotoUpdate;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.data.ApiPeer;
import io.jalnetix.sdk.data.ApiTypingType;

import java.io.IOException;

/**
 * 用户停止输入
 */
public class UpdateTypingStop extends MtprotoUpdate {

    public static final int HEADER = 0x51;
    public static UpdateTypingStop fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new UpdateTypingStop(), data);
    }

    private ApiPeer peer;
    private int uid;
    private ApiTypingType typingType;

    public UpdateTypingStop(ApiPeer peer,
                            int uid,
                            ApiTypingType typingType) {
        this.peer = peer;
        this.uid = uid;
        this.typingType = typingType;
    }

    public UpdateTypingStop() {

    }

    /**
     * 该事件带有的会话对象
     */
    public ApiPeer getPeer() {
        return this.peer;
    }

    public int getUid() {
        return this.uid;
    }

    /**
     * 输入类型
     */
    public ApiTypingType getTypingType() {
        return this.typingType;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        this.peer = values.getObj(1, new ApiPeer());
        this.uid = values.getInt(2);
        this.typingType = ApiTypingType.parse(values.getInt(3));
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        // Both object fields are checked before use. A null peer throws before anything is
        // written, while a null typingType throws only after peer and uid have been written.
        if (this.peer == null) {
            throw new IOException();
        }
        writer.writeObject(1, this.peer);
        writer.writeInt(2, this.uid);
        if (this.typingType == null) {
            throw new IOException();
        }
        writer.writeInt(3, this.typingType.getValue());
    }

    @Override
    public String toString() {
        String res = "update TypingStop{";
        res += "peer=" + this.peer;
        res += ", uid=" + this.uid;
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return UpdateTypingStop.HEADER;
    }
}
