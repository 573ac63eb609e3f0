/*
 * Looks up four views of the team-name editing screen by resource id, casts each to its field's
 * type and assigns it to the activity, whose bindTeamData, watchTextLength and onBackPressed read
 * these fields, so inject must come first; reset undoes it.
 */
package io.jalnetix.contacts.activity;

import android.view.View;

import butterknife.ButterKnife;

import io.jalnetix.R;

/** ContactsEditTeamNameActivity injector for ButterKnife */
public class ContactsEditTeamNameActivity$$ViewInjector<T extends ContactsEditTeamNameActivity> implements ButterKnife.Injector<T> {
  @Override
  public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // A missing id makes findRequiredView fail with the quoted field name rather than leave the
    // field null.
    view = finder.findRequiredView(source, R.id.contactsEditTeamNameMaxLengthTV, "field 'contactsEditTeamNameMaxLengthTV'");
    target.contactsEditTeamNameMaxLengthTV = finder.castView(view, R.id.contactsEditTeamNameMaxLengthTV, "field 'contactsEditTeamNameMaxLengthTV'");
    view = finder.findRequiredView(source, R.id.contactsEditTeamNameLengthTV, "field 'contactsEditTeamNameLengthTV'");
    target.contactsEditTeamNameLengthTV = finder.castView(view, R.id.contactsEditTeamNameLengthTV, "field 'contactsEditTeamNameLengthTV'");
    view = finder.findRequiredView(source, R.id.contactsEditTeamNameEt, "field 'contactsEditTeamNameEt'");
    target.contactsEditTeamNameEt = finder.castView(view, R.id.contactsEditTeamNameEt, "field 'contactsEditTeamNameEt'");
    view = finder.findRequiredView(source, R.id.contactsEditTeamNameBackLayout, "field 'contactsEditTeamNameBackLayout'");
    target.contactsEditTeamNameBackLayout = finder.castView(view, R.id.contactsEditTeamNameBackLayout, "field 'contactsEditTeamNameBackLayout'");
  }

  @Override
  public void reset(T target) {
    // Nulls the same four fields inject set, leaving the activity with no view references.
    target.contactsEditTeamNameMaxLengthTV = null;
    target.contactsEditTeamNameLengthTV = null;
    target.contactsEditTeamNameEt = null;
    target.contactsEditTeamNameBackLayout = null;
  }
}
