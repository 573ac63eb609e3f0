/*
 * Maps the local sort direction onto ApiOrder for API calls.
 */
package io.jalnetix.sdk.dao;

import io.jalnetix.sdk.data.ApiOrder;

/**
 * 列表排序方向
 */
public enum Order {
    ASC,
    DESC;

    public ApiOrder toApi() {
        switch (this) {
            case ASC:
                return ApiOrder.ASC;
            case DESC:
                return ApiOrder.DESC;
            // Any constant not listed maps to ApiOrder.UNSUPPORTED_VALUE.
            default:
                return ApiOrder.UNSUPPORTED_VALUE;
        }
    }
}
