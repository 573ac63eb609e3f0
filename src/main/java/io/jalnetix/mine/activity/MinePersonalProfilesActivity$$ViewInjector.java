/*
 * Binds the personal profile screen's views to the fields of a MinePersonalProfilesActivity and
 * wires its four clickable rows to its handlers. inject looks up each view by resource id in the
 * given source, casts it to the field's declared type and stores it on the target. Clicks on the
 * avatar row go to onPersonalProfilesAvatarClick, and clicks on the phone, email and pay account
 * rows go to onClick. reset clears every field that inject filled, so it must run after inject,
 * once the views are no longer used.
 */
package io.jalnetix.mine.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.google.android.material.card.MaterialCardView;

import io.jalnetix.R;
import io.jalnetix.common.custom.AvatarView;

/**
 * The type bound lets the injector write the activity's package-private view fields directly, so
 * those fields must not become private.
 */
public class MinePersonalProfilesActivity$$ViewInjector<T extends MinePersonalProfilesActivity> implements ButterKnife.Injector<T> {
  /**
   * Runs once per layout, after the content view holding these ids is in place; a missing id stops
   * binding at that view, and the fields after it stay unset.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted description only feeds the error message raised when the id is not found;
    // castView then converts the plain View to the field's type.
    view = finder.findRequiredView(source, R.id.minePensonalProfilesAvatarAv, "field 'minePensonalProfilesAvatarAv'");
    target.minePensonalProfilesAvatarAv = finder.castView(view, R.id.minePensonalProfilesAvatarAv, "field 'minePensonalProfilesAvatarAv'");
    view = finder.findRequiredView(source, R.id.minePensonalProfilesAvatarIv, "field 'minePensonalProfilesAvatarIv'");
    target.minePensonalProfilesAvatarIv = finder.castView(view, R.id.minePensonalProfilesAvatarIv, "field 'minePensonalProfilesAvatarIv'");
    // The description names both the field and the handler because this one view is bound to both.
    view = finder.findRequiredView(source, R.id.minePersonalProfilesAvatarRl, "field 'minePersonalProfilesAvatarRl' and method 'onPersonalProfilesAvatarClick'");
    target.minePersonalProfilesAvatarRl = finder.castView(view, R.id.minePersonalProfilesAvatarRl, "field 'minePersonalProfilesAvatarRl'");
    // The debouncing listener suppresses rapid repeat clicks, so a double tap opens the avatar
    // chooser once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onPersonalProfilesAvatarClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.minePensonalProfilesNickTv, "field 'minePensonalProfilesNickTv'");
    target.minePensonalProfilesNickTv = finder.castView(view, R.id.minePensonalProfilesNickTv, "field 'minePensonalProfilesNickTv'");
    view = finder.findRequiredView(source, R.id.minePensonalProfilesPhoneTv, "field 'minePensonalProfilesPhoneTv'");
    target.minePensonalProfilesPhoneTv = finder.castView(view, R.id.minePensonalProfilesPhoneTv, "field 'minePensonalProfilesPhoneTv'");
    view = finder.findRequiredView(source, R.id.minePensonalProfilesPhoneIv, "field 'minePensonalProfilesPhoneIv'");
    target.minePensonalProfilesPhoneIv = finder.castView(view, R.id.minePensonalProfilesPhoneIv, "field 'minePensonalProfilesPhoneIv'");
    // Phone, email and pay account all call the same onClick, which tells them apart by
    // view.getId(); an id added here also needs a case there.
    view = finder.findRequiredView(source, R.id.minePersonalProfilesPhoneRl, "field 'minePersonalProfilesPhoneRl' and method 'onClick'");
    target.minePersonalProfilesPhoneRl = finder.castView(view, R.id.minePersonalProfilesPhoneRl, "field 'minePersonalProfilesPhoneRl'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.minePensonalProfilesEmailTv, "field 'minePensonalProfilesEmailTv'");
    target.minePensonalProfilesEmailTv = finder.castView(view, R.id.minePensonalProfilesEmailTv, "field 'minePensonalProfilesEmailTv'");
    view = finder.findRequiredView(source, R.id.minePensonalProfilesEmailIv, "field 'minePensonalProfilesEmailIv'");
    target.minePensonalProfilesEmailIv = finder.castView(view, R.id.minePensonalProfilesEmailIv, "field 'minePensonalProfilesEmailIv'");
    // Same shared handler as the phone row, matched in onClick by this row's id.
    view = finder.findRequiredView(source, R.id.minePersonalProfilesEmailRl, "field 'minePersonalProfilesEmailRl' and method 'onClick'");
    target.minePersonalProfilesEmailRl = finder.castView(view, R.id.minePersonalProfilesEmailRl, "field 'minePersonalProfilesEmailRl'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.minePensonalProfilesPayAccountTv, "field 'minePensonalProfilesPayAccountTv'");
    target.minePensonalProfilesPayAccountTv = finder.castView(view, R.id.minePensonalProfilesPayAccountTv, "field 'minePensonalProfilesPayAccountTv'");
    // The pay account row is the third and last row routed to the shared onClick.
    view = finder.findRequiredView(source, R.id.minePersonalProfilesPayAccountRl, "field 'minePersonalProfilesPayAccountRl' and method 'onClick'");
    target.minePersonalProfilesPayAccountRl = finder.castView(view, R.id.minePersonalProfilesPayAccountRl, "field 'minePersonalProfilesPayAccountRl'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // The card views from here on are bound for reading only and get no listener.
    view = finder.findRequiredView(source, R.id.minePersonalProfilesCV, "field 'minePersonalProfilesCV'");
    target.minePersonalProfilesCV = finder.castView(view, R.id.minePersonalProfilesCV, "field 'minePersonalProfilesCV'");
    view = finder.findRequiredView(source, R.id.minePensonalProfilesStationTv, "field 'minePensonalProfilesStationTv'");
    target.minePensonalProfilesStationTv = finder.castView(view, R.id.minePensonalProfilesStationTv, "field 'minePensonalProfilesStationTv'");
    // The station and branch rows get no click listener, so they display data but cannot be
    // tapped.
    view = finder.findRequiredView(source, R.id.minePersonalProfilesStationRl, "field 'minePersonalProfilesStationRl'");
    target.minePersonalProfilesStationRl = finder.castView(view, R.id.minePersonalProfilesStationRl, "field 'minePersonalProfilesStationRl'");
    view = finder.findRequiredView(source, R.id.minePensonalProfilesBranchTv, "field 'minePensonalProfilesBranchTv'");
    target.minePensonalProfilesBranchTv = finder.castView(view, R.id.minePensonalProfilesBranchTv, "field 'minePensonalProfilesBranchTv'");
    view = finder.findRequiredView(source, R.id.minePersonalProfilesBranchRl, "field 'minePersonalProfilesBranchRl'");
    target.minePersonalProfilesBranchRl = finder.castView(view, R.id.minePersonalProfilesBranchRl, "field 'minePersonalProfilesBranchRl'");
    view = finder.findRequiredView(source, R.id.minePersonalProfilesPositionCV, "field 'minePersonalProfilesPositionCV'");
    target.minePersonalProfilesPositionCV = finder.castView(view, R.id.minePersonalProfilesPositionCV, "field 'minePersonalProfilesPositionCV'");
    view = finder.findRequiredView(source, R.id.mineProfilesBackLayout, "field 'mineProfilesBackLayout'");
    target.mineProfilesBackLayout = finder.castView(view, R.id.mineProfilesBackLayout, "field 'mineProfilesBackLayout'");
  }

  /**
   * Nulls all nineteen fields assigned in inject; a field added to inject needs a matching line
   * here, or the activity keeps a view reference past this call.
   */
  @Override public void reset(T target) {
    target.minePensonalProfilesAvatarAv = null;
    target.minePensonalProfilesAvatarIv = null;
    target.minePersonalProfilesAvatarRl = null;
    target.minePensonalProfilesNickTv = null;
    target.minePensonalProfilesPhoneTv = null;
    target.minePensonalProfilesPhoneIv = null;
    target.minePersonalProfilesPhoneRl = null;
    target.minePensonalProfilesEmailTv = null;
    target.minePensonalProfilesEmailIv = null;
    target.minePersonalProfilesEmailRl = null;
    target.minePensonalProfilesPayAccountTv = null;
    target.minePersonalProfilesPayAccountRl = null;
    target.minePersonalProfilesCV = null;
    target.minePensonalProfilesStationTv = null;
    target.minePersonalProfilesStationRl = null;
    target.minePensonalProfilesBranchTv = null;
    target.minePersonalProfilesBranchRl = null;
    target.minePersonalProfilesPositionCV = null;
    target.mineProfilesBackLayout = null;
  }
}
