/*
 * Binds the views of CommunityShareFileActivity's layout onto its fields and clears them again,
 * following ButterKnife's Injector contract. inject looks up each id in the source, casts it to
 * the field's declared type and stores it. For the search row and the share button it also
 * installs a click listener that routes to the activity's onViewClicked. reset nulls every field
 * that inject set.
 */
package io.jalnetix.contacts.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.draranex.common.view.circularprogressbutton.CircularProgressButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.chip.ChipGroup;

import io.jalnetix.R;
import io.jalnetix.common.custom.ClearEditText;
import io.jalnetix.material.CustomerTextInputLayout;

public class CommunityShareFileActivity$$ViewInjector<T extends CommunityShareFileActivity>
        implements ButterKnife.Injector<T> {

  /**
   * A required lookup fails with the quoted description when its id is absent from the source, and
   * castView fails when the view is not of the field's type, so the layout must contain all twelve
   * ids with matching view classes.
   */
  @java.lang.Override  public void inject(final ButterKnife.Finder finder,
      final T target, Object source) {

    target.shareSearchTitleTv = finder.castView(finder.findRequiredView(
        source, R.id.shareSearchTitleTv, "field 'shareSearchTitleTv'"), R.id.shareSearchTitleTv, "field 'shareSearchTitleTv'");
    target.shareSearchTv = finder.castView(finder.findRequiredView(
        source, R.id.shareSearchTv, "field 'shareSearchTv'"), R.id.shareSearchTv, "field 'shareSearchTv'");
    target.shareSearchIv = finder.castView(finder.findRequiredView(
        source, R.id.shareSearchIv, "field 'shareSearchIv'"), R.id.shareSearchIv, "field 'shareSearchIv'");
    target.shareChipGroup = finder.castView(finder.findRequiredView(
        source, R.id.shareChipGroup, "field 'shareChipGroup'"), R.id.shareChipGroup, "field 'shareChipGroup'");
    // searchUnderLine is declared as a plain View, so the found view is stored without a cast.
    target.searchUnderLine = finder.findRequiredView(
        source, R.id.searchUnderLine, "field 'searchUnderLine'");
    View view;
    // The lookup is kept in a local so the same view can both be stored in the field and be given
    // a click listener; the description therefore names the handler as well.
    view = finder.findRequiredView(source, R.id.searchParentRL, "field 'searchParentRL' and method 'onViewClicked'");
    target.searchParentRL = finder.castView(view, R.id.searchParentRL, "field 'searchParentRL'");
    // The debouncing listener drops clicks that arrive in quick succession, so a fast double tap
    // reaches onViewClicked once; the same handler serves both views and tells them apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.shareBtn, "field 'shareBtn' and method 'onViewClicked'");
    target.shareBtn = finder.castView(view, R.id.shareBtn, "field 'shareBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View v) {
        target.onViewClicked(v);
      }
    });
    target.communityFileShareRSBL = finder.castView(finder.findRequiredView(
        source, R.id.communityFileShareRSBL, "field 'communityFileShareRSBL'"), R.id.communityFileShareRSBL, "field 'communityFileShareRSBL'");
    target.shareHintTextCET = finder.castView(finder.findRequiredView(
        source, R.id.shareHintTextCET, "field 'shareHintTextCET'"), R.id.shareHintTextCET, "field 'shareHintTextCET'");
    target.messageTextIL = finder.castView(finder.findRequiredView(
        source, R.id.messageTextIL, "field 'messageTextIL'"), R.id.messageTextIL, "field 'messageTextIL'");
    target.searchResultCV = finder.castView(finder.findRequiredView(
        source, R.id.searchResultCV, "field 'searchResultCV'"), R.id.searchResultCV, "field 'searchResultCV'");
    target.searchResultLL = finder.castView(finder.findRequiredView(
        source, R.id.searchResultLL, "field 'searchResultLL'"), R.id.searchResultLL, "field 'searchResultLL'");
  }

  /**
   * Releases the binding: after this every bound field is null, so the activity must not touch
   * these views again.
   */
  @java.lang.Override  public void reset(
      T target) {

    target.shareSearchTitleTv = null;
    target.shareSearchTv = null;
    target.shareSearchIv = null;
    target.shareChipGroup = null;
    target.searchUnderLine = null;
    target.searchParentRL = null;
    target.shareBtn = null;
    target.communityFileShareRSBL = null;
    target.shareHintTextCET = null;
    target.messageTextIL = null;
    target.searchResultCV = null;
    target.searchResultLL = null;
  }
}
