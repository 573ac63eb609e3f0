/*
 * Pairs a candidate index string with the list of options checked for it, as bser field 1 and
 * repeated object field 2. parse builds one blank ApiOptionResult per entry of field 2 and lets
 * the reader fill them. serialize requires the index and writes the list back. Unknown fields are
 * kept across a parse and serialize.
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
 * The options checked for one candidate subject of a vote.
 */
public class ApiVoteResult extends BserObject {

    private String candidateIndex;
    private List<ApiOptionResult> checkedOption;

    public ApiVoteResult(String candidateIndex, List<ApiOptionResult> checkedOption) {
        this.candidateIndex = candidateIndex;
        this.checkedOption = checkedOption;
    }

    public ApiVoteResult() {

    }

    public String getCandidateIndex() {
        return this.candidateIndex;
    }

    public List<ApiOptionResult> getCheckedOption() {
        return this.checkedOption;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        this.candidateIndex = values.readString(1);
        // getRepeatedCount(2) gives the number of entries in field 2. With three entries, three
        // empty ApiOptionResult objects are made here, and getRepeatedObj decodes one entry into
        // each, in order. With no entries, no blanks are made.
        List<ApiOptionResult> _checkedOption = new ArrayList<ApiOptionResult>();
        for (int i = 0; i < values.getRepeatedCount(2); i++) {
            _checkedOption.add(new ApiOptionResult());
        }
        this.checkedOption = values.getRepeatedObj(2, _checkedOption);
        if (values.hasRemaining()) {
            setUnmappedObjects(values.buildRemaining());
        }
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        // candidateIndex is required, so a null fails the whole write with IOException before
        // anything is written.
        if (this.candidateIndex == null) {
            throw new IOException();
        }
        writer.writeString(1, this.candidateIndex);
        writer.writeRepeatedObj(2, this.checkedOption);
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
        String res = "struct VoteResult{";
        res += "candidateIndex=" + this.candidateIndex;
        res += ", checkedOption=" + this.checkedOption;
        res += "}";
        return res;
    }
}
