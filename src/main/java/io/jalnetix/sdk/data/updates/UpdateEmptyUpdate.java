/*
 * Represents an update with no fields: parse reads nothing and serialize writes nothing, so only
 * the key returned by getHeaderKey sets it apart from other updates. fromBytes fills a new
 * instance through BserParser.
 */
package io.jalnetix.sdk.data.updates;

import io.jalnetix.sdk.common.mtproto.base.MtprotoUpdate;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;

// 空的更新
public class UpdateEmptyUpdate extends MtprotoUpdate {
    public static final int HEADER = 0x55;
    public static UpdateEmptyUpdate fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new UpdateEmptyUpdate(), data);
    }

    public UpdateEmptyUpdate() {
        
    }

    @Override
    public void parse(BserReader values) throws IOException {
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
    }

    @Override
    public String toString() {
        // With no fields, the result is always the fixed text "update EmptyUpdate{}".
        String res = "update EmptyUpdate{";

        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
