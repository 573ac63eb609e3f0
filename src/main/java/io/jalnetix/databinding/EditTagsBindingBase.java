/*
 * Holds the five view references and the tagModel variable of the tag row binding; the subclass
 * fills the views from its slot array in the constructor and reads tagModel when it binds.
 */
package io.jalnetix.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import io.jalnetix.tags.message.MessageTagBean;

public abstract class EditTagsBindingBase extends BaseViewDataBinding {
    /**
     * Null until the subclass setter assigns a bean; executeBindings copies it to a local before
     * reading the name.
     */
    protected MessageTagBean tagModel;
    public final TextView deleteTags;
    public final TextView editTags;
    public final LinearLayout sidesLip;
    public final RelativeLayout slideParent;
    public final TextView tagName;

    protected EditTagsBindingBase(Object bindingComponent, View root, int localFieldCount, TextView deleteTags, TextView editTags, LinearLayout sidesLip, RelativeLayout slideParent, TextView tagName) {
        super(bindingComponent, root, localFieldCount);
        this.deleteTags = deleteTags;
        this.editTags = editTags;
        this.sidesLip = sidesLip;
        this.slideParent = slideParent;
        this.tagName = tagName;
    }
}
