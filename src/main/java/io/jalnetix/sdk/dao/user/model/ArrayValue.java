/*
 * Holds an ordered list of RawValue elements under header 5 and converts it to and from
 * ApiArrayValue one element at a time. Each element goes through RawValue.fromApi or its own
 * toApi, so nested arrays and maps convert recursively.
 */
package io.jalnetix.sdk.dao.user.model;

import io.jalnetix.sdk.data.ApiArrayValue;
import io.jalnetix.sdk.data.ApiRawValue;

import java.util.ArrayList;
import java.util.List;

public class ArrayValue extends RawValue {

    private List<RawValue> value;

    /**
     * Leaves value null, and toApi needs a non-null list.
     */
    public ArrayValue() {
        setHeader(5);
    }

    public ArrayValue(List<RawValue> value) {
        super();
        setHeader(5);
        this.value = value;
    }

    public List<RawValue> getValue() {
        return value;
    }

    public static ArrayValue fromApi(ApiArrayValue rawValue) {
        List<ApiRawValue> apiValue = rawValue.getArray();
        List<RawValue> value = new ArrayList<>();
        // Order is kept: an API array of a string then an int32 becomes a StringValue followed by
        // an Int32Value.
        for (int i = 0; i < apiValue.size(); i++) {
            value.add(RawValue.fromApi(apiValue.get(i)));
        }
        return new ArrayValue(value);
    }

    public static ApiArrayValue toApi(ArrayValue rawValue) {
        List<RawValue> rValue = rawValue.getValue();
        List<ApiRawValue> value = new ArrayList<>();
        for (int i = 0; i < rValue.size(); i++) {
            value.add(rValue.get(i).toApi());
        }
        return new ApiArrayValue(value);
    }
}
