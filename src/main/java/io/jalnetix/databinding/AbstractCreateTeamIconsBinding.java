/*
 * Holds the one icon ImageView of the team-icon layout and passes the other constructor arguments
 * straight on to BaseViewDataBinding.
 */
package io.jalnetix.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class AbstractCreateTeamIconsBinding extends BaseViewDataBinding {
    @NonNull
    public final android.widget.ImageView iconImage;

    protected AbstractCreateTeamIconsBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView iconImage
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.iconImage = iconImage;
    }

}
