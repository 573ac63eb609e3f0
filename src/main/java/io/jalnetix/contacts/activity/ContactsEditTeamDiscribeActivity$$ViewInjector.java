/*
 * Looks up four views of the team-description editing screen by resource id in the source, casts
 * each to its field's type and stores it on the activity, whose bindTeamData and watchTextLength
 * dereference these fields, so inject must run first; reset clears them again.
 */
package io.jalnetix.contacts.activity;

import android.view.View;

import butterknife.ButterKnife;

import io.jalnetix.R;

/** ContactsEditTeamDiscribeActivity injector for ButterKnife */
public class ContactsEditTeamDiscribeActivity$$ViewInjector<T extends ContactsEditTeamDiscribeActivity> implements ButterKnife.Injector<T> {
  @Override
  public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // findRequiredView fails instead of returning null when the id is absent, and the quoted text
    // names the field in that failure.
    view = finder.findRequiredView(source, R.id.contactsEditTeamDiscribeMaxLengthTV, "field 'contactsEditTeamDiscribeMaxLengthTV'");
    target.contactsEditTeamDiscribeMaxLengthTV = finder.castView(view, R.id.contactsEditTeamDiscribeMaxLengthTV, "field 'contactsEditTeamDiscribeMaxLengthTV'");
    view = finder.findRequiredView(source, R.id.contactsEditTeamDiscribeLengthTV, "field 'contactsEditTeamDiscribeLengthTV'");
    target.contactsEditTeamDiscribeLengthTV = finder.castView(view, R.id.contactsEditTeamDiscribeLengthTV, "field 'contactsEditTeamDiscribeLengthTV'");
    view = finder.findRequiredView(source, R.id.contactsEditTeamDiscribeEt, "field 'contactsEditTeamDiscribeEt'");
    target.contactsEditTeamDiscribeEt = finder.castView(view, R.id.contactsEditTeamDiscribeEt, "field 'contactsEditTeamDiscribeEt'");
    view = finder.findRequiredView(source, R.id.contactsEditTeamDiscribeBackLayout, "field 'contactsEditTeamDiscribeBackLayout'");
    target.contactsEditTeamDiscribeBackLayout = finder.castView(view, R.id.contactsEditTeamDiscribeBackLayout, "field 'contactsEditTeamDiscribeBackLayout'");
  }

  @Override
  public void reset(T target) {
    // Nulls exactly the four fields inject set, so none stay set after reset until inject runs
    // again.
    target.contactsEditTeamDiscribeMaxLengthTV = null;
    target.contactsEditTeamDiscribeLengthTV = null;
    target.contactsEditTeamDiscribeEt = null;
    target.contactsEditTeamDiscribeBackLayout = null;
  }
}
