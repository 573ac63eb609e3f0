/*
 * Static helper that treats a null list and an empty list alike.
 */
package io.jalnetix.sdk.dao.utils;

import java.util.List;

public class ListUtils {

    /**
     * True for a null or empty list.
     */
    public static boolean isListNull(List<?> list) {
        return list == null || list.isEmpty();
    }
}
