/*
 * Callbacks for switching between search and default states, and for filtering by a keyword.
 */
package io.jalnetix.common.listener;

public interface OnAdvancedSearchViewListener {
	public abstract void onSwitchToSearchStatus();
	public abstract void onSwitchToDefaultStatus();
	public abstract void onSearchFilter(final String keyword);
}
