/*
 * Abstract binding base for a file card in chat. The constructor stores eleven final view
 * references: name, tag chips, header, time, date, card, content, avatar, file size, file name and
 * type icon. A protected message slot is left for subclasses to set and read.
 */
package io.jalnetix.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.chip.ChipGroup;

import io.jalnetix.common.custom.AvatarView;
import io.jalnetix.sdk.dao.message.model.Message;

public abstract class ChatFileCardItemBase extends BaseViewDataBinding {

    public final TextView nameText;

    public final ChipGroup tagGroup;

    public final LinearLayout headerLayout;

    public final TextView timeText;

    public final TextView dateText;

    public final MaterialCardView cardView;

    public final LinearLayout contentLayout;

    public final AvatarView avatarView;

    public final TextView fileSizeText;

    public final TextView fileNameText;

    public final ImageView typeIcon;

    protected Message message;

    /**
     * Views arrive in a fixed typed parameter order. A subclass must match this order with the
     * slots of its mapped bindings array, since a slot holding the wrong view type fails at the
     * subclass's cast rather than here.
     */
    protected ChatFileCardItemBase(Object bindingComponent, View root, int localFieldCount,
                                   TextView nameText, ChipGroup tagGroup, LinearLayout headerLayout, TextView timeText,
                                   TextView dateText, MaterialCardView cardView, LinearLayout contentLayout,
                                   AvatarView avatarView, TextView fileSizeText, TextView fileNameText,
                                   ImageView typeIcon) {
        super(bindingComponent, root, localFieldCount);
        this.nameText = nameText;
        this.tagGroup = tagGroup;
        this.headerLayout = headerLayout;
        this.timeText = timeText;
        this.dateText = dateText;
        this.cardView = cardView;
        this.contentLayout = contentLayout;
        this.avatarView = avatarView;
        this.fileSizeText = fileSizeText;
        this.fileNameText = fileNameText;
        this.typeIcon = typeIcon;
    }
}
