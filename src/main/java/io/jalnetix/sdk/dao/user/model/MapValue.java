/*
 * Holds key/value items under header 6 and converts them to and from ApiMapValue one item at a
 * time through MapValueItem, whose values pass through RawValue, so nesting converts recursively.
 * Unlike the scalar and array types, it converts to the API by overriding toApi.
 */
package io.jalnetix.sdk.dao.user.model;

import io.jalnetix.sdk.data.ApiMapValue;
import io.jalnetix.sdk.data.ApiMapValueItem;

import java.util.ArrayList;
import java.util.List;

public class MapValue extends RawValue {

    private List<MapValueItem> value;

    public MapValue() {
        setHeader(6);
    }

    public MapValue(List<MapValueItem> value) {
        super();
        setHeader(6);
        this.value = value;
    }

    public List<MapValueItem> getValue() {
        return value;
    }

    public static MapValue fromApi(ApiMapValue rawValue) {
        List<MapValueItem> items = new ArrayList<>();
        // A null API map becomes an empty item list, never a null one.
        if (rawValue != null) {
            for (ApiMapValueItem item : rawValue.getItems()) {
                items.add(MapValueItem.fromApi(item));
            }
        }
        return new MapValue(items);
    }

    @Override
    public ApiMapValue toApi() {
        List<ApiMapValueItem> items = new ArrayList<>();
        // A null list, as the no-arg constructor leaves it, is sent as an empty map.
        if (value != null) {
            for (MapValueItem i : value) {
                items.add(i.toApi(i));
            }
        }
        return new ApiMapValue(items);
    }
}
