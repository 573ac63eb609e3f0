/*
 * Reports a change in a message's super-at level as an SDK update serialised as Gson JSON bytes.
 * The level may be null, and messageId names the message that changed.
 */
package io.jalnetix.sdk.api.data.update

import com.google.gson.Gson
import io.jalnetix.sdk.common.mtproto.bser.BserReader
import io.jalnetix.sdk.common.mtproto.bser.BserWriter
import io.jalnetix.sdk.dao.message.model.SuperAtLevel

class SuperAtMessageChangeUpdate(var superAtLevel: SuperAtLevel?, var messageId: Long) : SdkBaseUpdate() {
    companion object {
        /**
         * A null superAtLevel is left out of the JSON by Gson's default settings, and it is read
         * back as null, so the round trip keeps it null.
         */
        fun fromBytes(data: ByteArray): SuperAtMessageChangeUpdate = Gson().fromJson(String(data), SuperAtMessageChangeUpdate::class.java)
        const val HEADER = -65568
    }

    override fun toByteArray(): ByteArray {
        return Gson().toJson(this).toByteArray()
    }

    override fun getHeaderKey(): Int = HEADER

    override fun parse(reader: BserReader?) {
    }

    override fun serialize(writer: BserWriter?) {
    }

    override fun toString(): String {
        return "SuperAtMessageChangeUpdate(superAtLevel=$superAtLevel, messageId=$messageId)"
    }
}
