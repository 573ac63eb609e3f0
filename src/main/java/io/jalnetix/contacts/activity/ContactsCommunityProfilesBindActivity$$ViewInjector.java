/*
 * Binds ContactsCommunityProfilesBindActivity's view fields and routes its clicks. inject looks up
 * each view by resource id in source through the finder, casts it to the field's type and stores
 * it on target. For the clickable ids it also installs a debouncing listener that forwards to
 * target.onViewClicked, which tells the views apart by id. reset only nulls the fields again, so
 * it belongs after inject on the same target, and it leaves the installed click listeners in
 * place.
 */
package io.jalnetix.contacts.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.draranex.common.view.circularprogressbutton.CircularProgressButton;
import com.google.android.material.card.MaterialCardView;

import io.jalnetix.R;
import io.jalnetix.common.custom.AvatarView;

/**
 * Generic over T so one injector serves the activity and any subclass of it. It writes the
 * target's fields directly, and those fields have no access modifier, so this class must stay in
 * the activity's package.
 */
public class ContactsCommunityProfilesBindActivity$$ViewInjector<T extends ContactsCommunityProfilesBindActivity>
        implements ButterKnife.Injector<T> {
    /**
     * Bindings run strictly in the order written. findRequiredView fails for an id that source
     * does not contain, so a layout lacking any of these ids stops injection at that view and
     * leaves every later field unset. The quoted text names the binding in that failure's message.
     * castView uses the same text when the found view is not of the field's type.
     */
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        // One scratch local is reused for every lookup. Each listener below works from its clicked
        // argument and the final target, so reassigning view for the next lookup does not change
        // what an earlier listener sees.
        View view;
        view = (View) finder.findRequiredView(source, R.id.emptyLayout, "field 'emptyLayout'");
        target.emptyLayout = (FrameLayout) finder.castView(view, R.id.emptyLayout, "field 'emptyLayout'");
        view = (View) finder.findRequiredView(source, R.id.scrollView, "field 'scrollView'");
        target.scrollView = (ScrollView) finder.castView(view, R.id.scrollView, "field 'scrollView'");
        view = (View) finder.findRequiredView(source, R.id.communityAvatar, "field 'communityAvatar'");
        target.communityAvatar = (AvatarView) finder.castView(view, R.id.communityAvatar, "field 'communityAvatar'");
        view = (View) finder.findRequiredView(source, R.id.communityNameTv, "field 'communityNameTv'");
        target.communityNameTv = (TextView) finder.castView(view, R.id.communityNameTv, "field 'communityNameTv'");
        view = (View) finder.findRequiredView(source, R.id.communityDesTv, "field 'communityDesTv'");
        target.communityDesTv = (TextView) finder.castView(view, R.id.communityDesTv, "field 'communityDesTv'");
        // The message names both the field and onViewClicked because this view is stored and also
        // made clickable just below.
        view = (View) finder.findRequiredView(source, R.id.communityEditProfilesIV, "field 'communityEditProfilesIV' and method 'onViewClicked'");
        target.communityEditProfilesIV = (ImageView) finder.castView(view, R.id.communityEditProfilesIV, "field 'communityEditProfilesIV'");
        // DebouncingOnClickListener ignores further clicks, on this or any other debounced view,
        // until the main thread has moved past the click being handled. A double tap therefore
        // does not open two screens. doClick receives the tapped view, and onViewClicked switches
        // on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.communityProfilesCV, "field 'communityProfilesCV'");
        target.communityProfilesCV = (MaterialCardView) finder.castView(view, R.id.communityProfilesCV, "field 'communityProfilesCV'");
        view = (View) finder.findRequiredView(source, R.id.communityNumTitleTV, "field 'communityNumTitleTV'");
        target.communityNumTitleTV = (TextView) finder.castView(view, R.id.communityNumTitleTV, "field 'communityNumTitleTV'");
        view = (View) finder.findRequiredView(source, R.id.communityNumTV, "field 'communityNumTV'");
        target.communityNumTV = (TextView) finder.castView(view, R.id.communityNumTV, "field 'communityNumTV'");
        view = (View) finder.findRequiredView(source, R.id.communityMemberLL, "field 'communityMemberLL'");
        target.communityMemberLL = (LinearLayout) finder.castView(view, R.id.communityMemberLL, "field 'communityMemberLL'");
        // communityMemberNextIV opens the full member list through onViewClicked.
        view = (View) finder.findRequiredView(source, R.id.communityMemberNextIV, "field 'communityMemberNextIV' and method 'onViewClicked'");
        target.communityMemberNextIV = (ImageView) finder.castView(view, R.id.communityMemberNextIV, "field 'communityMemberNextIV'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.communityMemberCV, "field 'communityMemberCV'");
        target.communityMemberCV = (MaterialCardView) finder.castView(view, R.id.communityMemberCV, "field 'communityMemberCV'");
        view = (View) finder.findRequiredView(source, R.id.communityNotices, "field 'communityNotices'");
        target.communityNotices = (TextView) finder.castView(view, R.id.communityNotices, "field 'communityNotices'");
        // The activity also subscribes a throttled click handler on communityNoticesLL in
        // initFromIntent. Whichever handler runs, it opens the announcement list for communityId.
        view = (View) finder.findRequiredView(source, R.id.communityNoticesLL, "field 'communityNoticesLL' and method 'onViewClicked'");
        target.communityNoticesLL = (RelativeLayout) finder.castView(view, R.id.communityNoticesLL, "field 'communityNoticesLL'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.communityChildDeptRL, "field 'communityChildDeptRL' and method 'onViewClicked'");
        target.communityChildDeptRL = (RelativeLayout) finder.castView(view, R.id.communityChildDeptRL, "field 'communityChildDeptRL'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.communityChatRecordLL, "field 'communityChatRecordLL' and method 'onViewClicked'");
        target.communityChatRecordLL = (RelativeLayout) finder.castView(view, R.id.communityChatRecordLL, "field 'communityChatRecordLL'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        // The activity later calls setOnClickListener on communityFileLL in bindClickListeners. A
        // view keeps a single click listener, so that call replaces the one set here.
        view = (View) finder.findRequiredView(source, R.id.communityFileLL, "field 'communityFileLL' and method 'onViewClicked'");
        target.communityFileLL = (RelativeLayout) finder.castView(view, R.id.communityFileLL, "field 'communityFileLL'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.communityVoteLL, "field 'communityVoteLL' and method 'onViewClicked'");
        target.communityVoteLL = (RelativeLayout) finder.castView(view, R.id.communityVoteLL, "field 'communityVoteLL'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.communityNailLL, "field 'communityNailLL' and method 'onViewClicked'");
        target.communityNailLL = (RelativeLayout) finder.castView(view, R.id.communityNailLL, "field 'communityNailLL'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.memberOtherCV, "field 'memberOtherCV'");
        target.memberOtherCV = (MaterialCardView) finder.castView(view, R.id.memberOtherCV, "field 'memberOtherCV'");
        // onViewClicked passes this button's clicks on with profilesBtnState, so the same button
        // starts a chat, joins or follows depending on that state.
        view = (View) finder.findRequiredView(source, R.id.communityProfilesBtn, "field 'communityProfilesBtn' and method 'onViewClicked'");
        target.communityProfilesBtn = (CircularProgressButton) finder.castView(view, R.id.communityProfilesBtn, "field 'communityProfilesBtn'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        // communityProfilesBtnRL is the container whose visibility setProfilesBtnState and the
        // loading and empty pages switch. The button inside it is bound separately above.
        view = (View) finder.findRequiredView(source, R.id.communityProfilesBtnRL, "field 'communityProfilesBtnRL'");
        target.communityProfilesBtnRL = (RelativeLayout) finder.castView(view, R.id.communityProfilesBtnRL, "field 'communityProfilesBtnRL'");
        view = (View) finder.findRequiredView(source, R.id.communityFollowMemberRV, "field 'communityFollowMemberRV'");
        target.communityFollowMemberRV = (RelativeLayout) finder.castView(view, R.id.communityFollowMemberRV, "field 'communityFollowMemberRV'");
        view = (View) finder.findRequiredView(source, R.id.communityFollowNumTV, "field 'communityFollowNumTV'");
        target.communityFollowNumTV = (TextView) finder.castView(view, R.id.communityFollowNumTV, "field 'communityFollowNumTV'");
        view = (View) finder.findRequiredView(source, R.id.communityFollowMemberLL, "field 'communityFollowMemberLL'");
        target.communityFollowMemberLL = (LinearLayout) finder.castView(view, R.id.communityFollowMemberLL, "field 'communityFollowMemberLL'");
        // communityFollowMemberNextIV opens the follower list through onViewClicked.
        view = (View) finder.findRequiredView(source, R.id.communityFollowMemberNextIV, "field 'communityFollowMemberNextIV' and method 'onViewClicked'");
        target.communityFollowMemberNextIV = (ImageView) finder.castView(view, R.id.communityFollowMemberNextIV, "field 'communityFollowMemberNextIV'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.customerServiceSupportProductsRL, "field 'customerServiceSupportProductsRL'");
        target.customerServiceSupportProductsRL = (RelativeLayout) finder.castView(view, R.id.customerServiceSupportProductsRL, "field 'customerServiceSupportProductsRL'");
        view = (View) finder.findRequiredView(source, R.id.supportProductsNumTV, "field 'supportProductsNumTV'");
        target.supportProductsNumTV = (TextView) finder.castView(view, R.id.supportProductsNumTV, "field 'supportProductsNumTV'");
        view = (View) finder.findRequiredView(source, R.id.supportProductsLL, "field 'supportProductsLL'");
        target.supportProductsLL = (LinearLayout) finder.castView(view, R.id.supportProductsLL, "field 'supportProductsLL'");
        // supportProductsNextIV is only stored. Taps on the support-products row are handled by
        // the activity's throttled listener on customerServiceSupportProductsRL.
        view = (View) finder.findRequiredView(source, R.id.supportProductsNextIV, "field 'supportProductsNextIV'");
        target.supportProductsNextIV = (ImageView) finder.castView(view, R.id.supportProductsNextIV, "field 'supportProductsNextIV'");
        view = (View) finder.findRequiredView(source, R.id.communityTypeCV, "field 'communityTypeCV'");
        target.communityTypeCV = (MaterialCardView) finder.castView(view, R.id.communityTypeCV, "field 'communityTypeCV'");
        view = (View) finder.findRequiredView(source, R.id.communityTypeTV, "field 'communityTypeTV'");
        target.communityTypeTV = (TextView) finder.castView(view, R.id.communityTypeTV, "field 'communityTypeTV'");
        view = (View) finder.findRequiredView(source, R.id.communityCreateDateTV, "field 'communityCreateDateTV'");
        target.communityCreateDateTV = (TextView) finder.castView(view, R.id.communityCreateDateTV, "field 'communityCreateDateTV'");
        view = (View) finder.findRequiredView(source, R.id.communityFeedBackLL, "field 'communityFeedBackLL'");
        target.communityFeedBackLL = (RelativeLayout) finder.castView(view, R.id.communityFeedBackLL, "field 'communityFeedBackLL'");
        view = (View) finder.findRequiredView(source, R.id.communityRightSlideBackLayout, "field 'communityRightSlideBackLayout'");
        target.communityRightSlideBackLayout = (RelativeLayout) finder.castView(view, R.id.communityRightSlideBackLayout, "field 'communityRightSlideBackLayout'");
        // This row gets a click route, but the activity hides it at the end of every bind.
        view = (View) finder.findRequiredView(source, R.id.communityMessageUrgentConfigRL, "field 'communityMessageUrgentConfigRL' and method 'onViewClicked'");
        target.communityMessageUrgentConfigRL = (RelativeLayout) finder.castView(view, R.id.communityMessageUrgentConfigRL, "field 'communityMessageUrgentConfigRL'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.communityTagsManagerRL, "field 'communityTagsManagerRL' and method 'onViewClicked'");
        target.communityTagsManagerRL = (RelativeLayout) finder.castView(view, R.id.communityTagsManagerRL, "field 'communityTagsManagerRL'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.communityStickDialogCV, "field 'communityStickDialogCV'");
        target.communityStickDialogCV = (MaterialCardView) finder.castView(view, R.id.communityStickDialogCV, "field 'communityStickDialogCV'");
        // The switch is only stored here. Its click listener is set later by the activity, after
        // the stick dialog record has been loaded.
        view = (View) finder.findRequiredView(source, R.id.communityStickDialogSB, "field 'communityStickDialogSB'");
        target.communityStickDialogSB = (SwitchCompat) finder.castView(view, R.id.communityStickDialogSB, "field 'communityStickDialogSB'");
        // reportTV and communityNoticesRL have no matching field. They are looked up only to
        // attach the click route, and reset does not touch them.
        view = (View) finder.findRequiredView(source, R.id.reportTV, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        // communityNoticesRL opens the notification settings through onViewClicked. The lookup is
        // required, so the layout must contain this id even though nothing stores it.
        view = (View) finder.findRequiredView(source, R.id.communityNoticesRL, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    /**
     * Clears every field set by inject, in the same order, so target no longer holds the views.
     * Listeners installed by inject stay on their views, and the two click-only views are left as
     * they are.
     */
    public void reset(T target) {
        target.emptyLayout = null;
        target.scrollView = null;
        target.communityAvatar = null;
        target.communityNameTv = null;
        target.communityDesTv = null;
        target.communityEditProfilesIV = null;
        target.communityProfilesCV = null;
        target.communityNumTitleTV = null;
        target.communityNumTV = null;
        target.communityMemberLL = null;
        target.communityMemberNextIV = null;
        target.communityMemberCV = null;
        target.communityNotices = null;
        target.communityNoticesLL = null;
        target.communityChildDeptRL = null;
        target.communityChatRecordLL = null;
        target.communityFileLL = null;
        target.communityVoteLL = null;
        target.communityNailLL = null;
        target.memberOtherCV = null;
        target.communityProfilesBtn = null;
        target.communityProfilesBtnRL = null;
        target.communityFollowMemberRV = null;
        target.communityFollowNumTV = null;
        target.communityFollowMemberLL = null;
        target.communityFollowMemberNextIV = null;
        target.customerServiceSupportProductsRL = null;
        target.supportProductsNumTV = null;
        target.supportProductsLL = null;
        target.supportProductsNextIV = null;
        target.communityTypeCV = null;
        target.communityTypeTV = null;
        target.communityCreateDateTV = null;
        target.communityFeedBackLL = null;
        target.communityRightSlideBackLayout = null;
        target.communityMessageUrgentConfigRL = null;
        target.communityTagsManagerRL = null;
        target.communityStickDialogCV = null;
        target.communityStickDialogSB = null;
    }
}
