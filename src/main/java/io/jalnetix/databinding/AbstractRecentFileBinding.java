/*
 * Base for a recent-file list row with a thumbnail, a name and a trailing icon, plus the
 * RecentFileItem a concrete binding loads into those views on each rebind.
 */
package io.jalnetix.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import io.jalnetix.common.bean.RecentFileItem;

public abstract class AbstractRecentFileBinding extends BaseViewDataBinding {

    // views
    public final ImageView nextIcon;
    public final TextView nameText;
    public final ImageView thumbnail;
    protected RecentFileItem recentFileItem;

    /**
     * Order is thumbnail, name, then icon, and subclass casts must follow it.
     */
    protected AbstractRecentFileBinding(Object bindingComponent, View root, int localFieldCount
            , ImageView thumbnail, TextView nameText, ImageView nextIcon) {
        super(bindingComponent, root, localFieldCount);
        this.thumbnail = thumbnail;
        this.nameText = nameText;
        this.nextIcon = nextIcon;
    }
}
