/*
 * Notification modes; Parameter stores their constant names as setting values.
 */
package io.jalnetix.sdk.dao.parameter.model;

public enum NoticyType {
    ALL,At_ME,CLOSE
}
