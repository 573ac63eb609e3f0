/*
 * Wraps Hawk storage for typed key-value pairs and for the current user's id, name and password.
 * init must run before any other call. Hawk is process-wide, so every method here acts on the same
 * store.
 */
package io.jalnetix.sdk.dao

import android.content.Context
import com.orhanobut.hawk.Hawk
import io.jalnetix.sdk.dao.DaoShareConstant.Companion.KEY_PASSWORD
import io.jalnetix.sdk.dao.DaoShareConstant.Companion.KEY_USERNAME
import io.jalnetix.sdk.dao.DaoShareConstant.Companion.KEY_USER_ID

object SharedPreferenceUtils {

    fun init(context: Context) {

        Hawk.init(context).build()
    }

    operator fun <T> get(key: String?, defaultObject: T): T {

        val obj = Hawk.get(key, defaultObject)

        return obj
    }

    /**
     * With no default, a missing key gives null, and the caller-inferred T is cast unchecked, so a
     * wrong type fails only where the value is used.
     */
    operator fun <T> get(key: String?): T {

        return Hawk.get(key)
    }

    fun <T> put(key: String?, obj: T): Boolean {

        val ret = Hawk.put(key, obj)

        return ret
    }

    fun clearByKey(key: String?) {

        Hawk.delete(key)
    }

    fun clearAll() {

        Hawk.deleteAll()
    }

    fun saveCurrentUserId(userId: Int) {

        put(KEY_USER_ID, userId)
    }

    fun getCurrentUserId(): Int {

        // -1 means no user id has been saved, the same value as
        // DaoShareConstant.DEFAULT_INT_VALUE.
        return get(KEY_USER_ID, -1)
    }

    fun getCurrentUserName(): String {

        return get(KEY_USERNAME, "")
    }

    fun recordCurrentUserName(currentUserName: String?) {

        put(KEY_USERNAME, currentUserName)
    }

    fun getCurrentUserPW(): String {

        return get(KEY_PASSWORD, "")
    }

    fun recordCurrentUserPW(currentUserPW: String?) {

        put(KEY_PASSWORD, currentUserPW)
    }


    /**
     * Both values are read before clearAll because deleteAll removes them. A name that was never
     * saved comes back as "" and is then stored as "", not left absent.
     */
    fun resetPreferenceExceptUserNameAndPassword() {

        // 清空的同时，记录用户名和密码
        val username = getCurrentUserName()
        val password = getCurrentUserPW()
        clearAll()
        recordCurrentUserName(username)
        recordCurrentUserPW(password)
    }
}
