/*
 * Holds one process-wide Android Context for the DAO layer. getInstance creates the holder lazily,
 * and context stays null until init is called.
 */
package io.jalnetix.sdk.dao

import android.content.Context

class DaoContext {
    /**
     * The setter is private, so only init changes the value, and each call to init replaces it.
     */
    var context: Context? = null
        private set

    fun init(context: Context?) {
        this.context = context
    }

    companion object {

        @Volatile
        internal var instance: DaoContext? = null

        fun getInstance(): DaoContext {
            if (instance == null) {
                synchronized(this) {
                    if (instance == null) {
                        instance = DaoContext()
                    }
                }
            }
            return instance!!
        }
    }
}
