/*
 * Shows a chat message's operation menu as an overlay inside a container found at a fixed position
 * under the window's root view. Callers set flags, copy text or a message, and listeners through
 * setters, then call build(), which finds or creates the mask, popup and list (reusing ones an
 * earlier manager left behind) before rebuild() fills the menu; onPopWindowShow() then reveals it.
 * A tapped row is routed to a listener by comparing its text with string resources, and the mask
 * is then hidden. The list's tag carries the message or copy text from rebuild() to the click
 * handler.
 */
package io.jalnetix.common.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import io.jalnetix.R;
import io.jalnetix.chat.helper.ChatUtils;
import io.jalnetix.common.custom.CustomToast;
import io.jalnetix.sdk.dao.message.model.Message;
import io.jalnetix.sdk.dao.message.model.MessageType;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息悬浮框管理类
 */
public class ChatItemPopupViewManager {

    /**
     * Tag that marks the mask among rootView's direct children, so a later manager on the same
     * screen finds and reuses it instead of adding another.
     */
    private final String maskTag = "maskView";
    private Context context;
    /**
     * Container resolved by findParentView; the mask is added to it as a direct child.
     */
    private ViewGroup rootView;
    private ViewGroup maskView;
    private LinearLayout popupView;
    private ListView contentListView;
    private OperateAdapter baseAdapter;
    /**
     * The same list object is handed to the adapter, so clearing and refilling it in rebuild
     * changes what the adapter reports.
     */
    private List<String> operationNames;
    // 是否需要遮罩
    private boolean needMaskView = false;


    // 是否可以复制
    private boolean canCopy = false;
    // 是否可以转发
    private boolean canShare = false;


    // 是否可以评论
    private boolean canComment = false;
    // 是否可以删除信息
    private boolean canMessageDelete = false;
    // 是否可以删除公告
    private boolean canDeleteAnnou = false;

    //是否可以回复
    private boolean canReply = false;


    // 是否可以表情
    private boolean canFace = false;
    // 是否可以置顶
    private boolean canPeg = false;
    // 是否可以收藏
    private boolean canCollect = false;
    // 是否可以提醒
    private boolean canNotice = false;
    //是否可以编辑
    private boolean canEdit = false;
    // 是否可以撤回
    private boolean canRevoke = false;

    // 是否可以保存图片
    private boolean canSavePic = false;
    // 复制文本
    private String copyText;


    // 操作项的点击监听事件
    private OnOperationItemClickListener onOperationItemClickListener;
    // 删除公告点击监听事件接口
    private OnDeleteItemAnnouClickListener onDeleteAnnouClickListener;
    // 删除消息点击监听事件接口
    private OnDeleteItemClickListener onDeleteItemClickListener;
    //回复消息点击监听事件接口
    private OnReplyItemClickListener onReplyItemClickListener;
    //撤回消息点击监听事件接口
    private OnRevokeMessageItemClickListener onRevokeMessageItemClickListener;

    /**
     * When non-null, rebuild stores it as the list tag and the copy, delete, revoke and reply
     * items read it from there.
     */
    private Message message;

    /**
     * Resolving the container here means the view hierarchy must already have the nested layout
     * that findParentView walks, or a cast fails.
     */
    public ChatItemPopupViewManager(ViewGroup rootView) {
        this.context = rootView.getContext();
        this.rootView = findParentView(rootView);
    }

    /**
     * Order matters: the popup is looked up inside the mask, the list inside the popup, and
     * rebuild needs the adapter and name list made by initContentListView.
     */
    public void build() {
        initMaskView();
        initPopupView();
        initContentListView();
        rebuild();
    }

