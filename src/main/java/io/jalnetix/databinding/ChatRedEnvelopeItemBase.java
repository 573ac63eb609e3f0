/*
 * Abstract binding base for a received red envelope row. It holds the receivedText view set by the
 * constructor, plus text, timeLimit, userInfo and message slots that ChatRedEnvelopeItemBinding
 * setters write.
 */
package io.jalnetix.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import io.jalnetix.sdk.dao.message.model.Message;
import io.jalnetix.sdk.dao.user.viewmodel.UserExVM;

public abstract class ChatRedEnvelopeItemBase extends BaseViewDataBinding {

    public final TextView receivedText;

    protected String text;

    protected Integer timeLimit;

    protected UserExVM userInfo;

    protected Message message;

    protected ChatRedEnvelopeItemBase(Object bindingComponent, View root, int localFieldCount,
                                      TextView receivedText) {
        super(bindingComponent, root, localFieldCount);
        this.receivedText = receivedText;
    }
}
