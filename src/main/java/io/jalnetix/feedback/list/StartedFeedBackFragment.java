/*
 * Shows the feedback list limited to STARTED items; state, descending order and current-time
 * cursor are set before the base view is built, so requests and live updates use STARTED.
 */
package io.jalnetix.feedback.list;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import io.jalnetix.sdk.dao.Order;
import io.jalnetix.sdk.dao.feedback.model.FeedBackState;

public class StartedFeedBackFragment extends FeedBackListFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setState(FeedBackState.STARTED);
        setOrder(Order.DESC);
        setTimestamp(System.currentTimeMillis());
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
