/*
 * Holds one conversation entry and builds it from an ApiDialog. fromApi copies the raw fields and
 * builds the last message from them. It then sorts the peer into a DialogBotType, title and sender
 * name using DaoEnv values, and finally sets the group key and stick date. Setters normalize
 * input: negative unread counts become 0, a null sender name becomes "", and an empty group key
 * becomes recent. The JSON properties turn peer, message, avatar and attributes into Gson strings
 * and back.
 */
package io.jalnetix.sdk.dao.dialog.model

import com.google.gson.Gson

import io.jalnetix.sdk.dao.DaoEnv
import io.jalnetix.sdk.dao.message.model.Message
import io.jalnetix.sdk.dao.message.model.MessageAttributes
import io.jalnetix.sdk.dao.message.model.MessageState
import io.jalnetix.sdk.data.ApiDialog

class Dialog() {

    var peer: Peer? = null
    /**
     * Negative values are stored as 0, for example -3 becomes 0.
     */
    var unreadCount: Int = 0
        set(value) {
            field = when {
                value < 0 -> {
                    0
                }
                else -> {
                    value
                }
            }
        }
    var message: Message? = null
    var sortDate: Long = 0
    var senderUid: Int = 0
    /**
     * A null assignment is stored as "", though the field starts as null until first set.
     */
    var senderUserName: String? = null
        set(value) {
            field = value ?: ""
        }
    var rid: Long = 0
    var date: Long = 0
    var firstUnreadDate: Long? = null
    var messageState: MessageState? = null
    var attributes: MessageAttributes? = null

    /**
     * Only the getter maps null to "", so null can still be stored.
     */
    var title: String? = null
        get() = field ?: ""

    var avatar: Avatar? = null

    /**
     * Each read or write creates a new Gson; setting parses a new Peer that replaces the current
     * one.
     */
    var peerJson: String
        get() = Gson().toJson(peer)
        set(peerJson) {
            peer = Gson().fromJson<Peer>(peerJson, Peer::class.java)
        }

    val messgeJson: String
        get() = Gson().toJson(message)

    val avatarJson: String
        get() = Gson().toJson(avatar)

    /**
     * Gson returns null for a null string, which clears the avatar.
     */
    fun setAvatarJson(avatarsJson: String?) {
        avatar = Gson().fromJson<Avatar>(avatarsJson, Avatar::class.java)
    }

    val messageAttributesJson: String
        get() = Gson().toJson(attributes)

    fun setMessageAttributesJson(messageAttributesJson: String?) {
        attributes = Gson().fromJson<MessageAttributes>(messageAttributesJson, MessageAttributes::class.java)
    }

    /**
     * An empty value is stored as GROUP_KEY_RECENT, so "" becomes "1".
     */
    var groupKey: String = ""
        set(value) {
            field = if (value.isEmpty()) GROUP_KEY_RECENT else value
        }

    var stickDate: Long = 0L

    val isStick: Boolean
        get() {
            return GROUP_KEY_STICKY == this.groupKey
        }

    var dialogBotType: DialogBotType = DialogBotType.NULL

    var accessHash: Long = 0L

    var isMessageAttention = true

    var noticeType: DialogMessageNoticeType = DialogMessageNoticeType.NULL

    fun setMessageJson(messageJson: String?) {
        message = Gson().fromJson<Message>(messageJson, Message::class.java)
    }

    /**
     * Passing false resets the key to recent even if it was customer or robot.
     */
    fun setStick(isStick: Boolean) {
        this.groupKey = if (isStick) GROUP_KEY_STICKY else GROUP_KEY_RECENT
    }

