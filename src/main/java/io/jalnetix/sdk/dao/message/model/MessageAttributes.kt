/*
 * Holds five per-message boolean flags and converts them to and from ApiMessageAttributes. The
 * constructor turns each null argument into false, so every built object carries concrete values
 * and toApi never passes nulls on.
 */
package io.jalnetix.sdk.dao.message.model

import io.jalnetix.sdk.data.ApiMessageAttributes

class MessageAttributes(mentioned: Boolean?, quoted: Boolean?, announced: Boolean?, newFeedback: Boolean?, favoriteSays: Boolean?) {

    var isMentioned: Boolean = false
    var isQuoted: Boolean = false
    var isAnnounced: Boolean = false
    var newFeedback: Boolean = false
    var favoriteSays: Boolean = false

    init {
        this.isMentioned = mentioned ?: false
        this.isQuoted = quoted ?: false
        this.isAnnounced = announced ?: false
        this.newFeedback = newFeedback ?: false
        this.favoriteSays = favoriteSays ?: false
    }


    fun toApi(): ApiMessageAttributes {
        return ApiMessageAttributes(isMentioned, isQuoted, isAnnounced, newFeedback, favoriteSays)
    }

    companion object {

        /**
         * A null input gives null rather than an all-false object, so callers can tell absent
         * attributes apart.
         */
        fun fromApi(attributes: ApiMessageAttributes?): MessageAttributes? {
            return attributes?.let {
                MessageAttributes(attributes.isMentioned, attributes.isQuoted, attributes.isAnnounced,
                        attributes.newFeedback(), attributes.favoriteSays())
            }
        }
    }
}
