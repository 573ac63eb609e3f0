/*
 * Event carrying an update payload as a JSON string plus a forced-update flag, with
 * app_update_event as its fixed type key.
 */
package io.jalnetix.common.events;

public class AppUpdateEvent extends Event {

    public final static String EVENT = "app_update_event";
    private String infoJson;
    private boolean isForceUpdate;

    public AppUpdateEvent(String infoJson, boolean isForceUpdate) {
        this.infoJson = infoJson;
        this.isForceUpdate = isForceUpdate;
    }

    public String getInfoJson() {
        return infoJson;
    }

    public void setInfoJson(String infoJson) {
        this.infoJson = infoJson;
    }

    public boolean isForceUpdate() {
        return isForceUpdate;
    }

    public void setForceUpdate(boolean forceUpdate) {
        isForceUpdate = forceUpdate;
    }

    /**
     * Replaces the base toString, which returns only the type key, with a string showing both
     * fields, for example AppUpdateEvent{infoJson='{}', isForceUpdate=true}.
     */
    @Override
    public String toString() {
        return "AppUpdateEvent{" +
                "infoJson='" + infoJson + '\'' +
                ", isForceUpdate=" + isForceUpdate +
                '}';
    }

    @Override
    public String getType() {
        return EVENT;
    }
}
