/*
 * Abstract binding base for a chat header row. It holds the header TextView, fixed by the
 * constructor, plus message, subtitle, unreadCount and title slots that ChatHeaderItemBinding
 * setters write and its executeBindings partly reads.
 */
package io.jalnetix.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import io.jalnetix.sdk.dao.message.model.Message;

public abstract class ChatHeaderItemBase extends BaseViewDataBinding {

    public final TextView headerText;

    protected Message message;

    protected String subtitle;

    protected Integer unreadCount;

    protected String title;

    protected ChatHeaderItemBase(Object bindingComponent, View root, int localFieldCount,
                                 TextView headerText) {
        super(bindingComponent, root, localFieldCount);
        this.headerText = headerText;
    }
}
