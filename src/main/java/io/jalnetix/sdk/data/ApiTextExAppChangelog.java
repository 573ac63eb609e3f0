/*
 * Models a text extension announcing an app version, with six fields numbered 1 to 6. parse reads
 * them in order, turning field 6 into an ApiAppType through its parse method. serialize writes
 * them back with a null check on each reference field just before it is written, then replays any
 * unmapped fields, and getHeader reports 5.
 */
package io.jalnetix.sdk.data;

import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.common.mtproto.util.MemoryCache;

import java.io.IOException;

/**
 * The text announces an app version: name, change log, size, whether it is forced, code and app
 * type.
 */
public class ApiTextExAppChangelog extends ApiTextMessageEx {

    private String versionName;
    private String changeLog;
    /**
     * size is carried as a string, not a number, so it is written back exactly as it was read.
     */
    private String size;
    private boolean forced;
    private int versionCode;
    private ApiAppType appType;

    public ApiTextExAppChangelog(String versionName, String changeLog, String size, boolean forced, int versionCode, ApiAppType appType) {
        this.versionName = versionName;
        this.changeLog = changeLog;
        this.size = size;
        this.forced = forced;
        this.versionCode = versionCode;
        this.appType = appType;
    }

    public ApiTextExAppChangelog() {

    }

    public String getVersionName() {
        return this.versionName;
    }

    public String getChangeLog() {
        return this.changeLog;
    }

    public String getSize() {
        return this.size;
    }

    /**
     * A boolean getter without a get or is prefix; it returns the field unchanged.
     */
    public boolean forced() {
        return this.forced;
    }

    public int getVersionCode() {
        return this.versionCode;
    }

    public ApiAppType getAppType() {
        return this.appType;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        this.versionName = values.readString(1);
        this.changeLog = values.readString(2);
        this.size = values.readString(3);
        // forced and versionCode are primitives; they need no null checks later and default to
        // false and 0 when never set.
        this.forced = values.readBool(4);
        this.versionCode = values.readInt(5);
        // The app type is kept as an enum, and serialize sends back its getValue code rather than
        // the int that was read.
        this.appType = ApiAppType.parse(values.readInt(6));
        if (values.hasRemaining()) {
            setUnmappedObjects(values.buildRemaining());
        }
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        // Each check sits right before its own write, so a null changeLog throws after field 1 is
        // already out, and a null appType throws after fields 1 to 5. A caller that catches the
        // IOException is left with a partly written object.
        if (this.versionName == null) {
            throw new IOException();
        }
        writer.writeString(1, this.versionName);
        if (this.changeLog == null) {
            throw new IOException();
        }
        writer.writeString(2, this.changeLog);
        if (this.size == null) {
            throw new IOException();
        }
        writer.writeString(3, this.size);
        writer.writeBool(4, this.forced);
        writer.writeInt(5, this.versionCode);
        if (this.appType == null) {
            throw new IOException();
        }
        // Field 6 is written last among the known fields, as the enum's code.
        writer.writeInt(6, this.appType.getValue());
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
        // The output lists every declared field in field order, including the full change log
        // text.
        String res = "struct TextExAppChangelog{";
        res += "versionName=" + this.versionName;
        res += ", changeLog=" + this.changeLog;
        res += ", size=" + this.size;
        res += ", forced=" + this.forced;
        res += ", versionCode=" + this.versionCode;
        res += ", appType=" + this.appType;
        res += "}";
        return res;
    }

    @Override
    public int getHeader() {
        return 5;
    }
}
