/*
 * Pairs a string key with a RawValue and converts the pair to and from ApiMapValueItem, handing
 * the value to RawValue for its own conversion.
 */
package io.jalnetix.sdk.dao.user.model;

import io.jalnetix.sdk.data.ApiMapValueItem;

public class MapValueItem {

    private String key;

    private RawValue value;

    public MapValueItem(String key, RawValue value) {
        super();
        this.key = key;
        this.value = value;
    }

    public MapValueItem() {
    }

    public String getKey() {
        return key;
    }

    public RawValue getValue() {
        return value;
    }

    public static MapValueItem fromApi(ApiMapValueItem item) {
        return new MapValueItem(item.getKey(), RawValue.fromApi(item.getValue()));
    }

    /**
     * Converts the item passed in, not this; MapValue passes the item itself, so the two are the
     * same object.
     */
    public ApiMapValueItem toApi(MapValueItem item) {
        return new ApiMapValueItem(item.getKey(), item.getValue().toApi());
    }
}
