/*
 * Renders and opens urgent super-@ messages. showUrgentMessage picks an icon by urgency level,
 * prefixes the sender name and sets HTML built by EmojiUtil on a TextView. The shared IMAGE_GETTER
 * resolves each image source in that HTML as a drawable resource id sized to the font height.
 * indexOfSuperAt finds an entry by id, and openSuperAtMessage jumps to the message inside a chat
 * screen.
 */
package io.jalnetix.chat.helper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.widget.TextView;

import io.jalnetix.MainApplication;
import io.jalnetix.R;
import io.jalnetix.chat.activity.ChatActivity;
import io.jalnetix.chat.activity.ChatTempActivity;
import io.jalnetix.common.emoji.EmojiUtil;
import io.jalnetix.common.util.UserUtils;
import io.jalnetix.sdk.api.SdkSettings;
import io.jalnetix.sdk.api.biz.user.UserManager;
import io.jalnetix.sdk.api.common.util.UserPeerUtils;
import io.jalnetix.sdk.dao.message.model.SuperAtMessage;

import java.util.List;

/**
 * 加急消息辅助工具类
 */
public class UrgentMessageHelper {
    /**
     * One instance is shared by all calls. Html invokes it once per image tag, passing that tag's
     * src string.
     */
    private static Html.ImageGetter IMAGE_GETTER = source -> loadUrgentDrawable(source);


    public static void showUrgentMessage(TextView textView, SuperAtMessage data) {
        // Any level not listed below leaves iconId at 0.
        int iconId = 0;
        switch (data.getSuperAtLevel()) {
            case SUPERAT_FIRST_LEV:
                iconId = R.drawable.message_urgent_mark_level_1;
                break;
            case SUPERAT_SECOND_LEV:
                iconId = R.drawable.message_urgent_mark_level_2;
                break;
            case SUPERAT_THIRD_LEV:
                iconId = R.drawable.message_urgent_mark_level_3;
                break;
        }

        //如果消息不为空, 则显示加急消息
        if (data.getMessage() != null) {
            int peerId = 0;
            if (data.getPeer() != null) {
                peerId = data.getPeer().getPeerId();
            }

            // A sender equal to the SDK request id is shown under a fixed name instead of a
            // looked-up nickname.
            String senderName = data.getMessage().getSenderUid() == SdkSettings.getInstance().getRequestId() ?
                    "小蚁" : UserUtils.getUseNickOrName(UserManager.getInstance().findUserExVM(data.getMessage().getSenderUid()), peerId);

            String content = DialogItemHelper.getTextWithAttachments(data.getMessage(), peerId);
            textView.setText(buildUrgentHtml(iconId, senderName + "："+content));

        } else {

            // Without a message, only a fixed placeholder text is shown, with no icon.
            textView.setText("加急消息。");
        }

    }

    /**
     * 判断是否存在加急消息
     *
     * @param superAtList 加急消息列表
     * @param superAtId   加急消息id
     * @return 下标，不存在时为-1
     */
    public static int indexOfSuperAt(List<SuperAtMessage> superAtList, String superAtId) {
        if (UserPeerUtils.isListEmpty(superAtList)) return -1;

        // Linear scan that returns the first matching position. A list that isListEmpty reports as
        // empty gives -1 without scanning.
        int index = -1;
        for (int i = 0, len = superAtList.size(); i < len; i++) {
            SuperAtMessage superAtMessage = superAtList.get(i);
            if (superAtMessage.getSuperAtId().equals(superAtId)) {
                index = i;
                break;
            }
        }
        return index;
    }

    private static CharSequence buildUrgentHtml(int iconId, String content) {

        String htmlString = EmojiUtil.replaceUrgentAndEmojiImageToHtml(iconId, content);

        try {
            // If HTML parsing throws, the unparsed HTML string is shown as-is rather than leaving
            // the view empty.
            return Html.fromHtml(htmlString, IMAGE_GETTER, null);
        } catch (Exception e) {
            e.printStackTrace();
            return htmlString;
        }
    }


    //打开SuperAt 对应的message
    public static void openSuperAtMessage(SuperAtMessage superAtMessage, Activity activity) {
        Intent intent;
        // From inside ChatActivity the message opens in ChatTempActivity; from anywhere else it
        // opens in ChatActivity.
        if (activity instanceof ChatActivity) {
            intent = new Intent(activity, ChatTempActivity.class);
        } else {
            intent = new Intent(activity, ChatActivity.class);
        }

        intent.putExtra("dialog_to_chat_peer_id", superAtMessage.getPeer().getUnuqueId());
        intent.putExtra("intent_extras_of_is_search_message", true);
        // When the message body is absent, rid 0 and the current time are sent, so the target
        // still receives both search extras.
        intent.putExtra("intent_extras_of_message_rid", superAtMessage.getMessage() == null ? 0L : superAtMessage.getMessageRid());
        intent.putExtra("intent_extras_of_is_search_message_of_date", superAtMessage.getMessage() == null ? System.currentTimeMillis() : superAtMessage.getMessage().getDate());
        activity.startActivity(intent);
    }


    private static Drawable loadUrgentDrawable(String source) {
        Drawable drawable = null;
        int resId = Integer.parseInt(source);
        try {
            // Tries a vector drawable first and, if creation throws, a plain resource drawable.
            // Either one is sized to a square of the current font height, and null is returned if
            // both fail.
            drawable = androidx.vectordrawable.graphics.drawable.VectorDrawableCompat.create(MainApplication.getInstance().getResources(), resId, null);
            if (drawable != null) {
                drawable.setBounds(0, 0, getUrgentIconSize(), getUrgentIconSize());
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                drawable = MainApplication.getInstance().getResources().getDrawable(resId);
                if (drawable != null) {
                    drawable.setBounds(0, 0, getUrgentIconSize(), getUrgentIconSize());
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        return drawable;
    }

    private static int getUrgentIconSize() {
        return EmojiUtil.getFontHeight();
    }
}
