/*
 * Abstract base for a chat card item binding. The constructor fixes the ten view references. The
 * protected variable fields are written by subclass setters and read by the subclass's
 * executeBindings and click handling, as ChatCardItemBinding does with message, peer, community
 * and the flag fields.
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

public abstract class ChatCardItemBase extends BaseViewDataBinding {

    public final ChatCardView cardView;

    public final TextView dateText;

    public final ImageView statusIcon;

    public final ImageView typeIcon;

    public final TextView nameText;

    public final TextView timeText;

    public final AvatarView avatarView;

    public final RelativeLayout contentLayout;

    public final LinearLayout footerLayout;

    public final ChipGroup tagGroup;

    /**
     * Boxed, so it may be null; ChatCardItemBinding unboxes it with safeUnbox, which turns null
     * into 0 before the value is passed to the binders.
     */
    protected Long timestamp;

    /**
     * Passed with message to the name label and avatar binders, and to the
     * same-sender-within-a-minute check that decides whether the time text is hidden.
     */
    protected Message previousMessage;

    protected Message message;

    protected Peer peer;

    protected ChatClickEventListener presenter;

    protected CommunityVM community;

    protected String nickname;

    /**
     * Nullable, like isHighlighted; safeUnbox reads null as false before the value reaches a
     * binder.
     */
    protected Boolean isOutgoing;

    protected Boolean isHighlighted;

    protected Message replyMessage;

    protected FeedBack feedback;

    protected String senderName;

    protected ChatCardItemBase(Object bindingComponent, View root, int localFieldCount,
                               ChatCardView cardView, TextView dateText, ImageView statusIcon, ImageView typeIcon,
                               TextView nameText, TextView timeText, AvatarView avatarView, RelativeLayout contentLayout,
                               LinearLayout footerLayout, ChipGroup tagGroup) {
        super(bindingComponent, root, localFieldCount);
        this.cardView = cardView;
        this.dateText = dateText;
        this.statusIcon = statusIcon;
        this.typeIcon = typeIcon;
        this.nameText = nameText;
        this.timeText = timeText;
        this.avatarView = avatarView;
        this.contentLayout = contentLayout;
        this.footerLayout = footerLayout;
        this.tagGroup = tagGroup;
    }
}
