/*
 * Fills the view fields of TagsMessageTagManagerActivity from an inflated layout and clears them
 * again. inject looks up each id through the ButterKnife Finder, which fails with the given
 * description when a required view is absent, then casts the view to the field's widget type.
 * reset sets the same fields back to null, so the fields hold views only between inject and reset.
 */
package io.jalnetix.tags.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.chip.ChipGroup;

import io.jalnetix.R;
import io.jalnetix.common.custom.AvatarView;

/**
 * T is bounded by the activity, so this same-package class can assign the activity's
 * package-private view fields directly.
 */
public class TagsMessageTagManagerActivity$$ViewInjector<T extends TagsMessageTagManagerActivity> implements Injector<T> {
  @Override
  public void inject(Finder finder, T target, Object source) {
    // ---------- View casting ----------
    target.sendMessageUserExAV = finder.<AvatarView>castView(finder.<View>findRequiredView(source
    ,    R.id.sendMessageUserExAV, "field 'sendMessageUserExAV'"), R.id.sendMessageUserExAV, "field 'sendMessageUserExAV'");
    target.sendMessageUserExNameTV = finder.<TextView>castView(finder.<View>findRequiredView(source
    ,    R.id.sendMessageUserExNameTV, "field 'sendMessageUserExNameTV'"), R.id.sendMessageUserExNameTV, "field 'sendMessageUserExNameTV'");
    target.sendMessageTimeTV = finder.<TextView>castView(finder.<View>findRequiredView(source
    ,    R.id.sendMessageTimeTV, "field 'sendMessageTimeTV'"), R.id.sendMessageTimeTV, "field 'sendMessageTimeTV'");
    target.messageContentTV = finder.<TextView>castView(finder.<View>findRequiredView(source
    ,    R.id.messageContentTV, "field 'messageContentTV'"), R.id.messageContentTV, "field 'messageContentTV'");
    target.messageTagCG = finder.<ChipGroup>castView(finder.<View>findRequiredView(source
    ,    R.id.messageTagCG, "field 'messageTagCG'"), R.id.messageTagCG, "field 'messageTagCG'");
    target.hintMessageTagCG = finder.<ChipGroup>castView(finder.<View>findRequiredView(source
    ,    R.id.hintMessageTagCG, "field 'hintMessageTagCG'"), R.id.hintMessageTagCG, "field 'hintMessageTagCG'");
    target.messageTagListTitle = finder.<TextView>castView(finder.<View>findRequiredView(source
    ,    R.id.messageTagListTitle, "field 'messageTagListTitle'"), R.id.messageTagListTitle, "field 'messageTagListTitle'");
    target.messageTagRV = finder.<RecyclerView>castView(finder.<View>findRequiredView(source
    ,    R.id.messageTagRV, "field 'messageTagRV'"), R.id.messageTagRV, "field 'messageTagRV'");
    target.hintTagView = finder.<MaterialCardView>castView(finder.<View>findRequiredView(source
    ,    R.id.hintTagView, "field 'hintTagView'"), R.id.hintTagView, "field 'hintTagView'");
    target.messageTagCV = finder.<MaterialCardView>castView(finder.<View>findRequiredView(source
    ,    R.id.messageTagCV, "field 'messageTagCV'"), R.id.messageTagCV, "field 'messageTagCV'");
    target.normalContentRL = finder.<RelativeLayout>castView(finder.<View>findRequiredView(source
    ,    R.id.normalContentRL, "field 'normalContentRL'"), R.id.normalContentRL, "field 'normalContentRL'");
    // The field otherContentCL is filled from the view whose id is otherContentRL and is typed
    // RelativeLayout, so the layout's view with that id must be a RelativeLayout or a subclass of
    // it.
    target.otherContentCL = finder.<RelativeLayout>castView(finder.<View>findRequiredView(source
    ,    R.id.otherContentRL, "field 'otherContentCL'"), R.id.otherContentRL, "field 'otherContentCL'");
    target.messageIconIV = finder.<ImageView>castView(finder.<View>findRequiredView(source
    ,    R.id.messageIconIV, "field 'messageIconIV'"), R.id.messageIconIV, "field 'messageIconIV'");
    target.contentNameTV = finder.<TextView>castView(finder.<View>findRequiredView(source
    ,    R.id.contentNameTV, "field 'contentNameTV'"), R.id.contentNameTV, "field 'contentNameTV'");
    target.contentTV = finder.<TextView>castView(finder.<View>findRequiredView(source
    ,    R.id.contentTV, "field 'contentTV'"), R.id.contentTV, "field 'contentTV'");
    // emptyFLView is required too, so the layout must contain it even though the activity fills it
    // only when it shows the error page.
    target.emptyFLView = finder.<FrameLayout>castView(finder.<View>findRequiredView(source
    ,    R.id.emptyFLView, "field 'emptyFLView'"), R.id.emptyFLView, "field 'emptyFLView'");
  }

  @Override
  public void reset(T target) {
    // ---------- View setting ----------
    target.sendMessageUserExAV = null;
    target.sendMessageUserExNameTV = null;
    target.sendMessageTimeTV = null;
    target.messageContentTV = null;
    target.messageTagCG = null;
    target.hintMessageTagCG = null;
    target.messageTagListTitle = null;
    target.messageTagRV = null;
    target.hintTagView = null;
    target.messageTagCV = null;
    target.normalContentRL = null;
    target.otherContentCL = null;
    target.messageIconIV = null;
    target.contentNameTV = null;
    target.contentTV = null;
    target.emptyFLView = null;
  }
}
