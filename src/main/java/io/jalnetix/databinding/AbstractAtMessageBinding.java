/*
 * Holds the message text and the now and later buttons of an at-message action row, plus the
 * SuperAtMessage a concrete binding draws.
 */
package io.jalnetix.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import io.jalnetix.sdk.dao.message.model.SuperAtMessage;

public abstract class AbstractAtMessageBinding extends BaseViewDataBinding {

    // views
    public final TextView laterBtn;
    public final TextView messageText;
    public final TextView nowBtn;
    protected SuperAtMessage superAtMessage;

    /**
     * Parameters come as message, later, now, so callers must pass the views in this order rather
     * than in field order.
     */
    protected AbstractAtMessageBinding(Object bindingComponent, View root, int localFieldCount,
                                       TextView messageText, TextView viewLaterBtn, TextView viewNowBtn) {
        super(bindingComponent, root, localFieldCount);
        this.messageText = messageText;
        this.laterBtn = viewLaterBtn;
        this.nowBtn = viewNowBtn;
    }
}
