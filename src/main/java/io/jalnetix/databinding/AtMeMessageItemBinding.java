/*
 * Abstract data-binding base for an item showing an AtMeMessage. The constructor sets final
 * references to the title, tag chip group, time, name, summary, icon, avatar and date views once,
 * and the protected atMeMessage slot is left for subclasses to fill and read.
 */
package io.jalnetix.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.chip.ChipGroup;

import io.jalnetix.common.custom.AvatarView;
import io.jalnetix.sdk.dao.message.model.AtMeMessage;

public abstract class AtMeMessageItemBinding extends BaseViewDataBinding {

    public final TextView titleText;

    public final ChipGroup tagGroup;

    public final TextView timeText;

    public final TextView nameText;

    public final TextView summaryText;

    public final ImageView iconImage;

    public final AvatarView avatarView;

    public final TextView dateText;

    protected AtMeMessage atMeMessage;

    /**
     * A subclass supplies the views it found in its inflated layout, in this parameter order. The
     * binding component, root and localFieldCount go unchanged to the superclass before any field
     * is assigned.
     */
    protected AtMeMessageItemBinding(Object bindingComponent, View root, int localFieldCount,
                                     TextView titleText, ChipGroup tagGroup, TextView timeText, TextView nameText,
                                     TextView summaryText, ImageView iconImage, AvatarView avatarView, TextView dateText) {
        super(bindingComponent, root, localFieldCount);
        this.titleText = titleText;
        this.tagGroup = tagGroup;
        this.timeText = timeText;
        this.nameText = nameText;
        this.summaryText = summaryText;
        this.iconImage = iconImage;
        this.avatarView = avatarView;
        this.dateText = dateText;
    }
}
