/*
 * Shared sentinel defaults and preference keys; the auth keys are the ones SharedPreferenceUtils
 * uses for the stored user id, name and password.
 */
package io.jalnetix.sdk.dao

class DaoShareConstant {

    companion object {

        const val DEFAULT_INT_VALUE = -1
        const val DEFAULT_LONG_VALUE: Long = -1
        const val DEFAULT_STRING_VALUE = ""
        const val KEY_USER_ID = "auth_uid"
        const val KEY_USERNAME = "auth_username"
        const val KEY_PASSWORD = "auth_password"
    }

}
