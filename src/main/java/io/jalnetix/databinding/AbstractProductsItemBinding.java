/*
 * Base for a product row binding: a check box, icon, name text and root layout fixed at
 * construction, plus an appForService variable that ProductsItemBinding sets and reads to fill the
 * icon and the name.
 */
package io.jalnetix.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import io.jalnetix.sdk.dao.feedback.model.AppForService;

public abstract class AbstractProductsItemBinding extends BaseViewDataBinding {
    public final CheckBox productCheckBox;
    public final ImageView iconView;
    public final RelativeLayout rootLayout;
    public final TextView nameText;

    protected AppForService appForService;

    /**
     * The root layout comes first here, unlike in the field declarations, so callers must follow
     * this parameter order rather than the declaration order.
     */
    protected AbstractProductsItemBinding(Object _bindingComponent, View _root, int _localFieldCount, RelativeLayout rootLayout, CheckBox productCheckBox, ImageView iconView, TextView nameText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.productCheckBox = productCheckBox;
        this.iconView = iconView;
        this.nameText = nameText;
    }
}
