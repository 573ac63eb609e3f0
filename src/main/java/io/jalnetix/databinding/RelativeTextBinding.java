/*
 * Binds one String variable to a TextView inside a RelativeLayout. The TextView from slot 1 goes
 * to AbstractTextBinding, which supplies the textView and text fields used here, and the root from
 * slot 0 is kept locally. setText stores the value and sets bit 0x1. executeBindings pushes text
 * into textView whenever that bit or the invalidate bit 0x2 is pending.
 */
package io.jalnetix.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

public class RelativeTextBinding extends AbstractTextBinding {

    @SuppressWarnings("unused")
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @SuppressWarnings("unused")
    private static final SparseIntArray viewsWithIds;
    static {
        // No view is found by id; the two slots hold the root and the TextView, and both have
        // their tags cleared in the constructor.
        viewsWithIds = null;
    }
    @SuppressWarnings("unused")
    private final RelativeLayout relativeLayout;

    private long dirtyFlags = -1;

    public RelativeTextBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, includes, viewsWithIds));
    }

    private RelativeTextBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0,
            (TextView) bindings[1] // text
        );
        this.relativeLayout = (RelativeLayout) bindings[0];
        this.relativeLayout.setTag(null);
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
        // Id 48 is the only accepted variable, unlike the 21 used by the LinearLayout variant;
        // other ids return false and a non-String value fails the cast.
        if (48 == variableId) {
            setText((String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setText(String Text) {
        this.text = Text;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(48);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            // Flags are copied and reset under the same lock setText uses, so a setText arriving
            // during the bind leaves its bit for the next pass.
            this.dirtyFlags = 0;
        }

        // Mask 0x3 covers both a new text and a full invalidate; a null text reaches the adapter
        // unchanged.
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.textView, text);
        }
    }
    /* flag mapping
        flag 0 (0x1L): text
        flag 1 (0x2L): null
    flag mapping end*/
}
