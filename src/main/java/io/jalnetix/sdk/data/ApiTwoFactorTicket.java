/*
 * Value object for a two-factor sign-in ticket, with fields 1 to 5. parse reads them in field
 * order and keeps unknown fields in the unmapped cache. serialize writes them back in the same
 * order, skips phone when it is null and fails when transactionHash is null. Unlike the
 * header-tagged classes in this package, it declares no getHeader.
 */
package io.jalnetix.sdk.data;

import io.jalnetix.sdk.common.mtproto.bser.BserObject;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.common.mtproto.util.MemoryCache;

import java.io.IOException;

/**
 * Ticket of a two-factor sign-in: transaction hash, phone and whether a phone is or can be bound.
 */
public class ApiTwoFactorTicket extends BserObject {

    /**
     * Required field: serialize throws IOException if it is null.
     */
    private String transactionHash;
    /**
     * May be null, in which case serialize leaves field 2 out.
     */
    private String phone;
    private boolean band_phone;
    /**
     * Read and written as a plain long. It is 0 after the no-argument constructor.
     */
    private long expire_date;
    private boolean can_band;

    public ApiTwoFactorTicket(String transactionHash, String phone, boolean band_phone, long expire_date, boolean can_band) {
        this.transactionHash = transactionHash;
        this.phone = phone;
        this.band_phone = band_phone;
        this.expire_date = expire_date;
        this.can_band = can_band;
    }

    public ApiTwoFactorTicket() {

    }

    public String getTransactionHash() {
        return this.transactionHash;
    }

    public String getPhone() {
        return this.phone;
    }

    public boolean is_band_phone() {
        return this.band_phone;
    }

    public long getExpire_date() {
        return this.expire_date;
    }

    public boolean can_band() {
        return this.can_band;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        this.transactionHash = values.readString(1);
        // Only phone uses the optional reader, which matches the null check in serialize. The
        // other fields are read without a presence check.
        this.phone = values.readOptionalString(2);
        this.band_phone = values.readBool(3);
        this.expire_date = values.readLong(4);
        this.can_band = values.readBool(5);
        if (values.hasRemaining()) {
            setUnmappedObjects(values.buildRemaining());
        }
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        if (this.transactionHash == null) {
            throw new IOException();
        }
        writer.writeString(1, this.transactionHash);
        if (this.phone != null) {
            writer.writeString(2, this.phone);
        }
        // The two booleans and the long are primitives, so they are always written, as false or 0
        // if they were never set.
        writer.writeBool(3, this.band_phone);
        writer.writeLong(4, this.expire_date);
        writer.writeBool(5, this.can_band);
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
        String res = "struct TwoFactorTicket{";
        res += "transactionHash=" + this.transactionHash;
        res += ", phone=" + this.phone;
        res += ", band_phone=" + this.band_phone;
        res += ", expire_date=" + this.expire_date;
        res += ", can_band=" + this.can_band;
        res += "}";
        return res;
    }
}
