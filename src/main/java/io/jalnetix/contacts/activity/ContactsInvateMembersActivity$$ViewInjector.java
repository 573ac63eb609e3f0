/*
 * Binds the invite-members screen's views into the activity's fields and connects its confirm
 * button. inject finds each view by resource id in the source, casts it to the field's type and
 * stores it on the target. reset clears the same ten fields so the activity keeps no view
 * references afterwards. The confirm button's click is routed to onClickBtnSure through a
 * debouncing listener.
 */
package io.jalnetix.contacts.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import io.jalnetix.R;
import io.jalnetix.contacts.custom.SlideBar;

/**
 * T is bounded to the activity type so the package-private view fields can be assigned directly.
 */
public class ContactsInvateMembersActivity$$ViewInjector<T extends io.jalnetix.contacts.activity.ContactsInvateMembersActivity> implements ButterKnife.Injector<T> {
  @Override
  public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an exception naming the quoted field when the id is absent, so
    // every view bound here must exist in the inflated layout.
    view = (View) finder.findRequiredView(source, R.id.selectSureMemberRl, "field 'selectSureMemberRl'");
    target.selectSureMemberRl = (RelativeLayout) finder.castView(view, R.id.selectSureMemberRl, "field 'selectSureMemberRl'");
    view = (View) finder.findRequiredView(source, R.id.selectSureMemberSizeTV, "field 'tvSelectedNum'");
    target.tvSelectedNum = (TextView) finder.castView(view, R.id.selectSureMemberSizeTV, "field 'tvSelectedNum'");
    view = (View) finder.findRequiredView(source, R.id.selectSureMemberBtn, "field 'selectSureMemberBtn' and method 'onClickBtnSure'");
    target.selectSureMemberBtn = (Button) finder.castView(view, R.id.selectSureMemberBtn, "field 'selectSureMemberBtn'");
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap
    // calls onClickBtnSure only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClickBtnSure();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.inviteMemberRV, "field 'contactsFragmentListView'");
    target.contactsFragmentListView = (ListView) finder.castView(view, R.id.inviteMemberRV, "field 'contactsFragmentListView'");
    view = (View) finder.findRequiredView(source, R.id.inviteCenterLetter, "field 'inviteCenterLetter'");
    target.inviteCenterLetter = (TextView) finder.castView(view, R.id.inviteCenterLetter, "field 'inviteCenterLetter'");
    view = (View) finder.findRequiredView(source, R.id.slideBar, "field 'slideBar'");
    target.slideBar = (SlideBar) finder.castView(view, R.id.slideBar, "field 'slideBar'");
    view = (View) finder.findRequiredView(source, R.id.inviteMemberTopLetter, "field 'inviteMemberTopLetter'");
    target.inviteMemberTopLetter = (TextView) finder.castView(view, R.id.inviteMemberTopLetter, "field 'inviteMemberTopLetter'");
    // anteMemberTopLetter is bound in every mode, although the activity only uses it in choose
    // mode, where it replaces inviteMemberTopLetter.
    view = (View) finder.findRequiredView(source, R.id.anteMemberTopLetter, "field 'anteMemberTopLetter'");
    target.anteMemberTopLetter = (TextView) finder.castView(view, R.id.anteMemberTopLetter, "field 'anteMemberTopLetter'");
    view = (View) finder.findRequiredView(source, R.id.inviteMemberRBL, "field 'inviteMemberRBL'");
    target.inviteMemberRBL = (RelativeLayout) finder.castView(view, R.id.inviteMemberRBL, "field 'inviteMemberRBL'");
    view = (View) finder.findRequiredView(source, R.id.contentRL, "field 'contentRL'");
    target.contentRL = (RelativeLayout) finder.castView(view, R.id.contentRL, "field 'contentRL'");
  }

  @Override
  public void reset(T target) {
    // Clears fields in the same order inject assigned them.
    target.selectSureMemberRl = null;
    target.tvSelectedNum = null;
    target.selectSureMemberBtn = null;
    target.contactsFragmentListView = null;
    target.inviteCenterLetter = null;
    target.slideBar = null;
    target.inviteMemberTopLetter = null;
    target.anteMemberTopLetter = null;
    target.inviteMemberRBL = null;
    target.contentRL = null;
  }
}
