/*
 * Base for a community member row binding. A subclass constructor passes in the already mapped
 * check box, root constraint layout, avatar, name text and divider, which then stay fixed.
 * communityVM is the one mutable variable, which a subclass assigns and reads when binding.
 */
package io.jalnetix.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import io.jalnetix.common.custom.AvatarView;
import io.jalnetix.sdk.dao.community.viewmodel.CommunityVM;

public abstract class AbstractCommunityMemberBinding extends BaseViewDataBinding {
    public final CheckBox checkBox;

    public final ConstraintLayout rootLayout;

    public final AvatarView avatarView;
    public final TextView nameText;
    public final View divider;
    /**
     * Starts as null, so whatever reads it during binding has to cope with null until a value is
     * set.
     */
    protected CommunityVM communityVM;

    protected AbstractCommunityMemberBinding(Object _bindingComponent, View _root, int _localFieldCount, CheckBox checkBox, ConstraintLayout rootLayout, AvatarView avatarView, TextView nameText, View divider) {
        super(_bindingComponent, _root, _localFieldCount);
        this.checkBox = checkBox;
        this.rootLayout = rootLayout;
        this.avatarView = avatarView;
        this.nameText = nameText;
        this.divider = divider;
    }

}
