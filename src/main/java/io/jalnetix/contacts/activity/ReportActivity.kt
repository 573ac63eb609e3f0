/*
 * Shows six preset report reasons. When one is tapped, it sends a text made from the
 * launcher-supplied name and that reason to a customer-service dialog, then opens that chat. start
 * stores the name in the companion's preText before launching, and each reason's message is built
 * from it once, when the screen is created. The send chains two Rx steps, loading the service
 * dialog and then sending the message. On success it shows a toast and, after one second, opens
 * ChatActivity and closes itself; on failure it only shows a toast and logs.
 */
package io.jalnetix.contacts.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import io.jalnetix.R
import io.jalnetix.chat.activity.ChatActivity
import io.jalnetix.common.RxBind.CommonRxLifeCycle
import io.jalnetix.common.activity.BaseToolbarActivity
import io.jalnetix.common.custom.CustomToast
import io.jalnetix.sdk.api.biz.feedback.FeedbackManager
import io.jalnetix.sdk.api.biz.message.MessageManager
import io.jalnetix.sdk.core.log.Logger2
import io.jalnetix.sdk.dao.dialog.model.DialogBotType
import io.jalnetix.sdk.dao.dialog.model.Peer
import io.jalnetix.sdk.dao.dialog.model.PeerType

class ReportActivity : BaseToolbarActivity() {

    override fun activityCreate(savedInstanceState: Bundle?) {
        super.activityCreate(savedInstanceState)

        addContentViewBelowToolbar(R.layout.report_activity)
        setToolbarLeftTextView(getString(R.string.report_title))

        bindReportReasons()
    }

    /**
     * Requires the layout to contain all six reason ids; a missing one throws at the !! as soon as
     * the screen opens.
     */
    private fun bindReportReasons() {
        val reason1: TextView = findViewById<TextView>(R.id.reportReason1)!!
        setupReasonClick(reason1)
        val reason2: TextView = findViewById<TextView>(R.id.reportReason2)!!
        setupReasonClick(reason2)
        val reason3: TextView = findViewById<TextView>(R.id.reportReason3)!!
        setupReasonClick(reason3)
        val reason4: TextView = findViewById<TextView>(R.id.reportReason4)!!
        setupReasonClick(reason4)
        val reason5: TextView = findViewById<TextView>(R.id.reportReason5)!!
        setupReasonClick(reason5)
        val reason6: TextView = findViewById<TextView>(R.id.reportReason6)!!
        setupReasonClick(reason6)

    }

    private fun setupReasonClick(view: TextView) {
        // The content is built once here, not on each tap, so preText must already be set, as
        // start does; a later setPreText does not reach views already bound.
        val content = getString(R.string.report_content, preText, view.text)
        view.setOnClickListener {
            // Each tap starts a fresh chain: look up the service dialog by this fixed identifier,
            // then send the message to it.
            FeedbackManager.getInstance().loadCustomerServiceDialog("36v8tudu9Z35vsmn2591XaYz90Zu4T68Au1dnpLlJhz")
                    .flatMap { customBot ->
                        val antAccessHash = customBot.antAccessHash
                        val antId = customBot.antId
                        // The private peer built from the returned bot id is also what the map
                        // below hands on to the subscriber for navigation.
                        val peer = Peer(PeerType.PRIVATE, antId)
                        MessageManager.getInstance()
                                .sendTextMessage(peer, antAccessHash, content, ArrayList<Int>(), null, null)
                                .map { peer }
                    }.compose(CommonRxLifeCycle.schedulers())
                    .subscribe({

                        peer ->
                        Logger2.info(tag, "举报成功:$content")
                        CustomToast.makeText(this@ReportActivity, getString(R.string.report_success), 0).show()
                        // The one-second delay lets the success toast show before the screen
                        // switches to the chat and finishes.
                        view.postDelayed(
                                {
                                    val intent = Intent(this@ReportActivity, ChatActivity::class.java)
                                    intent.putExtra("to_chat_activity_chat_type", DialogBotType.APP_FEEDBACK)
                                    // Together these extras ask ChatActivity to open the
                                    // feedback-bot chat for this peer, with an unread count of 1.
                                    intent.putExtra("dialogs to privateChatUnReadCount", 1)
                                    intent.putExtra("dialog_to_chat_peer_id", peer.unuqueId)
                                    startActivity(intent)
                                    Logger2.info(tag, "关闭界面。")
                                    finish()


                                }, 1000)


                    },
                            { e ->
                                CustomToast.makeText(this@ReportActivity, getString(R.string.report_fail), 0).show()
                                // On failure the screen stays open, so the user can pick a reason
                                // again.
                                val err = Logger2.getStackTraceText(e)
                                Logger2.error(tag, "举报 出现错误" + err)
                            })
        }
    }

    companion object LAUNCHER {
        val tag = ReportActivity::class.java.canonicalName
        /**
         * Shared by every instance and kept until the next setPreText call.
         */
        private var preText:String = ""

        fun setPreText(text: String) {
            this.preText = text
        }

        fun start(context: Context, name: String) {
            val intent = Intent(context, ReportActivity::class.java)
            setPreText(name)
            context.startActivity(intent)
        }
    }
}
