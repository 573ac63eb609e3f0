/*
 * Shows the feedback list limited to FINISHED items; state, descending order and current-time
 * cursor are set before the base view is built, so requests and live updates use FINISHED.
 */
package io.jalnetix.feedback.list;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import io.jalnetix.sdk.dao.Order;
import io.jalnetix.sdk.dao.feedback.model.FeedBackState;

public class FinishedFeedBackFragment extends FeedBackListFragment {


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setState(FeedBackState.FINISHED);
        setOrder(Order.DESC);
        setTimestamp(System.currentTimeMillis());
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
