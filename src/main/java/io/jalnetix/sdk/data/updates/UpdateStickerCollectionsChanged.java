/*
 * Carries an update holding a list of sticker collections in Bser field 1. fromBytes fills an
 * empty instance through parse, and serialize writes the list back under the same field number.
 */
package io.jalnetix.sdk.data.updates;

import io.jalnetix.sdk.common.mtproto.base.MtprotoUpdate;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.data.ApiStickerCollection;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class UpdateStickerCollectionsChanged extends MtprotoUpdate {
    /**
     * Header key returned by getHeaderKey for this update type.
     */
    public static final int HEADER = 0xa4;
    public static UpdateStickerCollectionsChanged fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new UpdateStickerCollectionsChanged(), data);
    }
    private List<ApiStickerCollection> collections;
    public UpdateStickerCollectionsChanged(List<ApiStickerCollection> collections) {
        this.collections = collections;
    }
    public UpdateStickerCollectionsChanged() {
 }
    public List<ApiStickerCollection> getCollections() {
        return this.collections;
    }
    @Override
    public void parse(BserReader reader) throws IOException {
        // The list is prefilled with one blank ApiStickerCollection per element counted in field 1
        // and passed to readList; the returned list becomes the field. For example, a count of 2
        // yields two blank entries to decode into, and a count of 0 yields an empty list.
        List<ApiStickerCollection> _collections = new ArrayList<ApiStickerCollection>();
        for (int i = 0; i < reader.readCount(1); i++) {
            _collections.add(new ApiStickerCollection());
        }
        this.collections = reader.readList(1, _collections);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        // The list goes to writeMessages without a null check here.
        writer.writeMessages(1, this.collections);
    }

    @Override
    public String toString() {
        String res = "update StickerCollectionsChanged{";
        res += "collections=" + this.collections;
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return UpdateStickerCollectionsChanged.HEADER;
    }
}
