/*
 * Reports whether any argument is null. On the first null found it tells SdkApi the app was
 * recycled and returns true at once; with no nulls, or no arguments, it returns false.
 */
package io.jalnetix.sdk.api.common.util

import io.jalnetix.sdk.api.SdkApi

/**
 * 空指针规避
 */
object ObjectChecks {

    fun hasNull(vararg objects: Any?): Boolean {

        objects.forEach {
            if (it == null) {

                SdkApi.getInstance().notifyAppRecycled()

                return@hasNull true
            }
        }

        return false
    }

}
