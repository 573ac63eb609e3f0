/*
 * Click callback that receives only the item, not its view.
 */
package io.jalnetix.common.datebinding;

public interface OnItemClickHandler<T>
{
   void onItemClick(T item);
}
