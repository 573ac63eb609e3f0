/*
 * Callback for a click on a list item, given its position and view.
 */
package io.jalnetix.common.listener;

import android.view.View;

public interface OnAdvancedRecyclerViewItemListener {
	public abstract void onItemClick(final int position, View view);
}
