/*
 * Orders FileBucket objects ascending by comparing their getFilePath() values with compareTo, so
 * sorting goes by path.
 */
package io.jalnetix.common.util;

import io.jalnetix.common.bean.FileBucket;

import java.util.Comparator;

public class ComparatorByFilePath implements Comparator<FileBucket> {
    
    @Override
    public int compare( FileBucket o1, FileBucket o2 ) {

        return o1.getFilePath().compareTo( o2.getFilePath() );
    }

}
