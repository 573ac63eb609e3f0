package io.jalnetix.sdk.dao

import android.content.Context
import com.b.a.g
import io.jalnetix.sdk.dao.DaoShareConstant.Companion.KEY_PASSWORD
import io.jalnetix.sdk.dao.DaoShareConstant.Companion.KEY_USERNAME
import io.jalnetix.sdk.dao.DaoShareConstant.Companion.KEY_USER_ID

object SharedPreferenceUtils {

    fun init(context: Context) {

        g.a(context).g()
    }

    operator fun <T> get(key: String?, defaultObject: T): T {

        val obj = g.b(key, defaultObject)

        return obj
    }

    operator fun <T> get(key: String?): T {

        return g.a(key)
    }

    fun <T> put(key: String?, obj: T): Boolean {

        val ret = g.a(key, obj)

        return ret
    }

    fun clearByKey(key: String?) {

        g.b(key)
    }

    fun clearAll() {

        g.a()
    }

    fun saveCurrentUserId(userId: Int) {

        put(KEY_USER_ID, userId)
    }

    fun getCurrentUserId(): Int {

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


    fun resetPreferenceExceptUserNameAndPassword() {

        // 清空的同时，记录用户名和密码
        val username = getCurrentUserName()
        val password = getCurrentUserPW()
        clearAll()
        recordCurrentUserName(username)
        recordCurrentUserPW(password)
    }
}
