/*
 * Base of the user extension value types: each subclass stores a header code (1 string, 2 int32, 3
 * int64, 4 double, 5 array, 6 map, 0 unsupported) that drives conversion in both directions.
 * fromApi switches on the API value's header to pick a subclass converter, and toApi switches on
 * this object's header, so arrays and maps recurse through these two methods.
 */
package io.jalnetix.sdk.dao.user.model;

import io.jalnetix.sdk.data.ApiArrayValue;
import io.jalnetix.sdk.data.ApiDoubleValue;
import io.jalnetix.sdk.data.ApiInt32Value;
import io.jalnetix.sdk.data.ApiInt64Value;
import io.jalnetix.sdk.data.ApiMapValue;
import io.jalnetix.sdk.data.ApiRawValue;
import io.jalnetix.sdk.data.ApiRawValueUnsupported;
import io.jalnetix.sdk.data.ApiStringValue;

public abstract class RawValue {

    /**
     * Each subclass constructor sets it. It must match the subclass, because toApi casts this to
     * the class its header names.
     */
    private int header;

    public static RawValue fromApi(ApiRawValue rawValue) {
        switch (rawValue.getHeader()) {
            case 1:
                return StringValue.fromApi((ApiStringValue) rawValue);
            case 2:
                return Int32Value.fromApi((ApiInt32Value) rawValue);
            case 3:
                return Int64Value.fromApi((ApiInt64Value) rawValue);
            case 4:
                return DoubleValue.fromApi((ApiDoubleValue) rawValue);
            case 5:
                return ArrayValue.fromApi((ApiArrayValue) rawValue);
            case 6:
                return MapValue.fromApi((ApiMapValue) rawValue);
            // Any other header lands here. The API value must then be an ApiRawValueUnsupported
            // for the cast to succeed.
            default:
                return new RawValueUnsupported((ApiRawValueUnsupported) rawValue);
        }
    }

    public ApiRawValue toApi() {
        switch (this.getHeader()) {
            case 1:
                return StringValue.toApi((StringValue) this);
            case 2:
                return Int32Value.toApi((Int32Value) this);
            case 3:
                return Int64Value.toApi((Int64Value) this);
            case 4:
                return DoubleValue.toApi((DoubleValue) this);
            case 5:
                return ArrayValue.toApi((ArrayValue) this);
            case 6:
                return ((MapValue) this).toApi();
            default:
                return ((RawValueUnsupported) this).toApi();
        }
    }

    public void setHeader(int header) {
        this.header = header;
    }

    public int getHeader() {
        return header;
    }
}
