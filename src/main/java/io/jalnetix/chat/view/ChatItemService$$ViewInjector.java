/*
 * Binds a ChatItemService's six view fields to child views found by id in the given source, and
 * routes clicks on the child chatItemServiceRl to the target's onClickChatItemServiceRl. inject
 * must run before any of those fields are read. reset puts the six fields back to null, but the
 * click listener set in inject stays on its view.
 */
package io.jalnetix.chat.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import io.jalnetix.R;

public class ChatItemService$$ViewInjector<T extends ChatItemService> implements ButterKnife.Injector<T> {
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails when the id is not in the source, and its message names the field
        // from the description string; castView then casts the found view to the field's declared
        // type.
        view = finder.findRequiredView(source, R.id.chatItemServiceIv, "field 'chatItemServiceIv'");
        target.chatItemServiceIv = finder.castView(view, R.id.chatItemServiceIv, "field 'chatItemServiceIv'");
        view = finder.findRequiredView(source, R.id.chatItemServiceTitleTv, "field 'chatItemServiceTitleTv'");
        target.chatItemServiceTitleTv = finder.castView(view, R.id.chatItemServiceTitleTv, "field 'chatItemServiceTitleTv'");
        view = finder.findRequiredView(source, R.id.chatItemCustomerNameTv, "field 'chatItemCustomerNameTv'");
        target.chatItemCustomerNameTv = finder.castView(view, R.id.chatItemCustomerNameTv, "field 'chatItemCustomerNameTv'");
        view = finder.findRequiredView(source, R.id.chatItemServiceContentTv, "field 'chatItemServiceContentTv'");
        target.chatItemServiceContentTv = finder.castView(view, R.id.chatItemServiceContentTv, "field 'chatItemServiceContentTv'");
        view = finder.findRequiredView(source, R.id.chatItemServiceWaiteTimeTv, "field 'chatItemServiceWaiteTimeTv'");
        target.chatItemServiceWaiteTimeTv = finder.castView(view, R.id.chatItemServiceWaiteTimeTv, "field 'chatItemServiceWaiteTimeTv'");
        view = finder.findRequiredView(source, R.id.chatItemServiceNameTv, "field 'chatItemServiceNameTv'");
        target.chatItemServiceNameTv = finder.castView(view, R.id.chatItemServiceNameTv, "field 'chatItemServiceNameTv'");
        // The clickable root is looked up only to attach the listener and is not stored in any
        // field.
        view = finder.findRequiredView(source, R.id.chatItemServiceRl, "method 'onClickChatItemServiceRl'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                              android.view.View p0
                    ) {
                        target.onClickChatItemServiceRl();
                    }
                });
    }

    /**
     * Clears only the field references; nothing is detached from the view tree.
     */
    @Override public void reset(T target) {
        target.chatItemServiceIv = null;
        target.chatItemServiceTitleTv = null;
        target.chatItemCustomerNameTv = null;
        target.chatItemServiceContentTv = null;
        target.chatItemServiceWaiteTimeTv = null;
        target.chatItemServiceNameTv = null;
    }
}
