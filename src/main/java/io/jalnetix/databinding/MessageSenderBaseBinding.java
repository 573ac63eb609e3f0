/*
 * Declares the abstract binding for a message sender line. It holds a single name TextView plus
 * four variables (content text, message, peer and an extended user view model) that a subclass
 * sets and binds.
 */
package io.jalnetix.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import io.jalnetix.sdk.dao.dialog.model.Peer;
import io.jalnetix.sdk.dao.message.model.Message;
import io.jalnetix.sdk.dao.user.viewmodel.UserExVM;

public abstract class MessageSenderBaseBinding extends BaseViewDataBinding {
    // views
    public final android.widget.TextView nameText;
    // variables
    protected String mContent;
    protected Message mMessage;
    protected Peer mPeer;
    protected UserExVM mUserEx;

    protected MessageSenderBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.TextView nameText
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.nameText = nameText;
    }
}
