/*
 * Holds the three variables of the ballot detail binding and public final references to its
 * sixteen views. The subclass passes all views in one constructor call, in the parameter order
 * declared here. Its setters write the protected variables that its executeBindings reads.
 */
package io.jalnetix.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.draranex.common.view.circularprogressbutton.CircularProgressButton;

import io.jalnetix.common.custom.AvatarView;
import io.jalnetix.sdk.dao.ballot.model.Ballot;
import io.jalnetix.sdk.dao.community.viewmodel.CommunityVM;
import io.jalnetix.sdk.dao.user.viewmodel.UserExVM;

public abstract class VoteDetailsBindingBase extends BaseViewDataBinding {
    /**
     * These start null until the subclass setters assign them; executeBindings copies them to
     * locals and substitutes defaults for a null ballot.
     */
    protected UserExVM userVm;
    protected Ballot ballot;
    protected CommunityVM communityVm;
    public final AvatarView avatar;
    public final CircularProgressButton departmentButton;
    public final LinearLayout departmentLayout;
    public final RelativeLayout toolBarLayout;
    public final TextView toolBarTitle;
    public final TextView sponsorText;
    public final LinearLayout optionsLayout;
    public final TextView titleText;
    public final ImageView returnIcon;
    public final TextView dateText;
    public final TextView statusText;
    public final ImageView statusIcon;
    public final FrameLayout emptyViewWrap;
    public final ImageView voteIcon;
    /**
     * arrowIcon and detailsText receive slots 11 and 12; the subclass's executeBindings writes
     * neither of them, nor departmentButton, departmentLayout, toolBarLayout, optionsLayout or
     * emptyViewWrap.
     */
    public final ImageView arrowIcon;
    public final TextView detailsText;

    /**
     * Parameter order decides which view each field gets, and many neighbours share a type, so
     * reordering parameters without changing the subclass call still compiles but swaps views
     * between fields.
     */
    protected VoteDetailsBindingBase(Object bindingComponent, View root, int localFieldCount, AvatarView avatar, CircularProgressButton departmentButton, LinearLayout departmentLayout, RelativeLayout toolBarLayout, TextView toolBarTitle, TextView sponsorText, LinearLayout optionsLayout, TextView titleText, ImageView returnIcon, TextView dateText, TextView statusText, ImageView statusIcon, FrameLayout emptyViewWrap, ImageView voteIcon, ImageView arrowIcon, TextView detailsText) {
        super(bindingComponent, root, localFieldCount);
        this.avatar = avatar;
        this.departmentButton = departmentButton;
        this.departmentLayout = departmentLayout;
        this.toolBarLayout = toolBarLayout;
        this.toolBarTitle = toolBarTitle;
        this.sponsorText = sponsorText;
        this.optionsLayout = optionsLayout;
        this.titleText = titleText;
        this.returnIcon = returnIcon;
        this.dateText = dateText;
        this.statusText = statusText;
        this.statusIcon = statusIcon;
        this.emptyViewWrap = emptyViewWrap;
        this.voteIcon = voteIcon;
        this.arrowIcon = arrowIcon;
        this.detailsText = detailsText;
    }
}
