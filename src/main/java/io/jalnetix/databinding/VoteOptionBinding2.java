/*
 * Resolves a vote option row's views by id into a six-slot array and hands five of them to
 * VoteOptionBaseBinding, keeping the card root privately. No variable is bound, so the flag cycle
 * only raises bit 0x1 in invalidateAll and clears it in executeBindings without touching a view.
 */
package io.jalnetix.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import io.jalnetix.R;
import io.jalnetix.approve.view.ApplyEditTextView;

public class VoteOptionBinding2 extends VoteOptionBaseBinding {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Slots 1 to 5 come from this id map; slot 0 is the root, matched through its layout tag.
     */
    private static final SparseIntArray viewsWithIds;

    static {
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.slideParentView, 1);
        viewsWithIds.put(R.id.voteOptionETCV, 2);
        viewsWithIds.put(R.id.voteOptionETV, 3);
        viewsWithIds.put(R.id.voteOptionDeleteCV, 4);
        viewsWithIds.put(R.id.voteOptionDeleteTV, 5);
    }

    private final CardView rootCardView;

    private long dirtyFlags = -1;

    public VoteOptionBinding2(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, includes, viewsWithIds));
    }

    private VoteOptionBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are reordered to the base signature: 4 and 5, the delete card and label, go before
        // 2 and 3, the edit card and field.
        super(bindingComponent, root, 0
                , (RelativeLayout) bindings[1]
                , (CardView) bindings[4]
                , (TextView) bindings[5]
                , (CardView) bindings[2]
                , (ApplyEditTextView) bindings[3]
        );
        this.rootCardView = (CardView) bindings[0];
        // Only the root's tag is cleared here.
        this.rootCardView.setTag(null);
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
     * Every id is reported as handled, and the value is dropped.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Clearing the flags under the lock makes hasPendingBindings return false afterwards.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }
}
