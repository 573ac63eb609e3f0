/*
 * Carries one file path to subscribers, and getType returns EVENT as the key that identifies this
 * event.
 */
package io.jalnetix.common.events;

/**
 * Posted when a picture chosen for an application is ready at path and should be uploaded.
 */
public class UploadApplyFileEvent extends Event {

    /**
     * The type key that getType returns for every instance.
     */
    public final static String EVENT = "upload_apply_file_event";

    private final String path;

    public UploadApplyFileEvent(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    @Override
    public String getType() {
        return EVENT;
    }
}
