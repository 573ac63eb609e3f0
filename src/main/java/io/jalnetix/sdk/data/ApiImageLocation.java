/*
 * Describes an image by its ApiFileLocation plus width, height and file size as Bser fields 1 to
 * 4. Parse keeps any fields beyond those four as unmapped objects, and serialize writes them out
 * again after the known fields. Data this class has no member for therefore survives a
 * read-then-write round trip.
 */
package io.jalnetix.sdk.data;

import io.jalnetix.sdk.common.mtproto.util.MemoryCache;
import io.jalnetix.sdk.common.mtproto.bser.BserObject;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;

public class ApiImageLocation extends BserObject {

    private ApiFileLocation fileLocation;
    private int width;
    private int height;
    private int fileSize;

    public ApiImageLocation(ApiFileLocation fileLocation, int width, int height, int fileSize) {
        this.fileLocation = fileLocation;
        this.width = width;
        this.height = height;
        this.fileSize = fileSize;
    }

    public ApiImageLocation() {

    }

    public ApiFileLocation getFileLocation() {
        return this.fileLocation;
    }

    public int getWidth() {
        return this.width;
    }

    public int getHeight() {
        return this.height;
    }

    public int getFileSize() {
        return this.fileSize;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        // The nested location is decoded into a fresh ApiFileLocation, which is passed to
        // getObject as the target.
        this.fileLocation = values.getObject(1, new ApiFileLocation());
        this.width = values.getInt(2);
        this.height = values.getInt(3);
        this.fileSize = values.getInt(4);
        // Leftover fields are captured only when the reader still holds some after field 4; when
        // none remain, setUnmappedObjects is not called.
        if (values.hasRemaining()) {
            this.setUnmappedObjects(values.buildRemaining());
        }

    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        // A null fileLocation aborts with IOException before any field is written. The three ints
        // always go out, as 0 when never set.
        if (this.fileLocation == null) {
            throw new IOException();
        } else {
            writer.writeObject(1, this.fileLocation);
            writer.writeInt(2, this.width);
            writer.writeInt(3, this.height);
            writer.writeInt(4, this.fileSize);
            // write back fields that were read but are not mapped to members
            if (this.getUnmappedObjects() != null) {
                MemoryCache<Object> unmapped = this.getUnmappedObjects();
                int i = 0;

                // The size is read once and entries are emitted in index order via keyAt. For
                // example, a field 7 present in the input is written back as key 7 after field 4.
                for (int size = unmapped.size(); i < size; ++i) {
                    int key = unmapped.keyAt(i);
                    writer.writeUnmapped(key, unmapped.get(key));
                }
            }

        }
    }

    @Override
    public String toString() {
        String res = "struct ImageLocation{";
        res = res + "fileLocation=" + this.fileLocation;
        res = res + ", width=" + this.width;
        res = res + ", height=" + this.height;
        res = res + ", fileSize=" + this.fileSize;
        res = res + "}";
        return res;
    }
}
