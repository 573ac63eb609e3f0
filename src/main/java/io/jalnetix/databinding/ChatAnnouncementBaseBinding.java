/*
 * Declares the abstract binding type for the chat announcement screen. It holds final references
 * to ten views of the layout and the Announcement variable. Variable setters and binding execution
 * are left to a subclass, which resolves the views and passes them through the constructor in a
 * fixed parameter order.
 */
package io.jalnetix.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import io.jalnetix.sdk.dao.announcement.model.Announcement;

public abstract class ChatAnnouncementBaseBinding extends BaseViewDataBinding {
    // views
    public final androidx.recyclerview.widget.RecyclerView privateChatList;
    public final android.widget.LinearLayout atLayout;
    public final android.widget.TextView atText;
    public final io.jalnetix.chat.view.ChatContentView contentView;
    public final android.widget.TextView unreadTimesText;
    public final android.widget.LinearLayout unreadTimesLayout;
    public final android.view.View contentDivider;
    public final android.view.View inputBarDivider;
    public final android.widget.LinearLayout rootLayout;
    public final android.view.View toolbarDivider;
    // variables
    protected Announcement mAnnouncement;

    /**
     * Each view argument is stored as given, so the caller must pass them in this exact order.
     * Swapping two views of the same type still compiles but wires the wrong view.
     */
    protected ChatAnnouncementBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.recyclerview.widget.RecyclerView privateChatList
        , android.widget.LinearLayout atLayout
        , android.widget.TextView atText
        , io.jalnetix.chat.view.ChatContentView contentView
        , android.widget.TextView unreadTimesText
        , android.widget.LinearLayout unreadTimesLayout
        , android.view.View contentDivider
        , android.view.View inputBarDivider
        , android.widget.LinearLayout rootLayout
        , android.view.View toolbarDivider
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.privateChatList = privateChatList;
        this.atLayout = atLayout;
        this.atText = atText;
        this.contentView = contentView;
        this.unreadTimesText = unreadTimesText;
        this.unreadTimesLayout = unreadTimesLayout;
        this.contentDivider = contentDivider;
        this.inputBarDivider = inputBarDivider;
        this.rootLayout = rootLayout;
        this.toolbarDivider = toolbarDivider;
    }
}
