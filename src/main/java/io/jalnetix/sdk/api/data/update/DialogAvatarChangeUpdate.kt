/*
 * Update carrying a peer id and its new avatar, tagged by HEADER through getHeaderKey. Its bytes
 * are Gson JSON in UTF-8, made by toByteArray and read back by fromBytes. A null avatar is left
 * out of the JSON by Gson's default and comes back null.
 */
package io.jalnetix.sdk.api.data.update

import com.google.gson.Gson
import io.jalnetix.sdk.common.mtproto.bser.BserReader
import io.jalnetix.sdk.common.mtproto.bser.BserWriter
import io.jalnetix.sdk.dao.dialog.model.Avatar

class DialogAvatarChangeUpdate(var peerId: Int, var avatar: Avatar?) : SdkBaseUpdate() {

    override fun parse(reader: BserReader?) {

    }

    override fun serialize(writer: BserWriter?) {

    }

    override fun toByteArray(): ByteArray {
        val json = Gson().toJson(this)
        return json.toByteArray()
    }

    override fun getHeaderKey(): Int {
        return HEADER
    }

    override fun toString(): String {
        return "DialogAvatarChangeUpdate(peerId=$peerId, avatar=$avatar)"
    }

    companion object {

        const val HEADER: Int = -65563

        fun fromBytes(data: ByteArray): DialogAvatarChangeUpdate {
            return Gson().fromJson(String(data), DialogAvatarChangeUpdate::class.java)
        }
    }
}
