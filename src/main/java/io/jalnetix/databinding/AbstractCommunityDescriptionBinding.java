/*
 * Declares the root layout and the community view-model slot for the community description layout
 * binding. The concrete subclass passes rootLayout in through this constructor and stores its view
 * model in communityVM.
 */
package io.jalnetix.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import io.jalnetix.sdk.dao.community.viewmodel.CommunityVM;

public abstract class AbstractCommunityDescriptionBinding extends BaseViewDataBinding {
    /**
     * Stays null until the subclass's setViewModel stores a model; while it is null, no
     * description is read.
     */
    @Nullable
    protected CommunityVM communityVM;
    @NonNull
    public final android.widget.RelativeLayout rootLayout;

    protected AbstractCommunityDescriptionBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.RelativeLayout rootLayout
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
    }
}
