/*
 * Caches feedback records by id and pushes each update to subscribers of a PublishSubject, so only
 * those already subscribed see it. A record whose customer id matches the stored flag and whose
 * app id matches the primary text becomes the single current feedback; any other record goes into
 * the map. onStart and onStop both reset the two stores, and onStart must run before any update
 * because it creates the map.
 */
package io.jalnetix.sdk.api.biz.feedback;

import io.jalnetix.sdk.api.SdkSettings;
import io.jalnetix.sdk.api.biz.BizModule;
import io.jalnetix.sdk.api.biz.auth.AuthBizApi;
import io.jalnetix.sdk.dao.feedback.model.FeedBack;
import io.reactivex.subjects.PublishSubject;

import java.util.HashMap;
import java.util.Map;

public class FeedBackCache extends BizModule {

    private FeedBack currentFeedBack = FeedBack.NULL;

    private Map<String, FeedBack> feedBackMap;

    private PublishSubject<FeedBack> feedBackSubject = PublishSubject.create();

    public void updateFeedBack(FeedBack feedBack) {
        if (feedBack == null || feedBack == FeedBack.NULL) {
            return;
        }
        // Marks the record as accessed by the current user when its pass-on ids contain the stored
        // flag.
        feedBack.setMyAccessed(feedBack.getPassOnIds().contains(AuthBizApi.getInstance().getStoredFlag()));

        if (isOwnFeedBack(feedBack)) {
            setCurrentFeedBack(feedBack);
        } else {
            feedBackMap.put(feedBack.getId(), feedBack);
        }
        feedBackSubject.onNext(feedBack);
    }

    private boolean isOwnFeedBack(FeedBack feedBack) {
        return feedBack.getCustomerId() == AuthBizApi.getInstance().getStoredFlag()
                && feedBack.getAppId().equals(SdkSettings.getInstance().getPrimaryText());
    }

    public void setCurrentFeedBack(FeedBack feedBack) {
        this.currentFeedBack = feedBack;
    }

    @Override
    protected void onStart() {
        this.feedBackMap = new HashMap<>();
        currentFeedBack = FeedBack.NULL;
    }

    @Override
    protected void onStop() {
        this.feedBackMap.clear();
        currentFeedBack = FeedBack.NULL;
    }

    public PublishSubject<FeedBack> getFeedBackSubject() {
        return feedBackSubject;
    }

    /**
     * The map is checked first; the current feedback is returned only when its id matches, and
     * FeedBack.NULL means not found.
     */
    public FeedBack getFeedBack(String feedBackId) {
        FeedBack feedBack = feedBackMap.get(feedBackId);
        if (feedBack != null) {
            return feedBack;
        }
        if (currentFeedBack != FeedBack.NULL && currentFeedBack != null && feedBackId.equals(currentFeedBack.getId())) {
            return currentFeedBack;
        }
        return FeedBack.NULL;
    }

}
