/*
 * Search condition with header 7 that carries two longs, from and to, in fields 1 and 2. parse and
 * serialize handle both fields in that order and pass any other fields through the unmapped cache.
 */
package io.jalnetix.sdk.data;

import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.common.mtproto.util.MemoryCache;

import java.io.IOException;

/**
 * Search condition on a date range.
 */
public class ApiTimePeriodCondition extends ApiSearchCondition {

    private long from;
    private long to;

    public ApiTimePeriodCondition(long from, long to) {
        this.from = from;
        this.to = to;
    }

    public ApiTimePeriodCondition() {

    }

    public long getFrom() {
        return this.from;
    }

    public long getTo() {
        return this.to;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        // Both fields are read as required longs. A condition built with the no-argument
        // constructor has 0 for each.
        this.from = values.readLong(1);
        this.to = values.readLong(2);
        if (values.hasRemaining()) {
            setUnmappedObjects(values.buildRemaining());
        }
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        writer.writeLong(1, this.from);
        writer.writeLong(2, this.to);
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
        String res = "struct TimePeriodCondition{";
        res += "from=" + this.from;
        res += ", to=" + this.to;
        res += "}";
        return res;
    }

    @Override
    public int getHeader() {
        // Header 7 marks this subtype among the ApiSearchCondition classes. Keep it distinct from
        // the headers of the other subtypes, such as 11 for ApiURLCondition.
        return 7;
    }
}
