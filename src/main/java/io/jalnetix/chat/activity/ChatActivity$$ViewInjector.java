/*
 * Binds ChatActivity's view fields to views looked up by resource id, and clears them again.
 * inject fills eighteen fields from source through the finder and casts each one to its field's
 * type. reset sets the same eighteen fields to null, so a field added to one method must also be
 * added to the other. inject has to run before the activity reads these fields, and after reset
 * they are null again.
 */
package io.jalnetix.chat.activity;

import butterknife.ButterKnife;

import io.jalnetix.R;

public class ChatActivity$$ViewInjector<T extends io.jalnetix.chat.activity.ChatActivity> implements ButterKnife.Injector<T> {
	@Override
	public void inject(ButterKnife.Finder finder, final T target, Object source) {
		target.faceGroupView = finder.castView(finder.findRequiredView(source, R.id.faceGroupView, "field 'faceGroupView'"), R.id.faceGroupView, "field 'faceGroupView'");
		target.chatRecyclerView = finder.castView(finder.findRequiredView(source, R.id.chatRecyclerView, "field 'chatRecyclerView'"), R.id.chatRecyclerView, "field 'chatRecyclerView'");
		target.noticeLabel = finder.castView(finder.findRequiredView(source, R.id.noticeLabel, "field 'noticeLabel'"), R.id.noticeLabel, "field 'noticeLabel'");
		target.announcementReleaseTimeTV = finder.castView(finder.findRequiredView(source, R.id.announcementReleaseTimeTV, "field 'announcementReleaseTimeTV'"), R.id.announcementReleaseTimeTV, "field 'announcementReleaseTimeTV'");
		target.announcementReleaseUserTV = finder.castView(finder.findRequiredView(source, R.id.announcementReleaseUserTV, "field 'announcementReleaseUserTV'"), R.id.announcementReleaseUserTV, "field 'announcementReleaseUserTV'");
		target.announcementContentTV = finder.castView(finder.findRequiredView(source, R.id.announcementContentTV, "field 'announcementContentTV'"), R.id.announcementContentTV, "field 'announcementContentTV'");
		target.announcementGetItTV = finder.castView(finder.findRequiredView(source, R.id.announcementGetItTV, "field 'announcementGetItTV'"), R.id.announcementGetItTV, "field 'announcementGetItTV'");
		target.chatAnnouncementLayout = finder.castView(finder.findRequiredView(source, R.id.chatAnnouncementLayout, "field 'chatAnnouncementLayout'"), R.id.chatAnnouncementLayout, "field 'chatAnnouncementLayout'");
		target.chatAtTextTV = finder.castView(finder.findRequiredView(source, R.id.chatAtTextTV, "field 'chatAtTextTV'"), R.id.chatAtTextTV, "field 'chatAtTextTV'");
		target.chatAtTipLayout = finder.castView(finder.findRequiredView(source, R.id.chatAtTipLayout, "field 'chatAtTipLayout'"), R.id.chatAtTipLayout, "field 'chatAtTipLayout'");
		target.chatTimesTV = finder.castView(finder.findRequiredView(source, R.id.chatTimesTV, "field 'chatTimesTV'"), R.id.chatTimesTV, "field 'chatTimesTV'");
		target.chatUnReadTimesLayout = finder.castView(finder.findRequiredView(source, R.id.chatUnReadTimesLayout, "field 'chatUnReadTimesLayout'"), R.id.chatUnReadTimesLayout, "field 'chatUnReadTimesLayout'");
		target.chatContentRL = finder.castView(finder.findRequiredView(source, R.id.chatContentRL, "field 'chatContentRL'"), R.id.chatContentRL, "field 'chatContentRL'");
		target.chatRightSlideBackLayout = finder.castView(finder.findRequiredView(source, R.id.chatRightSlideBackLayout, "field 'chatRightSlideBackLayout'"), R.id.chatRightSlideBackLayout, "field 'chatRightSlideBackLayout'");
		// This field is assigned without castView, so it receives the found view as a plain View.
		target.contentAndInputDividerView = finder.findRequiredView(source, R.id.contentAndInputDividerView, "field 'contentAndInputDividerView'");
		target.bottomView = finder.castView(finder.findRequiredView(source, R.id.bottomView, "field 'bottomView'"), R.id.bottomView, "field 'bottomView'");
		target.rootView = finder.castView(finder.findRequiredView(source, R.id.rootView, "field 'rootView'"), R.id.rootView, "field 'rootView'");
		target.chatMessageFragmentEmptyView = finder.castView(finder.findRequiredView(source, R.id.chatMessageFragmentEmptyView, "field 'chatMessageFragmentEmptyView'"), R.id.chatMessageFragmentEmptyView, "field 'chatMessageFragmentEmptyView'");
	}

	@Override
	public void reset(T target) {
		target.faceGroupView = null;
		target.chatRecyclerView = null;
		target.noticeLabel = null;
		target.announcementReleaseTimeTV = null;
		target.announcementReleaseUserTV = null;
		target.announcementContentTV = null;
		target.announcementGetItTV = null;
		target.chatAnnouncementLayout = null;
		target.chatAtTextTV = null;
		target.chatAtTipLayout = null;
		target.chatTimesTV = null;
		target.chatUnReadTimesLayout = null;
		target.chatContentRL = null;
		target.chatRightSlideBackLayout = null;
		target.contentAndInputDividerView = null;
		target.bottomView = null;
		target.rootView = null;
		target.chatMessageFragmentEmptyView = null;
	}
}
