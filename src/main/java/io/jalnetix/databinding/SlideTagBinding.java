/*
 * Binds a MessageTagBean's name into a tag TextView inside a RelativeLayout root. The setter
 * stores the bean, flags it and requests a rebind. executeBindings then reads the tag name and
 * passes it with the context to TagTextHelper.
 */
package io.jalnetix.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import io.jalnetix.tags.message.MessageTagBean;
import io.jalnetix.tags.text.TagTextHelper;

public class SlideTagBinding extends TagBaseBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    // views
    private final android.widget.RelativeLayout slideFlagLayout;

    public SlideTagBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private SlideTagBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            );
        // The root is kept privately at slot 0, and the text view at slot 1 goes to the base
        // class.
        this.slideFlagLayout = (android.widget.RelativeLayout) bindings[0];
        // Unlike the other views, the root gets the literal tag string instead of null, so lookups
        // by that tag can find this layout.
        this.slideFlagLayout.setTag("slide_flag");
        this.tagText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
            // 10 is the tagItem variable id; other ids return false.
            if (10 == variableId) {
                setTagItem((MessageTagBean) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    public void setTagItem(MessageTagBean TagItem) {
        super.mTagItem = TagItem;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // field tagItem
        MessageTagBean tagItem = mTagItem;
        // field tagItem.tagName
        String tagItemTagName = null;
        if ((dirtyFlags & 0x3L) != 0) {

                // A null bean gives a null name, which is still passed to TagTextHelper.
                if (tagItem != null) {
                    // read tagItem.tagName
                    tagItemTagName = tagItem.getTagName();
                }
        }
        // Runs after invalidateAll (flag 0x2) or setTagItem (flag 0x1), since both bits fall in
        // the 0x3 mask.
        if ((dirtyFlags & 0x3L) != 0) {
            TagTextHelper.setTagListName(this.tagText, tagItemTagName, getRoot().getContext());
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): tagItem
        flag 1 (0x2L): null
    flag mapping end*/
}
