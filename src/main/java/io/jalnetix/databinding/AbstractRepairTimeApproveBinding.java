/*
 * Base class that only holds the five views of a detail time row for
 * ApplyDetailRepairWorkTimeApproveItemBinding; with no variables, other code sets their text
 * directly.
 */
package io.jalnetix.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Views of one time row in the apply detail (apply_detail_repair_work_time_approve_item). It has
 * no variables: the detail screen fills the views itself.
 */
public abstract class AbstractRepairTimeApproveBinding extends BaseViewDataBinding {

    public final LinearLayout rootLayout;
    public final TextView beginTimeText;
    public final TextView endTimeText;
    public final TextView explainText;
    public final View dividerView;

    protected AbstractRepairTimeApproveBinding(Object bindingComponent, View root, int localFieldCount
            , LinearLayout rootLayout
            , TextView beginTimeText
            , TextView endTimeText
            , TextView explainText
            , View dividerView
    ) {
        // The argument order matches the subclass's binding slots 0 to 4: root, begin, end,
        // explain, divider.
        super(bindingComponent, root, localFieldCount);
        this.rootLayout = rootLayout;
        this.beginTimeText = beginTimeText;
        this.endTimeText = endTimeText;
        this.explainText = explainText;
        this.dividerView = dividerView;
    }
}
