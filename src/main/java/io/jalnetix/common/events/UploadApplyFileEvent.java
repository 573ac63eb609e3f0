package io.jalnetix.common.events;

/**
 * Posted when a picture chosen for an application is ready at path and should be uploaded.
 */
public class UploadApplyFileEvent {

    private final String path;

    public UploadApplyFileEvent(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
