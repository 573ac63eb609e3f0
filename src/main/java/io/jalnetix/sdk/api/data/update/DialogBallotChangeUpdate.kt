/*
 * Update carrying a changed ballot together with oragilHeadKey, an int kept beside it and separate
 * from the HEADER that getHeaderKey returns. toByteArray turns both fields into UTF-8 JSON with
 * Gson, and fromBytes rebuilds the object from those bytes. Renaming a field changes the JSON key
 * the other side looks for.
 */
package io.jalnetix.sdk.api.data.update

import com.google.gson.Gson
import io.jalnetix.sdk.common.mtproto.bser.BserReader
import io.jalnetix.sdk.common.mtproto.bser.BserWriter
import io.jalnetix.sdk.dao.ballot.model.Ballot

class DialogBallotChangeUpdate(var ballot: Ballot, var oragilHeadKey: Int) : SdkBaseUpdate() {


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
        return "DialogBallotChangeUpdate(ballot=$ballot, oragilHeadKey=$oragilHeadKey)"
    }

    companion object {

        const val HEADER: Int = -65565

        fun fromBytes(data: ByteArray): DialogBallotChangeUpdate {
            return Gson().fromJson(String(data), DialogBallotChangeUpdate::class.java)
        }
    }
}
