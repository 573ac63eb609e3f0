/*
 * Binds an AppForService to a product row. setAppForService stores the model, sets dirty bit 0x1
 * and requests a rebind. executeBindings then reads the app name and hands the model to
 * FeedBackViewUtils.setAppAvatar for the icon. Bit 0x2 is the refresh bit from invalidateAll,
 * which runs at the end of construction. The check box is mapped by id but not bound here.
 */
package io.jalnetix.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import io.jalnetix.R;

public class ProductsItemBinding extends AbstractProductsItemBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewIdMap = new SparseIntArray();
    static {
        // Only the check box needs an id lookup, at slot 3. The root, icon and name are slots 0 to
        // 2, located through binding tags.
        viewIdMap.put(R.id.productsItemCb, 3);
    }

    private long dirtyFlags = -1L;
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String appName = null;
        io.jalnetix.sdk.dao.feedback.model.AppForService appForService = this.appForService;

        if ((dirtyFlags & 0x3L) != 0) {
                // A null model gives a null app name, which clears the name text, while
                // setAppAvatar still receives the null model.
                if (appForService != null) {
                    // read appForService.appName
                    appName = appForService.getAppName();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            io.jalnetix.feedback.view.FeedBackViewUtils.setAppAvatar(this.iconView, appForService);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameText, appName);
        }
    }

    public ProductsItemBinding(@Nullable DataBindingComponent b, @NonNull View root) {
        this(b, root, mapBindings(b, root, 4, includes, viewIdMap));
    }
    private ProductsItemBinding(DataBindingComponent b, android.view.View root, Object[] bindings) {
        // The root is passed up as the inherited rootLayout, so this class keeps no private root
        // field of its own.
        super(b, root, 0
            , (RelativeLayout) bindings[0]
            , (CheckBox) bindings[3]
            , (ImageView) bindings[1]
            , (TextView) bindings[2]
            );
        this.rootLayout.setTag(null);
        this.iconView.setTag(null);
        this.nameText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
            // Only variable id 54 is handled; any other id returns false.
            if (54 == variableId) {
                setAppForService((io.jalnetix.sdk.dao.feedback.model.AppForService) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    public void setAppForService(@Nullable io.jalnetix.sdk.dao.feedback.model.AppForService appForService) {
        this.appForService = appForService;
        // The bit is set under the lock after the field write. executeBindings reads appForService
        // only after taking the flags, so it sees the new model.
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(54);
        super.requestRebind();
    }

}
