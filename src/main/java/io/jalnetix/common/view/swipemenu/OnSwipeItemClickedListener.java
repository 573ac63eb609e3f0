/*
 * Callback that receives the tapped row's item and its adapter position.
 */
package io.jalnetix.common.view.swipemenu;

/**
 * Hears a tap on the menu revealed by swiping a list row.
 */
public interface OnSwipeItemClickedListener<T> {
    void onClicked(T item, int position);
}
