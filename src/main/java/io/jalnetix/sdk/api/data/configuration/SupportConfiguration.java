/*
 * Builds two read-only lists of update optimization flags once, when the class loads, and exposes
 * them as constants: one with four flags and one holding only STRIP_ENTITIES.
 */
package io.jalnetix.sdk.api.data.configuration;

import io.jalnetix.sdk.data.ApiUpdateOptimization;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SupportConfiguration {

	public static final List<ApiUpdateOptimization> OPTIMIZATIONS;


	public static final List<ApiUpdateOptimization> LOAD_DIALOG_OPTIMIZATIONS;

	static {
		List<ApiUpdateOptimization> list = new ArrayList<>();
		list.add(ApiUpdateOptimization.STRIP_ENTITIES);
		list.add(ApiUpdateOptimization.STRIP_COUNTERS);
		list.add(ApiUpdateOptimization.COMPACT_USERS);
		list.add(ApiUpdateOptimization.GROUPS_V2);
		// Wrapped so code sharing the constant can't change it; add or remove calls throw
		// UnsupportedOperationException.
		OPTIMIZATIONS = Collections.unmodifiableList(list);

        List<ApiUpdateOptimization> dialogList = new ArrayList<>();
		dialogList.add(ApiUpdateOptimization.STRIP_ENTITIES);
		LOAD_DIALOG_OPTIMIZATIONS = Collections.unmodifiableList(dialogList);
	}
}
