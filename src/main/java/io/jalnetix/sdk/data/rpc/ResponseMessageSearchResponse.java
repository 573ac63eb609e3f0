/*
 * Holds the result of a message search, made of the matching items, an optional byte state and an
 * int count, and converts it to and from the Bser encoding. fromBytes hands a blank instance and
 * the bytes to BserParser.parse; parse reads tags 1, 4 and 7, and serialize writes the same tags
 * back, so the two methods must keep those tags in step.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcResponse;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.data.ApiMessageSearchItem;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * search result
 * ResponseMessageSearchResponse
 */
public class ResponseMessageSearchResponse extends RpcResponse {

    @Override
    public String toString() {
        String res = "response MessageSearchResponse{";
        res += "searchResults=" + searchResults;
        res += ", loadMoreState=" + loadMoreState;
        res += ", totleSize=" + totleSize;
        res += "}";

        return res;
    }

    public static final int HEADER = 0xda;

    private List<ApiMessageSearchItem> searchResults;
    private byte[] loadMoreState;
    private int totleSize;
    public static ResponseMessageSearchResponse fromBytes(byte[] data)
            throws IOException {
        return BserParser.parse(new ResponseMessageSearchResponse(), data);
    }

    public ResponseMessageSearchResponse(List<ApiMessageSearchItem> searchResults, byte[] loadMoreState, int totleSize) {
        this.searchResults = searchResults;
        this.loadMoreState = loadMoreState;
        this.totleSize = totleSize;
    }

    public ResponseMessageSearchResponse() {

    }

    public List<ApiMessageSearchItem> getSearchResults() {
        return searchResults;
    }

    /**
     * Returns the stored array itself, so changes made by the caller reach this response.
     */
    public byte[] getLoadMoreState() {
        return loadMoreState;
    }

    public int getTotleSize() {
        return totleSize;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        // Creates one empty ApiMessageSearchItem for each entry counted under tag 1, so three
        // entries give three blanks, and hands them to getRepeatedObj, whose returned list becomes
        // searchResults.
        List<ApiMessageSearchItem> _searchResults = new ArrayList<ApiMessageSearchItem>();
        for (int i = 0; i < values.getRepeatedCount(1); i++) {
            _searchResults.add(new ApiMessageSearchItem());
        }
        this.searchResults = values.getRepeatedObj(1, _searchResults);
        // Read with optBytes, matching serialize, which leaves tag 4 out when loadMoreState is
        // null.
        this.loadMoreState = values.optBytes(4);
        this.totleSize = values.getInt(7);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        writer.writeRepeatedObj(1, searchResults);
        if (this.loadMoreState != null) {
            writer.writeBytes(4, loadMoreState);
        }
        writer.writeInt(7, this.totleSize);
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
