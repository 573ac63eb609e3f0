/*
 * Binds each view field of a ChatMessageViewHolder: it looks up the field's resource id in the
 * source and casts the view to the field's type. reset clears those fields again. The description
 * strings name the target field for error messages.
 */
package io.jalnetix.chat.viewholder;

import android.view.View;

import butterknife.ButterKnife;

import io.jalnetix.R;

public class ChatMessageViewHolder$$ViewInjector<T extends ChatMessageViewHolder> implements ButterKnife.Injector<T>
{
	@Override
	public void inject(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.chatItemLeftLayoutTimeTv, "field 'chatItemLeftLayoutTimeTv'");
		target.chatItemLeftLayoutTimeTv = finder.castView(view, R.id.chatItemLeftLayoutTimeTv, "field 'chatItemLeftLayoutTimeTv'");
		// The avatar field is bound from the id chatAvatarView, whose name differs from the field
		// name, chatItemLeftLayoutCiv.
		view = finder.findRequiredView(source, R.id.chatAvatarView, "field 'chatItemLeftLayoutCiv'");
		target.chatItemLeftLayoutCiv = finder.castView(view, R.id.chatAvatarView, "field 'chatItemLeftLayoutCiv'");
		view = finder.findRequiredView(source, R.id.chatItemLeftLayoutUserTv, "field 'chatItemLeftLayoutUserTv'");
		target.chatItemLeftLayoutUserTv = finder.castView(view, R.id.chatItemLeftLayoutUserTv, "field 'chatItemLeftLayoutUserTv'");
		view = finder.findRequiredView(source, R.id.chatItemLeftLayoutBubbleFl, "field 'chatItemLeftLayoutBubbleFl'");
		target.chatItemLeftLayoutBubbleFl = finder.castView(view, R.id.chatItemLeftLayoutBubbleFl, "field 'chatItemLeftLayoutBubbleFl'");
		view = finder.findRequiredView(source, R.id.chatItemLeftLayoutLastIv, "field 'chatItemLeftLayoutLastIv'");
		target.chatItemLeftLayoutLastIv = finder.castView(view, R.id.chatItemLeftLayoutLastIv, "field 'chatItemLeftLayoutLastIv'");
		view = finder.findRequiredView(source, R.id.chatItemLeftLayoutFireAfterReadTimeTv, "field 'chatItemLeftLayoutFireAfterReadTimeTv'");
		target.chatItemLeftLayoutFireAfterReadTimeTv = finder.castView(view, R.id.chatItemLeftLayoutFireAfterReadTimeTv, "field 'chatItemLeftLayoutFireAfterReadTimeTv'");
		view = finder.findRequiredView(source, R.id.chat_message_item_layout, "field 'chatMessageLayout'");
		target.chatMessageLayout = finder.castView(view, R.id.chat_message_item_layout, "field 'chatMessageLayout'");
	}

	/**
	 * Drops every view reference set by inject, leaving the holder's fields null until inject runs
	 * again.
	 */
	@Override public void reset(T target) {
		target.chatItemLeftLayoutTimeTv = null;
		target.chatItemLeftLayoutCiv = null;
		target.chatItemLeftLayoutUserTv = null;
		target.chatItemLeftLayoutBubbleFl = null;
		target.chatItemLeftLayoutLastIv = null;
		target.chatItemLeftLayoutFireAfterReadTimeTv = null;
		target.chatMessageLayout = null;
	}
}
