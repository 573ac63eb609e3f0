/*
 * Declares the avatar, name, follow-member and underline views of a user-community row, together
 * with a user view model and a community view model. The subclass setters store the two models
 * here, and each model drives its own subset of the views.
 */
package io.jalnetix.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import io.jalnetix.sdk.dao.community.viewmodel.CommunityVM;
import io.jalnetix.sdk.dao.user.viewmodel.UserExVM;

public abstract class AbstractUserCommunityBinding extends BaseViewDataBinding {
    @NonNull
    public final io.jalnetix.common.custom.AvatarView avatarView;
    @NonNull
    public final android.widget.TextView communityNameText;
    @NonNull
    public final android.widget.RelativeLayout followMemberLayout;
    @NonNull
    public final android.widget.TextView userNameText;
    /**
     * Neither underlineView nor followMemberLayout is written by the subclass's binding code; both
     * are held only for direct use.
     */
    @NonNull
    public final android.view.View underlineView;
    /**
     * Feeds avatarView and userNameText only.
     */
    @Nullable
    protected UserExVM userViewModel;
    /**
     * Feeds communityNameText only.
     */
    @Nullable
    protected CommunityVM communityViewModel;

    protected AbstractUserCommunityBinding(Object _bindingComponent, View _root, int _localFieldCount
        , io.jalnetix.common.custom.AvatarView avatarView
        , android.widget.TextView communityNameText
        , android.widget.RelativeLayout followMemberLayout
        , android.widget.TextView userNameText
        , android.view.View underlineView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.avatarView = avatarView;
        this.communityNameText = communityNameText;
        this.followMemberLayout = followMemberLayout;
        this.userNameText = userNameText;
        this.underlineView = underlineView;
    }
}
