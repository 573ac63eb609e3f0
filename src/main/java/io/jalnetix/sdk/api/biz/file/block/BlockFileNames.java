/*
 * Builds and parses the names of a transfer's part files: buildBlockFileName appends the separator
 * and the index, and indexOf reads the number back. mapByBlockIndex and sortBlockFileNames both
 * rely on that parsed index, where -1 marks a name with no readable index.
 */
package io.jalnetix.sdk.api.biz.file.block;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Names of the part files of a transfer. A part name is the task's name followed by "_block_" and
 * the part index, e.g. "a.pdf123_block_4"; the index is read back from after the last "_block_".
 */
public class BlockFileNames {

    private static final String SEPARATOR = "_block_";

    public static String buildBlockFileName(String name, int index) {
        return name + SEPARATOR + index;
    }

    /**
     * Names without a readable index are left out. A null list gives an empty map.
     */
    public static Map<Integer, String> mapByBlockIndex(List<String> blockFileNames) {
        Map<Integer, String> map = new HashMap<>();
        if (blockFileNames == null) {
            return map;
        }
        for (String name : blockFileNames) {
            int index = indexOf(name);
            if (index != -1) {
                // A later name with the same index replaces the earlier one in the map.
                map.put(index, name);
            }
        }
        return map;
    }

    /**
     * Sorts in place by part index, so the parts can be joined in order.
     */
    public static void sortBlockFileNames(List<String> blockFileNames) {
        // A name with no readable index compares as -1, so it sorts before every part with a
        // non-negative index.
        Collections.sort(blockFileNames, (a, b) -> Integer.compare(indexOf(a), indexOf(b)));
    }

    private static int indexOf(String name) {
        if (name == null) {
            return -1;
        }
        // The last separator is used so a task name may contain it itself: "x_block_y_block_3"
        // gives 3.
        int pos = name.lastIndexOf(SEPARATOR);
        if (pos == -1) {
            return -1;
        }
        try {
            // A suffix that is not a whole number, such as "4.tmp", throws here and gives -1.
            return Integer.parseInt(name.substring(pos + SEPARATOR.length()));
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
