/*
 * Lists the local peer kinds and converts them to and from ApiPeerType. The mapping distinguishes
 * only GROUP, so BOT, PRIVATE_ENCRYPTED and COMMUNITY all go out as PRIVATE and return as PRIVATE.
 */
package io.jalnetix.sdk.dao.dialog.model

import io.jalnetix.sdk.data.ApiPeerType

/**
 * Declaration order fixes each ordinal, which Peer.unuqueId carries in its high 32 bits; PRIVATE
 * must stay first so a plain user id is also a valid unique id.
 */
enum class PeerType {
    PRIVATE,
    GROUP,
    BOT,
    PRIVATE_ENCRYPTED,
    COMMUNITY;

    /**
     * A bot is a user on the wire, so BOT goes out as PRIVATE.
     */
    fun toApi(): ApiPeerType {
        return when (this) {
            GROUP -> ApiPeerType.GROUP
            else -> ApiPeerType.PRIVATE
        }
    }

    companion object {

        /**
         * Every type except GROUP becomes PRIVATE, as EntityConverter.convert does.
         */
        @JvmStatic
        fun fromApi(type: ApiPeerType?): PeerType {
            // A null type also gives PRIVATE.
            return when (type) {
                ApiPeerType.GROUP -> GROUP
                else -> PRIVATE
            }
        }
    }
}
