/*
 * Drives a slide-down banner for the newest announcement of one community inside a bound layout.
 * Announcements arrive in two ways: through bindAnnouncement, or through a subscription opened in
 * the constructor to AnnouncementManager's change stream, filtered to additions for the current
 * communityId. Both fill the text views and schedule a delayed slide-in. The close button slides
 * the banner up and marks the announcement read, and tapping the content opens the announcement
 * list. dispose ends the subscription.
 */
package io.jalnetix.announcement.ui;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import androidx.databinding.DataBindingUtil;

import io.jalnetix.announcement.activity.AnnouncementListActivity;
import io.jalnetix.chat.helper.ChatUtils;
import io.jalnetix.common.RxBind.CommonRxLifeCycle;
import io.jalnetix.common.util.DatetimeUtils;
import io.jalnetix.common.util.DensityUtils;
import io.jalnetix.common.util.Logger;
import io.jalnetix.databinding.AnnouncementBinding;
import io.jalnetix.sdk.api.biz.announcement.AnnouncementChange;
import io.jalnetix.sdk.api.biz.announcement.AnnouncementManager;
import io.jalnetix.sdk.api.biz.auth.AuthBizApi;
import io.jalnetix.sdk.api.biz.user.UserManager;
import io.jalnetix.sdk.dao.announcement.model.Announcement;
import io.jalnetix.sdk.dao.announcement.model.AnnouncementType;
import io.jalnetix.sdk.dao.community.viewmodel.CommunityVM;
import io.reactivex.disposables.Disposable;

public class AnnouncementUIManager {

    private AnnouncementBinding binding;
    private Disposable subscription;
    /**
     * True while either animation runs. animateIn will not start while it is set; animateOut
     * ignores it.
     */
    private boolean animating = false;
    /**
     * Distance the banner moves out of view. Only bindAnnouncement sets it, so it stays 0 until
     * that runs.
     */
    private int bannerHeight;
    private Announcement announcement;
    private String communityId;

    /**
     * If the view has no binding, the constructor returns early and leaves binding and
     * subscription null; dispose tolerates the null subscription.
     */
    public AnnouncementUIManager(View rootView, CommunityVM commAvm) {
        binding = DataBindingUtil.bind(rootView);
        if (binding == null) {
            Logger.e("AnnouncementUIManager","公告管理类视图为空；");
            return;
        }
        binding.rootLayout.setVisibility(View.GONE);
        binding.announcementGetItTV.setOnClickListener(v -> {
            onCloseClicked(v);
        });
        binding.announcementContentTV.setOnClickListener(view -> {
            openAnnouncementList(rootView, view);
        });
        // The filter reads communityId on each event, so setCommunityId may be called after
        // construction. While communityId is null, the comparison is false for any non-null
        // community id.
        subscription = AnnouncementManager.getInstance().getSubject()
                .filter(this::matchesAddedAnnouncement)
                .compose(CommonRxLifeCycle.schedulers())
                .subscribe(announcementChange -> {
                    showAnnouncementEvent(commAvm, announcementChange);
                });
    }

    private void onCloseClicked(View v) {
        animateOut();
        // Marking an announcement read needs the rid of the last one shown, so closing before any
        // announcement has arrived only animates.
        if (announcement != null)
            AnnouncementManager.getInstance().readAnnouncement(communityId, announcement.getRid());
    }

    private void openAnnouncementList(View v, View event) {
        Intent intent = new Intent(v.getContext(), AnnouncementListActivity.class);
        intent.putExtra("intent_community_id", communityId);
        v.getContext().startActivity(intent);
    }

    private boolean matchesAddedAnnouncement(AnnouncementChange announcementChange) throws Exception {
        return announcementChange.getAnnouncement().getCommId().equals(communityId)
                && announcementChange.getChangeType() == AnnouncementType.ADD;
    }

    private void showAnnouncementEvent(CommunityVM avm, AnnouncementChange announcementChange) throws Exception {
        // Unlike bindAnnouncement, this neither re-measures bannerHeight nor resets the
        // translation, so the slide-in starts from wherever the banner currently sits.
        announcement = announcementChange.getAnnouncement();

        showBannerDelayed();

        binding.announcementContentTV.setText(announcement.getText());
        binding.announcementReleaseUserTV.setText(ChatUtils.getDisplayName(UserManager.getInstance().findUserExVM(announcement.getAuthor()), avm));
        binding.announcementReleaseTimeTV.setText(DatetimeUtils.formatShowCommonTime(announcement.getCreatedTime()));

    }

    public void bindAnnouncement(Announcement announcement, CommunityVM commAvm) {
        this.announcement = announcement;
        if (announcement != null) {

            boolean isExistNotRead = announcement.getAuthor() != AuthBizApi.getInstance().getStoredFlag();

            // Uses the measured layout height when it is available. Before the first layout pass
            // getHeight() is 0, so the code falls back to 200 dp converted to pixels.
            bannerHeight = binding.rootLayout.getHeight() > 0 ? binding.rootLayout.getHeight() : DensityUtils.dip2px(binding.rootLayout.getContext(), 200);
            // Places the banner fully above its slot, so animateIn slides it down by bannerHeight
            // to 0.
            binding.rootLayout.setTranslationY(-bannerHeight);
            if (isExistNotRead) {
                showBannerDelayed();

                binding.announcementContentTV.setText(announcement.getText());
                binding.announcementReleaseUserTV.setText(ChatUtils.getDisplayName(UserManager.getInstance().findUserExVM(announcement.getAuthor())
                        , commAvm));
                binding.announcementReleaseTimeTV.setText(DatetimeUtils.formatShowCommonTime(announcement.getCreatedTime()));
            } else {
                // Otherwise the banner is hidden and no slide-in is scheduled.
                binding.rootLayout.setVisibility(View.GONE);
            }

        }
    }

    public void dispose() {
        if (subscription != null)
            subscription.dispose();
    }

    public void setCommunityId(String communityId) {
        this.communityId = communityId;
    }

    private void showBannerDelayed() {
        // Waits 500 ms before sliding in, so the text the callers set right after this call is in
        // place before the banner shows.
        binding.rootLayout.postDelayed(() -> {
            animateIn();
        }, 500);
    }

    private void animateIn() {
        binding.rootLayout.setVisibility(View.VISIBLE);
        ObjectAnimator animator = ObjectAnimator.ofFloat(binding.rootLayout, "translationY",
                new float[]{binding.rootLayout.getTranslationY(), 0});
        animator.setDuration(300);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                animating = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                binding.rootLayout.setVisibility(View.VISIBLE);
                animating = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                animating = false;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        // A call made while an animation is running builds an animator but never starts it.
        if (!animating)
            animator.start();
    }

    private void animateOut() {
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(binding.rootLayout, "translationY",
                new float[]{binding.rootLayout.getTranslationY(), -bannerHeight});
        objectAnimator.setDuration(300);
        objectAnimator.setInterpolator(new DecelerateInterpolator());
        objectAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                animating = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                binding.rootLayout.setVisibility(View.GONE);
                animating = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                animating = false;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        objectAnimator.start();
    }

}
