/*
 * Binds an app icon row. Construction maps two slots, the RelativeLayout root through its binding
 * tag and the icon by id, clears the root's tag and calls invalidateAll. The appForService
 * variable is stored, but nothing reads it during binding, so executeBindings only takes and
 * clears the refresh bit 0x2 and never touches the icon.
 */
package io.jalnetix.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import io.jalnetix.R;

public class ServiceAppsItemBinding extends AbstractServiceAppsItemBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewIdMap = new SparseIntArray();
    static {
        // The icon is slot 1, found by id, and the root is slot 0, which is why mapBindings is
        // given 2 slots.
        viewIdMap.put(R.id.serviceAppsItemIv, 1);
    }

    private long dirtyFlags = -1L;
    private final RelativeLayout rootLayout;
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }

    public ServiceAppsItemBinding(@Nullable DataBindingComponent b, @NonNull View root) {
        this(b, root, mapBindings(b, root, 2, includes, viewIdMap));
    }
    private ServiceAppsItemBinding(DataBindingComponent b, android.view.View root, Object[] bindings) {
        super(b, root, 0
            , (ImageView) bindings[1]
            );
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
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
            // Only variable id 26 is handled, and other ids return false. Because setAppForService
            // marks no flags, setting it through here changes no view.
            if (26 == variableId) {
                setAppForService((io.jalnetix.sdk.dao.feedback.model.AppForService) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    // The variable has no bound expressions, so no rebind is requested.
    public void setAppForService(@Nullable io.jalnetix.sdk.dao.feedback.model.AppForService appForService) {
        this.appForService = appForService;
    }

}
