/*
 * Binds one chat message row from twelve setters covering the message, its neighbour, the peer and
 * display options. Ten setters OR a distinct bit into mDirtyFlags, announce the change and request
 * a rebind, while nickname and highlightText are only stored. executeBindings takes and clears
 * that mask, works out the time text, time visibility and unboxed flags once, then calls each chat
 * helper only when a bit it depends on is set. Bit 0x1000 from invalidateAll forces every helper
 * and is the only trigger that installs the read-progress click listener.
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

public class ChatMessageItemBinding extends ChatMessageBinding implements ViewClickListener.ClickCallback {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Only contentParentLayout is found by id, in slot 9. mapBindings is given ten slots so
        // that indices 0 through 9 all exist.
        sViewsWithIds.put(R.id.contentParentLayout, 9);
    }

    /**
     * Kept private rather than in the base class. It is the target of both the click listener and
     * the read-progress binding.
     */
    private final MessageReadProgressView readProgressView;
    private final View.OnClickListener clickListener;

    private long mDirtyFlags = -1L;

    public ChatMessageItemBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }

    private ChatMessageItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (ChatCardView) bindings[4]
                , (ImageView) bindings[6]
                , (ImageView) bindings[7]
                , (TextView) bindings[3]
                , (TextView) bindings[2]
                , (AvatarView) bindings[1]
                , (RelativeLayout) bindings[0]
                , (LinearLayout) bindings[9]
                , (ChipGroup) bindings[5]
        );
        this.cardView.setTag(null);
        this.statusImage.setTag(null);
        this.thumbnailImage.setTag(null);
        this.timeTextView.setTag(null);
        this.contentTextView.setTag(null);
        this.avatarView.setTag(null);
        this.contentLayout.setTag(null);
        // Slot 8 is the read-progress view. The id-mapped parent layout in slot 9 is the only view
        // whose tag is left alone.
        this.readProgressView = (MessageReadProgressView) bindings[8];
        this.readProgressView.setTag(null);
        this.tagGroup.setTag(null);
        setRootTag(root);
        // Created before invalidateAll, so the first binding pass, which installs it under bit
        // 0x1000, finds it already built.
        clickListener = new ViewClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces the mask instead of ORing into it, leaving only the full-refresh bit, which
            // every mask tested in executeBindings includes.
            mDirtyFlags = 0x1000L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The mask is read and reset under the lock, so a setter that fires during the pass sets a
        // new bit and schedules another pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Long timestamp = this.timestamp;
        io.jalnetix.sdk.dao.message.model.Message previousMessage = this.previousMessage;
        java.lang.Boolean checkableBoolean = this.checkable;
        io.jalnetix.sdk.dao.message.model.Message quoteMessage = this.quoteMessage;
        io.jalnetix.chat.helper.ChatClickEventListener clickHandler = this.clickHandler;
        io.jalnetix.sdk.dao.dialog.model.Peer peer = this.peer;
        java.lang.String timeText = null;
        boolean checkableBoolean1 = false;
        boolean pinnedBoolean = false;
        long messageGetDate = 0L;
        io.jalnetix.sdk.dao.message.model.Message message = this.message;
        int timeTextViewVISIBLETimeTextViewGONEPreviousMessageNULL = 0;
        boolean previousMessageNULL = false;
        io.jalnetix.sdk.dao.feedback.model.FeedBack feedBack = this.feedBack;
        io.jalnetix.sdk.dao.community.viewmodel.CommunityVM communityVM = this.communityVM;
        java.lang.Boolean pinned = this.pinned;
        long TimestampUnboxApi2 = 0;
        // 0x10d1 combines timestamp (0x1), quoteMessage (0x10), peer (0x40), message (0x80) and
        // full refresh, which are exactly the inputs bindChatItem uses below.
        if ((dirtyFlags & 0x10d1L) != 0) {
            TimestampUnboxApi2 = safeUnbox(timestamp);
        }
        // 0x1e8a covers previousMessage, checkable, message, feedBack, communityVM and pinned, the
        // inputs of the content label. The avatar's mask 0x1a82 is a subset of it, so
        // pinnedBoolean is always unboxed whenever the avatar is rebound.
        if ((dirtyFlags & 0x1e8aL) != 0) {
            checkableBoolean1 = safeUnbox(checkableBoolean);
            pinnedBoolean = safeUnbox(pinned);
        }
        // Outer gate for the derived time text and visibility; the inner tests decide which of the
        // two is recomputed.
        if ((dirtyFlags & 0x1edbL) != 0) {


            if ((dirtyFlags & 0x1082L) != 0) {
                // A true result from the helper maps to 8 (View.GONE) and false to 0
                // (View.VISIBLE). For example, setPreviousMessage alone gives mask 0x2, which
                // passes 0x1082 but not 0x1080, so the visibility is refreshed while the time text
                // is not.
                previousMessageNULL = ChatUtils.isSameSenderWithinMinute(message, previousMessage);
                if ((dirtyFlags & 0x1082L) != 0) {
                    if (previousMessageNULL) {
                        dirtyFlags |= 0x4000L;
                    } else {
                        dirtyFlags |= 0x2000L;
                    }
                }
                // The time is hidden when the previous message makes it redundant
                timeTextViewVISIBLETimeTextViewGONEPreviousMessageNULL = previousMessageNULL ? 8 : 0;
            }
            if ((dirtyFlags & 0x1080L) != 0) {

                // A null message leaves messageGetDate at 0, and that 0 is still passed to the
                // formatter for the time text.
                if (message != null) {
                    messageGetDate = message.getDate();
                }

                timeText = ServiceMessageFormatter.formatMessageTime(messageGetDate);
            }
        }
        if ((dirtyFlags & 0x10d1L) != 0) {
            // For example, setPeer sets 0x40, which passes only 0x10d1 and 0x10c0, so just the
            // card and the read progress are rebound.
            ChatActivity.bindChatItem(this.cardView, message, peer, TimestampUnboxApi2, quoteMessage);
        }
        if ((dirtyFlags & 0x1080L) != 0) {
            ChatUtils.updateDocumentStatusIcon(this.statusImage, message);
            ChatUtils.updateSuperAtLevelIcon(this.thumbnailImage, message);
            TextViewBindingAdapter.setText(this.timeTextView, timeText);
            ChatUtils.showMessageTags(this.tagGroup, message, getRoot().getContext());
        }
        if ((dirtyFlags & 0x1082L) != 0) {
            this.timeTextView.setVisibility(timeTextViewVISIBLETimeTextViewGONEPreviousMessageNULL);
        }
        if ((dirtyFlags & 0x1e8aL) != 0) {
            // For example, setPinned sets 0x800, which reaches this label and the avatar below but
            // none of the time or card bindings.
            ChatActivity.bindServiceRepLabel(this.contentTextView, message, previousMessage, getRoot().getContext(), pinnedBoolean, checkableBoolean1, feedBack, communityVM);
        }
        if ((dirtyFlags & 0x1a82L) != 0) {
            ChatActivity.bindServiceAvatar(this.avatarView, message, previousMessage, getRoot().getContext(), pinnedBoolean, feedBack);
        }
        if ((dirtyFlags & 0x1000L) != 0) {
            // Installed only on a full refresh. Later variable changes never set the listener
            // again, and it reads the current fields when clicked.
            this.readProgressView.setOnClickListener(this.clickListener);
        }
        if ((dirtyFlags & 0x10c0L) != 0) {
            ChatUtils.bindReadProgress(this.readProgressView, message, peer);
        }
    }

    /**
     * Maps each variable id to its setter. All twelve known ids return true, including the two
     * whose setters only store the value, and any other id returns false.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (55 == variableId) {
            setTimestamp((Long) variable);
        } else if (47 == variableId) {
            setPreviousMessage((Message) variable);
        } else if (9 == variableId) {
            setNickname((String) variable);
        } else if (35 == variableId) {
            setCheckable((Boolean) variable);
        } else if (38 == variableId) {
            setQuoteMessage((Message) variable);
        } else if (4 == variableId) {
            setClickHandler((ChatClickEventListener) variable);
        } else if (16 == variableId) {
            setPeer((Peer) variable);
        } else if (45 == variableId) {
            setMessage((Message) variable);
        } else if (3 == variableId) {
            setHighlightText((String) variable);
        } else if (46 == variableId) {
            setFeedBack((FeedBack) variable);
        } else if (12 == variableId) {
            setCommunityVM((CommunityVM) variable);
        } else if (41 == variableId) {
            setPinned((Boolean) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Each flagged setter ORs in its bit, so several changes made before the next pass add up and
     * that pass sees them all.
     */
    public void setTimestamp(Long Timestamp) {
        this.timestamp = Timestamp;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(55);
        super.requestRebind();
    }

    public void setPreviousMessage(Message PreviousMessage) {
        this.previousMessage = PreviousMessage;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(47);
        super.requestRebind();
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setCheckable(Boolean checkable) {
        this.checkable = checkable;
        synchronized (this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(35);
        super.requestRebind();
    }

    public void setQuoteMessage(Message quoteMessage) {
        this.quoteMessage = quoteMessage;
        synchronized (this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(38);
        super.requestRebind();
    }

    public void setClickHandler(ChatClickEventListener clickHandler) {
        this.clickHandler = clickHandler;
        synchronized (this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    public void setPeer(Peer peer) {
        this.peer = peer;
        synchronized (this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }

    public void setMessage(Message message) {
        this.message = message;
        synchronized (this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(45);
        super.requestRebind();
    }

    public void setHighlightText(String highlightText) {
        this.highlightText = highlightText;
    }

    public void setFeedBack(FeedBack feedBack) {
        this.feedBack = feedBack;
        synchronized (this) {
            mDirtyFlags |= 0x200L;
        }
        notifyPropertyChanged(46);
        super.requestRebind();
    }

    public void setCommunityVM(CommunityVM communityVM) {
        this.communityVM = communityVM;
        synchronized (this) {
            mDirtyFlags |= 0x400L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    public void setPinned(Boolean pinned) {
        this.pinned = pinned;
        synchronized (this) {
            mDirtyFlags |= 0x800L;
        }
        notifyPropertyChanged(41);
        super.requestRebind();
    }

    // Handles clicks on the read progress view
    @Override
    public final void onItemClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        boolean clickHandler4 = false;
        io.jalnetix.sdk.dao.dialog.model.Peer peer3 = this.peer;
        io.jalnetix.sdk.dao.message.model.Message message10 = this.message;
        io.jalnetix.chat.helper.ChatClickEventListener clickHandler7 = this.clickHandler;

        // sourceId is not used. A click while no click handler is set does nothing, and the
        // message and peer passed on are whatever the fields hold at click time, possibly null.
        clickHandler4 = (clickHandler7) != (null);
        if (clickHandler4) {
            clickHandler7.jumpToUnreadDetail(callbackArg_0, getRoot().getContext(), message10, peer3);
        }
    }
}
