/*
 * Update carrying a new title for peerId together with the isUser flag, identified by HEADER via
 * getHeaderKey. The object round-trips as UTF-8 Gson JSON through toByteArray and fromBytes.
 * Because Gson skips the constructor, missing keys leave peerId at 0, isUser false and updateTitle
 * null.
 */
package io.jalnetix.sdk.api.data.update

import com.google.gson.Gson
import io.jalnetix.sdk.common.mtproto.bser.BserReader
import io.jalnetix.sdk.common.mtproto.bser.BserWriter

class DialogTitleChangeUpdate(var peerId: Int, var updateTitle: String?, var isUser: Boolean) : SdkBaseUpdate() {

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
        return "DialogTitleChangeUpdate(peerId=$peerId, updateTitle=$updateTitle, isUser=$isUser)"
    }

    companion object {

        const val HEADER: Int = -65562

        fun fromBytes(data: ByteArray): DialogTitleChangeUpdate {
            return Gson().fromJson(String(data), DialogTitleChangeUpdate::class.java)
        }
    }

}