    /**
     * Needs build() to have run first. Call it again after changing flags, message or copy text,
     * because the click handler reads the tag set here, not the fields.
     */
    public void rebuild() {
        if (message != null) {
            contentListView.setTag(message);
        } else {
            contentListView.setTag(copyText);
        }
        // Names are added in a fixed order: face, copy, reply, share, comment, peg, collect,
        // notice, edit, revoke, save picture, delete. For example, with canCopy, canReply and
        // canDeleteMessage set, the menu is [copy, reply, delete].
        operationNames.clear();
        if (canFace) {
            operationNames.add(context.getResources().getString(R.string.chat_popup_view_operation_item_face));
        }
        if (canCopy) {
            operationNames.add(context.getResources().getString(R.string.chat_popup_view_operation_item_copy));
        }
        if (canReply) {
            operationNames.add(context.getResources().getString(R.string.chat_popup_view_operation_item_reply));
        }
        if (canShare) {
            operationNames.add(context.getResources().getString(R.string.chat_popup_view_operation_item_share));
        }
        if (canComment) {
            operationNames.add(context.getResources().getString(R.string.chat_popup_view_operation_item_comment));
        }
        if (canPeg) {
            operationNames.add(context.getResources().getString(R.string.chat_popup_view_operation_item_peg));
        }
        if (canCollect) {
            operationNames.add(context.getResources().getString(R.string.chat_popup_view_operation_item_collect));
        }
        if (canNotice) {
            operationNames.add(context.getResources().getString(R.string.chat_popup_view_operation_item_notice));
        }
        if (canEdit) {
            operationNames.add(context.getResources().getString(R.string.chat_popup_view_operation_item_edit));
        }
        if(canRevoke){
            operationNames.add(context.getResources().getString(R.string.chat_popup_view_operation_item_revoke));
        }
        if (canSavePic) {
            operationNames.add(context.getResources().getString(R.string.chat_popup_view_operation_item_save_pic));
        }
        // Message and announcement deletion share one row; the click handler decides which
        // listener gets it.
        if (canDeleteAnnou || canMessageDelete) {
            operationNames.add(context.getResources().getString(R.string.chat_popup_view_operation_item_delete_pic));
        }
        baseAdapter.setData(operationNames);
        // Invalidating, rather than notifying a change, makes the ListView drop its current rows
        // and ask the adapter again, since the list was cleared and refilled in place.
        baseAdapter.notifyDataSetInvalidated();
    }

    /**
     * Requesting focus on the mask, which is focusable in touch mode, lets its key listener
     * receive the BACK key while the menu is open.
     */
    public void onPopWindowShow() {
        if (maskView != null) {
            maskView.setVisibility(View.VISIBLE);
            maskView.requestFocus();
        }
    }

    /**
     * Only hides the mask. The views stay in rootView so the next build() can reuse them.
     */
    private void onPopWindowDismiss() {
        maskView.setVisibility(View.GONE);
    }

    /**
     * 初始化遮罩View
     */
    private void initMaskView() {
        //找View
        maskView = findUsedMaskView(rootView);
        // A reused mask keeps the background and listeners it was created with, so needMaskView()
        // only has an effect when the mask is newly created.
        if (maskView != null) return;
        //创建View
        maskView = createMaskView();
        //添加至rootView中。
        if (rootView != null) {
            rootView.addView(maskView);
        }
    }

    /**
     * 初始化弹窗
     */
    private void initPopupView() {
        // findPopupView takes the mask's first child as the popup, so a reused mask must still
        // hold its LinearLayout at index 0.
        popupView = findPopupView();
        if (popupView == null) {
            createPopupView();
        }
    }

