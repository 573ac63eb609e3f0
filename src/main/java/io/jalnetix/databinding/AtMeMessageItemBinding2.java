/*
 * Binds an AtMeMessage to a nine-view card row. The constructor maps the layout's views into an
 * array and hands them to the superclass, setAtMeMessage stores the message and marks it dirty,
 * and executeBindings later pushes it through AtMeMessageBinder and ChatUtils helpers. A
 * dirtyFlags long, guarded by synchronized(this), records changes between a setter and the next
 * rebind: bit 0x1 is the message and bit 0x2 a full rebind.
 */
package io.jalnetix.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import io.jalnetix.chat.helper.ChatUtils;
import io.jalnetix.mine.message.AtMeMessageBinder;

public class AtMeMessageItemBinding2 extends AtMeMessageItemBinding {

    private static final ViewDataBinding.IncludedLayouts includes;
    private static final SparseIntArray viewsWithIds;

    static {
        includes = null;
        viewsWithIds = null;
    }
    // views
    @NonNull
    private final com.google.android.material.card.MaterialCardView rootCard;

    public AtMeMessageItemBinding2(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks root and collects the nine bound views into slots 0 to 8 by their
        // binding tags; viewsWithIds is null, so no view is found by id alone.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, includes, viewsWithIds));
    }
    private AtMeMessageItemBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[5]
            , (com.google.android.material.chip.ChipGroup) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.widget.ImageView) bindings[8]
            , (io.jalnetix.common.custom.AvatarView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        this.rootCard = (com.google.android.material.card.MaterialCardView) bindings[0];
        // Tags are cleared once the views are mapped; setRootTag then links root to this binding,
        // and invalidateAll schedules the first full bind.
        this.rootCard.setTag(null);
        this.titleText.setTag(null);
        this.tagGroup.setTag(null);
        this.timeText.setTag(null);
        this.nameText.setTag(null);
        this.summaryText.setTag(null);
        this.iconImage.setTag(null);
        this.avatarView.setTag(null);
        this.dateText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, because 0x2 asks for a full rebind, and the 0x3 mask in
                // executeBindings treats that the same as a new message.
                dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only id 49 is accepted; any other id leaves the message untouched and returns false.
        if (49 == variableId) {
            setAtMeMessage((io.jalnetix.sdk.dao.message.model.AtMeMessage) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setAtMeMessage(@Nullable io.jalnetix.sdk.dao.message.model.AtMeMessage AtMeMessage) {
        // The field is written before the flag is raised, so the rebind requested below reads the
        // new message.
        this.atMeMessage = AtMeMessage;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(49);
        super.requestRebind();
    }


    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing the flags under the lock lets a setter called during this pass
            // mark work for the next pass instead of having it wiped.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        io.jalnetix.sdk.dao.message.model.AtMeMessage atMeMessage = this.atMeMessage;
        int modelAtMeMessageIsDisplayabl = 0;
        io.jalnetix.sdk.dao.message.model.Message modelAtMeMessageGetMessage = null;

        // Example: after setAtMeMessage(m) the flags are 0x1, and 0x1 & 0x3 is nonzero, so
        // everything is recomputed, exactly as after invalidateAll's 0x2.
        if ((dirtyFlags & 0x3L) != 0) {
                // read AtMeMessageBinder.isDisplayable(atMeMessage), also for a null message
                modelAtMeMessageIsDisplayabl = AtMeMessageBinder.isDisplayable(atMeMessage)
                    ? 0x0
                    : 0x8;
                // For a null message the tag helper and the level-icon helper receive a null
                // Message.
                if (atMeMessage != null) {
                    // read atMeMessage.getMessage()
                    modelAtMeMessageGetMessage = atMeMessage.getMessage();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // All eight views are rewritten on any change, since the message is the only variable
            // and every helper takes either it or its inner Message.
            AtMeMessageBinder.setMessageContent(this.titleText, atMeMessage, getRoot().getContext());
            ChatUtils.showMessageTags(this.tagGroup, modelAtMeMessageGetMessage, getRoot().getContext());
            // 0x0 and 0x8 are View.VISIBLE and View.GONE, so timeText is hidden whenever
            // isDisplayable returns false.
            this.timeText.setVisibility(modelAtMeMessageIsDisplayabl);
            AtMeMessageBinder.setAtMeTitle(this.nameText, atMeMessage, getRoot().getContext());
            AtMeMessageBinder.setSendTime(this.summaryText, atMeMessage);
            ChatUtils.updateSuperAtLevelIcon(this.iconImage, modelAtMeMessageGetMessage);
            AtMeMessageBinder.loadAtMeAvatar(this.avatarView, atMeMessage, getRoot().getContext());
            AtMeMessageBinder.setSenderName(this.dateText, atMeMessage);

        }
    }
    // dirty flag
    private  long dirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): atMeMessage
        flag 1 (0x2L): null
    flag mapping end*/
}
