/*
 * Announces a new app feedback for one peer id as an SDK update that round-trips through Gson JSON
 * bytes. toByteArray and fromBytes are inverses over the same UTF-8 text.
 */
package io.jalnetix.sdk.api.data.update

import com.google.gson.Gson
import io.jalnetix.sdk.common.mtproto.bser.BserReader
import io.jalnetix.sdk.common.mtproto.bser.BserWriter
import io.jalnetix.sdk.dao.feedback.model.FeedBack

class NewAppFeedbackUpdate(var feedback: FeedBack, var peerId: Int) : SdkBaseUpdate() {

    companion object {
        /**
         * Gson builds the instance without calling the constructor, so non-null Kotlin fields can
         * still come back null when the JSON omits them.
         */
        fun fromBytes(data: ByteArray): NewAppFeedbackUpdate = Gson().fromJson(String(data), NewAppFeedbackUpdate::class.java)
        const val HEADER = -65564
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
        return "NewAppFeedbackUpdate(feedback=$feedback, peerId=$peerId)"
    }
}
