/*
 * Holds a page of loaded messages plus whether more remain to load.
 */
package io.jalnetix.sdk.api.biz.message.result

import io.jalnetix.sdk.dao.message.model.Message

class MessageLoadResult(
        //返回消息
        val resultData: List<Message>,
        val hasMore: Boolean) {
}
