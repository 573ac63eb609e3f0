/*
 * Binds a voting row to a user model and a Ballot, each with its own dirty bit: 0x1 for userExVM,
 * 0x2 for ballot, and 0x4 for the full refresh set by invalidateAll. executeBindings derives the
 * voter name from the user. From the ballot it derives the title, the detail text, the status icon
 * and the result icon's visibility. It then writes only the view groups whose mask matches.
 * VoteBindingAdapter computes the name and detail strings and sets the status icon.
 */
package io.jalnetix.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import io.jalnetix.R;
import io.jalnetix.sdk.dao.ballot.model.Ballot;
import io.jalnetix.sdk.dao.user.viewmodel.UserExVM;
import io.jalnetix.vote.binding.VoteBindingAdapter;

public class VoteItemBinding extends AbstractVoteItemBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewIdMap = new SparseIntArray();
    static {
        // Only the underline needs an id lookup, at slot 6; slots 0 to 5, including the CardView
        // root, come from binding tags.
        viewIdMap.put(R.id.underLine, 6);
    }
    private final CardView cardRoot;

    private long dirtyFlags = -1L;
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        UserExVM userExVM = this.userExVM;
        Ballot ballot = this.ballot;
        java.lang.Boolean ballotVoted = null;
        java.lang.String ballotTitle = null;
        // Computed up front only when the user bit or the refresh bit is set (mask 0x5); otherwise
        // it stays null, and the user name block below is skipped too.
        java.lang.String userName = (dirtyFlags & 0x5L) != 0 ? VoteBindingAdapter.getVoterName(userExVM, getRoot().getContext()) : null;
        // 0 equals View.VISIBLE, which is the default before the ballot is checked.
        int resultIconVisibility = 0;
        java.lang.String detail;

        if ((dirtyFlags & 0x6L) != 0) {
                // A null ballot leaves the title and the voted flag null, yet getBallotDetail is
                // still called with the null ballot.
                if (ballot != null) {
                    // read ballot.voted
                    ballotVoted = ballot.getVoted();
                    // read ballot.title
                    ballotTitle = ballot.getTitle();
                }
                else {
                    ballotTitle = null;
                }
                detail = VoteBindingAdapter.getBallotDetail(ballot, getRoot().getContext());

            // safeUnbox turns a null Boolean into false, so a null ballot and a null voted flag
            // both count as not voted. For example, a null ballot gives voted false and an
            // INVISIBLE result icon.
            boolean voted = ViewDataBinding.safeUnbox(ballotVoted);
            if((dirtyFlags & 0x6L) != 0) {
                if(voted) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }
            // the result icon is only shown for ballots that were voted on
            if (!voted) {
                // INVISIBLE hides the icon but keeps its space in the layout.
                resultIconVisibility = android.view.View.INVISIBLE;
            }
        }
        else {
            // Only assigned so that detail is definitely set. For example, after setUserExVM alone
            // the flags are 0x1, 0x1 & 0x6 is 0, the ballot views are not written, and only the
            // user name updates.
            detail = null;
        }
        if ((dirtyFlags & 0x6L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, ballotTitle);
            VoteBindingAdapter.setVoteStatus(this.voteStatusIcon, ballot);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.detailText, detail);
            this.resultIconView.setVisibility(resultIconVisibility);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.userNameText, userName);
        }
    }
    public VoteItemBinding(@Nullable DataBindingComponent b, @NonNull View root) {
        // 7 slots cover indexes 0 to 6, the highest being the underline's 6.
        this(b, root, mapBindings(b, root, 7, includes, viewIdMap));
    }
    private VoteItemBinding(DataBindingComponent b, android.view.View root, Object[] bindings) {
        super(b, root, 0
            , (View) bindings[6]
            , (TextView) bindings[5]
            , (TextView) bindings[1]
            , (ImageView) bindings[3]
            , (TextView) bindings[2]
            , (ImageView) bindings[4]
            );
        this.cardRoot = (CardView) bindings[0];
        this.cardRoot.setTag(null);
        this.titleText.setTag(null);
        this.userNameText.setTag(null);
        this.voteStatusIcon.setTag(null);
        this.detailText.setTag(null);
        this.resultIconView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x4L;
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
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
            // Ids 51 and 24 select the user and ballot setters; other ids return false, and a
            // value of the wrong type throws ClassCastException.
            if (51 == variableId) {
                setUserExVM((io.jalnetix.sdk.dao.user.viewmodel.UserExVM) variable);
            }
            else if (24 == variableId) {
                setBallot((io.jalnetix.sdk.dao.ballot.model.Ballot) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    public void setUserExVM(@Nullable io.jalnetix.sdk.dao.user.viewmodel.UserExVM userExVM) {
        this.userExVM = userExVM;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(51);
        super.requestRebind();
    }
    public void setBallot(@Nullable io.jalnetix.sdk.dao.ballot.model.Ballot ballot) {
        this.ballot = ballot;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(24);
        super.requestRebind();
    }
}
