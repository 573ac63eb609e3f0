/*
 * Callback that receives the position of an item that was long-clicked.
 */
package io.jalnetix.common.view.listener;

public interface OnItemLongClickListener {

    void onItemLongClick(int position);
}
