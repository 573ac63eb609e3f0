/*
 * Flattens a UserEx, and the User it may carry, into one object of plain vars for display and
 * search. buildUserExVM copies the fields, and buildUserExVMList applies it to each element of a
 * list.
 */
package io.jalnetix.sdk.dao.user.viewmodel

import io.jalnetix.sdk.dao.dialog.model.Avatar
import io.jalnetix.sdk.dao.user.model.UserEx

/**
 * The display form of a user: identity and avatar from the User, contact fields from the UserEx.
 */
class UserExVM() {

    var id: Int = 0

    var accessHash: Long = 0L

    var avatar: Avatar? = null

    var isBot: Boolean = false

    /**
     * The string fields start as empty strings but are nullable, so a null from UserEx overwrites
     * the default.
     */
    var nick: String? = ""

    var name: String? = ""

    var phoneNo: String? = ""

    var email: String? = ""

    var department: String? = ""

    var position: String? = ""

    var searchString: String? = ""

    companion object {
        // Shared sentinel: buildUserExVM returns this same instance for UserEx.NULL.
        val NULL = UserExVM()

        fun buildUserExVM(userEx: UserEx): UserExVM {
            // Kotlin == calls equals, so any UserEx equal to UserEx.NULL gets the shared sentinel.
            // Callers can also change that sentinel's vars.
            if (userEx == UserEx.NULL) {
                return NULL
            }
            val userExVM = UserExVM()
            userExVM.id = userEx.userId
            val user = userEx.orgUser
            // With no orgUser, accessHash stays 0, avatar stays null and isBot stays false. A null
            // bot flag also reads as false.
            if (user != null) {
                userExVM.accessHash = user.accessHash
                userExVM.avatar = user.avatar
                userExVM.isBot = user.bot ?: false
            }
            userExVM.nick = userEx.nick
            userExVM.name = userEx.name
            userExVM.phoneNo = userEx.phoneNo
            userExVM.email = userEx.email
            userExVM.department = userEx.department
            userExVM.position = userEx.position
            userExVM.searchString = userEx.searchStr
            return userExVM
        }

        /**
         * UserEx.NULL entries are dropped, so the result can be shorter than the input.
         */
        fun buildUserExVMList(userExList: List<UserEx>): MutableList<UserExVM> {
            val userExVMList: MutableList<UserExVM> = arrayListOf()
            for (userEx in userExList) {
                if (userEx == UserEx.NULL) {
                    continue
                }
                userExVMList.add(buildUserExVM(userEx))
            }
            return userExVMList
        }
    }
}
