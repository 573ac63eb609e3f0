/*
 * Update carrying a changed ApiParameter, identified by HEADER via getHeaderKey. Its bytes are the
 * object as Gson JSON in UTF-8: toByteArray writes them and fromBytes reads them back without
 * calling the constructor. A null parameter is omitted from the JSON by Gson's default, so it
 * comes back null.
 */
package io.jalnetix.sdk.api.data.update

import com.google.gson.Gson
import io.jalnetix.sdk.common.mtproto.bser.BserReader
import io.jalnetix.sdk.common.mtproto.bser.BserWriter
import io.jalnetix.sdk.data.ApiParameter

class DialogParameterObjChangeUpdate(var parameter: ApiParameter?) : SdkBaseUpdate() {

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
        return "DialogParameterObjChangeUpdate(parameter=$parameter)"
    }

    companion object {

        const val HEADER: Int = -65566

        fun fromBytes(data: ByteArray): DialogParameterObjChangeUpdate {
            return Gson().fromJson(String(data), DialogParameterObjChangeUpdate::class.java)
        }
    }
}
