/*
 * Binds a ballot detail screen to three variables: a user view model, a community view model and a
 * Ballot. Each setter stores its value, sets its own dirty bit (0x1, 0x2, 0x4) and requests a
 * rebind, while invalidateAll sets 0x8, which every mask includes. executeBindings copies and
 * clears the flags under the lock, derives values only for groups whose bits are set, then writes
 * each view only when a variable it depends on changed.
 */
package io.jalnetix.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.draranex.common.view.circularprogressbutton.CircularProgressButton;

import io.jalnetix.R;
import io.jalnetix.common.custom.AvatarView;
import io.jalnetix.sdk.dao.ballot.model.Ballot;
import io.jalnetix.sdk.dao.ballot.model.VoteState;
import io.jalnetix.sdk.dao.community.viewmodel.CommunityVM;
import io.jalnetix.sdk.dao.user.viewmodel.UserExVM;
import io.jalnetix.vote.binding.VoteBindingAdapter;

public class VoteDetailsBinding extends VoteDetailsBindingBase {

    @SuppressWarnings("unused")
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @SuppressWarnings("unused")
    private static final SparseIntArray viewsWithIds;
    static {
        viewsWithIds = new SparseIntArray();
        // Slots 10 to 16 come from ids; the root in slot 0 and slots 1 to 9 are the views whose
        // tags the constructor clears, for 17 slots in all.
        viewsWithIds.put(R.id.toolBarRl, 10);
        viewsWithIds.put(R.id.voteDetilsToolBarReturnIv, 11);
        viewsWithIds.put(R.id.voteDetilsToolBarTitleTv, 12);
        viewsWithIds.put(R.id.departmentVoteLL, 13);
        viewsWithIds.put(R.id.departmentVoteButton, 14);
        viewsWithIds.put(R.id.voteDetailsLayout, 15);
        viewsWithIds.put(R.id.voteDetialsEmptyViewWrapFl, 16);
    }
    @SuppressWarnings("unused")
    private final RelativeLayout rootLayout;

    private long dirtyFlags = -1;

