/*
 * Long-press callback given item and view; its result decides whether the press is consumed.
 */
package io.jalnetix.common.datebinding;

import android.view.View;

public interface OnRecyclerViewItemLongClickListener<T>
{

   /**
    * 长按事件
    */
   boolean onItemLongClick(T item, View view);

}
