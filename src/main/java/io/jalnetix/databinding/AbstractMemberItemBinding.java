/*
 * Base for a member row binding that exposes eleven final view references and two independent
 * variables, userExVM and communityVM. MemberItemBinding maps the views from its layout and passes
 * them to this constructor. Its setters then write the two fields, and its executeBindings reads
 * them to fill the avatar, the user name and the community name.
 */
package io.jalnetix.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import io.jalnetix.common.custom.AvatarView;
import io.jalnetix.sdk.dao.community.viewmodel.CommunityVM;
import io.jalnetix.sdk.dao.user.viewmodel.UserExVM;

public abstract class AbstractMemberItemBinding extends BaseViewDataBinding {
    public final AvatarView avatarView;
    public final CheckBox checkBox;
    public final RelativeLayout contentLayout;
    public final RelativeLayout desListView;
    public final TextView desText;
    public final TextView communityNameText;
    public final RelativeLayout detailLayout;
    public final TextView userNameText;
    public final TextView removeText;
    public final RelativeLayout rootLayout;
    public final View underlineView;

    /**
     * Each variable has its own dirty bit in MemberItemBinding, so changing one refreshes only the
     * views that depend on it.
     */
    protected UserExVM userExVM;
    protected CommunityVM communityVM;

    /**
     * Arguments are assigned purely by position, so a caller must pass views in exactly this
     * order; swapping two of the same type still compiles but wires the wrong view.
     */
    protected AbstractMemberItemBinding(Object _bindingComponent, View _root, int _localFieldCount, AvatarView avatarView, CheckBox checkBox, RelativeLayout contentLayout, RelativeLayout desListView, TextView desText, TextView communityNameText, RelativeLayout detailLayout, TextView userNameText, TextView removeText, RelativeLayout rootLayout, View underlineView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.avatarView = avatarView;
        this.checkBox = checkBox;
        this.contentLayout = contentLayout;
        this.desListView = desListView;
        this.desText = desText;
        this.communityNameText = communityNameText;
        this.detailLayout = detailLayout;
        this.userNameText = userNameText;
        this.removeText = removeText;
        this.rootLayout = rootLayout;
        this.underlineView = underlineView;
    }
}
