/*
 * Models an announcement locally; fromApi builds it from an ApiAnnouncement, and the setters fill
 * it otherwise. Besides the five fields copied from the API object, it keeps an isRead flag that
 * exists only on the local side.
 */
package io.jalnetix.sdk.dao.announcement.model;

import io.jalnetix.sdk.data.ApiAnnouncement;

public class Announcement {

    /**
     * A single shared instance with default values; its setters are public, so a change made
     * through it is seen by every holder of NULL.
     */
    public static final Announcement NULL = new Announcement();

    private long rid;

    private String commId;

    private String text;

    private long createdTime;

    private int author;

    //私有，本地使用字段
    private boolean isRead = true;

    public Announcement() {
    }

    public Announcement(long rid, String commId, String text, long createdTime, int author) {
        this.rid = rid;
        this.commId = commId;
        this.text = text;
        this.createdTime = createdTime;
        this.author = author;
    }

    public long getRid() {
        return rid;
    }

    public void setRid(long rid) {
        this.rid = rid;
    }

    public String getCommId() {
        return commId;
    }

    public void setCommId(String commId) {
        this.commId = commId;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public long getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(long createdTime) {
        this.createdTime = createdTime;
    }

    public int getAuthor() {
        return author;
    }

    public void setAuthor(int author) {
        this.author = author;
    }

    /**
     * The flag starts as true, and neither fromApi nor the five-argument constructor changes it,
     * so converted announcements count as read until setRead(false) is called.
     */
    public boolean isRead() {
        return isRead;
    }

    public void setRead(boolean read) {
        isRead = read;
    }

    /**
     * Returns null, not NULL, for a null input, so callers must test for null rather than compare
     * with NULL.
     */
    public static Announcement fromApi(ApiAnnouncement apiAnnouncement) {
        if (apiAnnouncement == null) {
            return null;
        }

        return new Announcement(apiAnnouncement.getRid(), apiAnnouncement.getCommId(), apiAnnouncement.getText(), apiAnnouncement.getCreatedTime(), apiAnnouncement.getAuthor());
    }

    @Override
    public String toString() {
        return "Announcement{" +
                "rid=" + rid +
                ", commId='" + commId + '\'' +
                ", text='" + text + '\'' +
                ", createdTime=" + createdTime +
                ", author=" + author +
                ", isRead=" + isRead +
                '}';
    }
}
