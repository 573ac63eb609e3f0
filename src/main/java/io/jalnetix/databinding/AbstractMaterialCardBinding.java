/*
 * Base binding that exposes a single MaterialCardView, which a subclass constructor hands in
 * together with the root view and local field count.
 */
package io.jalnetix.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.card.MaterialCardView;

public abstract class AbstractMaterialCardBinding extends BaseViewDataBinding {

    // views
    public final MaterialCardView cardView;

    protected AbstractMaterialCardBinding(Object bindingComponent, View root, int localFieldCount
            , MaterialCardView cardView) {
        super(bindingComponent, root, localFieldCount);
        this.cardView = cardView;
    }
}
