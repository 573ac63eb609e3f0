/*
 * Pairs an announcement with the kind of change applied to it; toString labels it
 * AnnouncementChangeWrapData in logs.
 */
package io.jalnetix.sdk.api.biz.announcement

import io.jalnetix.sdk.dao.announcement.model.Announcement
import io.jalnetix.sdk.dao.announcement.model.AnnouncementType

class AnnouncementChange(

        val changeType: AnnouncementType,

        val announcement: Announcement
) {
    override fun toString(): String {
        return "AnnouncementChangeWrapData(changeType=$changeType, announcement=$announcement)"
    }
}
