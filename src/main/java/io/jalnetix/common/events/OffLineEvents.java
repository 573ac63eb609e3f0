/*
 * Event reporting an offline state with a text value and an integer cause, under key
 * off_line_event. The cause constants run from 1 to 5, but the constructor and setter accept any
 * int without checking it against them.
 */
package io.jalnetix.common.events;

public class OffLineEvents extends Event {

    public final static String EVENT = "off_line_event";

    public final static int CAUSE_LOGOUT = 1;
    public final static int CAUSE_TOKEN_INVALIDE = 2;
    public final static int CAUSE_FORCED_OFFLINE_BY_OTHER_CLIENT = 3;
    public final static int CAUSE_TRUST_DEVICE_DELETED = 4;
    public final static int CAUSE_UNSUPPORTED_VALUE = 5;

    public String getOfflineTimeText() {
        return offlineTimeText;
    }

    /**
     * Set only by the constructor; there is no setter, unlike the cause.
     */
    private String offlineTimeText;

    public int getOfflineCause() {
        return offlineCause;
    }

    public void setOfflineCause(int offlineCause) {
        this.offlineCause = offlineCause;
    }

    private int offlineCause;

    public OffLineEvents(String offlineTimeText, int offlineCause) {
        this.offlineTimeText = offlineTimeText;
        this.offlineCause = offlineCause;
    }

    @Override
    public String getType() {
        return EVENT;
    }
}
