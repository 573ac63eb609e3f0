/*
 * Binds a ConstraintLayout root holding one MaterialCardView, with no data variables. The public
 * constructor maps the root into a two-slot array, passes slot 1 (the card) to the parent class
 * and keeps slot 0 as the root. It then calls invalidateAll, whose rebind only clears the dirty
 * flag because no view value is bound.
 */
package io.jalnetix.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.card.MaterialCardView;

import io.jalnetix.R;

public class AddTagsCardBinding extends AbstractMaterialCardBinding{

    @SuppressWarnings("unused")
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @SuppressWarnings("unused")
    private static final SparseIntArray viewsWithIds;
    static {
        viewsWithIds = new SparseIntArray();
        // The card is found by id and lands in slot 1; slot 0 is the root, which is why
        // mapBindings is asked for 2 slots.
        viewsWithIds.put(R.id.addTagsCV, 1);
    }
    @SuppressWarnings("unused")
    private final ConstraintLayout rootLayout;

    /**
     * Starts with every bit set, so the binding reads as pending until invalidateAll in the
     * constructor narrows it to the single bit 0x1.
     */
    private long dirtyFlags = -1;

    public AddTagsCardBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, includes, viewsWithIds));
    }

    private AddTagsCardBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0,
            (MaterialCardView) bindings[1] // card view
        );
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }


    @Override
    public void invalidateAll() {
        synchronized (this) {
                dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables are declared, so every id is reported as accepted and nothing is stored.
        switch (variableId) {
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
