/*
 * Fills a feedback card from a feedback type, a FeedBack record and a list of strings. Their
 * setters OR bits 0x1, 0x4 and 0x8 into dirtyFlags, invalidateAll sets 0x10, and executeBindings
 * runs only the view updates whose masks match. Inside executeBindings, the record's null check
 * adds bits 0x20 to 0x100 to the local copy, and those bits decide whether the app-name text and
 * the feedback text are computed.
 */
package io.jalnetix.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import io.jalnetix.R;
import io.jalnetix.feedback.binding.CommentUtils;
import io.jalnetix.sdk.dao.feedback.model.FeedBack;

import java.util.List;

public class FeedbackItemBinding extends AbstractFeedbackItemBinding {

    private static final ViewDataBinding.IncludedLayouts includes;
    private static final SparseIntArray viewsWithIds;

    static {
        includes = null;
        viewsWithIds = null;
    }
    // views
    @NonNull
    private final com.google.android.material.card.MaterialCardView rootCard;

    public FeedbackItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven views are all located by tag, since viewsWithIds is null; slot 0 is the card root
        // kept here, and slots 1 to 6 go to the superclass.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, includes, viewsWithIds));
    }
    private FeedbackItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[2]
            , (android.widget.ImageView) bindings[6]
            );
        this.contentLayout.setTag(null);
        this.titleText.setTag(null);
        this.contentText.setTag(null);
        this.timeText.setTag(null);
        this.statusText.setTag(null);
        this.rootCard = (com.google.android.material.card.MaterialCardView) bindings[0];
        this.rootCard.setTag(null);
        this.iconImage.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 lies inside the 0x15, 0x14 and 0x1c masks, so every view update runs on the
                // first bind.
                dirtyFlags = 0x10L;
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
        // Ids 37, 39, 18 and 40 select the four setters; an unknown id returns false.
        if (37 == variableId) {
            setFeedbackType((java.lang.Integer) variable);
        }
        else if (39 == variableId) {
            setFeedbackStatus((java.lang.Integer) variable);
        }
        else if (18 == variableId) {
            setFeedBack((FeedBack) variable);
        }
        else if (40 == variableId) {
            setStringList((java.util.List<java.lang.String>) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setFeedbackType(@Nullable Integer FeedbackType) {
        this.feedbackType = FeedbackType;
        synchronized(this) {
            // Through the 0x15 mask, 0x1 reruns the unboxing of the type and setServiceInfoText.
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(37);
        super.requestRebind();
    }
    public void setFeedbackStatus(@Nullable Integer FeedbackStatus) {
        this.feedbackStatus = FeedbackStatus;
    }
    public void setFeedBack(@Nullable FeedBack FeedBack) {
        this.feedBack = FeedBack;
        synchronized(this) {
            // 0x4 appears in all three masks, so a new record redraws every view that reads it.
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(18);
        super.requestRebind();
    }
    public void setStringList(@Nullable List<String> StringList) {
        this.stringList = StringList;
        synchronized(this) {
            // 0x8 appears only in 0x1c, so a new list reruns just setNewFeedBackHint.
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(40);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            // Flags are copied and reset under the lock; the local copy is then extended with
            // derived bits without touching the field.
            this.dirtyFlags = 0;
        }
        java.lang.Integer feedbackType = this.feedbackType;
        FeedBack feedBack = this.feedBack;
        java.util.List<java.lang.String> stringList = this.stringList;
        int androidDatabindingViewDataBindingSafeUnboxFeedbackType = 0;
        boolean feedBackIsNull = false;
        java.lang.String feedBackAppNameText = null;
        java.lang.String feedBackText = null;
        java.lang.String feedBackIsNullFeedBackText = null;
        java.lang.String feedBackIsNullFeedBackAppNameText = null;

        // safeUnbox turns a null type into 0, so setServiceInfoText gets an int in every case.
        if ((dirtyFlags & 0x15L) != 0) {

                // read ViewDataBinding.safeUnbox(feedbackType)
                androidDatabindingViewDataBindingSafeUnboxFeedbackType = ViewDataBinding.safeUnbox(feedbackType);
        }
        // The 0x1d test is implied by the 0x14 test, so in effect the null check runs when the
        // record changed or a full rebind is due.
        if ((dirtyFlags & 0x1dL) != 0 && (dirtyFlags & 0x14L) != 0) {
                // read feedBack == null
                feedBackIsNull = (feedBack) == (null);
                if(feedBackIsNull) {
                        // Example: setFeedBack(null) leaves the flags at 0x4, this branch adds
                        // 0x40 and 0x100 to give 0x144, and since neither 0x20 nor 0x80 is set, no
                        // text is read.
                        dirtyFlags |= 0x40L;
                        dirtyFlags |= 0x100L;
                }
                else {
                        // For a non-null record, adding 0x20 and 0x80 gives 0xa4 after
                        // setFeedBack, which enables the two blocks that read the name and the
                        // text.
                        dirtyFlags |= 0x20L;
                        dirtyFlags |= 0x80L;
                }
        }
        if ((dirtyFlags & 0x20L) != 0) {
                java.lang.String feedBackCustomerNickName = null;
                java.lang.String feedBackAppName = null;
                if (feedBack != null) {
                    // read feedBack.getCustomerNickName()
                    feedBackCustomerNickName = feedBack.getCustomerNickName();
                    // read feedBack.getAppName()
                    feedBackAppName = feedBack.getAppName();
                }
                // The app name and the nickname are passed to the string resource as format
                // arguments, in that order.
                feedBackAppNameText = getRoot().getContext().getString(R.string.customer_feedback_item_app_name
                , feedBackAppName
                , feedBackCustomerNickName);
        }
        if ((dirtyFlags & 0x80L) != 0) {
                if (feedBack != null) {
                    // read feedBack.getText()
                    feedBackText = feedBack.getText();
                }
        }
        // feedBackIsNull is valid here because the same 0x14 condition set it above.
        if ((dirtyFlags & 0x14L) != 0) {
                // a missing feedBack shows empty texts
                feedBackIsNullFeedBackText = feedBackIsNull ? "" : feedBackText;
                feedBackIsNullFeedBackAppNameText = feedBackIsNull ? "" : feedBackAppNameText;
        }
        if ((dirtyFlags & 0x14L) != 0) {

            // These helpers receive the record itself, null included.
            CommentUtils.setStatusBackground(this.contentLayout, feedBack, getRoot().getContext());
            TextViewBindingAdapter.setText(this.titleText, feedBackIsNullFeedBackText);
            CommentUtils.setWaitTimeText(this.timeText, feedBack, getRoot().getContext());
            // statusText gets the app-name text here and is passed again to setNewFeedBackHint
            // below, which runs later in the same pass.
            TextViewBindingAdapter.setText(this.statusText, feedBackIsNullFeedBackAppNameText);
            CommentUtils.loadStatusImage(this.iconImage, feedBack);
        }
        if ((dirtyFlags & 0x15L) != 0) {

            // contentText depends on both the type and the record, hence the wider 0x15 mask.
            CommentUtils.setServiceInfoText(this.contentText, feedBack, getRoot().getContext(), androidDatabindingViewDataBindingSafeUnboxFeedbackType);
        }
        if ((dirtyFlags & 0x1cL) != 0) {

            // Runs on a record, list or full-rebind change (0x1c), and runs last, after
            // statusText's text has been set.
            CommentUtils.setNewFeedBackHint(this.statusText, stringList, feedBack, getRoot().getContext());
        }
    }
    // dirty flag
    private  long dirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): feedbackType
        flag 2 (0x4L): feedBack
        flag 3 (0x8L): stringList
        flag 4 (0x10L): null
        flag 5 (0x20L): feedBack != null, app name text
        flag 6 (0x40L): feedBack == null, app name text
        flag 7 (0x80L): feedBack != null, feedBack.text
        flag 8 (0x100L): feedBack == null, feedBack.text
    flag mapping end*/
}
