/*
 * Binds and clears the single view of a ChatRevokeViewHolder. inject looks up
 * chatItemRevokeTextView in the source and casts it to the field, and reset sets the field back to
 * null.
 */
package io.jalnetix.chat.viewholder;

import android.view.View;

import butterknife.ButterKnife;

import io.jalnetix.R;

public class ChatRevokeViewHolder$$ViewInjector<T extends ChatRevokeViewHolder> implements ButterKnife.Injector<T>
{
	@Override
	public void inject(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.chatItemRevokeTextView, "field 'chatItemRevokeTextView'");
		target.chatItemRevokeTextView = finder.castView(view, R.id.chatItemRevokeTextView, "field 'chatItemRevokeTextView'");
	}

	@Override public void reset(T target) {
		target.chatItemRevokeTextView = null;
	}
}
