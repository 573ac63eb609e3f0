/*
 * Resolves a card root and one text view and passes the text view to SingleTextBindingBase,
 * keeping the card privately. With no variable bound, invalidateAll raises bit 0x1 and
 * executeBindings only clears it, without writing to either view.
 */
package io.jalnetix.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import io.jalnetix.R;

public class VoteOrgExcellentStaffBinding extends SingleTextBindingBase {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewsWithIds;

    static {
        viewsWithIds = new SparseIntArray();
        // The text view is matched by id to slot 1; the card root takes slot 0 from its layout
        // tag.
        viewsWithIds.put(R.id.voteOrgExcellentStaffOptionsHandViewTv, 1);
    }

    private final CardView cardView;

    private long dirtyFlags = -1;

    public VoteOrgExcellentStaffBinding(DataBindingComponent bindingComponent, View root) {
        // Two slots: the root card and the text view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, includes, viewsWithIds));
    }

    private VoteOrgExcellentStaffBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (TextView) bindings[1]
        );
        this.cardView = (CardView) bindings[0];
        // Clears the root's layout tag before setRootTag records this binding on it.
        this.cardView.setTag(null);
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

    /**
     * Accepts any id and stores nothing.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The long flag is read and cleared under the same lock as hasPendingBindings and
        // invalidateAll, so no thread sees a half-written 64-bit value.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }
}
