/*
 * Integer status codes: -1 marks the recycled state, 1 the normal state.
 */
package io.jalnetix.common.bean

class AppStatus {
    companion object {
        const val STATUS_RECYCLE = -1
        const val STATUS_NORMAL = 1
    }
}
