/*
 * Long-press callback given only the item; the adapter then reports it consumed.
 */
package io.jalnetix.common.datebinding;

public interface OnItemLongClickHandler<T>
{
   void onItemLongClick(T item);
}
