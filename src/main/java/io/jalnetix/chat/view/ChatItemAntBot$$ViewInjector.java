/*
 * Binds the views of a ChatItemAntBot row to its fields and wires its tap handlers.
 * ButterKnife.inject(this) in the row's constructor reaches inject, which looks up each view by
 * resource ID in the inflated layout, casts it to the field's type and stores it on the target.
 * Four of those views also get a DebouncingOnClickListener that calls a method on the target, and
 * one more view is bound only for its click. reset nulls every field that inject assigned.
 */
package io.jalnetix.chat.view;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.github.rahatarmanahmed.cpv.CircularProgressView;

import io.jalnetix.R;
import io.jalnetix.common.custom.WarpLinearLayout;

/**
 * The type parameter accepts ChatItemAntBot or any subclass, so the same injector fills the fields
 * those classes inherit.
 */
public class ChatItemAntBot$$ViewInjector<T extends ChatItemAntBot> implements ButterKnife.Injector<T> {

    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        // Holds a looked-up view only while a click listener still has to be attached to it; views
        // bound to a field alone are found and cast in a single expression.
        View view;
        // findRequiredView fails when the ID is absent from the layout, and the description string
        // names both the field and the handler so that failure points at what was being bound.
        view = (View) finder.findRequiredView(source, R.id.chatMessageAntBotTopNameTv, "field 'chatMessageAntBotTopNameTv' and method 'onClickInvateName'");
        // castView reports a view whose type does not match the field, again using the
        // description, rather than letting a bare cast fail.
        target.chatMessageAntBotTopNameTv = (TextView) finder.castView(view, R.id.chatMessageAntBotTopNameTv, "field 'chatMessageAntBotTopNameTv'");
        // ButterKnife's debouncing listener drops a click that follows another debounced click too
        // quickly, so a double tap on the name does not open two screens.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The final target captured here is the row being injected, so the handler always
                // calls that row's method.
                target.onClickInvateName();
            }
        });
        // Bound to a field only; this view has no tap handler.
        target.chatMessageAntBotTopContentTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.chatMessageAntBotTopContentTv, "field 'chatMessageAntBotTopContentTv'"), R.id.chatMessageAntBotTopContentTv, "field 'chatMessageAntBotTopContentTv'");
        // The group name gets its own field and handler; the handler opens the group profile.
        view = (View) finder.findRequiredView(source, R.id.chatMessageAntBotTopGroupNameTv, "field 'chatMessageAntBotTopGroupNameTv' and method 'onClickGroupName'");
        target.chatMessageAntBotTopGroupNameTv = (TextView) finder.castView(view, R.id.chatMessageAntBotTopGroupNameTv, "field 'chatMessageAntBotTopGroupNameTv'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickGroupName();
            }
        });
        target.chatMessageAntBotBtnLl = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.chatMessageAntBotBtnLl, "field 'chatMessageAntBotBtnLl'"), R.id.chatMessageAntBotBtnLl, "field 'chatMessageAntBotBtnLl'");
        // The accept button calls onClickAgreenBt, which starts the pending spinner and sends the
        // bot command.
        view = (View) finder.findRequiredView(source, R.id.chatMessageAntBotAcceptRb, "field 'chatMessageAntBotAcceptRb' and method 'onClickAgreenBt'");
        target.chatMessageAntBotAcceptRb = (Button) finder.castView(view, R.id.chatMessageAntBotAcceptRb, "field 'chatMessageAntBotAcceptRb'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickAgreenBt();
            }
        });
        // The refusal button calls onClickRefuseBt, the mirror of the accept path.
        view = (View) finder.findRequiredView(source, R.id.chatMessageAntBotRefusalRb, "field 'chatMessageAntBotRefusalRb' and method 'onClickRefuseBt'");
        target.chatMessageAntBotRefusalRb = (Button) finder.castView(view, R.id.chatMessageAntBotRefusalRb, "field 'chatMessageAntBotRefusalRb'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickRefuseBt();
            }
        });
        target.chatMessageStatusBtnLl = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.chatMessageStatusBtnLl, "field 'chatMessageStatusBtnLl'"), R.id.chatMessageStatusBtnLl, "field 'chatMessageStatusBtnLl'");
        target.chatMessageStatusRb = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.chatMessageStatusRb, "field 'chatMessageStatusRb'"), R.id.chatMessageStatusRb, "field 'chatMessageStatusRb'");
        // WarpLinearLayout is the project's own layout class, and the cast here must match the
        // class used for this ID in the layout file.
        target.chatMessageAntBotTopTvLl = (WarpLinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.chatMessageAntBotTopTvLl, "field 'chatMessageAntBotTopTvLl'"), R.id.chatMessageAntBotTopTvLl, "field 'chatMessageAntBotTopTvLl'");
        target.chatItemAntBotRl = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.chatItemAntBotRl, "field 'chatItemAntBotRl'"), R.id.chatItemAntBotRl, "field 'chatItemAntBotRl'");
        target.chatItemVoteIv = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.chatItemVoteIv, "field 'chatItemVoteIv'"), R.id.chatItemVoteIv, "field 'chatItemVoteIv'");
        target.chatItemVoteTitleTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.chatItemVoteTitleTv, "field 'chatItemVoteTitleTv'"), R.id.chatItemVoteTitleTv, "field 'chatItemVoteTitleTv'");
        target.chatItemVoteNameTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.chatItemVoteNameTv, "field 'chatItemVoteNameTv'"), R.id.chatItemVoteNameTv, "field 'chatItemVoteNameTv'");
        target.chatItemVoteEndTimeTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.chatItemVoteEndTimeTv, "field 'chatItemVoteEndTimeTv'"), R.id.chatItemVoteEndTimeTv, "field 'chatItemVoteEndTimeTv'");
        target.chatItemVoteRl = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.chatItemVoteRl, "field 'chatItemVoteRl'"), R.id.chatItemVoteRl, "field 'chatItemVoteRl'");
        // The progress container and the two spinners below are the views that the row's agreeing
        // and refusing states switch on in place of the buttons.
        target.chatMessageAntBotBtnProgressLl = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.chatMessageAntBotBtnProgressLl, "field 'chatMessageAntBotBtnProgressLl'"), R.id.chatMessageAntBotBtnProgressLl, "field 'chatMessageAntBotBtnProgressLl'");
        target.chatMessageAntBotRefusalProgress = (CircularProgressView) finder.castView((View) finder.findRequiredView(source, R.id.chatMessageAntBotRefusalProgress, "field 'chatMessageAntBotRefusalProgress'"), R.id.chatMessageAntBotRefusalProgress, "field 'chatMessageAntBotRefusalProgress'");
        target.chatMessageAntBotAcceptProgress = (CircularProgressView) finder.castView((View) finder.findRequiredView(source, R.id.chatMessageAntBotAcceptProgress, "field 'chatMessageAntBotAcceptProgress'"), R.id.chatMessageAntBotAcceptProgress, "field 'chatMessageAntBotAcceptProgress'");
        // The whole row's parent is bound only for its click, which calls onClickChatItemVoteRl;
        // no field keeps it, so reset has nothing to clear for it.
        view = (View) finder.findRequiredView(source, R.id.chatItemAntBotParentRl, "method 'onClickChatItemVoteRl'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickChatItemVoteRl();
            }
        });
    }

    @Override
    public void reset(T target) {
        target.chatMessageAntBotTopNameTv = null;
        target.chatMessageAntBotTopContentTv = null;
        target.chatMessageAntBotTopGroupNameTv = null;
        target.chatMessageAntBotBtnLl = null;
        target.chatMessageAntBotAcceptRb = null;
        target.chatMessageAntBotRefusalRb = null;
        target.chatMessageStatusBtnLl = null;
        target.chatMessageStatusRb = null;
        target.chatMessageAntBotTopTvLl = null;
        target.chatItemAntBotRl = null;
        target.chatItemVoteIv = null;
        target.chatItemVoteTitleTv = null;
        target.chatItemVoteNameTv = null;
        target.chatItemVoteEndTimeTv = null;
        target.chatItemVoteRl = null;
        target.chatMessageAntBotBtnProgressLl = null;
        target.chatMessageAntBotRefusalProgress = null;
        target.chatMessageAntBotAcceptProgress = null;
    }
}
