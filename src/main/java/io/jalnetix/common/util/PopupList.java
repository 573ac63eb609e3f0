/*
 * Builds the operation labels for one message, hooks them to a long press on an anchor view, and
 * shows them on demand in a PopupWindow that drops below that anchor. The three bind variants
 * differ only in whether copy and share appear; all of them pass through buildItems and then
 * bindItems. The instance remembers the last bound anchor and the last shown window. So one
 * PopupList serves one anchor at a time: binding again moves the tap listener's target, and every
 * item tap closes whichever window is stored. Labels travel as plain strings, so the listener's
 * matching depends on the same string resources used here.
 */
package io.jalnetix.common.util;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import io.jalnetix.MainApplication;
import io.jalnetix.R;
import io.jalnetix.chat.helper.ChatUtils;
import io.jalnetix.chat.helper.DialogItemHelper;
import io.jalnetix.sdk.api.biz.auth.AuthBizApi;
import io.jalnetix.sdk.dao.community.viewmodel.CommunityVM;
import io.jalnetix.sdk.dao.message.model.Message;
import io.jalnetix.sdk.dao.message.model.MessageType;
import io.jalnetix.sdk.dao.message.model.SuperAtLevel;

import java.util.ArrayList;
import java.util.List;

/**
 * The operation menu of a chat item. bind* makes a long press on the anchor show the operations
 * that fit the message; a tap on one closes the menu and hands its label to the
 * AdapterPopupListListener, which matches it against the operation strings. A short tap on the
 * anchor goes to the OnItemClickListener, if one is set.
 */
public class PopupList {

    /**
     * Resolves every operation label and inflates the menu rows.
     */
    private final Context context;
    /**
     * Offers the urgent-message (super at) operations on the sender's own messages.
     */
    private final boolean canSuperAt;

    private OnDeleteItemClickListener onDeleteItemClickListener;
    private OnRevokeMessageItemClickListener onRevokeMessageItemClickListener;
    private OnReplyItemClickListener onReplyItemClickListener;
    private OnTagMessageItemClickListener onTagMessageItemClickListener;
    private OnItemClickListener onItemClickListener;

    /**
     * The anchor of the latest bind; setOnItemClickListener attaches its tap here.
     */
    private View anchorView;
    /**
     * Replaced on each showPopup and read by the item taps to close the menu.
     */
    private PopupWindow popupWindow;

    /**
     * Builds a menu without the urgent-message operations.
     */
    public PopupList(Context context) {
        this(context, false);
    }

    public PopupList(Context context, boolean canSuperAt) {
        this.context = context;
        this.canSuperAt = canSuperAt;
    }

    public PopupList setOnDeleteItemClickListener(OnDeleteItemClickListener onDeleteItemClickListener) {
        this.onDeleteItemClickListener = onDeleteItemClickListener;
        return this;
    }

    public PopupList setOnRevokeMessageItemClickListener(OnRevokeMessageItemClickListener onRevokeMessageItemClickListener) {
        this.onRevokeMessageItemClickListener = onRevokeMessageItemClickListener;
        return this;
    }

    public PopupList setOnReplyItemClickListener(OnReplyItemClickListener onReplyItemClickListener) {
        this.onReplyItemClickListener = onReplyItemClickListener;
        return this;
    }

    public PopupList setOnTagMessageItemClickListener(OnTagMessageItemClickListener onTagMessageItemClickListener) {
        this.onTagMessageItemClickListener = onTagMessageItemClickListener;
        return this;
    }

    /**
     * May come before or after bind: the anchor bound last gets the tap.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        // Before any bind there is no anchor yet; bindItems attaches the listener once an anchor
        // is bound.
        if (anchorView != null) {
            anchorView.setOnClickListener(v -> onItemClickListener.onItemClick());
        }
    }

    /**
     * Text messages also offer copy.
     */
    public void bind(View anchorView, Message message, AdapterPopupListListener listener, Context context) {
        bindItems(anchorView, buildItems(message, isTextMessage(message), false), listener);
    }

    /**
     * Documents offer share instead of copy.
     */
    public void bindDoc(View anchorView, Message message, AdapterPopupListListener listener, Context context, CommunityVM communityVM) {
        bindItems(anchorView, buildItems(message, false, true), listener);
    }

    /**
     * Text with pictures offers copy of its text.
     */
    public void bindPic(View anchorView, Message message, AdapterPopupListListener listener, Context context, CommunityVM communityVM) {
        bindItems(anchorView, buildItems(message, true, false), listener);
    }

