/*
 * Binds the row views of an InviteMemberAdapter.ViewHolder by id through ButterKnife, and releases
 * them again. inject looks up each view in source with findRequiredView, which fails when the id
 * is absent from the inflated row, then casts it to the field's type. reset nulls the same eight
 * fields so the holder stops referencing the row's views.
 */
package io.jalnetix.contacts.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import io.jalnetix.R;
import io.jalnetix.common.custom.AvatarView;

public class InviteMemberAdapter$ViewHolder$$ViewInjector<T extends InviteMemberAdapter.ViewHolder> implements ButterKnife.Injector<T> {

   @Override
   public void inject(ButterKnife.Finder finder, T target, Object source) {
      target.memberEntityRl = (RelativeLayout)finder.castView((View)finder.findRequiredView(source, R.id.memberEntityRl, "field \'memberEntityRl\'"), R.id.memberEntityRl, "field \'memberEntityRl\'");
      target.checkBox = (CheckBox)finder.castView((View)finder.findRequiredView(source, R.id.checkBox, "field \'checkBox\'"), R.id.checkBox, "field \'checkBox\'");
      // The field name and the id differ here: tvBranch takes entityDetTv, tvName takes
      // entityNameTv and tvLetter takes letterTv. A rename on either side needs the matching
      // change in this line.
      target.tvBranch = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.entityDetTv, "field \'tvBranch\'"), R.id.entityDetTv, "field \'tvBranch\'");
      target.adminStateTV = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.adminStateTV, "field \'adminStateTV\'"), R.id.adminStateTV, "field \'adminStateTV\'");
      target.tvName = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.entityNameTv, "field \'tvName\'"), R.id.entityNameTv, "field \'tvName\'");
      // No cast is needed because underlineView is declared as a plain View.
      target.underlineView = (View)finder.findRequiredView(source, R.id.underlineView, "field \'underlineView\'");
      target.tvLetter = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.letterTv, "field \'tvLetter\'"), R.id.letterTv, "field \'tvLetter\'");
      target.avatarView = (AvatarView)finder.castView((View)finder.findRequiredView(source, R.id.memberAvatar, "field \'avatarView\'"), R.id.memberAvatar, "field \'avatarView\'");
   }

   @Override
   public void reset(T target) {
      target.memberEntityRl = null;
      target.checkBox = null;
      target.tvBranch = null;
      target.adminStateTV = null;
      target.tvName = null;
      target.underlineView = null;
      target.tvLetter = null;
      target.avatarView = null;
   }
}
