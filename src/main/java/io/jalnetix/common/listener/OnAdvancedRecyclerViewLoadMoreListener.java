/*
 * Single no-argument callback, invoked when more list items should load.
 */
package io.jalnetix.common.listener;

public interface OnAdvancedRecyclerViewLoadMoreListener {
	public abstract void onLoadMore();
}
