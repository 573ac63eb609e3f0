/*
 * Pairs a long image id with a required ApiImageLocation and an optional ApiFastThumb, carried as
 * Bser fields 1 to 3.
 */
package io.jalnetix.sdk.data;

import io.jalnetix.sdk.common.mtproto.bser.BserObject;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;

public class ApiImageWithThumb extends BserObject {

    private long imageId;
    private ApiImageLocation image;
    private ApiFastThumb thumb;

    public ApiImageWithThumb(long imageId, ApiImageLocation image, ApiFastThumb thumb) {
        this.imageId = imageId;
        this.image = image;
        this.thumb = thumb;
    }

    public ApiImageWithThumb() {

    }

    public long getImageId() {
        return this.imageId;
    }

    public ApiImageLocation getImage() {
        return this.image;
    }

    public ApiFastThumb getThumb() {
        return this.thumb;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        this.imageId = values.getLong(1);
        this.image = values.getObject(2, new ApiImageLocation());
        // Unlike the image at field 2, the thumb is read with optObject, and serialize likewise
        // omits field 3 when thumb is null.
        this.thumb = values.optObject(3, new ApiFastThumb());
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        writer.writeLong(1, this.imageId);
        // The id at field 1 has already been written by the time a null image raises IOException.
        if (this.image == null) {
            throw new IOException();
        } else {
            writer.writeObject(2, this.image);
            if (this.thumb != null) {
                writer.writeObject(3, this.thumb);
            }

        }
    }

    @Override
    public String toString() {
        // Only the struct name is printed; no field values appear in this text.
        String res = "struct ImageWithThumb{";
        res = res + "}";
        return res;
    }
}
