/*
 * Carries one update without decoding it: an int header in field 1 and the body bytes in field 2.
 * parse reads both and keeps other fields unmapped. serialize writes the header, then requires a
 * body, then writes the unmapped fields. toString shows the body as hex through ByteUtils.
 */
package io.jalnetix.sdk.data;

import io.jalnetix.sdk.common.mtproto.bser.BserObject;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.common.mtproto.bser.ByteUtils;
import io.jalnetix.sdk.common.mtproto.util.MemoryCache;

import java.io.IOException;

/**
 * One update of a difference: its header and body, which UpdatesParser decodes.
 */
public class ApiUpdateContainer extends BserObject {

    private int updateHeader;
    /**
     * The raw body is not copied. The constructor, parse and getUpdate all share the same array,
     * so a change made through one is seen by later serialize calls.
     */
    private byte[] update;

    public ApiUpdateContainer(int updateHeader, byte[] update) {
        this.updateHeader = updateHeader;
        this.update = update;
    }

    public ApiUpdateContainer() {

    }

    /**
     * The header says which update type the body encodes. Here it is kept as a plain int and is
     * not mapped to a class.
     */
    public int getUpdateHeader() {
        return this.updateHeader;
    }

    public byte[] getUpdate() {
        return this.update;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        this.updateHeader = values.readInt(1);
        this.update = values.readBytes(2);
        if (values.hasRemaining()) {
            setUnmappedObjects(values.buildRemaining());
        }
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        writer.writeInt(1, this.updateHeader);
        if (this.update == null) {
            throw new IOException();
        }
        writer.writeBytes(2, this.update);
        if (this.getUnmappedObjects() != null) {
            MemoryCache<Object> unmapped = this.getUnmappedObjects();
            for (int i = 0; i < unmapped.size(); i++) {
                int key = unmapped.keyAt(i);
                writer.writeUnmapped(key, unmapped.get(key));
            }
        }
    }

    @Override
    public String toString() {
        String res = "struct UpdateContainer{";
        res += "updateHeader=" + this.updateHeader;
        res += ", update=" + ByteUtils.toHex(this.update);
        res += "}";
        return res;
    }
}
