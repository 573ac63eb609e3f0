/*
 * BSER struct for an avatar. parse reads the small, large and full images from tags 1, 2 and 3 and
 * keeps any other tags as unmapped values. serialize writes the same tags back, followed by those
 * unmapped values.
 */
package io.jalnetix.sdk.data;

import io.jalnetix.sdk.common.mtproto.bser.BserObject;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.common.mtproto.util.MemoryCache;

import java.io.IOException;

/**
 * Avatar of a user, group or community in up to three sizes, each optional.
 */
public class ApiAvatar extends BserObject {

    private ApiAvatarImage smallImage;
    private ApiAvatarImage largeImage;
    private ApiAvatarImage fullImage;

    public ApiAvatar(ApiAvatarImage smallImage, ApiAvatarImage largeImage, ApiAvatarImage fullImage) {
        this.smallImage = smallImage;
        this.largeImage = largeImage;
        this.fullImage = fullImage;
    }

    public ApiAvatar() {

    }

    public ApiAvatarImage getSmallImage() {
        return this.smallImage;
    }

    public ApiAvatarImage getLargeImage() {
        return this.largeImage;
    }

    public ApiAvatarImage getFullImage() {
        return this.fullImage;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        // The tag numbers here must match those in serialize. A fresh ApiAvatarImage is given each
        // time as the object to fill.
        this.smallImage = values.readOptionalObject(1, new ApiAvatarImage());
        this.largeImage = values.readOptionalObject(2, new ApiAvatarImage());
        this.fullImage = values.readOptionalObject(3, new ApiAvatarImage());
        if (values.hasRemaining()) {
            setUnmappedObjects(values.buildRemaining());
        }
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        // Null images are left out, so only the sizes present get a tag.
        if (this.smallImage != null) {
            writer.writeObject(1, this.smallImage);
        }
        if (this.largeImage != null) {
            writer.writeObject(2, this.largeImage);
        }
        if (this.fullImage != null) {
            writer.writeObject(3, this.fullImage);
        }
        if (this.getUnmappedObjects() != null) {
            // Unmapped entries follow the known tags. keyAt gives each entry's tag, so they are
            // written back under the same numbers.
            MemoryCache<Object> unmapped = this.getUnmappedObjects();
            for (int i = 0; i < unmapped.size(); i++) {
                int key = unmapped.keyAt(i);
                writer.writeUnmapped(key, unmapped.get(key));
            }
        }
    }

    @Override
    public String toString() {
        String res = "struct Avatar{";
        // Each image prints through its own toString, and a missing one prints as null.
        res += "smallImage=" + this.smallImage;
        res += ", largeImage=" + this.largeImage;
        res += ", fullImage=" + this.fullImage;
        res += "}";
        return res;
    }
}
