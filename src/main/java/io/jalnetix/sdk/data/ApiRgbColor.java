/*
 * Color variant with header 0x01 that stores one int, rgb, in field 1. Fields beyond it are kept
 * as unmapped objects on parse and written back after field 1 on serialize, so data this class
 * does not model survives a round trip.
 */
package io.jalnetix.sdk.data;

import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.common.mtproto.util.MemoryCache;

import java.io.IOException;

public class ApiRgbColor extends ApiColor {

    private int rgb;

    public ApiRgbColor(int rgb) {
        this.rgb = rgb;
    }

    public ApiRgbColor() {

    }

    public int getRgb() {
        return this.rgb;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        // rgb is a primitive, so it has no null check and serialize always writes field 1, even
        // when the value is 0.
        this.rgb = values.getInt(1);
        if (values.hasRemaining()) {
            setUnmappedObjects(values.buildRemaining());
        }
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        writer.writeInt(1, this.rgb);
        if (this.getUnmappedObjects() != null) {
            MemoryCache<Object> values = this.getUnmappedObjects();
            for (int i = 0; i < values.size(); i++) {
                int field = values.keyAt(i);
                writer.writeUnmapped(field, values.get(field));
            }
        }
    }

    @Override
    public String toString() {
        String res = "struct RgbColor{";
        res += "rgb=" + this.rgb;
        res += "}";
        return res;
    }

    @Override
    public int getHeader() {
        return 0x01;
    }
}
