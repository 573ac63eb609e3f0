/*
 * Event holding a list of file buckets under key file_buck_event; it does not extend Event, and
 * the getter returns the same list reference it was given.
 */
package io.jalnetix.common.events;

import io.jalnetix.common.bean.FileBucket;

import java.util.List;

public class FileBuckListEvent {
    public final static String EVENT = "file_buck_event";

    private List<FileBucket> fileBuckets;

    public FileBuckListEvent(List<FileBucket> fileBuckets) {
        this.fileBuckets = fileBuckets;
    }

    public List<FileBucket> getFileBuckets() {
        return fileBuckets;
    }
}
