/*
 * Carries a finished-feedback event, holding the feedback, the peer and a time, as an SDK update
 * that is stored and restored as Gson JSON bytes. toByteArray writes every field, and fromBytes
 * rebuilds the object from those same UTF-8 bytes.
 */
package io.jalnetix.sdk.api.data.update

import com.google.gson.Gson
import io.jalnetix.sdk.common.mtproto.bser.BserReader
import io.jalnetix.sdk.common.mtproto.bser.BserWriter
import io.jalnetix.sdk.dao.feedback.model.FeedBack
import io.jalnetix.sdk.data.ApiPeer

class FeedbackFinishedUpdate(var feedback: FeedBack, var peer: ApiPeer, var time: Long) : SdkBaseUpdate() {

    companion object {
        /**
         * Gson fills the fields reflectively, so the constructor does not run and a field missing
         * from the JSON stays unset.
         */
        fun fromBytes(data: ByteArray): FeedbackFinishedUpdate = Gson().fromJson(String(data), FeedbackFinishedUpdate::class.java)
        const val HEADER = -65571
    }

    override fun toByteArray(): ByteArray {
        return Gson().toJson(this).toByteArray()
    }

    override fun toString(): String {
        return "FeedbackFinishedUpdate(feedback='$feedback', peer=$peer, time=$time)"
    }

    /**
     * Reports HEADER as this type's header key, kept distinct from the other update classes'
     * values.
     */
    override fun getHeaderKey() = HEADER

    override fun parse(reader: BserReader?) {
    }

    override fun serialize(writer: BserWriter?) {
    }
}
