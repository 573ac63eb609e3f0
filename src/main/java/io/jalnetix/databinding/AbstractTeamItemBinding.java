/*
 * Base for a team row binding with an avatar, an icon and a team name view fixed at construction,
 * plus a communityVM variable that CustomerServiceTeamItemBinding sets and reads to fill the
 * avatar and the name.
 */
package io.jalnetix.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import io.jalnetix.common.custom.AvatarView;
import io.jalnetix.sdk.dao.community.viewmodel.CommunityVM;

public abstract class AbstractTeamItemBinding extends BaseViewDataBinding {
    public final AvatarView avatarView;
    public final ImageView teamItemIcon;
    public final TextView teamName;

    protected CommunityVM communityVM;

    protected AbstractTeamItemBinding(Object _bindingComponent, View _root, int _localFieldCount, AvatarView avatarView, ImageView teamItemIcon, TextView teamName) {
        super(_bindingComponent, _root, _localFieldCount);
        this.avatarView = avatarView;
        this.teamItemIcon = teamItemIcon;
        this.teamName = teamName;
    }
}
