/*
 * Binds a Message to a search result card. It fills a chip group with the message tags, shows a
 * header only when the message quotes another, writes the quoted content and sender lines, and
 * sets a type icon. The card's views and the message field live in the base class, so this class
 * only resolves them from the view tree, clears their binding tags and runs the dirty-flag cycle.
 * setMessage flags a change and requests a rebind; executeBindings derives the quoted-message
 * values and writes all five views in one pass.
 */
package io.jalnetix.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.chip.ChipGroup;

import io.jalnetix.R;
import io.jalnetix.chat.helper.ChatUtils;
import io.jalnetix.common.custom.AvatarView;
import io.jalnetix.sdk.dao.message.model.Message;
import io.jalnetix.sdk.dao.message.model.QuotedMessage;

public class SearchMessageItemBinding extends ChatFileCardItemBase {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Ids map to slots 6 to 10. Slots 0 to 5 are tagged views, including the card at slot 0
        // that serves as root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.searchMessageUserExAV, 6);
        sViewsWithIds.put(R.id.searchMessageUserExNameTV, 7);
        sViewsWithIds.put(R.id.sendMessageTimeTV, 8);
        sViewsWithIds.put(R.id.searchMessageLL, 9);
        sViewsWithIds.put(R.id.messageContentTV, 10);
    }

    public SearchMessageItemBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private SearchMessageItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The base constructor's order differs from slot order: slot 10 goes first and slot 0
        // sixth. The cast list must therefore follow the base parameter list, not the indices.
        super(bindingComponent, root, 0
            , (TextView) bindings[10]
            , (ChipGroup) bindings[4]
            , (LinearLayout) bindings[1]
            , (TextView) bindings[3]
            , (TextView) bindings[2]
            , (MaterialCardView) bindings[0]
            , (LinearLayout) bindings[9]
            , (AvatarView) bindings[6]
            , (TextView) bindings[7]
            , (TextView) bindings[8]
            , (ImageView) bindings[5]
            );
        this.tagGroup.setTag(null);
        this.headerLayout.setTag(null);
        this.timeText.setTag(null);
        this.dateText.setTag(null);
        this.cardView.setTag(null);
        this.typeIcon.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
            // Variable id 1 is the message; other ids return false.
            if (1 == variableId) {
                setMessage((Message) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    public void setMessage(Message Message) {
        // Stored on the base class's message field, which executeBindings reads back.
        this.message = Message;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // field message
        Message message = this.message;
        QuotedMessage messageQuotedMessage = null;
        String messageQuotedMessageQuotedSenderLine = null;
        String messageQuotedMessageRootContextgetQuotedContentText = null;
        int messageQuotedMessageHeaderLayoutAndroidVisibilityViewVISIBLEViewGONE = 0;
        if ((dirtyFlags & 0x3L) != 0) {

            if ((dirtyFlags & 0x3L) != 0) {

                    // A null message leaves the quoted message null, which makes the header GONE
                    // and passes null to both helpers below.
                    if (message != null) {
                        // read message.quotedMessage
                        messageQuotedMessage = message.getQuotedMessage();
                    }
            }
            // read ChatUtils.getQuotedSenderLine(message.quotedMessage)
            messageQuotedMessageQuotedSenderLine = ChatUtils.getQuotedSenderLine(messageQuotedMessage);
            // read ChatUtils.getQuotedContentText(message.quotedMessage, getRoot().getContext())
            messageQuotedMessageRootContextgetQuotedContentText = ChatUtils.getQuotedContentText(messageQuotedMessage, getRoot().getContext());
            // read message.quotedMessage ? View.VISIBLE : View.GONE
            messageQuotedMessageHeaderLayoutAndroidVisibilityViewVISIBLEViewGONE = messageQuotedMessage != null ? View.VISIBLE : View.GONE;

            if((dirtyFlags & 0x3L) != 0) {
                if(messageQuotedMessage != null) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }
        }

        if ((dirtyFlags & 0x3L) != 0) {
            // Tags and the type icon are built from the whole message, not the quoted one.
            ChatUtils.showMessageTags(this.tagGroup, message, getRoot().getContext());
            this.headerLayout.setVisibility(messageQuotedMessageHeaderLayoutAndroidVisibilityViewVISIBLEViewGONE);
            // timeText receives the quoted content text and dateText the quoted sender line.
            TextViewBindingAdapter.setText(this.timeText, messageQuotedMessageRootContextgetQuotedContentText);
            TextViewBindingAdapter.setText(this.dateText, messageQuotedMessageQuotedSenderLine);
            ChatUtils.updateSuperAtLevelIcon(this.typeIcon, message);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): message
        flag 1 (0x2L): null
        flag 2 (0x4L): message.quotedMessage == null
        flag 3 (0x8L): message.quotedMessage != null
    flag mapping end*/
}
