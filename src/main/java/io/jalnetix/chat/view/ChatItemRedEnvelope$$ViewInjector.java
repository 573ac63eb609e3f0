/*
 * Binds the five view fields of a ChatItemRedEnvelope to views found by id in the given source,
 * and clears them again. inject must run after the layout that holds these ids has been inflated.
 * reset drops all five references.
 */
package io.jalnetix.chat.view;

import butterknife.ButterKnife;

import io.jalnetix.R;

public class ChatItemRedEnvelope$$ViewInjector<T extends io.jalnetix.chat.view.ChatItemRedEnvelope> implements ButterKnife.Injector<T> {

    @Override
    public void inject(ButterKnife.Finder finder, T target, Object source) {
        // Each lookup uses findRequiredView, so a missing id fails with the quoted field name in
        // the message instead of leaving the field null. castView then fits the view to the
        // field's type.
        target.chatItemRedEnvelopeRl = (android.view.ViewGroup) finder.castView((android.view.View) finder.findRequiredView(source, R.id.chatItemRedEnvelopeRl, "field 'chatItemRedEnvelopeRl'"), R.id.chatItemRedEnvelopeRl, "field 'chatItemRedEnvelopeRl'");
        target.chatRedEnvelopeIconIv = (android.widget.ImageView) finder.castView((android.view.View) finder.findRequiredView(source, R.id.chatRedEnvelopeIconIv, "field 'chatRedEnvelopeIconIv'"), R.id.chatRedEnvelopeIconIv, "field 'chatRedEnvelopeIconIv'");
        target.chatRedEnvelopeBlessTv = (android.widget.TextView) finder.castView((android.view.View) finder.findRequiredView(source, R.id.chatRedEnvelopeBlessTv, "field 'chatRedEnvelopeBlessTv'"), R.id.chatRedEnvelopeBlessTv, "field 'chatRedEnvelopeBlessTv'");
        target.chatRedEnvelopeTypeTv = (android.widget.TextView) finder.castView((android.view.View) finder.findRequiredView(source, R.id.chatRedEnvelopeTypeTv, "field 'chatRedEnvelopeTypeTv'"), R.id.chatRedEnvelopeTypeTv, "field 'chatRedEnvelopeTypeTv'");
        target.chatRedEnvelopeStateTv = (android.widget.TextView) finder.castView((android.view.View) finder.findRequiredView(source, R.id.chatRedEnvelopeStateTv, "field 'chatRedEnvelopeStateTv'"), R.id.chatRedEnvelopeStateTv, "field 'chatRedEnvelopeStateTv'");
    }

    @Override
    public void reset(T target) {
        // After reset, the target must not touch these fields until inject runs again.
        target.chatItemRedEnvelopeRl = null;
        target.chatRedEnvelopeIconIv = null;
        target.chatRedEnvelopeBlessTv = null;
        target.chatRedEnvelopeTypeTv = null;
        target.chatRedEnvelopeStateTv = null;
    }
}
