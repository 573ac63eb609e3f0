/*
 * Binds the three ChatHistoryPicFragment view fields to their layout views by id, and nulls them
 * again, as ButterKnife's generated injector.
 */
package io.jalnetix.chat.fragment;

import butterknife.ButterKnife;

import io.jalnetix.R;

public class ChatHistoryPicFragment$$ViewInjector<T extends ChatHistoryPicFragment> implements ButterKnife.Injector<T>
{
	/**
	 * findRequiredView fails when an id is absent from source, so a layout missing any of these
	 * views stops injection rather than leaving a null field.
	 */
	public void inject(ButterKnife.Finder finder, T target, Object source)
	{
		target.defaltEmptyViewWrapFl = finder.castView(finder.findRequiredView(source, R.id.defaltEmptyViewWrapFl, "field 'defaltEmptyViewWrapFl'"), R.id.defaltEmptyViewWrapFl, "field 'defaltEmptyViewWrapFl'");
		target.chatHistoryPicGV = finder.castView(finder.findRequiredView(source, R.id.chatHistoryPicGV, "field 'chatHistoryPicGV'"), R.id.chatHistoryPicGV, "field 'chatHistoryPicGV'");
		target.loadingSRFL = finder.castView(finder.findRequiredView(source, R.id.loadingSRFL, "field 'loadingSRFL'"), R.id.loadingSRFL, "field 'loadingSRFL'");
	}

	/**
	 * Nulls each bound field so the fragment stops holding references to the views.
	 */
	public void reset(T target)
	{
		target.defaltEmptyViewWrapFl = null;
		target.chatHistoryPicGV = null;
		target.loadingSRFL = null;
	}
}
