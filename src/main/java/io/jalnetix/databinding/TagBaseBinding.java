/*
 * Declares the abstract binding for a tag item: one TextView for the tag and a MessageTagBean
 * variable that a subclass such as SlideTagBinding sets and binds.
 */
package io.jalnetix.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import io.jalnetix.tags.message.MessageTagBean;

public abstract class TagBaseBinding extends BaseViewDataBinding {
    // views
    public final android.widget.TextView tagText;
    // variables
    protected MessageTagBean mTagItem;

    protected TagBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.TextView tagText
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.tagText = tagText;
    }
}
