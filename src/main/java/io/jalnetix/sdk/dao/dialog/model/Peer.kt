/*
 * Identifies a chat partner by kind and id and converts it three ways: to ApiPeer, to a Bser
 * object, and to a single long. The long keeps every PeerType. ApiPeer and the Bser form both go
 * through PeerType.toApi, so BOT, PRIVATE_ENCRYPTED and COMMUNITY come back as PRIVATE. equals and
 * hashCode use both fields, so equal peers act as the same map key.
 */
package io.jalnetix.sdk.dao.dialog.model

import io.jalnetix.sdk.common.mtproto.bser.BserObject
import io.jalnetix.sdk.common.mtproto.bser.BserReader
import io.jalnetix.sdk.common.mtproto.bser.BserWriter
import io.jalnetix.sdk.data.ApiPeer
import io.jalnetix.sdk.data.ApiPeerType

/**
 * A chat partner: a user (PRIVATE or BOT) or a group, by id. Stored as JSON in the dialog, at-me
 * and parameter tables; as a Bser object it has the fields of ApiPeer (1 type, 2 id).
 */
class Peer(var peerType: PeerType, var peerId: Int) : BserObject() {

    constructor() : this(PeerType.PRIVATE, 0)

    /**
     * The type's ordinal in the high 32 bits and the id in the low 32 bits, so a PRIVATE peer's
     * unique id equals its user id. fromUniqueId reverses it.
     */
    val unuqueId: Long
        get() = (peerType.ordinal.toLong() shl 32) or (peerId.toLong() and 0xFFFFFFFFL)

    fun toApi(): ApiPeer {
        return ApiPeer(peerType.toApi(), peerId)
    }

    override fun parse(values: BserReader) {
        // Field numbers 1 and 2 must match the ones serialize writes.
        peerType = PeerType.fromApi(ApiPeerType.parse(values.readInt(1)))
        peerId = values.readInt(2)
    }

    override fun serialize(writer: BserWriter) {
        writer.writeInt(1, peerType.toApi().value)
        writer.writeInt(2, peerId)
    }

    override fun equals(other: Any?): Boolean {
        return other is Peer && other.peerType == peerType && other.peerId == peerId
    }

    override fun hashCode(): Int {
        return 31 * peerType.hashCode() + peerId
    }

    override fun toString(): String {
        return "Peer{peerType=$peerType, peerId=$peerId}"
    }

    companion object {

        /**
         * Shared placeholder for "no peer": PRIVATE with id 0.
         */
        val NULL = Peer()

        /**
         * A null input gives null.
         */
        fun fromApi(apiPeer: ApiPeer?): Peer? {
            if (apiPeer == null) return null
            return Peer(PeerType.fromApi(apiPeer.type), apiPeer.id)
        }

        /**
         * An unknown type in the high bits gives PRIVATE, so a user id passed as a long is read as
         * that user.
         */
        fun fromUniqueId(uniqueId: Long): Peer {
            // For GROUP 5 the unique id is 4294967301; shifting right by 32 gives 1, which is
            // GROUP, and toInt keeps the low 32 bits, 5.
            val type = (uniqueId shr 32).toInt()
            val peerType = PeerType.values().getOrElse(type) { PeerType.PRIVATE }
            // toInt also restores negative ids: PRIVATE -1 is stored as 4294967295 and comes back
            // as -1.
            return Peer(peerType, uniqueId.toInt())
        }
    }
}
