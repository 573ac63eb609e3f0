/*
 * Carries one CBC-encrypted layer with its IV, written as a length-prefixed IV followed by the raw
 * MTProtoCipher output. It uses ProtoStruct's length-prefix helpers without being a ProtoStruct,
 * so no header byte is written or checked.
 */
package io.jalnetix.sdk.core.mtproto.entity;

import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;

/**
 * One encryption layer: int32 length and the IV (16 bytes), then what MTProtoCipher.encrypt gave
 * for it (rest of the body: CBC ciphertext, then the HMAC). No header byte, like ProtoPackage.
 */
public class EncryptedCBCPackage extends ProtoObject {

    private byte[] iv;
    private byte[] encryptedContent;

    public EncryptedCBCPackage(BserReader reader) throws IOException {
        super(reader);
    }

    public EncryptedCBCPackage(byte[] iv, byte[] encryptedContent) {
        this.iv = iv;
        this.encryptedContent = encryptedContent;
    }

    public byte[] getIv() {
        return iv;
    }

    public byte[] getEncryptedContent() {
        return encryptedContent;
    }

    @Override
    public void writeObject(BserWriter writer) throws IOException {
        // The IV needs a length because it is not the last field; the ciphertext and MAC fill the
        // rest of the body.
        ProtoStruct.writeProtoBytes(writer, iv);
        writer.writeBytes(encryptedContent, 0, encryptedContent.length);
    }

    @Override
    public ProtoObject readObject(BserReader reader) throws IOException {
        iv = ProtoStruct.readProtoBytes(reader);
        encryptedContent = reader.readBytes();
        return this;
    }
}
