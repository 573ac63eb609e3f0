/*
 * Holds the nine view handles and twelve bindable inputs of a chat message row for a concrete
 * subclass to fill in. The subclass constructor finds each view and passes it here, its setters
 * write the protected fields, and its rebinding pass copies them into locals before calling the
 * chat helpers. Nothing here marks state dirty or touches the views.
 */
package io.jalnetix.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.chip.ChipGroup;

import io.jalnetix.chat.helper.ChatClickEventListener;
import io.jalnetix.chat.view.ChatCardView;
import io.jalnetix.common.custom.AvatarView;
import io.jalnetix.sdk.dao.community.viewmodel.CommunityVM;
import io.jalnetix.sdk.dao.dialog.model.Peer;
import io.jalnetix.sdk.dao.feedback.model.FeedBack;
import io.jalnetix.sdk.dao.message.model.Message;

public abstract class ChatMessageBinding extends BaseViewDataBinding {
    public final ChatCardView cardView;
    public final ImageView statusImage;
    public final ImageView thumbnailImage;
    public final TextView timeTextView;
    public final TextView contentTextView;
    public final AvatarView avatarView;
    public final RelativeLayout contentLayout;
    public final LinearLayout contentParentLayout;
    public final ChipGroup tagGroup;

    /**
     * Boxed values such as Long and Boolean stay null until set. The subclass passes them through
     * safeUnbox, so null reads as 0 or false.
     */
    protected Long timestamp;
    protected Message previousMessage;
    protected Boolean checkable;
    protected Message quoteMessage;
    protected ChatClickEventListener clickHandler;
    protected Peer peer;
    protected String nickname;
    protected Message message;
    protected String highlightText;
    protected FeedBack feedBack;
    protected CommunityVM communityVM;
    protected Boolean pinned;

    /**
     * Each view is assigned exactly as given, so the argument order must match the slots the
     * subclass takes from its bindings array. Same-typed views passed in swapped positions would
     * still compile.
     */
    protected ChatMessageBinding(Object bindingComponent, View root, int localFieldCount, ChatCardView cardView,
                                ImageView statusImage, ImageView thumbnailImage, TextView timeTextView,
                                TextView contentTextView, AvatarView avatarView, RelativeLayout contentLayout,
                                LinearLayout contentParentLayout, ChipGroup tagGroup) {
        super(bindingComponent, root, localFieldCount);
        this.cardView = cardView;
        this.statusImage = statusImage;
        this.thumbnailImage = thumbnailImage;
        this.timeTextView = timeTextView;
        this.contentTextView = contentTextView;
        this.avatarView = avatarView;
        this.contentLayout = contentLayout;
        this.contentParentLayout = contentParentLayout;
        this.tagGroup = tagGroup;
    }
}
