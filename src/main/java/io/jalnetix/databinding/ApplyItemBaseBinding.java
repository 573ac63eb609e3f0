/*
 * Holds direct references to the eight views of an application list item so callers can reach them
 * without lookups. A subclass resolves the views and hands them to the constructor in parameter
 * order. The fields are final, so each reference stays fixed for the binding's lifetime. No bound
 * data or dirty state lives here; that belongs to the subclass.
 */
package io.jalnetix.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import io.jalnetix.common.custom.AvatarView;

public abstract class ApplyItemBaseBinding extends BaseViewDataBinding {

    public final AvatarView avatarView;
    public final TextView nameTextView;
    public final ImageView newFlagImageView;
    public final TextView stateTextView;
    public final TextView timeTextView;
    public final CardView rootCardView;
    public final TextView typeTextView;
    public final TextView waitingTimeTextView;

    /**
     * Argument order is set by this signature, not by the layout's slot numbers, so a subclass
     * must pass each view positionally in exactly this sequence, casting each slot to the matching
     * type.
     */
    protected ApplyItemBaseBinding(Object bindingComponent, View root, int localFieldCount
            , AvatarView avatarView
            , TextView nameTextView
            , ImageView newFlagImageView
            , TextView stateTextView
            , TextView timeTextView
            , CardView rootCardView
            , TextView typeTextView
            , TextView waitingTimeTextView
    ) {
        super(bindingComponent, root, localFieldCount);
        this.avatarView = avatarView;
        this.nameTextView = nameTextView;
        this.newFlagImageView = newFlagImageView;
        this.stateTextView = stateTextView;
        this.timeTextView = timeTextView;
        this.rootCardView = rootCardView;
        this.typeTextView = typeTextView;
        this.waitingTimeTextView = waitingTimeTextView;
    }

}
