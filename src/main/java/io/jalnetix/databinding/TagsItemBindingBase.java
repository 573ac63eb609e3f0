/*
 * Exposes the item layout, its text and the add-tag image as public final fields set once by the
 * subclass constructor.
 */
package io.jalnetix.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class TagsItemBindingBase extends BaseViewDataBinding {
    public final ImageView addTagImage;
    public final RelativeLayout itemLayout;
    public final TextView itemText;

    /**
     * Parameters run layout, image, text, so callers must pass views in this order, not in field
     * declaration order.
     */
    protected TagsItemBindingBase(Object bindingComponent, View root, int localFieldCount, RelativeLayout itemLayout, ImageView addTagImage, TextView itemText) {
        super(bindingComponent, root, localFieldCount);
        this.addTagImage = addTagImage;
        this.itemLayout = itemLayout;
        this.itemText = itemText;
    }
}
