/*
 * Lists feedback that needs help first and then waiting feedback. The first request asks for up to
 * 20 NEED_HELP items in ascending order; if fewer than 20 come back, the fragment switches its
 * state to WAITING and appends the first WAITING page, requested from startTime. From then on
 * every page, including scrolled ones, asks for WAITING items, and the switched state also changes
 * which live updates the base class keeps.
 */
package io.jalnetix.feedback.list;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import io.jalnetix.sdk.api.biz.feedback.FeedbackManager;
import io.jalnetix.sdk.api.data.GroupOutPeer;
import io.jalnetix.sdk.dao.Order;
import io.jalnetix.sdk.dao.feedback.model.FeedBack;
import io.jalnetix.sdk.dao.feedback.model.FeedBackState;
import io.reactivex.functions.Function;
import io.reactivex.Maybe;
import io.reactivex.MaybeSource;

import java.util.ArrayList;
import java.util.List;

public class NeedHelpFeedBackFragment extends FeedBackListFragment {
    /**
     * Cursor for the first WAITING page; nothing here changes it from 0.
     */
    private long startTime = 0;
    /**
     * Makes the next WAITING request use startTime instead of the passed cursor; it is then
     * cleared so later pages use the last row's time.
     */
    private boolean firstWaitingPage = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setState(FeedBackState.NEED_HELP);
        setOrder(Order.ASC);
        setTimestamp(startTime);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected Maybe<List<FeedBack>> requestFeedBacks(GroupOutPeer groupOutPeer, long timestamp) {
        if (getState() == FeedBackState.NEED_HELP) {
            return FeedbackManager.getInstance()
                    .loadFeedbackList(groupOutPeer, null, timestamp, 20, FeedBackState.NEED_HELP, null, null, null, Order.ASC)
                    .flatMap((Function<List<FeedBack>, MaybeSource<? extends List<FeedBack>>>) list -> continueWithWaiting(groupOutPeer, list));
        } else {
            if (firstWaitingPage) {
                timestamp = startTime;
                firstWaitingPage = false;
            }
            return FeedbackManager.getInstance()
                    .loadFeedbackList(groupOutPeer, null, timestamp, 20, FeedBackState.WAITING, null, null, null, Order.ASC);
        }
    }

    /*
     * 如果当前需要帮助的反馈数太少， 继续加载等待中的反馈
     */
    private MaybeSource continueWithWaiting(GroupOutPeer groupOutPeer, List<FeedBack> list) throws Exception {
        // E.g. 12 NEED_HELP items give those 12 followed by the WAITING page; exactly 20 return
        // unchanged and the state stays NEED_HELP. If the WAITING request completes empty, the
        // NEED_HELP list alone is returned.
        if (list.size() < 20) {
            firstWaitingPage = true;
            setState(FeedBackState.WAITING);
            return requestFeedBacks(groupOutPeer, startTime)
                    .map(waiting -> {
                        List<FeedBack> merged = new ArrayList<>(list);
                        merged.addAll(waiting);
                        return merged;
                    })
                    .defaultIfEmpty(list);
        }
        return Maybe.just(list);
    }
}
