/*
 * Binds a tag row whose TextView shows the name of a MessageTagBean. The constructor hands five
 * mapped views to EditTagsBindingBase in that class's parameter order and keeps the outer
 * LinearLayout here. setTagModel stores the bean, sets bit 0x1 and requests a rebind.
 * executeBindings later copies getTagName into tagName, and bit 0x2 marks a full invalidate, so
 * either bit makes the text be rewritten.
 */
package io.jalnetix.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import io.jalnetix.R;
import io.jalnetix.tags.message.MessageTagBean;

public class EditTagsBinding extends EditTagsBindingBase {

    @SuppressWarnings("unused")
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @SuppressWarnings("unused")
    private static final SparseIntArray viewsWithIds;
    static {
        viewsWithIds = new SparseIntArray();
        // Four views are found by id in slots 2 to 5; slots 0 (root) and 1 (tagName) are not in
        // this map and have their tags cleared in the constructor, giving the 6 slots passed to
        // mapBindings.
        viewsWithIds.put(R.id.slideParentView, 2);
        viewsWithIds.put(R.id.sidesLipLL, 3);
        viewsWithIds.put(R.id.editTagsTV, 4);
        viewsWithIds.put(R.id.deleteTagsTV, 5);
    }
    @SuppressWarnings("unused")
    private final LinearLayout slideParentView;

    private long dirtyFlags = -1;

    public EditTagsBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, includes, viewsWithIds));
    }

    private EditTagsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (TextView) bindings[5]  // delete tags
            , (TextView) bindings[4]  // edit tags
            , (LinearLayout) bindings[3]  // sides lip
            , (RelativeLayout) bindings[2]  // slide parent
            , (TextView) bindings[1]  // tag name
        );
        this.slideParentView = (LinearLayout) bindings[0];
        this.slideParentView.setTag(null);
        this.tagName.setTag(null);
        setRootTag(root);
        invalidateAll();
    }


    @Override
    public void invalidateAll() {
        synchronized (this) {
                // Assigning 0x2 instead of ORing drops a pending 0x1, which is harmless because
                // mask 0x3 in executeBindings covers both bits.
                dirtyFlags = 0x2L;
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
        boolean variableSet = true;
        // Id 20 is the only accepted variable; any other id returns false, and a value that is not
        // a MessageTagBean makes the cast throw ClassCastException.
        if (20 == variableId) {
            setTagModel((MessageTagBean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setTagModel(MessageTagBean TagModel) {
        this.tagModel = TagModel;
        synchronized(this) {
            // The bit is ORed under the same lock executeBindings uses for its read and reset, so
            // a model set during a bind keeps its bit for the next pass.
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(20);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        String tagModelTagName = null;
        MessageTagBean tagModel = this.tagModel;

        // Mask 0x3 covers a new tagModel and a full invalidate; with a null tagModel the name
        // stays null and the TextView is given null text.
        if ((dirtyFlags & 0x3L) != 0) {



                if (tagModel != null) {
                    // read tagModel.tagName
                    tagModelTagName = tagModel.getTagName();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.tagName, tagModelTagName);
        }
    }
    /* flag mapping
        flag 0 (0x1L): tagModel
        flag 1 (0x2L): null
    flag mapping end*/
}
