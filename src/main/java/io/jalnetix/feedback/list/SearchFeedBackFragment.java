/*
 * Searches feedback by keyword: requestFeedBacks ignores state and order and asks
 * loadFeedbackListForPeer with the group peer, keyword and cursor. search resets the cursor to
 * now, stores the keyword and reloads the first page.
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
import io.reactivex.Maybe;

import java.util.List;

public class SearchFeedBackFragment extends FeedBackListFragment {

    private CharSequence keyword = "";
    private boolean initialized = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // State is not sent with searches but still decides which live updates are inserted or
        // removed.
        setState(FeedBackState.NEED_HELP);
        setOrder(Order.DESC);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected Maybe<List<FeedBack>> requestFeedBacks(GroupOutPeer groupOutPeer, long timestamp) {
        return FeedbackManager.getInstance().loadFeedbackListForPeer(groupOutPeer, keyword.toString(), timestamp);
    }

    public void setKeyword(CharSequence keyword) {
        // A null keyword becomes an empty one, so requestFeedBacks can always call toString.
        this.keyword = (keyword != null) ? keyword : "";
    }

    public void search(CharSequence s) {
        setTimestamp(System.currentTimeMillis());
        setKeyword(s);
        loadData();
    }

}
