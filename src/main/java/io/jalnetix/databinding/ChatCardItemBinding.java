/*
 * Binds one chat card. Each tracked setter stores its value in a ChatCardItemBase field, ORs its
 * own bit into mDirtyFlags and requests a rebind. executeBindings later takes and clears those
 * bits under the lock and calls only the ChatActivity and ChatUtils binders whose inputs changed.
 * invalidateAll sets bit 0x1000, which is in every input mask, so the first pass after
 * construction binds every view and attaches the read-progress click listener. Clicks on that view
 * come back through onItemClick, which passes the current message and peer to the presenter.
 */
package io.jalnetix.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.google.android.material.chip.ChipGroup;

import io.jalnetix.R;
import io.jalnetix.chat.activity.ChatActivity;
import io.jalnetix.chat.helper.ChatClickEventListener;
import io.jalnetix.chat.helper.ChatUtils;
import io.jalnetix.chat.helper.ServiceMessageFormatter;
import io.jalnetix.chat.view.ChatCardView;
import io.jalnetix.chat.view.MessageReadProgressView;
import io.jalnetix.common.custom.AvatarView;
import io.jalnetix.sdk.dao.community.viewmodel.CommunityVM;
import io.jalnetix.sdk.dao.dialog.model.Peer;
import io.jalnetix.sdk.dao.feedback.model.FeedBack;
import io.jalnetix.sdk.dao.message.model.Message;
import io.jalnetix.ui.click.ViewClickListener;

public class ChatCardItemBinding extends ChatCardItemBase implements ViewClickListener.ClickCallback {
    private static final ViewDataBinding.IncludedLayouts includes = null;

    /**
     * Maps the contentParentLayout id to slot 10, so mapBindings puts that view in bindings[10],
     * which the private constructor passes on as footerLayout.
     */
    private static final SparseIntArray viewIds = new SparseIntArray();

    static {
        viewIds.put(R.id.contentParentLayout, 10);
    }

    /**
     * Starts at -1, all bits set, until the constructor's invalidateAll replaces it with 0x1000;
     * every read and write holds the lock on this.
     */
    private long mDirtyFlags = -1;

    private final MessageReadProgressView readProgressView;

    private final View.OnClickListener clickListener;

    public ChatCardItemBinding(DataBindingComponent bindingComponent, View root) {
        // Eleven slots, 0 to 10; the casts in the private constructor depend on each slot's index
        // and view type.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, includes, viewIds));
    }

    private ChatCardItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 means no observable local fields are tracked. Slot 0 becomes contentLayout, slot 9 is
        // the read-progress view kept privately, and slot 10 is the id-mapped view.
        super(bindingComponent, root, 0
                , (ChatCardView) bindings[5]
                , (TextView) bindings[4]
                , (ImageView) bindings[7]
                , (ImageView) bindings[8]
                , (TextView) bindings[2]
                , (TextView) bindings[3]
                , (AvatarView) bindings[1]
                , (RelativeLayout) bindings[0]
                , (LinearLayout) bindings[10]
                , (ChipGroup) bindings[6]
        );

        cardView.setTag(null);
        dateText.setTag(null);
        statusIcon.setTag(null);
        typeIcon.setTag(null);
        nameText.setTag(null);
        timeText.setTag(null);
        avatarView.setTag(null);
        contentLayout.setTag(null);
        readProgressView = (MessageReadProgressView) bindings[9];
        readProgressView.setTag(null);
        tagGroup.setTag(null);