    /**
     * 初始化列表
     */
    private void initContentListView() {
        // A fresh list per build; rebuild later passes it to a reused adapter through setData.
        operationNames = new ArrayList<>();
        contentListView = findContentListView();
        if (contentListView == null) {
            contentListView = new ListView(context);
            // Fixed popup width from a dimension resource; height follows the number of rows.
            int width = context.getResources().getDimensionPixelSize(R.dimen.two_hundred_eighty_eight_dp);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
            popupView.addView(contentListView, layoutParams);
            baseAdapter = new OperateAdapter(operationNames);
            contentListView.setAdapter(baseAdapter);
        } else {
            // The reused list still holds the adapter created by an earlier manager; this manager
            // takes it over and replaces its data in rebuild.
            baseAdapter = (OperateAdapter) contentListView.getAdapter();
        }
        // Set on a reused list too, so its clicks reach this manager's listeners and message.
        contentListView.setOnKeyListener((view, code, event) -> false);
        // Expects each row's root to be a ViewGroup whose first child is the label TextView,
        // matching the layout inflated in OperateAdapter.getView.
        contentListView.setOnItemClickListener((parent, itemView, position, id) -> {
            TextView operationName = (TextView) ((ViewGroup) itemView).getChildAt(0);
            if (operationName == null) return;
            String operationNameString = operationName.getText().toString();
            // All items in this group are skipped when no operation listener is set, but the menu
            // is still dismissed below.
            if (null != onOperationItemClickListener) {
                if (context.getResources().getString(R.string.chat_popup_view_operation_item_face).equals(operationNameString)) {
                    onOperationItemClickListener.onFaceItemClick();
                } else if (context.getResources().getString(R.string.chat_popup_view_operation_item_copy).equals(operationNameString)) {
                    // The manager does not touch the clipboard on this path; the listener gets the
                    // text and decides what to do with it.
                    onOperationItemClickListener.onCopyItemClick(getCopyTextByMessage(contentListView));
                } else if (context.getResources().getString(R.string.chat_popup_view_operation_item_share).equals(operationNameString)) {
                    onOperationItemClickListener.onShareItemClick();
                } else if (context.getResources().getString(R.string.chat_popup_view_operation_item_comment).equals(operationNameString)) {
                    onOperationItemClickListener.onCommentItemClick();
                } else if (context.getResources().getString(R.string.chat_popup_view_operation_item_peg).equals(operationNameString)) {
                    onOperationItemClickListener.onPegItemClick();
                } else if (context.getResources().getString(R.string.chat_popup_view_operation_item_collect).equals(operationNameString)) {
                    onOperationItemClickListener.onCollectItemClick();
                } else if (context.getResources().getString(R.string.chat_popup_view_operation_item_notice).equals(operationNameString)) {
                    onOperationItemClickListener.onNoticeItemClick();
                } else if (context.getResources().getString(R.string.chat_popup_view_operation_item_edit).equals(operationNameString)) {
                    onOperationItemClickListener.onEditItemClick();
                } else if (context.getResources().getString(R.string.chat_popup_view_operation_item_save_pic).equals(operationNameString)) {
                    onOperationItemClickListener.onSavePicItemClick();
                }
            }
            // With both delete listeners set, the message listener wins and the announcement
            // listener is not called.
            if (context.getResources().getString(R.string.chat_popup_view_operation_item_delete_pic).equals(operationNameString)) {
                if (onDeleteItemClickListener != null) {
                    // Casting the tag to Message means this path expects setMessage to have been
                    // called before rebuild; with only copy text the tag is a String.
                    onDeleteItemClickListener.onDeleteItemClick((Message) contentListView.getTag());
                } else if (onDeleteAnnouClickListener != null) {
                    onDeleteAnnouClickListener.onDeleteAnnouItemClick();
                }
            }
            if (onRevokeMessageItemClickListener != null && context.getResources().getString(R.string.chat_popup_view_operation_item_revoke).equals(operationNameString)) {
                onRevokeMessageItemClickListener.onRevokeItemClick((Message) contentListView.getTag());
            }
            if (onReplyItemClickListener != null) {
                if (context.getResources().getString(R.string.chat_popup_view_operation_item_reply).equals(operationNameString)) {
                    onReplyItemClickListener.onReplyItemClick((Message) contentListView.getTag());
                }
            }
            // Runs after every row click, whether or not any listener handled it.
            onPopWindowDismiss();
        });
        contentListView.setDividerHeight(0);
    }

    /**
     * 列表View
     *
     * @return
     */
    private ListView findContentListView() {
        contentListView = (ListView) popupView.getChildAt(0);
        return contentListView;
    }

    // 弹窗View
    private LinearLayout findPopupView() {
        popupView = (LinearLayout) maskView.getChildAt(0);
        return popupView;
    }

    // 创建弹窗View
    private void createPopupView() {
        popupView = new LinearLayout(context);
        popupView.setOrientation(LinearLayout.VERTICAL);
        popupView.setBackground(context.getResources().getDrawable(R.drawable.chat_popup_view_bg));
        // A clickable popup handles its own touches, so taps inside it do not reach the mask's
        // dismiss-on-touch listener.
        popupView.setClickable(true);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // -1 is RelativeLayout.TRUE, which centers the popup within the full-size mask.
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);

