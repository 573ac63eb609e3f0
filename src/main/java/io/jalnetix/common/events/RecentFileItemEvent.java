/*
 * Event holding one recent file item under key recent_file_event; it does not extend Event and has
 * no getType.
 */
package io.jalnetix.common.events;

import io.jalnetix.common.bean.RecentFileItem;

public class RecentFileItemEvent {

    public final static String EVENT = "recent_file_event";
    private RecentFileItem recentFileItem;

    public RecentFileItemEvent(RecentFileItem recentFileItem) {
        this.recentFileItem = recentFileItem;
    }

    public RecentFileItem getRecentFileItem() {
        return recentFileItem;
    }
}
