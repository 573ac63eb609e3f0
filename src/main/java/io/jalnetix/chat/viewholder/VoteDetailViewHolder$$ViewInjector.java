/*
 * Binds the required voteVoteDetailItemCb check box to the field of the same name, throwing if it
 * is missing or not a CheckBox; reset sets the field back to null.
 */
package io.jalnetix.chat.viewholder;

import android.view.View;
import android.widget.CheckBox;

import butterknife.ButterKnife;

import io.jalnetix.R;

public class VoteDetailViewHolder$$ViewInjector<T extends VoteDetailViewHolder> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, T target, Object source) {
        target.voteVoteDetailItemCb = finder.<CheckBox>castView((View) finder.findRequiredView(source, R.id.voteVoteDetailItemCb, "field 'voteVoteDetailItemCb'"), R.id.voteVoteDetailItemCb, "field 'voteVoteDetailItemCb'");
    }

    @Override
    public void reset(T target) {
        target.voteVoteDetailItemCb = null;
    }
}
