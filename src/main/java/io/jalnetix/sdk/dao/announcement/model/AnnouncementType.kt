/*
 * Names the three kinds of announcement change: add, delete and read.
 */
package io.jalnetix.sdk.dao.announcement.model

enum class AnnouncementType {

    ADD,
    DELETE,
    READ

}
