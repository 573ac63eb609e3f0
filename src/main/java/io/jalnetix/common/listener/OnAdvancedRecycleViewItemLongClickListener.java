/*
 * Callback for a long press on a list item, given its position and view.
 */
package io.jalnetix.common.listener;

import android.view.View;

public interface OnAdvancedRecycleViewItemLongClickListener {
	public abstract void onItemLongClick(final int position, View view);
}