    /**
     * Order: copy, reply, share, tag, super at, revoke, delete. Revoke is offered on the user's
     * own messages for CommonSetting.COMMON_REVOKE_MESSAGE_TIME after sending.
     */
    private List<String> buildItems(Message message, boolean canCopy, boolean canShare) {
        List<String> items = new ArrayList<>();
        // A message counts as the user's own when its sender uid equals the stored flag of
        // AuthBizApi; this gates both the super-at entries and revoke.
        boolean isOwn = message.getSenderUid() == AuthBizApi.getInstance().getStoredFlag();
        if (canCopy) {
            items.add(context.getString(R.string.chat_popup_view_operation_item_copy));
        }
        items.add(context.getString(R.string.chat_popup_view_operation_item_reply));
        if (canShare) {
            items.add(context.getString(R.string.chat_popup_view_operation_item_share));
        }
        items.add(context.getString(R.string.chat_popup_view_operation_item_tag));
        if (canSuperAt && isOwn) {
            SuperAtLevel level = message.getSuperAtLevel();
            // A message with no level, or an unknown one, is not urgent yet, so the menu offers to
            // make it urgent; any other level offers to cancel.
            if (level == null || level == SuperAtLevel.UNSUPPORTED_VALUE) {
                items.add(context.getString(R.string.chat_popup_view_operation_item_super_at));
            } else {
                items.add(context.getString(R.string.chat_popup_view_operation_item_cancel_super_at));
            }
        }
        // Checked when bind runs, not when the menu opens: the list is built once per bind, so a
        // revoke entry stays until the message is bound again.
        if (isOwn && System.currentTimeMillis() - message.getDate() < CommonSetting.COMMON_REVOKE_MESSAGE_TIME) {
            items.add(context.getString(R.string.chat_popup_view_operation_item_revoke));
        }
        // Delete is added unconditionally, so every list holds at least reply, tag and delete.
        items.add(context.getString(R.string.chat_popup_view_operation_item_delete_pic));
        return items;
    }

    /**
     * The types whose content the copy operation can take as text.
     */
    private static boolean isTextMessage(Message message) {
        MessageType type = message.getType();
        return type == MessageType.TEXT || type == MessageType.TEXTEXMARKDOWN || type == MessageType.TEXTMUTIIMAGE
                || type == MessageType.REPLACEATTEACHMENT || type == MessageType.FEEDBACKNEEDHELP
                || type == MessageType.QUOTEDMESSAGE;
    }

    private void bindItems(View anchorView, List<String> items, AdapterPopupListListener listener) {
        this.anchorView = anchorView;
        // The listener may veto: when showPopupList returns false, the press is not consumed and
        // no menu shows.
        anchorView.setOnLongClickListener(v -> {
            if (!listener.showPopupList(v, v, 0)) {
                return false;
            }
            showPopup(v, items, listener);
            return true;
        });
        // Attached here only when a tap listener already exists; a later setOnItemClickListener
        // call attaches it then.
        if (onItemClickListener != null) {
            anchorView.setOnClickListener(v -> onItemClickListener.onItemClick());
        }
    }

    private void showPopup(View anchor, List<String> items, AdapterPopupListListener listener) {
        LinearLayout itemsLayout = new LinearLayout(context);
        itemsLayout.setOrientation(LinearLayout.VERTICAL);
        itemsLayout.setBackgroundResource(R.drawable.chat_popup_view_bg);
        for (int i = 0; i < items.size(); i++) {
            // position is the item's index in the built list, so it shifts with the optional
            // entries: delete is 2 after only reply and tag, but 4 when copy and revoke are also
            // offered.
            final int position = i;
            final String text = items.get(i);
            View itemView = LayoutInflater.from(context).inflate(R.layout.chat_popup_view_operation_item, itemsLayout, false);
            TextView operationName = itemView.findViewById(R.id.operationName);
            // The listener may rewrite the label that is shown; the click still reports the
            // unformatted text.
            operationName.setText(listener.formatText(anchor, anchor, 0, position, text));
            itemView.setOnClickListener(v -> {
                // Dismissed before the callback, so anything the callback opens finds the menu
                // already closed.
                popupWindow.dismiss();
                listener.onPopupListClick(anchor, 0, position, text);
            });
            itemsLayout.addView(itemView);
        }
        // Focusable (the last argument is true), so the window takes the touches; together with
        // the transparent background and outside-touchable, a touch outside closes it.
        popupWindow = new PopupWindow(itemsLayout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAsDropDown(anchor);
    }

    /**
     * Copies the message's text as the chat shows it: text with pictures without the picture
     * tags, attachments written out for the chat peerId.
     */
    public static void defaultCopy(Message message, int peerId) {
        String text;
        // Replaced attachments take precedence over the type: a TEXTMUTIIMAGE message with
        // replaced attachments is copied with the attachments written out.
        if (message.getReplacedAttachments() != null) {
            text = DialogItemHelper.getTextWithAttachments(message, peerId);
        } else if (message.getType() == MessageType.TEXTMUTIIMAGE) {
            text = ChatUtils.getTextWithoutImageTags(message);
        } else {
            text = message.getText();
        }
        // Copies through the application instance, so no view or activity is needed.
        ChatItemPopupViewManager.defaultCopy(MainApplication.getInstance(), text);
    }

    /**
     * This class always passes 0 as contextPosition and the same anchor view as both adapterView
     * and contextView.
     */
    public interface AdapterPopupListListener {
        boolean showPopupList(View adapterView, View contextView, int contextPosition);

        void onPopupListClick(View contextView, int contextPosition, int position, String text);

        String formatText(View adapterView, View contextView, int contextPosition, int position, String text);
    }

    public interface OnItemClickListener {
        void onItemClick();
    }

    public interface OnDeleteItemClickListener {
        void onDeleteItemClick(Message message);
    }

    public interface OnRevokeMessageItemClickListener {
        void onRevokeItemClick(Message message);
    }

    public interface OnReplyItemClickListener {
        void onReplyItemClick(Message message);
    }

    public interface OnTagMessageItemClickListener {
        void onTagMessageClick(Message message);
    }
}
