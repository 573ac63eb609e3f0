/*
 * Holds the five views of a vote option row as final references fixed at construction: a sliding
 * parent layout, a delete card with its label and an edit card with its input field. A subclass
 * resolves them and passes them in parameter order. No bound data lives here.
 */
package io.jalnetix.databinding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import io.jalnetix.approve.view.ApplyEditTextView;

public abstract class VoteOptionBaseBinding extends BaseViewDataBinding {

    public final RelativeLayout slideParentView;
    public final CardView voteOptionDeleteCardView;
    public final TextView voteOptionDeleteTextView;
    public final CardView voteOptionEditCardView;
    public final ApplyEditTextView voteOptionEditTextView;

    /**
     * Delete views come before edit views in this signature, while the subclass's id map numbers
     * the edit views first.
     */
    protected VoteOptionBaseBinding(
            Object bindingComponent, View root, int localFieldCount,
            RelativeLayout slideParentView,
            CardView voteOptionDeleteCardView,
            TextView voteOptionDeleteTextView,
            CardView voteOptionEditCardView,
            ApplyEditTextView voteOptionEditTextView
    ) {
        super(bindingComponent, root, localFieldCount);
        this.slideParentView = slideParentView;
        this.voteOptionDeleteCardView = voteOptionDeleteCardView;
        this.voteOptionDeleteTextView = voteOptionDeleteTextView;
        this.voteOptionEditCardView = voteOptionEditCardView;
        this.voteOptionEditTextView = voteOptionEditTextView;
    }

}
