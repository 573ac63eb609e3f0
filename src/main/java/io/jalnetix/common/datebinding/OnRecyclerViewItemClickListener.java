package io.jalnetix.common.datebinding;

import android.view.View;

/**
 * Adapter类的点击事件的处理接口
 */
public interface OnRecyclerViewItemClickListener<T>
{
   /**
    * 点击事件
    */
   void onItemClick(T item, View view);
}