    companion object {

        val NULL = Dialog()


        const val GROUP_KEY_STICKY = "0"
        const val GROUP_KEY_RECENT = "1"
        const val GROUP_KEY_CUSTOMER = "2"
        const val GROUP_KEY_ROBOT = "3"

        @JvmOverloads
        fun fromApi(dialog: ApiDialog?, groupKey: String, isMyFeedback: Boolean = false): Dialog? {
            if (dialog == null) return null
            val dialogObj = Dialog()
            val peer = Peer.fromApi(dialog.peer)
            dialogObj.peer = peer
            dialogObj.unreadCount = if (dialog.unreadCount < 0) 0 else dialog.unreadCount
            dialogObj.sortDate = dialog.sortDate
            dialogObj.senderUid = dialog.senderUid
            dialogObj.rid = dialog.rid
            dialogObj.date = dialog.date
            dialogObj.sortDate = dialog.sortDate
            dialogObj.firstUnreadDate = dialog.firstUnreadDate
            // messageState stays null when the API state is absent.
            dialog.state?.apply {
                dialogObj.messageState = MessageState.fromApi(this)
            }
            dialogObj.attributes = MessageAttributes.fromApi(dialog.attributes)
            // Placed after rid, state, sender and dates are set because it reads them from
            // dialogObj; it gets the API state before SENT overwrites it below.
            dialogObj.message = Message.fromApiWithInfo(dialog.message, dialogObj.rid, dialogObj.messageState, dialogObj.senderUid, dialogObj.date, dialogObj.sortDate, null)
            // The feedback dialog returns early, skipping peer classification; it is always sticky
            // with stickDate 0, whatever groupKey was passed.
            if (isMyFeedback) {
                dialogObj.dialogBotType = DialogBotType.APP_FEEDBACK
                dialogObj.title = DaoEnv.getInstance().myFeedbackDialogTitle
                dialogObj.noticeType = DialogMessageNoticeType.NULL
                dialogObj.senderUserName = ""
                dialogObj.messageState = MessageState.SENT
                dialogObj.setStick(true)
                dialogObj.stickDate = 0L
                return dialogObj
            }
            var title = ""
            var senderUserName = ""
            var dialogBotType = DialogBotType.PRIVATE

            val isStick = GROUP_KEY_STICKY == groupKey
            var stickDate = 0L

            // A sticky dialog uses its sortDate as stickDate; for example, sortDate 1700 gives
            // stickDate 1700 unless a branch below overrides it.
            if (isStick) {
                stickDate = dialog.sortDate
            }
            // A null peer keeps the PRIVATE type with an empty title.
            if (peer != null) {
                // Any non-private peer becomes GROUP; the sender name is the uid as text, so uid
                // 42 gives "42".
                if (peer.peerType != PeerType.PRIVATE) {
                    dialogBotType = DialogBotType.GROUP
                    title = if (dialog.dispName != null) dialog.dispName!! else ""
                    senderUserName = dialogObj.senderUid.toString()
                } else {

                    if (peer.peerId == DaoEnv.getInstance().antBotPeerId) {

                        dialogBotType = DialogBotType.PRIVATE_ANT_BOT
                        title = DaoEnv.getInstance().antBotTitle
                    } else if (peer.peerId == DaoEnv.getInstance().antePeerId) {
                        dialogBotType = DialogBotType.JALNETIX
                        title = DaoEnv.getInstance().antePeerTitle
                        stickDate = Long.MAX_VALUE
                    } else {
                        // Only the customer group key marks FEEDBACK; other private peers stay
                        // PRIVATE.
                        if (GROUP_KEY_CUSTOMER == groupKey) {
                            dialogBotType = DialogBotType.FEEDBACK
                        }
                        title = if (dialog.dispName != null) dialog.dispName!! else ""
                    }
                }
            }


            dialogObj.dialogBotType = dialogBotType
            dialogObj.title = title
            dialogObj.noticeType = DialogMessageNoticeType.NULL

            dialogObj.senderUserName = senderUserName
            dialogObj.messageState = MessageState.SENT
            dialogObj.groupKey = groupKey
            // Runs after the groupKey assignment only for sticky dialogs, so other keys are kept.
            if (isStick) dialogObj.setStick(isStick)
            // Assigned last because setStick does not touch stickDate.
            dialogObj.stickDate = stickDate

            return dialogObj
        }
    }
}
