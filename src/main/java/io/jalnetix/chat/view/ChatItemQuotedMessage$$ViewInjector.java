/*
 * Binds the five text views of a quoted-message chat row: inject finds each one by its resource id
 * in the given source and assigns it to the matching field of the target, and reset sets those
 * fields back to null. Every lookup is required, so a layout lacking any of these ids fails during
 * inject rather than later.
 */
package io.jalnetix.chat.view;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import io.jalnetix.R;

public class ChatItemQuotedMessage$$ViewInjector<T extends ChatItemQuotedMessage> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, T target, Object source) {
        // One local view is reused for every lookup; each view is found and then cast to the
        // field's type, with the field name as the description used if either step fails.
        View view;
        view = finder.findRequiredView(source, R.id.cMessageContentTV, "field 'cMessageContentTV'");
        target.cMessageContentTV = finder.castView(view, R.id.cMessageContentTV, "field 'cMessageContentTV'");
        view = finder.findRequiredView(source, R.id.qMessageSendNameTV, "field 'qMessageSendNameTV'");
        target.qMessageSendNameTV = finder.castView(view, R.id.qMessageSendNameTV, "field 'qMessageSendNameTV'");
        view = finder.findRequiredView(source, R.id.qMessageSendTimeTV, "field 'qMessageSendTimeTV'");
        target.qMessageSendTimeTV = finder.castView(view, R.id.qMessageSendTimeTV, "field 'qMessageSendTimeTV'");
        view = finder.findRequiredView(source, R.id.qMessageContentTV, "field 'qMessageContentTV'");
        target.qMessageContentTV = finder.castView(view, R.id.qMessageContentTV, "field 'qMessageContentTV'");
        view = finder.findRequiredView(source, R.id.viewOriginalContentTV, "field 'viewOriginalContentTV'");
        target.viewOriginalContentTV = finder.castView(view, R.id.viewOriginalContentTV, "field 'viewOriginalContentTV'");
    }

    @Override
    public void reset(T target) {
        target.cMessageContentTV = null;
        target.qMessageSendNameTV = null;
        target.qMessageSendTimeTV = null;
        target.qMessageContentTV = null;
        target.viewOriginalContentTV = null;
    }
}
