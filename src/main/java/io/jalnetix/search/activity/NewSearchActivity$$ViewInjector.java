/*
 * Binds the search screen's views to the fields of a NewSearchActivity and later lets go of them.
 * inject looks up each required view by resource id in the given source, casts it to the field's
 * declared type and stores it on the target. It also wires two of those views to click methods on
 * the target. reset nulls the same fields again. inject must run after the layout holding these
 * ids is in place, because every lookup is required.
 */
package io.jalnetix.search.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import io.jalnetix.R;

/**
 * Generic over T so the same binder serves NewSearchActivity and any subclass of it. It writes the
 * target's package-visible fields directly, which is why those fields live in the same package and
 * are not private.
 */
public class NewSearchActivity$$ViewInjector<T extends NewSearchActivity> implements ButterKnife.Injector<T> {
  /**
   * Lookups run in a fixed order and each one is required. A layout missing any listed id stops
   * injection at that id, with an error that carries the description string passed alongside the
   * id.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The view is kept in a local so that one instance gets both the field assignment and the
    // click listener for the back icon.
    view = finder.findRequiredView(source, R.id.searchReturnIv, "field 'searchReturnIv' and method 'searchReturnIvOnClick'");
    target.searchReturnIv = finder.castView(view, R.id.searchReturnIv, "field 'searchReturnIv'");
    // The debouncing listener drops clicks that follow the first one too quickly, so a fast double
    // tap on the back icon reaches searchReturnIvOnClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.searchReturnIvOnClick();
      }
    });
    // From here most fields follow a one-line pattern: find the required view, cast it to the
    // declared field type, and assign it. If the layout's view class does not match the field
    // type, castView fails and reports the field's description.
    target.searchCet = finder.castView(finder.findRequiredView(source, R.id.searchCet, "field 'searchCet'"), R.id.searchCet, "field 'searchCet'");
    target.searchMemberLv = finder.castView(finder.findRequiredView(source, R.id.searchMemberLv, "field 'searchMemberLv'"), R.id.searchMemberLv, "field 'searchMemberLv'");
    target.searchTeamLv = finder.castView(finder.findRequiredView(source, R.id.searchTeamLv, "field 'searchTeamLv'"), R.id.searchTeamLv, "field 'searchTeamLv'");
    target.searchDetLv = finder.castView(finder.findRequiredView(source, R.id.searchDetLv, "field 'searchDetLv'"), R.id.searchDetLv, "field 'searchDetLv'");
    target.searchFeedbackLv = finder.castView(finder.findRequiredView(source, R.id.searchFeedbackLv, "field 'searchFeedbackLv'"), R.id.searchFeedbackLv, "field 'searchFeedbackLv'");
    target.emptyHintTv = finder.castView(finder.findRequiredView(source, R.id.emptyHintTv, "field 'emptyHintTv'"), R.id.emptyHintTv, "field 'emptyHintTv'");
    target.searchHintLl = finder.castView(finder.findRequiredView(source, R.id.searchHintLl, "field 'searchHintLl'"), R.id.searchHintLl, "field 'searchHintLl'");
    target.searchMemberLl = finder.castView(finder.findRequiredView(source, R.id.searchMemberLl, "field 'searchMemberLl'"), R.id.searchMemberLl, "field 'searchMemberLl'");
    target.searchTeamLl = finder.castView(finder.findRequiredView(source, R.id.searchTeamLl, "field 'searchTeamLl'"), R.id.searchTeamLl, "field 'searchTeamLl'");
    target.searchDetLl = finder.castView(finder.findRequiredView(source, R.id.searchDetLl, "field 'searchDetLl'"), R.id.searchDetLl, "field 'searchDetLl'");
    target.searchFeedbackLl = finder.castView(finder.findRequiredView(source, R.id.searchFeedbackLl, "field 'searchFeedbackLl'"), R.id.searchFeedbackLl, "field 'searchFeedbackLl'");
    target.searchOrgParentLl = finder.castView(finder.findRequiredView(source, R.id.searchOrgParentLl, "field 'searchOrgParentLl'"), R.id.searchOrgParentLl, "field 'searchOrgParentLl'");
    target.currentOrgAV = finder.castView(finder.findRequiredView(source, R.id.currentOrgAV, "field 'currentOrgAV'"), R.id.currentOrgAV, "field 'currentOrgAV'");
    target.currentOrgNameTV = finder.castView(finder.findRequiredView(source, R.id.currentOrgNameTV, "field 'currentOrgNameTV'"), R.id.currentOrgNameTV, "field 'currentOrgNameTV'");
    target.searchOrgContentCV = finder.castView(finder.findRequiredView(source, R.id.searchOrgContentCV, "field 'searchOrgContentCV'"), R.id.searchOrgContentCV, "field 'searchOrgContentCV'");
    target.searchMemberParentLl = finder.castView(finder.findRequiredView(source, R.id.searchMemberParentLl, "field 'searchMemberParentLl'"), R.id.searchMemberParentLl, "field 'searchMemberParentLl'");
    target.searchTeamParentLl = finder.castView(finder.findRequiredView(source, R.id.searchTeamParentLl, "field 'searchTeamParentLl'"), R.id.searchTeamParentLl, "field 'searchTeamParentLl'");
    target.searchDetParentLl = finder.castView(finder.findRequiredView(source, R.id.searchDetParentLl, "field 'searchDetParentLl'"), R.id.searchDetParentLl, "field 'searchDetParentLl'");
    target.searchFeedBackParentLl = finder.castView(finder.findRequiredView(source, R.id.searchFeedBackParentLl, "field 'searchFeedBackParentLl'"), R.id.searchFeedBackParentLl, "field 'searchFeedBackParentLl'");
    target.searchMemberLL = finder.castView(finder.findRequiredView(source, R.id.searchMemberLL, "field 'searchMemberLL'"), R.id.searchMemberLL, "field 'searchMemberLL'");
    target.searchTeamLL = finder.castView(finder.findRequiredView(source, R.id.searchTeamLL, "field 'searchTeamLL'"), R.id.searchTeamLL, "field 'searchTeamLL'");
    target.searchDetLL = finder.castView(finder.findRequiredView(source, R.id.searchDetLL, "field 'searchDetLL'"), R.id.searchDetLL, "field 'searchDetLL'");
    target.searchFeedbackLL = finder.castView(finder.findRequiredView(source, R.id.searchFeedbackLL, "field 'searchFeedbackLL'"), R.id.searchFeedbackLL, "field 'searchFeedbackLL'");
    target.resentLL = finder.castView(finder.findRequiredView(source, R.id.resentLL, "field 'resentLL'"), R.id.resentLL, "field 'resentLL'");
    target.resentSearchRL = finder.castView(finder.findRequiredView(source, R.id.resentSearchRL, "field 'resentSearchRL'"), R.id.resentSearchRL, "field 'resentSearchRL'");
    // Same two-step form as the back icon. The delete icon is stored and also given a listener
    // that calls clickHintResentSearchView, which wipes the stored recent searches and their
    // chips.
    view = finder.findRequiredView(source, R.id.resentSearchDeleteIV, "field 'resentSearchDeleteIV' and method 'clickHintResentSearchView'");
    target.resentSearchDeleteIV = finder.castView(view, R.id.resentSearchDeleteIV, "field 'resentSearchDeleteIV'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickHintResentSearchView();
      }
    });
    target.resentSearchAL = finder.castView(finder.findRequiredView(source, R.id.resentSearchAL, "field 'resentSearchAL'"), R.id.resentSearchAL, "field 'resentSearchAL'");
    target.resentChatRL = finder.castView(finder.findRequiredView(source, R.id.resentChatRL, "field 'resentChatRL'"), R.id.resentChatRL, "field 'resentChatRL'");
    target.resentChatAL = finder.castView(finder.findRequiredView(source, R.id.resentChatAL, "field 'resentChatAL'"), R.id.resentChatAL, "field 'resentChatAL'");
    target.searchContentSV = finder.castView(finder.findRequiredView(source, R.id.searchContentSV, "field 'searchContentSV'"), R.id.searchContentSV, "field 'searchContentSV'");
  }

  /**
   * Nulls every field that inject assigned, so the target no longer holds the views. The click
   * listeners stay attached to the views themselves and are not removed here.
   */
  @Override public void reset(T target) {
    target.searchReturnIv = null;
    target.searchCet = null;
    target.searchMemberLv = null;
    target.searchTeamLv = null;
    target.searchDetLv = null;
    target.searchFeedbackLv = null;
    target.emptyHintTv = null;
    target.searchHintLl = null;
    target.searchMemberLl = null;
    target.searchTeamLl = null;
    target.searchDetLl = null;
    target.searchFeedbackLl = null;
    target.searchOrgParentLl = null;
    target.currentOrgAV = null;
    target.currentOrgNameTV = null;
    target.searchOrgContentCV = null;
    target.searchMemberParentLl = null;
    target.searchTeamParentLl = null;
    target.searchDetParentLl = null;
    target.searchFeedBackParentLl = null;
    target.searchMemberLL = null;
    target.searchTeamLL = null;
    target.searchDetLL = null;
    target.searchFeedbackLL = null;
    target.resentLL = null;
    target.resentSearchRL = null;
    target.resentSearchDeleteIV = null;
    target.resentSearchAL = null;
    target.resentChatRL = null;
    target.resentChatAL = null;
    target.searchContentSV = null;
  }
}
