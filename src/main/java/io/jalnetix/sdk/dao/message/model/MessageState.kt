/*
 * Mirrors ApiMessageState as a local enum; fromApi maps the four API values by name, and PENDING
 * and ERROR are never produced by it.
 */
package io.jalnetix.sdk.dao.message.model

import io.jalnetix.sdk.data.ApiMessageState

enum class MessageState {
    SENT,
    RECEIVED,
    READ,
    UNSUPPORTED_VALUE,
    PENDING,
    ERROR;

    companion object {

        fun fromApi(state: ApiMessageState?): MessageState? {
            // Stays null when state is null.
            var result: MessageState? = null
            if (state != null) {
                when (state) {
                    ApiMessageState.SENT -> result = SENT
                    ApiMessageState.RECEIVED -> result = RECEIVED
                    ApiMessageState.READ -> result = READ
                    ApiMessageState.UNSUPPORTED_VALUE -> result = UNSUPPORTED_VALUE
                }
            }
            return result
        }
    }


}
