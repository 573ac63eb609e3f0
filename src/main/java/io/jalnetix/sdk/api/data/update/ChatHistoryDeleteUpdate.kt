/*
 * Update carrying the peer whose chat history was deleted, identified to consumers by its HEADER
 * key through getHeaderKey. toByteArray writes the object as UTF-8 JSON through Gson and fromBytes
 * reads it back, so the two must stay matched. Gson fills the fields without running the
 * constructor.
 */
package io.jalnetix.sdk.api.data.update

import com.google.gson.Gson
import io.jalnetix.sdk.common.mtproto.bser.BserReader
import io.jalnetix.sdk.common.mtproto.bser.BserWriter
import io.jalnetix.sdk.dao.dialog.model.Peer

class ChatHistoryDeleteUpdate(var peer: Peer) : SdkBaseUpdate() {

    override fun parse(reader: BserReader?) {

    }

    override fun serialize(writer: BserWriter?) {

    }

    override fun getHeaderKey(): Int {
        return HEADER
    }

    override fun toByteArray(): ByteArray {
        val json = Gson().toJson(this)
        return json.toByteArray()
    }

    override fun toString(): String {
        return "ChatHistoryDeleteUpdate(peer=$peer)"
    }

    companion object {

        const val HEADER: Int = -65567

        fun fromBytes(data: ByteArray): ChatHistoryDeleteUpdate {
            return Gson().fromJson(String(data), ChatHistoryDeleteUpdate::class.java)
        }
    }
}
