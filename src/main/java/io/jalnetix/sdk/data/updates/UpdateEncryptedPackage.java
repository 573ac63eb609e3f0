/*
 * Holds an update that carries an encrypted box along with a random id, a date and a sender id. A
 * caller either builds it with the four-argument constructor and then calls serialize, or gets it
 * from fromBytes, which hands a new empty instance and the bytes to BserParser so that parse fills
 * the fields. parse and serialize use the same field numbers 1 to 4, so a change on one side needs
 * the same change on the other.
 */
package io.jalnetix.sdk.data.updates;

import io.jalnetix.sdk.common.mtproto.base.MtprotoUpdate;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.data.ApiEncryptedBox;

import java.io.IOException;

public class UpdateEncryptedPackage extends MtprotoUpdate {
    public static final int HEADER = 0xb1;
    public static UpdateEncryptedPackage fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new UpdateEncryptedPackage(), data);
    }

    private long randomId;
    private long date;
    private int senderId;
    private ApiEncryptedBox encryptedBox;

    public UpdateEncryptedPackage(long randomId, long date, int senderId, ApiEncryptedBox encryptedBox) {
        this.randomId = randomId;
        this.date = date;
        this.senderId = senderId;
        this.encryptedBox = encryptedBox;
    }

    public UpdateEncryptedPackage() {
        
    }
    
    public long getRandomId() {
    	return randomId;
    }

    public long getDate() {
        return date;
    }

    public int getSenderId() {
        return senderId;
    }

    public ApiEncryptedBox getEncryptedBox() {
        return encryptedBox;
    }

    @Override
    public void parse(BserReader values) throws IOException {
    	randomId = values.readLong(1);
    	date = values.readLong(2);
        senderId = values.readInt(3);
        encryptedBox = values.readMessage(4, new ApiEncryptedBox());
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
    	writer.writeLong(1, randomId);
    	writer.writeLong(2, date);
        writer.writeInt(3, senderId);
        // This check runs after fields 1 to 3 are written, so on failure the writer already holds
        // them; the three primitives need no check.
        if (this.encryptedBox == null) {
            throw new IOException();
        }
        writer.writeMessage(4, this.encryptedBox);
    }

    @Override
    public String toString() {
        // Example: randomId 7, date 100 and senderId 3 give "update EncryptedPackage{randomId=7,
        // date=100, senderId=3, encryptedBox=", then the box's own text and "}".
        String res = "update EncryptedPackage{";
        res += "randomId=" + randomId;
        res += ", date=" + date;
        res += ", senderId=" + senderId;
        res += ", encryptedBox=" + encryptedBox;
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