        popupView.setLayoutParams(layoutParams);
        maskView.addView(popupView, layoutParams);
    }

    /**
     * 创建遮罩层
     */
    private ViewGroup createMaskView() {
        ViewGroup maskView = new RelativeLayout(context);
        maskView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // 设置标记，用于查找已有的遮罩
        maskView.setTag(maskTag);
        // 消费触摸事件
        maskView.setOnTouchListener((view, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // 关闭窗口
                onPopWindowDismiss();
            }
            return false;
        });
        maskView.setClickable(true);
        maskView.setFocusableInTouchMode(true);
        maskView.setOnKeyListener((view, code, event) -> {
            // Only the key-down of BACK is consumed and closes the menu; other keys, and the BACK
            // key-up, pass through.
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                // 关闭窗口
                onPopWindowDismiss();

                return true;
            }
            return false;
        });
        // Created hidden; onPopWindowShow makes it visible.
        maskView.setVisibility(View.GONE);
        // needMaskView() must be called before build() for the tinted background to apply;
        // otherwise the mask is transparent but still catches touches.
        if (needMaskView) {
            maskView.setBackgroundColor(context.getResources().getColor(R.color.chat_popup_view_mask_color));
        } else {
            maskView.setBackgroundColor(Color.TRANSPARENT);
        }
        return maskView;
    }

    /**
     * 从View中找到遮罩View,通过tag来查找
     *
     * @param root
     * @return
     */
    private ViewGroup findUsedMaskView(ViewGroup root) {
        // Checks only direct children of the container, and also stores the match in the maskView
        // field as a side effect.
        for (int idx = 0; idx < root.getChildCount(); idx++) {
            if (maskTag.equals(root.getChildAt(idx).getTag())) {
                if (root.getChildAt(idx) instanceof RelativeLayout) {
                    maskView = (ViewGroup) root.getChildAt(idx);
                    return maskView;
                }
            }
        }
        return null;
    }

    /**
     * 获取到父View
     *
     * @param view
     * @return
     */
    private ViewGroup findParentView(View view) {
        // Walks a fixed path of child indices (0, 1, 0, 1) from the window's root view. Each step
        // is cast to ViewGroup, so any other layout shape throws.
        ViewGroup rootView = (ViewGroup) view.getRootView();
        rootView = (ViewGroup) rootView.getChildAt(0);
        rootView = (ViewGroup) rootView.getChildAt(1);
        rootView = (ViewGroup) rootView.getChildAt(0);
        rootView = (ViewGroup) rootView.getChildAt(1);
        return rootView;
    }


    /**
     * Holds only labels; a row's position maps to an operation only through its text, which the
     * click handler compares with the string resources.
     */
    public class OperateAdapter extends BaseAdapter {

        private List<String> operationNameList;

        public OperateAdapter(List<String> operationNameList) {
            this.operationNameList = operationNameList;
        }

        /**
         * Replaces the list reference rather than copying it, so later changes to the passed list
         * show up directly.
         */
        public void setData(List<String> operationNameList) {
            this.operationNameList = operationNameList;
        }

        @Override
        public int getCount() {
            return operationNameList.size();
        }

        @Override
        public String getItem(int i) {
            return operationNameList.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Row position doubles as the item id.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // A new row is inflated for every call, ignoring the recycled view. With a null parent
            // the attach flag has no effect, and the inflated root is returned.
            View contentView = LayoutInflater.from(context).inflate(R.layout.chat_popup_view_operation_item, null, true);
            TextView operationName = contentView.findViewById(R.id.operationName);
            operationName.setText(getItem(i));
            return contentView;
        }
    }

    /**
     * 复制方法
     *
     * @param context    上下文
     * @param copyString 内容
     */
    public static void defaultCopy(Context context, CharSequence copyString) {
        // Puts the text on the clipboard as a plain-text clip with no label, then toasts with the
        // application context so the toast does not hold the caller's context.
        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboardManager.setPrimaryClip(ClipData.newPlainText(null, copyString));
        CustomToast.makeText(context.getApplicationContext(), R.string.chat_popup_view_operation_copy_success, Toast.LENGTH_SHORT).show();
    }

    /**
     * Branches on the message field but reads the message from the list tag, so both must agree.
     * That holds only when rebuild ran after the last setMessage.
     */
    private String getCopyTextByMessage(ListView listView) {
        if (null != message) {
            Message message = (Message) listView.getTag();
            // Mixed text-and-image messages have their image tags stripped before copying; other
            // messages copy their text as is.
            if(message.getType() == MessageType.TEXTMUTIIMAGE){//针对富文本做单独处理
                return ChatUtils.getTextWithoutImageTags(message);
            }else{
                return message.getText();
            }

        } else {
            // With no message, the tag set by rebuild is the copy text, so setCopyText must be
            // given a non-null value before rebuild or this call fails.
            return listView.getTag().toString();
        }
    }

    /**
     * 是否启用了遮罩View
     *
     * @return
     */
    public ChatItemPopupViewManager needMaskView() {
        // Only switches the mask tint on; there is no way to switch it off again, and it affects
        // only a mask created after this call.
        this.needMaskView = true;
        return this;
    }

    /**
     * 是否可用复制
     *
     * @param canCopy
     * @return
     */
    public ChatItemPopupViewManager canCopy(boolean canCopy) {
        this.canCopy = canCopy;
        return this;
    }


    /**
     * 是否可回复
     *
     * @param canReply
     * @return
     */
    public ChatItemPopupViewManager canReply(boolean canReply) {
        this.canReply = canReply;
        return this;
    }

    /**
     * 是否可用删除信息
     *
     * @param canMessageDelete
     * @return
     */
    public ChatItemPopupViewManager canDeleteMessage(boolean canMessageDelete) {
        this.canMessageDelete = canMessageDelete;
        return this;
    }

    /**
     * 是否可用删除公告
     *
     * @param canDeleteAnnou
     * @return
     */
    public ChatItemPopupViewManager canDeleteAnnou(boolean canDeleteAnnou) {
        this.canDeleteAnnou = canDeleteAnnou;
        return this;
    }

    /**
     * 是否可用撤销
     */
    public ChatItemPopupViewManager canRevote(boolean canRevoke) {
        // Adds the revoke row; a click on it reaches a listener only if
        // setOnRevokeMessageItemClickListener was called.
        this.canRevoke = canRevoke;
        return this;
    }

    /**
     * 设置操作监听事件
     *
     * @param onOperationItemClickListener
     * @return
     */
    public ChatItemPopupViewManager setOnOperationItemClickListener(OnOperationItemClickListener onOperationItemClickListener) {
        this.onOperationItemClickListener = onOperationItemClickListener;
        return this;
    }

    /**
     * 设置删除消息点击监听
     *
     * @param onDeleteItemClickListener
     * @return
     */
    public ChatItemPopupViewManager setOnDeleteItemClickListener(OnDeleteItemClickListener onDeleteItemClickListener) {
        this.onDeleteItemClickListener = onDeleteItemClickListener;
        return this;
    }

    /**
     * 删除公告点击回调监听
     *
     * @param onDeleteAnnouClickListener
     * @return
     */
    public ChatItemPopupViewManager setOnDeleteAnnouClickListener(OnDeleteItemAnnouClickListener onDeleteAnnouClickListener) {
        this.onDeleteAnnouClickListener = onDeleteAnnouClickListener;
        return this;
    }

    /**
     * Returns void, unlike the other setters, so it cannot be part of a setter chain.
     */
    public void setOnRevokeMessageItemClickListener(OnRevokeMessageItemClickListener onRevokeMessageItemClickListener) {
        this.onRevokeMessageItemClickListener = onRevokeMessageItemClickListener;
    }

    /**
     * 设置回复点击监听
     *
     * @param onReplyItemClickListener
     * @return
     */
    public ChatItemPopupViewManager setOnReplyItemClickListener(OnReplyItemClickListener onReplyItemClickListener) {
        // Without this listener, the reply row still shows when canReply is set, but tapping it
        // only closes the menu.
        this.onReplyItemClickListener = onReplyItemClickListener;
        return this;
    }

    /**
     * 设置复制文本
     *
     * @param copyText
     * @return
     */
    public ChatItemPopupViewManager setCopyText(String copyText) {
        this.copyText = copyText;
        return this;
    }

    /**
     * 设置消息，用于消息的复制
     *
     * @param message
     * @return
     */
    public ChatItemPopupViewManager setMessage(Message message) {
        // Only the field changes here; the list tag is updated by the next rebuild.
        this.message = null;
        this.message = message;
        return this;
    }

    /**
     * 删除公告Item点击监听接口
     */
    public interface OnDeleteItemAnnouClickListener {
        void onDeleteAnnouItemClick();
    }

    /**
     * 删除Item点击监听接口
     */
    public interface OnDeleteItemClickListener {
        void onDeleteItemClick(Message message);
    }

    /**
     * 回复Item点击监听接口
     */
    public interface OnReplyItemClickListener {
        void onReplyItemClick(Message message);
    }

    /**
     * 撤回Item点击监听接口
     */
    public interface OnRevokeMessageItemClickListener {
        void onRevokeItemClick(Message message);
    }

    /**
     * 操作按钮的点击事件
     */
    public interface OnOperationItemClickListener {
        /**
         * Receives the taps on the face, copy, share, comment, peg, collect, notice, edit and
         * save-picture items; reply, revoke and delete use their own interfaces.
         */
        void onFaceItemClick();

        /**
         * The string comes from getCopyTextByMessage: the message text, with image tags stripped
         * for mixed messages, or the plain copy text.
         */
        void onCopyItemClick(String copyString);

        void onShareItemClick();

        void onCommentItemClick();

        void onPegItemClick();

        void onCollectItemClick();

        void onNoticeItemClick();

        void onEditItemClick();

        void onSavePicItemClick();
    }
}