        setRootTag(root);
        // Callback id 1 routes clicks to onItemClick; executeBindings attaches this listener to
        // readProgressView only on a full rebind.
        clickListener = new ViewClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces the flags rather than ORing into them. One bit is enough, since each mask
            // executeBindings tests on the incoming flags contains 0x1000.
            mDirtyFlags = 0x1000L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Dispatches on the variable id to the typed setter and returns false for an id this
        // layout does not use. A value of the wrong type fails its cast with ClassCastException.
        boolean variableSet = true;
        if (55 == variableId) {
            setTimestamp((Long) variable);
        } else if (47 == variableId) {
            setPreviousMessage((Message) variable);
        } else if (4 == variableId) {
            setPresenter((ChatClickEventListener) variable);
        } else if (16 == variableId) {
            setPeer((Peer) variable);
        } else if (45 == variableId) {
            setCurrentMessage((Message) variable);
        } else if (12 == variableId) {
            setCommunity((CommunityVM) variable);
        } else if (41 == variableId) {
            setIsOutgoing((Boolean) variable);
        } else if (9 == variableId) {
            setNickname((String) variable);
        } else if (35 == variableId) {
            setHighlighted((Boolean) variable);
        } else if (38 == variableId) {
            setReplyMessage((Message) variable);
        } else if (3 == variableId) {
            setSenderName((String) variable);
        } else if (46 == variableId) {
            setFeedback((FeedBack) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Tracked setters share one order: store the value, OR the bit under the lock, notify the
     * property id, then request a rebind. Bits are 0x1 timestamp, 0x2 previousMessage, 0x4
     * presenter, 0x8 peer, 0x10 message, 0x20 community, 0x40 isOutgoing, 0x100 isHighlighted,
     * 0x200 replyMessage and 0x800 feedback.
     */
    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(55);
        super.requestRebind();
    }

    public void setPreviousMessage(Message previousMessage) {
        this.previousMessage = previousMessage;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(47);
        super.requestRebind();
    }

    /**
     * Bit 0x4 is in no mask of executeBindings, so a new presenter updates no view; onItemClick
     * reads the field when a click arrives.
     */
    public void setPresenter(ChatClickEventListener presenter) {
        this.presenter = presenter;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    public void setPeer(Peer peer) {
        this.peer = peer;
        synchronized (this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }

    public void setCurrentMessage(Message currentMessage) {
        this.message = currentMessage;
        synchronized (this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(45);
        super.requestRebind();
    }

    public void setCommunity(CommunityVM community) {
        this.community = community;
        synchronized (this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    public void setIsOutgoing(Boolean isOutgoing) {
        this.isOutgoing = isOutgoing;
        synchronized (this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(41);
        super.requestRebind();
    }

    /**
     * Only stores the value, with no bit, notification or rebind, and executeBindings does not
     * read it; setSenderName below behaves the same way.
     */
    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setHighlighted(Boolean isHighlighted) {
        this.isHighlighted = isHighlighted;
        synchronized (this) {
            mDirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(35);
        super.requestRebind();
    }

    public void setReplyMessage(Message replyMessage) {
        this.replyMessage = replyMessage;
        synchronized (this) {
            mDirtyFlags |= 0x200L;
        }
        notifyPropertyChanged(38);
        super.requestRebind();
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public void setFeedback(FeedBack feedback) {
        this.feedback = feedback;
        synchronized (this) {
            mDirtyFlags |= 0x800L;
        }
        notifyPropertyChanged(46);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        // Copying and zeroing the flags inside one lock means a setter that runs during this pass
        // sets a fresh bit and schedules another pass, instead of its change being lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Long timestamp = this.timestamp;
        io.jalnetix.sdk.dao.message.model.Message previousMessage = this.previousMessage;
        io.jalnetix.chat.helper.ChatClickEventListener presenter = this.presenter;
        io.jalnetix.sdk.dao.dialog.model.Peer peer = this.peer;
        io.jalnetix.sdk.dao.message.model.Message currentMessage = this.message;
        io.jalnetix.sdk.dao.community.viewmodel.CommunityVM community = this.community;
        java.lang.Boolean isOutgoing = this.isOutgoing;
        java.lang.Boolean isHighlighted = this.isHighlighted;
        io.jalnetix.sdk.dao.message.model.Message replyMessage = this.replyMessage;
        // Defaults stay in place when a mask skips a computation. Each later use of a value sits
        // under a mask that is a subset of the one computing it, so no default reaches a view.
        // safeUnbox turns a null timestamp into 0 and null Booleans into false.
        long timestampJavaLangLong0 = 0;
        boolean ifMsgSendByUserJavaLangBooleanIsOutgoing = false;
        boolean ifMsgSendByUserJavaLangBooleanIsOutgoing2 = false;
        boolean communityJavaLangObjectNull = false;
        boolean communityIdString = false;
        int timeTextONEMsgDateGone = 0;
        java.lang.String messageTimeToday = null;

        io.jalnetix.sdk.dao.feedback.model.FeedBack feedback = this.feedback;

        // Each bit of dirtyFlags marks a changed variable; the masks select the bindings depending on it.
        if ((dirtyFlags & 0x1239L) != 0) {
            timestampJavaLangLong0 = ViewDataBinding.safeUnbox(timestamp);
        }
        if ((dirtyFlags & 0x1972L) != 0) {
            ifMsgSendByUserJavaLangBooleanIsOutgoing = ViewDataBinding.safeUnbox(isOutgoing);
            ifMsgSendByUserJavaLangBooleanIsOutgoing2 = ViewDataBinding.safeUnbox(isHighlighted);
        }

        // 0x1b7b is the union of 0x1239 and 0x1972 and contains 0x1010 and 0x1012, so this block
        // is entered whenever any step inside it is needed.
        if ((dirtyFlags & 0x1b7bL) != 0) {
            if ((dirtyFlags & 0x1010L) != 0) {
                long nrMsgGetDate3 = 0;
                if (currentMessage != null) {
                    nrMsgGetDate3 = currentMessage.getDate();
                }
                messageTimeToday = ServiceMessageFormatter.formatMessageTime(nrMsgGetDate3);
            }

            if ((dirtyFlags & 0x1012L) != 0) {
                // communityIdString holds the isSameSenderWithinMinute result for the current and
                // previous message, and it decides the time text's visibility below.
                communityIdString = ChatUtils.isSameSenderWithinMinute(currentMessage, previousMessage);
                if ((dirtyFlags & 0x1012L) != 0) {
                    if (communityIdString) {
                        dirtyFlags |= 0x4000L;
                    } else {
                        dirtyFlags |= 0x2000L;
                    }
                }
            }
            if ((dirtyFlags & 0x1239L) != 0) {
                // A non-null community adds bit 0x8000 to the local flags, so the block that reads
                // its id runs in this same pass.
                communityJavaLangObjectNull = community == null;
                if ((dirtyFlags & 0x1239L) != 0) {
                    if (communityJavaLangObjectNull) {
                        dirtyFlags |= 0x10000L;
                    } else {
                        dirtyFlags |= 0x8000L;
                    }
                }
            }

            if ((dirtyFlags & 0x1012L) != 0) {
                // Example: a message from the same sender within a minute of the previous one gets
                // GONE, and any other pair gets VISIBLE.
                timeTextONEMsgDateGone = communityIdString ? View.GONE : View.VISIBLE;
            }
        }

        java.lang.String communityData = null;
        if ((dirtyFlags & 0x8000L) != 0) {
            if (community != null) {
                communityData = community.getCommId();
            }
        }

        java.lang.String communityString = null;
        if ((dirtyFlags & 0x1239L) != 0) {
            // Null when there is no community, otherwise the community id; it is passed only to
            // updateSendStateIcon.
            communityString = communityJavaLangObjectNull ? null : communityData;
        }

        // Example: after only setPeer, dirtyFlags is 0x8, so the masks 0x1239, 0x1219 and 0x1018
        // match. The timestamp is unboxed, the community is tested, and bindChatItem,
        // updateSendStateIcon and bindReadProgress run, while the name label, avatar, time text,
        // tags and click listener are left untouched.
        if ((dirtyFlags & 0x1219L) != 0) {
            ChatActivity.bindChatItem(this.cardView, currentMessage, peer, timestampJavaLangLong0, replyMessage);
        }

        if ((dirtyFlags & 0x1010L) != 0) {
            ChatUtils.updateFeedbackHelpIcon(this.dateText, currentMessage, getRoot().getContext());
            ChatUtils.updateSuperAtLevelIcon(this.typeIcon, currentMessage);
            TextViewBindingAdapter.setText(this.timeText, messageTimeToday);
            ChatUtils.showMessageTags(tagGroup, currentMessage, getRoot().getContext());
        }

        if ((dirtyFlags & 0x1239L) != 0) {
            ChatUtils.updateSendStateIcon(this.statusIcon, currentMessage, peer, communityString, timestampJavaLangLong0, replyMessage);
        }

        if ((dirtyFlags & 0x1972L) != 0) {
            // Of the binder masks, only this one includes isHighlighted (0x100), and it also
            // rebinds when community or feedback changes.
            ChatActivity.bindServiceRepLabel(this.nameText, currentMessage, previousMessage, getRoot().getContext(), ifMsgSendByUserJavaLangBooleanIsOutgoing, ifMsgSendByUserJavaLangBooleanIsOutgoing2, feedback, community);
        }

        if ((dirtyFlags & 0x1012L) != 0) {
            timeText.setVisibility(timeTextONEMsgDateGone);
        }

        // Unlike the name label, the avatar ignores isHighlighted and community changes.
        if ((dirtyFlags & 0x1852L) != 0) {
            ChatActivity.bindServiceAvatar(this.avatarView, currentMessage, previousMessage, getRoot().getContext(), ifMsgSendByUserJavaLangBooleanIsOutgoing, feedback);
        }

        // Only a full rebind sets 0x1000, so the listener is attached once per invalidateAll
        // rather than on every data change.
        if ((dirtyFlags & 0x1000L) != 0) {
            this.readProgressView.setOnClickListener(this.clickListener);
        }

        if ((dirtyFlags & 0x1018L) != 0) {
            ChatUtils.bindReadProgress(this.readProgressView, currentMessage, peer);
        }
    }

    /**
     * position is not used. peer, presenter and message are read at click time, so the latest
     * setter values apply, and with no presenter the click is dropped.
     */
    @Override
    public final void onItemClick(int position, View v) {
        // presenter != null
        boolean presenterJavaLangObjectNull = false;
        // message
        io.jalnetix.sdk.dao.message.model.Message currentMessage = null;
        // peer
        io.jalnetix.sdk.dao.dialog.model.Peer peer = null;
        // presenter
        io.jalnetix.chat.helper.ChatClickEventListener presenter = null;


        peer = this.peer;
        presenter = this.presenter;
        currentMessage = this.message;

        presenterJavaLangObjectNull = (presenter) != (null);
        if (presenterJavaLangObjectNull) {


            presenter.jumpToUnreadDetail(v, getRoot().getContext(), currentMessage, peer);
        }
    }
}
