/*
 * Text extension with header 4 that carries a list of ApiImageWithThumb in repeated field 1. parse
 * builds a list of blank images before it reads. serialize writes the list back, followed by any
 * unmapped fields.
 */
package io.jalnetix.sdk.data;

import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.common.mtproto.util.MemoryCache;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The text carries several images.
 */
public class ApiTextMutiImage extends ApiTextMessageEx {

    private List<ApiImageWithThumb> images;

    public ApiTextMutiImage(List<ApiImageWithThumb> images) {
        this.images = images;
    }

    public ApiTextMutiImage() {

    }

    public List<ApiImageWithThumb> getImages() {
        return this.images;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        // getRepeatedObj is given one blank ApiImageWithThumb for each entry of field 1 to fill.
        // For example, three images on the wire give three blanks. With no entries, the list stays
        // empty.
        List<ApiImageWithThumb> _images = new ArrayList<ApiImageWithThumb>();
        for (int i = 0; i < values.getRepeatedCount(1); i++) {
            _images.add(new ApiImageWithThumb());
        }
        this.images = values.getRepeatedObj(1, _images);
        if (values.hasRemaining()) {
            setUnmappedObjects(values.buildRemaining());
        }
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        writer.writeRepeatedObj(1, this.images);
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
        String res = "struct TextMutiImage{";
        res += "images=" + this.images;
        res += "}";
        return res;
    }

    @Override
    public int getHeader() {
        // Must match case 4 of fromBytes.
        return 4;
    }
}