    public VoteDetailsBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, includes, viewsWithIds));
    }

    private VoteDetailsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are passed in the base constructor's parameter order, which decides each field:
        // slot 6 becomes toolBarTitle, slot 2 returnIcon, slot 11 arrowIcon and slot 12
        // detailsText.
        super(bindingComponent, root, 0
            , (AvatarView) bindings[4]  // avatar
            , (CircularProgressButton) bindings[14]  // department button
            , (LinearLayout) bindings[13]  // department layout
            , (RelativeLayout) bindings[10]  // toolbar layout
            , (TextView) bindings[6]
            , (TextView) bindings[9]  // sponsor text
            , (LinearLayout) bindings[15]  // layout
            , (TextView) bindings[5]  // title text
            , (ImageView) bindings[2]
            , (TextView) bindings[8]  // date text
            , (TextView) bindings[7]  // status text
            , (ImageView) bindings[3]  // status icon
            , (FrameLayout) bindings[16]  // empty view wrap
            , (ImageView) bindings[1]  // vote icon
            , (ImageView) bindings[11]  // return icon
            , (TextView) bindings[12]  // toolbar title
        );
        this.avatar.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.toolBarTitle.setTag(null);
        this.sponsorText.setTag(null);
        this.titleText.setTag(null);
        this.returnIcon.setTag(null);
        this.dateText.setTag(null);
        this.statusText.setTag(null);
        this.statusIcon.setTag(null);
        this.voteIcon.setTag(null);
        setRootTag(root);
        invalidateAll();
    }


    @Override
    public void invalidateAll() {
        synchronized (this) {
                // Bit 0x8 alone forces a full refresh because each mask in executeBindings (0xd,
                // 0xc, 0x9, 0xa) contains it.
                dirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Ids 51, 27 and 36 select the user, community and ballot setters; any other id returns
        // false, and a value of the wrong type fails its cast.
        if (51 == variableId) {
            setUserVm((UserExVM) variable);
        }
        else if (27 == variableId) {
            setCommunityVm((CommunityVM) variable);
        }
        else if (36 == variableId) {
            setBallot((Ballot) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setUserVm(UserExVM UserVm) {
        this.userVm = UserVm;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(51);
        super.requestRebind();
    }

    public void setCommunityVm(CommunityVM CommunityVm) {
        this.communityVm = CommunityVm;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(27);
        super.requestRebind();
    }

    public void setBallot(Ballot Ballot) {
        this.ballot = Ballot;
        synchronized(this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(36);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        UserExVM userVm = this.userVm;
        CommunityVM communityVm = this.communityVm;
        Ballot ballot = this.ballot;
        int voteIconVisibility = View.VISIBLE;
        String userName;
        String ballotTitle;
        String dateString;
        String statusString;
        int statusIconVisibility;
        int sponsorTextVisibility;
        int sponsor;
        // Mask 0xd means user, ballot or full refresh. Example: after setBallot only, the flags
        // are 0x4, so this block runs; 0x4 & 0x9 is 0, leaving userName null, while 0x4 & 0xc is
        // 4, so the ballot strings are rebuilt.
        if ((dirtyFlags & 0xdL) != 0) {
            userName = (dirtyFlags & 0x9L) != 0 ? VoteBindingAdapter.getUserName(userVm, getRoot().getContext()) : null;
            // A null ballot gives sponsor 0, which is still passed to setAvatar.
            if (ballot != null) {
                sponsor = ballot.getSponsor();
            } else {
                sponsor = 0;
            }
            long ballotDirty = dirtyFlags & 0xcL;
            if (ballotDirty != 0) {
                ballotTitle = VoteBindingAdapter.getBallotTitle(ballot);
                dateString = VoteBindingAdapter.getDateText(ballot, getRoot().getContext());
                statusString = VoteBindingAdapter.getStatusText(ballot, getRoot().getContext());
                Boolean voted;
                VoteState state;
                if (ballot != null) {
                    voted = ballot.getVoted();
                    state = ballot.getState();
                } else {
                    state = null;
                    voted = null;
                }
                // safeUnbox turns a null voted flag into false, so a ballot without that value
                // hides the status icon.
                boolean isVoted = ViewDataBinding.safeUnbox(voted);
                // A null state is not INOPERATIVE, so sponsorText stays visible.
                boolean inoperative = state == VoteState.INOPERATIVE;
                if (ballotDirty != 0) {
                    dirtyFlags |= isVoted ? 0x200L : 0x100L;
                }
                if ((dirtyFlags & 0xcL) != 0) {
                    dirtyFlags |= inoperative ? 0x80L : 0x40L;
                }
                // Example: voted true and state INOPERATIVE give statusIcon VISIBLE and
                // sponsorText INVISIBLE; INVISIBLE keeps each view's space in the layout.
                statusIconVisibility = isVoted ? View.VISIBLE : View.INVISIBLE;
                sponsorTextVisibility = inoperative ? View.INVISIBLE : View.VISIBLE;
            } else {
                // These values are never written, since the views using them sit under mask 0xc,
                // which is zero on this path.
                statusIconVisibility = View.VISIBLE;
                sponsorTextVisibility = View.VISIBLE;
                ballotTitle = null;
                statusString = null;
                dateString = null;
            }
        } else {
            // None of 0x1, 0x4 or 0x8 is set here, so the avatar, title and ballot views are all
            // skipped.
            sponsor = 0;
            statusIconVisibility = View.VISIBLE;
            sponsorTextVisibility = View.VISIBLE;
            ballotTitle = null;
            userName = null;
            statusString = null;
            dateString = null;
        }
        long communityDirty = dirtyFlags & 0xaL;
        if (communityDirty != 0) {
            boolean iconVisible = VoteBindingAdapter.isIconVisible(communityVm);
            if (communityDirty != 0) {
                dirtyFlags |= iconVisible ? 0x20L : 0x10L;
            }
            // A hidden vote icon uses GONE, which frees its space, unlike the INVISIBLE used for
            // the status and sponsor views.
            if (!iconVisible) {
                voteIconVisibility = View.GONE;
            }
        }
        if ((dirtyFlags & 0xdL) != 0) {
            // The avatar takes both the user view model and the ballot's sponsor, so either change
            // redraws it.
            VoteBindingAdapter.setAvatar(this.avatar, userVm, sponsor, getRoot().getContext());
        }
        if ((dirtyFlags & 0xcL) != 0) {
            // returnIcon receives the ballot icon and toolBarTitle the ballot title, all under
            // mask 0xc.
            TextViewBindingAdapter.setText(this.toolBarTitle, ballotTitle);
            this.sponsorText.setVisibility(sponsorTextVisibility);
            VoteBindingAdapter.setBallotIcon(this.returnIcon, ballot);
            TextViewBindingAdapter.setText(this.dateText, dateString);
            TextViewBindingAdapter.setText(this.statusText, statusString);
            this.statusIcon.setVisibility(statusIconVisibility);
        }
        if ((dirtyFlags & 0x9L) != 0) {
            // titleText shows the user name and updates only on bit 0x1 or 0x8.
            TextViewBindingAdapter.setText(this.titleText, userName);
        }
        if ((dirtyFlags & 0xaL) != 0) {
            this.voteIcon.setVisibility(voteIconVisibility);
        }
    }
    /* flag mapping
        flag 0 (0x1L): userVm
        flag 1 (0x2L): communityVm
        flag 2 (0x4L): ballot
        flag 3 (0x8L): null
    flag mapping end*/
}
