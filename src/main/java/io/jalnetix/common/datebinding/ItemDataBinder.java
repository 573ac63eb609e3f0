/*
 * Contract to bind one list item into its generated binding and name its layout.
 */
package io.jalnetix.common.datebinding;

import androidx.databinding.ViewDataBinding;

public interface ItemDataBinder<T>
{
   void setBindingVariable(ViewDataBinding binding, T item, int position);

   /**
    * item的layout文件id
    */
   int getLayoutRes(T item);
}
