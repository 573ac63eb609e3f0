/*
 * Base for a user row with an avatar view and a plain underline view, holding the UserExVM that a
 * concrete binding turns into the row's text.
 */
package io.jalnetix.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import io.jalnetix.common.custom.AvatarView;
import io.jalnetix.sdk.dao.user.viewmodel.UserExVM;

public abstract class AbstractUserAvatarBinding extends BaseViewDataBinding {

    // views
    public final AvatarView avatarView;
    public final View underlineView;
    protected UserExVM userExVM;

    /**
     * The avatar comes first and the underline second.
     */
    protected AbstractUserAvatarBinding(Object bindingComponent, View root
            , int localFieldCount, AvatarView avatarView, View underlineView) {
        super(bindingComponent, root, localFieldCount);
        this.avatarView = avatarView;
        this.underlineView = underlineView;
    }
}
