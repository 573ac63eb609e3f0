/*
 * Base for an app icon row binding: one ImageView fixed at construction and an appForService field
 * that ServiceAppsItemBinding stores through its setter.
 */
package io.jalnetix.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

import io.jalnetix.sdk.dao.feedback.model.AppForService;

public abstract class AbstractServiceAppsItemBinding extends BaseViewDataBinding {
    public final ImageView iconView;

    protected AppForService appForService;

    protected AbstractServiceAppsItemBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView iconView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.iconView = iconView;
    }
}
