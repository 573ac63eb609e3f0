/*
 * Binds one string to a text view inside a relative-layout root. setText stores the value in the
 * inherited text field, raises bit 0x1 and requests a rebind; executeBindings then copies the text
 * into the view. With no id map, mapBindings fills its two slots, root and text view, from binding
 * tags alone.
 */
package io.jalnetix.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

public class SimpleTextBinding extends TextBaseBinding {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewsWithIds;

    static {
        // A null map means no view is looked up by id.
        viewsWithIds = null;
    }

    private final RelativeLayout rootLayout;
    /**
     * 0x1 marks a new text, 0x2 a full invalidation; the starting -1 is overwritten by
     * invalidateAll in the constructor.
     */
    private long dirtyFlags = -1;

    public SimpleTextBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, includes, viewsWithIds));
    }

    private SimpleTextBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (TextView) bindings[1]
        );
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Clears the layout tags on both the root and the text view before setRootTag attaches
        // this binding to the root.
        this.textView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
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
        // 15 is the binding variable id of the text
        if (15 == variableId) {
            // The cast throws ClassCastException if id 15 carries a value that is not a String.
            setText((String) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setText(String text) {
        // Assigned before the locked flag update, so a rebind that sees 0x1 reads this value.
        this.text = text;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        String text = this.text;
        // Mask 0x3 covers both bits: flags of 0x2 after invalidateAll still rewrite the view with
        // whatever text is stored, null included.
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.textView, text);
        }
    }
}
