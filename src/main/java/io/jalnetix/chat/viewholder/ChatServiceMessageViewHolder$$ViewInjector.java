/*
 * Binds the chat_service_message id to the chatServiceMessage field of a
 * ChatServiceMessageViewHolder, casting the view to the field's type. reset sets that field back
 * to null.
 */
package io.jalnetix.chat.viewholder;

import android.view.View;

import butterknife.ButterKnife;

import io.jalnetix.R;

public class ChatServiceMessageViewHolder$$ViewInjector<T extends ChatServiceMessageViewHolder> implements ButterKnife.Injector<T>
{
	@Override
	public void inject(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.chat_service_message, "field 'chatServiceMessage'");
		target.chatServiceMessage = finder.castView(view, R.id.chat_service_message, "field 'chatServiceMessage'");
	}

	@Override public void reset(T target) {
		target.chatServiceMessage = null;
	}
}
