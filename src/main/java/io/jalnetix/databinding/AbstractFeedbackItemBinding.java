/*
 * Declares the six views of a feedback list item and four nullable binding variables. The subclass
 * constructor supplies the views, its setters write the variables, and its executeBindings reads
 * them back to fill the views.
 */
package io.jalnetix.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import io.jalnetix.sdk.dao.feedback.model.FeedBack;

import java.util.List;

public abstract class AbstractFeedbackItemBinding extends BaseViewDataBinding {
    @NonNull
    public final android.widget.LinearLayout contentLayout;
    @NonNull
    public final android.widget.TextView titleText;
    @NonNull
    public final android.widget.TextView contentText;
    @NonNull
    public final android.widget.TextView timeText;
    @NonNull
    public final android.widget.TextView statusText;
    @NonNull
    public final android.widget.ImageView iconImage;
    /**
     * Unboxed to 0 when null before it reaches the service-info text helper.
     */
    @Nullable
    protected Integer feedbackType;
    @Nullable
    protected Integer feedbackStatus;
    /**
     * While null, titleText and statusText are given empty strings during binding.
     */
    @Nullable
    protected FeedBack feedBack;
    /**
     * Passed together with feedBack to the helper that sets the new-feedback hint on statusText.
     */
    @Nullable
    protected List<String> stringList;

    protected AbstractFeedbackItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.LinearLayout contentLayout
        , android.widget.TextView titleText
        , android.widget.TextView contentText
        , android.widget.TextView timeText
        , android.widget.TextView statusText
        , android.widget.ImageView iconImage
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.contentLayout = contentLayout;
        this.titleText = titleText;
        this.contentText = contentText;
        this.timeText = timeText;
        this.statusText = statusText;
        this.iconImage = iconImage;
    }
}
