/*
 * An ApiRawValue variant, header 6, holding a list of ApiMapValueItem entries as repeated Bser
 * field 1.
 */
package io.jalnetix.sdk.data;

import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ApiMapValue extends ApiRawValue {

    private List<ApiMapValueItem> items;

    public ApiMapValue(List<ApiMapValueItem> items) {
        this.items = items;
    }

    public ApiMapValue() {

    }

    public List<ApiMapValueItem> getItems() {
        return this.items;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        // The reader needs one blank target per entry, so parse first counts the repeated field
        // and adds that many empty items. For example, three entries give three placeholders,
        // which getRepeatedObject then fills.
        List<ApiMapValueItem> _items = new ArrayList();

        // getRepeatedCount is evaluated again on each loop test.
        for (int i = 0; i < values.getRepeatedCount(1); ++i) {
            _items.add(new ApiMapValueItem());
        }

        this.items = values.getRepeatedObject(1, _items);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        writer.writeRepeatedObject(1, this.items);
    }

    @Override
    public String toString() {
        String res = "struct MapValue{";
        res = res + "}";
        return res;
    }

    @Override
    public int getHeader() {
        return 6;
    }
}
