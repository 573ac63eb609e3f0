/*
 * Looks up the views of ContactsMemeberProfilesBindActivity in a view source, stores them in the
 * activity's fields, and can clear those fields again. inject resolves each id with
 * findRequiredView and casts it to the field's type. For the phone number text, the chat button,
 * the chat history text and the report text it also installs a click listener. Every one of those
 * listeners forwards to the single target.onViewClicked, which tells the views apart by id. reset
 * nulls every field that inject assigned, so the activity keeps no references to these views.
 */
package io.jalnetix.contacts.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import io.jalnetix.R;

/**
 * T is bounded to the activity type so that its package-visible view fields and onViewClicked can
 * be assigned and called directly on target.
 */
public class ContactsMemeberProfilesBindActivity$$ViewInjector<T extends io.jalnetix.contacts.activity.ContactsMemeberProfilesBindActivity> implements ButterKnife.Injector<T> {

  /**
   * findRequiredView throws when the id is absent from source, and the quoted description names
   * the field or method in the message. A layout missing any of these ids therefore fails during
   * injection rather than leaving a null field to fail later.
   */
  @Override
  public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    target.memberOrgNameTV = finder.castView(
        finder.findRequiredView(source, R.id.memberOrgNameTV, "field 'memberOrgNameTV'"), R.id.memberOrgNameTV,
        "field 'memberOrgNameTV'");
    target.memberAvatar = finder.castView(
        finder.findRequiredView(source, R.id.memberAvatar, "field 'memberAvatar'"), R.id.memberAvatar,
        "field 'memberAvatar'");
    target.memberNameTv = finder.castView(
        finder.findRequiredView(source, R.id.memberNameTv, "field 'memberNameTv'"), R.id.memberNameTv,
        "field 'memberNameTv'");
    target.memberDeptTv = finder.castView(
        finder.findRequiredView(source, R.id.memberDeptTv, "field 'memberDeptTv'"), R.id.memberDeptTv,
        "field 'memberDeptTv'");
    // A view that needs both a field and a listener is kept in a local, so one lookup serves both
    // the cast and setOnClickListener.
    View view;
    view = finder.findRequiredView(source, R.id.memberPhoneNumTv, "field 'memberPhoneNumTv' and method 'onViewClicked'");
    target.memberPhoneNumTv = finder.castView(view, R.id.memberPhoneNumTv, "field 'memberPhoneNumTv'");
    // ButterKnife's DebouncingOnClickListener ignores further taps until the main thread has
    // handled the first one. A quick double tap therefore does not open two dialers or screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View clickedView) {
          target.onViewClicked(clickedView);
        }
      });
    target.memberEmailTv = finder.castView(
        finder.findRequiredView(source, R.id.memberEmailTv, "field 'memberEmailTv'"), R.id.memberEmailTv,
        "field 'memberEmailTv'");
    View view1;
    // This follows the same pattern as the phone number: the chat button gets a field, and its
    // clicks go to onViewClicked.
    view1 = finder.findRequiredView(source, R.id.contactsMembersBtn, "field 'contactsMembersBtn' and method 'onViewClicked'");
    target.contactsMembersBtn = finder.castView(view1, R.id.contactsMembersBtn, "field 'contactsMembersBtn'");
    view1.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View clickedView) {
          target.onViewClicked(clickedView);
        }
      });
    target.contactsMembersBtnLl = finder.castView(
        finder.findRequiredView(source, R.id.contactsMembersBtnLl, "field 'contactsMembersBtnLl'"), R.id.contactsMembersBtnLl,
        "field 'contactsMembersBtnLl'");
    target.contactsMembersBindBackLayout = finder.castView(
        finder.findRequiredView(source, R.id.contactsMembersBindBackLayout, "field 'contactsMembersBindBackLayout'"), R.id.contactsMembersBindBackLayout,
        "field 'contactsMembersBindBackLayout'");
    target.memberOtherCV = finder.castView(
        finder.findRequiredView(source, R.id.memberOtherCV, "field 'memberOtherCV'"), R.id.memberOtherCV,
        "field 'memberOtherCV'");
    target.setAdminCV = finder.castView(
        finder.findRequiredView(source, R.id.setAdminCV, "field 'setAdminCV'"), R.id.setAdminCV,
        "field 'setAdminCV'");
    target.setAdminSb = finder.castView(
        finder.findRequiredView(source, R.id.setAdminSb, "field 'setAdminSb'"), R.id.setAdminSb,
        "field 'setAdminSb'");
    target.feedBackProductsCV = finder.castView(
        finder.findRequiredView(source, R.id.feedBackProductsCV, "field 'feedBackProductsCV'"), R.id.feedBackProductsCV,
        "field 'feedBackProductsCV'");
    target.feedBackProductsLL = finder.castView(
        finder.findRequiredView(source, R.id.feedBackProductsLL, "field 'feedBackProductsLL'"), R.id.feedBackProductsLL,
        "field 'feedBackProductsLL'");
    target.scrollView = finder.castView(
        finder.findRequiredView(source, R.id.scrollView, "field 'scrollView'"), R.id.scrollView,
        "field 'scrollView'");
    target.emptyLayout = finder.castView(
        finder.findRequiredView(source, R.id.emptyLayout, "field 'emptyLayout'"), R.id.emptyLayout,
        "field 'emptyLayout'");
    target.memberStickDialogCV = finder.castView(
        finder.findRequiredView(source, R.id.memberStickDialogCV, "field 'memberStickDialogCV'"), R.id.memberStickDialogCV,
        "field 'memberStickDialogCV'");
    target.memberStickDialogSB = finder.castView(
        finder.findRequiredView(source, R.id.memberStickDialogSB, "field 'memberStickDialogSB'"), R.id.memberStickDialogSB,
        "field 'memberStickDialogSB'");
    View view2;
    view2 = finder.findRequiredView(source, R.id.chatHistoryTV, "field 'chatHistoryTV' and method 'onViewClicked'");
    target.chatHistoryTV = finder.castView(view2, R.id.chatHistoryTV, "field 'chatHistoryTV'");
    view2.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View clickedView) {
          target.onViewClicked(clickedView);
        }
      });
    target.memberUserNameRL = finder.castView(
        finder.findRequiredView(source, R.id.memberUserNameRL, "field 'memberUserNameRL'"), R.id.memberUserNameRL,
        "field 'memberUserNameRL'");
    target.memberUserNameTV = finder.castView(
        finder.findRequiredView(source, R.id.memberUserNameTV, "field 'memberUserNameTV'"), R.id.memberUserNameTV,
        "field 'memberUserNameTV'");
    View view3;
    // reportTV is looked up only to attach a listener and has no field, so reset has nothing to
    // clear for it.
    view3 = finder.findRequiredView(source, R.id.reportTV, "method 'onViewClicked'");
    view3.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View clickedView) {
          target.onViewClicked(clickedView);
        }
      });
  }

  /**
   * Sets to null each of the 21 fields that inject assigned. The click listeners stay on the views
   * and still hold target.
   */
  @Override
  public void reset(T target) {
    target.memberOrgNameTV = null;
    target.memberAvatar = null;
    target.memberNameTv = null;
    target.memberDeptTv = null;
    target.memberPhoneNumTv = null;
    target.memberEmailTv = null;
    target.contactsMembersBtn = null;
    target.contactsMembersBtnLl = null;
    target.contactsMembersBindBackLayout = null;
    target.memberOtherCV = null;
    target.setAdminCV = null;
    target.setAdminSb = null;
    target.feedBackProductsCV = null;
    target.feedBackProductsLL = null;
    target.scrollView = null;
    target.emptyLayout = null;
    target.memberStickDialogCV = null;
    target.memberStickDialogSB = null;
    target.chatHistoryTV = null;
    target.memberUserNameRL = null;
    target.memberUserNameTV = null;
  }
}
