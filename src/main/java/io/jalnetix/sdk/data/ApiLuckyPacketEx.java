/*
 * An ApiRedPacketEx variant, header 1, carrying an int totalCount, a required ApiPeer target and
 * an optional Integer luckiestMan as Bser fields 1 to 3. Fields beyond those three are retained as
 * unmapped objects on parse and emitted again after field 3 on serialize.
 */
package io.jalnetix.sdk.data;

import io.jalnetix.sdk.common.mtproto.util.MemoryCache;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;

public class ApiLuckyPacketEx extends ApiRedPacketEx {

    private int totalCount;
    private ApiPeer target;
    private Integer luckiestMan;

    public ApiLuckyPacketEx(int totalCount, ApiPeer target, Integer luckiestMan) {
        this.totalCount = totalCount;
        this.target = target;
        this.luckiestMan = luckiestMan;
    }

    public ApiLuckyPacketEx() {
    }

    public int getTotalCount() {
        return this.totalCount;
    }

    public ApiPeer getTarget() {
        return this.target;
    }

    public Integer getLuckiestMan() {
        return this.luckiestMan;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        this.totalCount = values.getInt(1);
        this.target = values.getObject(2, new ApiPeer());
        // luckiestMan is a boxed Integer read with optInt; serialize writes field 3 only when it
        // is non-null.
        this.luckiestMan = values.optInt(3);
        if (values.hasRemaining()) {
            this.setUnmappedObjects(values.buildRemaining());
        }

    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        // totalCount is written before the target check, so a null target throws with field 1
        // already written.
        writer.writeInt(1, this.totalCount);
        if (this.target == null) {
            throw new IOException();
        } else {
            writer.writeObject(2, this.target);
            if (this.luckiestMan != null) {
                writer.writeInt(3, this.luckiestMan.intValue());
            }

            // write back fields that were read but are not mapped to members
            if (this.getUnmappedObjects() != null) {
                MemoryCache<Object> unmapped = this.getUnmappedObjects();
                int i = 0;

                // Unmapped entries follow the known fields and are iterated by index, with keyAt
                // recovering each field number.
                for (int size = unmapped.size(); i < size; ++i) {
                    int key = unmapped.keyAt(i);
                    writer.writeUnmapped(key, unmapped.get(key));
                }
            }

        }
    }

    @Override
    public String toString() {
        // luckiestMan is not included in this text.
        String res = "struct LuckyPacketEx{";
        res = res + "totalCount=" + this.totalCount;
        res = res + ", target=" + this.target;
        res = res + "}";
        return res;
    }

    @Override
    public int getHeader() {
        return 1;
    }
}
