/*
 * Models one user's attendance totals: a user id in field 1 and a repeated list of ApiStateCount
 * objects in field 2. parse builds one blank ApiStateCount per occurrence of field 2 and passes
 * them to getRepeatedObj, and its result becomes stateCount. serialize writes the id and the list,
 * then replays any unmapped fields.
 */
package io.jalnetix.sdk.data;

import io.jalnetix.sdk.common.mtproto.bser.BserObject;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.common.mtproto.util.MemoryCache;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The attendance state counts of one user.
 */
public class ApiStatisticalState extends BserObject {

    private int userId;
    private List<ApiStateCount> stateCount;

    public ApiStatisticalState(int userId, List<ApiStateCount> stateCount) {
        this.userId = userId;
        this.stateCount = stateCount;
    }

    public ApiStatisticalState() {

    }

    public int getUserId() {
        return this.userId;
    }

    public List<ApiStateCount> getStateCount() {
        return this.stateCount;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        this.userId = values.readInt(1);
        // Seeded with one empty ApiStateCount per occurrence of field 2; for example, 3
        // occurrences give 3 blank objects, and with no occurrences the list stays empty.
        List<ApiStateCount> _stateCount = new ArrayList<ApiStateCount>();
        for (int i = 0; i < values.getRepeatedCount(2); i++) {
            _stateCount.add(new ApiStateCount());
        }
        // The list returned by getRepeatedObj is what gets stored, not necessarily _stateCount
        // itself.
        this.stateCount = values.getRepeatedObj(2, _stateCount);
        if (values.hasRemaining()) {
            setUnmappedObjects(values.buildRemaining());
        }
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        writer.writeInt(1, this.userId);
        // stateCount goes to writeRepeatedObj as it stands, without the null check the required
        // fields of other types get.
        writer.writeRepeatedObj(2, this.stateCount);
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
        String res = "struct StatisticalState{";
        res += "userId=" + this.userId;
        res += ", stateCount=" + this.stateCount;
        res += "}";
        return res;
    }
}
