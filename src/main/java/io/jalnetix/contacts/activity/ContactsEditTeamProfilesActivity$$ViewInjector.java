/*
 * Binds the profile-editing activity's view fields from a view hierarchy by resource id, and
 * routes a debounced click on the avatar row to the activity's onPersonalProfilesAvatarClick.
 * inject fills the nine fields and sets that listener. reset nulls the same nine fields.
 */
package io.jalnetix.contacts.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import io.jalnetix.R;
import io.jalnetix.common.custom.AvatarView;

public class ContactsEditTeamProfilesActivity$$ViewInjector<T extends ContactsEditTeamProfilesActivity> implements ButterKnife.Injector<T> {
  /**
   * Each lookup goes through findRequiredView, which throws if the id is absent from the source,
   * using the quoted description to name the field. So when inject returns normally, every field
   * it touches is non-null.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The single view variable is reused for every lookup. castView then converts the found view
    // to the declared type of the field it is assigned to, such as TextView, AvatarView or
    // RelativeLayout.
    view = finder.findRequiredView(source, R.id.contactsCommunityTV, "field 'contactsCommunityTV'");
    target.contactsCommunityTV = finder.castView(view, R.id.contactsCommunityTV, "field 'contactsCommunityTV'");
    view = finder.findRequiredView(source, R.id.contactsCommunityAv, "field 'contactsCommunityAv'");
    target.contactsCommunityAv = finder.castView(view, R.id.contactsCommunityAv, "field 'contactsCommunityAv'");
    view = finder.findRequiredView(source, R.id.contactsCommunityNameTV, "field 'contactsCommunityNameTV'");
    target.contactsCommunityNameTV = finder.castView(view, R.id.contactsCommunityNameTV, "field 'contactsCommunityNameTV'");
    view = finder.findRequiredView(source, R.id.minePersonalProfilesNickTv, "field 'minePersonalProfilesNickTv'");
    target.minePersonalProfilesNickTv = finder.castView(view, R.id.minePersonalProfilesNickTv, "field 'minePersonalProfilesNickTv'");
    view = finder.findRequiredView(source, R.id.minePersonalProfilesNickRl, "field 'minePersonalProfilesNickRl'");
    target.minePersonalProfilesNickRl = finder.castView(view, R.id.minePersonalProfilesNickRl, "field 'minePersonalProfilesNickRl'");
    view = finder.findRequiredView(source, R.id.profilesTeamDescribeTV, "field 'profilesTeamDescribeTV'");
    target.profilesTeamDescribeTV = finder.castView(view, R.id.profilesTeamDescribeTV, "field 'profilesTeamDescribeTV'");
    view = finder.findRequiredView(source, R.id.teamProfilesDescribeTV, "field 'teamProfilesDescribeTV'");
    target.teamProfilesDescribeTV = finder.castView(view, R.id.teamProfilesDescribeTV, "field 'teamProfilesDescribeTV'");
    view = finder.findRequiredView(source, R.id.teamProfilesDescribeRl, "field 'teamProfilesDescribeRl'");
    target.teamProfilesDescribeRl = finder.castView(view, R.id.teamProfilesDescribeRl, "field 'teamProfilesDescribeRl'");
    view = finder.findRequiredView(source, R.id.contactsEditTeamProfilesBackLayout, "field 'contactsEditTeamProfilesBackLayout'");
    target.contactsEditTeamProfilesBackLayout = finder.castView(view, R.id.contactsEditTeamProfilesBackLayout, "field 'contactsEditTeamProfilesBackLayout'");
    // The avatar row is not kept as a field. Only its click handler is bound, which is why the
    // description names a method instead of a field.
    view = finder.findRequiredView(source, R.id.minePersonalProfilesAvatarRl, "method 'onPersonalProfilesAvatarClick'");
    // The debouncing listener suppresses rapid repeated clicks, so a quick double tap reaches
    // onPersonalProfilesAvatarClick once instead of opening the chooser twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onPersonalProfilesAvatarClick(p0);
      }
    });
  }

  /**
   * Nulls exactly the fields inject assigned, so the activity stops referencing the views. The
   * click listener set on the avatar row in inject is not removed here.
   */
  @Override public void reset(T target) {
    target.contactsCommunityTV = null;
    target.contactsCommunityAv = null;
    target.contactsCommunityNameTV = null;
    target.minePersonalProfilesNickTv = null;
    target.minePersonalProfilesNickRl = null;
    target.profilesTeamDescribeTV = null;
    target.teamProfilesDescribeTV = null;
    target.teamProfilesDescribeRl = null;
    target.contactsEditTeamProfilesBackLayout = null;
  }
}
