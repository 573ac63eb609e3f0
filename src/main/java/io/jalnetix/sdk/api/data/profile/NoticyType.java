/*
 * Notification modes carried by NoticeWrap; its global default uses At_ME.
 */
package io.jalnetix.sdk.api.data.profile;

public enum NoticyType {
    ALL,
    At_ME,
    CLOSE
}
