/*
 * Wraps a BottomView in reply mode. setReplyMessage stores the AtMeMessage and, once the view
 * exists, quotes it in the input. sendReply turns the input and its mentions into a
 * ReplaceMessageBean and passes them to MessageManager.replyToMessage. clearReply empties the
 * input, drops the stored message and notifies the listener. replyMessage is null whenever no
 * reply is under way, and sendReply does nothing then. The peer type decides where lookups go:
 * group peers go to CommunityManager2, all others to UserManager.
 */
package io.jalnetix.chat.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import io.jalnetix.R;
import io.jalnetix.chat.helper.ChatUtils;
import io.jalnetix.chat.helper.DialogItemHelper;
import io.jalnetix.chat.view.BottomView;
import io.jalnetix.common.RxBind.CommonRxLifeCycle;
import io.jalnetix.bean.ReplaceMessageBean;
import io.jalnetix.common.fragment.BaseFragment;
import io.jalnetix.common.util.StringUtils;
import io.jalnetix.sdk.api.biz.community.CommunityManager2;
import io.jalnetix.sdk.api.biz.message.MessageManager;
import io.jalnetix.sdk.api.biz.user.UserManager;
import io.jalnetix.sdk.core.log.Logger2;
import io.jalnetix.sdk.dao.community.viewmodel.CommunityVM;
import io.jalnetix.sdk.dao.dialog.model.Peer;
import io.jalnetix.sdk.dao.dialog.model.PeerType;
import io.jalnetix.sdk.dao.message.model.AtMeMessage;

/**
 * 回复 @我 的消息
 *
 * An input bar in reply mode under the "@ me" list: it quotes the message set through
 * setReplyMessage, starts the text with an @ of its sender and sends the reply into the message's
 * chat. Sending, or leaving reply mode with two deletes on an empty input, ends the reply and tells
 * the ReplyClearListener.
 */
public class ReplyMessageFragment extends BaseFragment {

    private static final String TAG = "ReplyMessageFragment";

    private BottomView replyBottomView;

    /**
     * The message being answered, or null when no reply is under way.
     */
    private AtMeMessage replyMessage;

    private ReplyClearListener replyClearListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.chat_reply_message_fragment, container, false);
        replyBottomView = ButterKnife.findById(rootView, R.id.replyBottomView);
        // Reply mode must be set before the icons are built, so the media icons come disabled.
        replyBottomView.setReplyFragmentMessage();
        replyBottomView.setAddMoreIcons(false, true);
        replyBottomView.setSendButtonClickLisenter(v -> sendReply());
        // The BottomView calls back here when it leaves reply mode, and the reply then ends the
        // same way it does after a send.
        replyBottomView.setHintReplyMode(() -> clearReply());
        // A message that was set before the view existed is shown here.
        if (replyMessage != null) {
            showReplyMessage();
        }
        return rootView;
    }

    /**
     * The view may not exist yet on the first call; onCreateView then shows the message.
     */
    public void setReplyMessage(AtMeMessage replyMessage) {
        this.replyMessage = replyMessage;
        if (replyBottomView != null) {
            showReplyMessage();
        }
    }

    private void showReplyMessage() {
        Peer peer = replyMessage.getPeer();
        // A private peer has no community, so null is passed on to the quote.
        CommunityVM communityVM = peer.getPeerType() == PeerType.GROUP
                ? CommunityManager2.getInstance().getCommunityByGroupId(peer.getPeerId()) : null;
        // The quoted text is the message's text with its attachments rendered in, as
        // DialogItemHelper builds it for this peer id.
        String content = DialogItemHelper.getTextWithAttachments(replyMessage.getMessage(), peer.getPeerId());
        // The input keeps at most one quote: a previous one is left before the new one is set.
        replyBottomView.clearInput();
        replyBottomView.clearMentionList();
        replyBottomView.setReplyMessage(false, 0, "", null);
        // The quote carries the sender's uid and the rendered content, plus the community for
        // group chats.
        replyBottomView.setReplyMessage(true, replyMessage.getSendUId(), content, communityVM);
    }

    private void sendReply() {
        String text = replyBottomView.getStringText();
        // Nothing is sent when there is no message to reply to, or when StringUtils.hasText
        // rejects the input.
        if (replyMessage == null || !StringUtils.hasText(text)) {
            return;
        }
        Peer peer = replyMessage.getPeer();
        // The mention array and list are read here, before clearReply empties them.
        ReplaceMessageBean replaceMessage = ChatUtils.buildReplaceMessage(text,
                replyBottomView.getMentionArray(), replyBottomView.getMentionList());
        // The access hash comes from the peer's community record for groups or from its user
        // record otherwise, and the original message is passed as the one replied to.
        MessageManager.getInstance().replyToMessage(peer, getAccessHash(peer), replaceMessage.getMessageContent(),
                replyBottomView.getMentionList(), replaceMessage.getReplacedAttachments(), replyMessage.getMessage())
                .compose(CommonRxLifeCycle.schedulers())
                .subscribe(rid -> Logger2.info(TAG, "回复消息发送成功，rid = " + rid),
                        e -> Logger2.error(TAG, "回复消息发送失败：" + e.getMessage()));
        // The reply ends as soon as the request is made, so the input is emptied and reply mode is
        // left even if the send fails later.
        clearReply();
    }

    private static long getAccessHash(Peer peer) {
        if (peer.getPeerType() == PeerType.GROUP) {
            return CommunityManager2.getInstance().getCommunityByGroupId(peer.getPeerId()).getAccessHash();
        }
        return UserManager.getInstance().findUserExVM(peer.getPeerId()).getAccessHash();
    }

    private void clearReply() {
        replyBottomView.clearInput();
        replyBottomView.clearMentionList();
        replyBottomView.setReplyMessage(false, 0, "", null);
        replyBottomView.hindKeyBord();
        // The message is cleared after the view calls, so a later send without a new
        // setReplyMessage is refused by sendReply.
        replyMessage = null;
        if (replyClearListener != null) {
            replyClearListener.onReplyCleared();
        }
    }

    @Override
    public void onDestroyView() {
        // Releases the BottomView before the fragment's view is torn down.
        replyBottomView.onDestroy();
        super.onDestroyView();
    }

    public void setReplyClearListener(ReplyClearListener replyClearListener) {
        this.replyClearListener = replyClearListener;
    }

    public interface ReplyClearListener {
        void onReplyCleared();
    }
}
