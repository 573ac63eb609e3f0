/*
 * Holds the thumbnail image, the selection checkbox and the RecentFileItem for a recent-file cell.
 * A subclass supplies the concrete views and decides when the item is loaded into the image.
 */
package io.jalnetix.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

import io.jalnetix.common.bean.RecentFileItem;

public abstract class RecentFileBinding extends BaseViewDataBinding {
  public final ImageView photoImageView;
  public final CheckBox selectCheckBox;

  protected RecentFileItem recentFileItem;

  protected RecentFileBinding(Object bindingComponent, View root, int localFieldCount, ImageView photoImageView,
      CheckBox selectCheckBox) {
    super(bindingComponent, root, localFieldCount);
    this.photoImageView = photoImageView;
    this.selectCheckBox = selectCheckBox;
  }
}
