/*
 * Builds one read-only list of four update optimization flags once, at class load, in the same
 * order as OPTIMIZATIONS in SupportConfiguration.
 */
package io.jalnetix.sdk.api.data.message;

import io.jalnetix.sdk.data.ApiUpdateOptimization;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ApiSupportConfiguration {

	
    public static final List<ApiUpdateOptimization> OPTIMIZATIONS;

    static {
        List<ApiUpdateOptimization> list = new ArrayList<ApiUpdateOptimization>();
        list.add(ApiUpdateOptimization.STRIP_ENTITIES);
        list.add(ApiUpdateOptimization.STRIP_COUNTERS);
        list.add(ApiUpdateOptimization.COMPACT_USERS);
        list.add(ApiUpdateOptimization.GROUPS_V2);
        // Read-only wrapper: add or remove calls throw UnsupportedOperationException.
        OPTIMIZATIONS = Collections.unmodifiableList(list);
    }
    
}
