/*
 * Binds a tag list item with no data variables. The root RelativeLayout in slot 0 and the TextView
 * and ImageView found by id in slots 1 and 2 go to TagsItemBindingBase. The constructor then
 * clears the root's tag and calls invalidateAll, whose rebind only resets the dirty flag.
 */
package io.jalnetix.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import io.jalnetix.R;

public class TagsItemBinding extends TagsItemBindingBase {

    @SuppressWarnings("unused")
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @SuppressWarnings("unused")
    private static final SparseIntArray viewsWithIds;
    static {
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.tagsItemTV, 1);
        viewsWithIds.put(R.id.tagsAddTagIV, 2);
    }

    /**
     * Every bit starts set; invalidateAll narrows it to 0x1 until the first bind clears it.
     */
    private long dirtyFlags = -1;

    public TagsItemBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, includes, viewsWithIds));
    }

    private TagsItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base constructor's order (layout, image, text), not slot order, so
        // slot 2 is the image and slot 1 the text.
        super(bindingComponent, root, 0
            , (RelativeLayout) bindings[0]
            , (ImageView) bindings[2]
            , (TextView) bindings[1]
        );
        this.itemLayout.setTag(null);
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
        // No variables are declared, so every id is reported as accepted and ignored.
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
