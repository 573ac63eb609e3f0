/*
 * Builds the base feedback list with a null state, so list requests carry no state filter and the
 * base class ignores every live feedback update.
 */
package io.jalnetix.feedback.list;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import io.jalnetix.sdk.dao.feedback.model.FeedBackState;

/**
 * 全部反馈界面
 */
@Deprecated
public class AllFeedBackFragment extends FeedBackListFragment {


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setState((FeedBackState) null);
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
