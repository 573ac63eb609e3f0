/*
 * Carries a peer together with a list of UpdateMessage entries. The pair can be read and written
 * in the Bser format, with field 1 holding the messages and field 2 the peer. Two static helpers
 * also convert it to and from a byte array with standard Java object serialization. fromBytes
 * builds an empty instance and lets BserParser fill it through parse.
 */
package io.jalnetix.sdk.api.data;

import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.core.log.Logger2;
import io.jalnetix.sdk.dao.dialog.model.Peer;
import io.jalnetix.sdk.data.updates.UpdateMessage;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UpdateListMessage extends UpdateListObject<UpdateMessage> implements Serializable {
    /**
     * Fixed so that byte arrays produced by objectToByteArray stay readable by byteArrayToObject
     * while the class remains compatible.
     */
    private static final long serialVersionUID = -3928832861296252415L;

    private Peer peer;

    public UpdateListMessage(Peer peer, List<UpdateMessage> updateMessages) {
        super(updateMessages);
        this.peer = peer;
    }

    /**
     * Empty instance that fromBytes hands to BserParser; peer stays null until parse runs.
     */
    public UpdateListMessage() {

    }

    public Peer getPeer() {
        return peer;
    }

    public static UpdateListMessage fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new UpdateListMessage(), data);
    }

    @Override
    public void parse(BserReader r) throws IOException {
        List<UpdateMessage> updateMessageList = new ArrayList<UpdateMessage>();
        // getRepeatedObjects receives one blank UpdateMessage per encoded entry of field 1 as the
        // instances to fill, so the list length matches the encoded count.
        for (int i = 0; i < r.getRepeatedCount(1); i++) {
            updateMessageList.add(new UpdateMessage());
        }
        datas = r.getRepeatedObjects(1, updateMessageList);
        peer = r.getObject(2,new Peer());
    }

    @Override
    public void serialize(BserWriter w) throws IOException {
        // Writes the same field numbers that parse reads, so a change to either method must be
        // mirrored in the other.
        w.writeRepeatedObjects(1, getDatas());
        w.writeObject(2,peer);
    }

    @Override
    public int getHeaderKey() {
        return super.getHeaderKey();
    }

    public static byte[] objectToByteArray(Object object) {
        byte[] bytes = null;
        ByteArrayOutputStream outputStream = null;
        ObjectOutputStream objectOutputStream = null;

        try {
            outputStream = new ByteArrayOutputStream();
            objectOutputStream = new ObjectOutputStream(outputStream);
            objectOutputStream.writeObject(object);
            // Flushed before toByteArray so data still buffered in the object stream reaches the
            // byte array.
            objectOutputStream.flush();

            bytes = outputStream.toByteArray();
        } catch (IOException e) {
            Logger2.error("UpdateListMessage to byte", "objectToByteArray failed, " + e);
        } finally {
            try {
                if (objectOutputStream != null) {
                    objectOutputStream.close();
                }
            } catch (IOException e) {
                Logger2.error("outputStream.close()", "close objectOutputStream failed, " + e);
            }


            try {
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
                Logger2.error("outputStream.close()", "close byteArrayOutputStream failed, " + e);
            }
        }

        return bytes;
    }

    public static Object byteArrayToObject(byte[] bytes) {
        Object object = null;

        ByteArrayInputStream inputStream = null;
        ObjectInputStream objectInputStream = null;

        try {
            inputStream = new ByteArrayInputStream(bytes);
            objectInputStream = new ObjectInputStream(inputStream);

            object = objectInputStream.readObject();
        } catch (Exception e) {
            Logger2.error("byte to updateListMessage", "byteArrayToObject failed, " + e);
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }

            } catch (IOException e) {
                Logger2.error("outputStream.close()", "close byteArrayInputStream failed, " + e);
            }

            try {
                if (objectInputStream != null) {
                    objectInputStream.close();
                }
            } catch (IOException e) {
                Logger2.error("outputStream.close()", "close objectInputStream failed, " + e);
            }

        }

        return object;
    }
}
