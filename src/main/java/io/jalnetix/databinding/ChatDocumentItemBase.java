/*
 * Abstract binding base for a chat document item. The constructor fixes seven view references:
 * file name, size, status icon, progress bar, status text, type icon and the rootLayout
 * RelativeLayout. The protected slots for the messages, peer, presenter, community, text and
 * display flags are written by the ChatDocumentItemBinding setters.
 */
package io.jalnetix.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import io.jalnetix.chat.helper.ChatClickEventListener;
import io.jalnetix.sdk.dao.community.viewmodel.CommunityVM;
import io.jalnetix.sdk.dao.dialog.model.Peer;
import io.jalnetix.sdk.dao.feedback.model.FeedBack;
import io.jalnetix.sdk.dao.message.model.Message;

public abstract class ChatDocumentItemBase extends BaseViewDataBinding {

    public final TextView fileNameText;

    public final TextView fileSizeText;

    public final ImageView fileStatusIcon;

    public final ProgressBar fileProgressBar;

    public final TextView fileStatusText;

    public final ImageView typeIcon;

    public final RelativeLayout rootLayout;

    protected Long timestamp;

    protected Message currentMessage;

    protected String fileName;

    /**
     * Boxed, so null is a possible value alongside true and false, as with showReadStatus.
     */
    protected Boolean showAvatar;

    protected Message previousMessage;

    protected ChatClickEventListener presenter;

    protected Peer peer;

    protected Message sourceMessage;

    protected String caption;

    protected FeedBack feedback;

    protected CommunityVM community;

    protected Boolean showReadStatus;

    /**
     * The subclass passes views taken from its mapped bindings array in this parameter order.
     * localFieldCount goes to the superclass unchanged.
     */
    protected ChatDocumentItemBase(Object bindingComponent, View root, int localFieldCount,
                                   TextView fileNameText, TextView fileSizeText, ImageView fileStatusIcon,
                                   ProgressBar fileProgressBar, TextView fileStatusText, ImageView typeIcon,
                                   RelativeLayout rootLayout) {
        super(bindingComponent, root, localFieldCount);
        this.fileNameText = fileNameText;
        this.fileSizeText = fileSizeText;
        this.fileStatusIcon = fileStatusIcon;
        this.fileProgressBar = fileProgressBar;
        this.fileStatusText = fileStatusText;
        this.typeIcon = typeIcon;
        this.rootLayout = rootLayout;
    }
}
