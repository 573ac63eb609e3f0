/*
 * Base for a selectable recent-file cell made of a thumbnail and a check box, plus the
 * RecentFileItem a concrete binding draws into the thumbnail.
 */
package io.jalnetix.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

import io.jalnetix.common.bean.RecentFileItem;

public abstract class AbstractRecentFileSelectBinding extends BaseViewDataBinding {

    // views
    public final ImageView thumbnail;
    public final CheckBox selectBox;
    /**
     * Null until a subclass setter assigns it.
     */
    protected RecentFileItem recentFileItem;

    protected AbstractRecentFileSelectBinding(Object bindingComponent, View root, int localFieldCount
            , ImageView thumbnail, CheckBox selectBox) {
        super(bindingComponent, root, localFieldCount);
        this.thumbnail = thumbnail;
        this.selectBox = selectBox;
    }
}
