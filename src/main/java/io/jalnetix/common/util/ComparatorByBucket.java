/*
 * Orders FileBucket objects ascending by comparing their getBucket() values with compareTo.
 */
package io.jalnetix.common.util;

import io.jalnetix.common.bean.FileBucket;

import java.util.Comparator;

public class ComparatorByBucket implements Comparator<FileBucket> {

    @Override
    public int compare( FileBucket o1, FileBucket o2 ) {

        return o1.getBucket().compareTo( o2.getBucket() );
    }

}
