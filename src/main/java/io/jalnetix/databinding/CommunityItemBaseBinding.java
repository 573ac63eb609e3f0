/*
 * Declares the abstract binding for a community list item. It holds final references to the logo,
 * avatar, name, arrow and divider views, plus a CommunityVM variable for a subclass to set and
 * bind. Views are stored exactly in constructor parameter order.
 */
package io.jalnetix.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import io.jalnetix.sdk.dao.community.viewmodel.CommunityVM;

public abstract class CommunityItemBaseBinding extends BaseViewDataBinding {
    // views
    public final android.widget.ImageView logoImage;
    public final io.jalnetix.common.custom.AvatarView avatarView;
    public final android.widget.TextView nameText;
    public final android.widget.ImageView arrowImage;
    public final android.view.View divider;
    // variables
    protected CommunityVM mCommunityVM;

    protected CommunityItemBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView logoImage
        , io.jalnetix.common.custom.AvatarView avatarView
        , android.widget.TextView nameText
        , android.widget.ImageView arrowImage
        , android.view.View divider
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.logoImage = logoImage;
        this.avatarView = avatarView;
        this.nameText = nameText;
        this.arrowImage = arrowImage;
        this.divider = divider;
    }
}
