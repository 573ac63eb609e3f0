/*
 * Turns message and tag data into what tag views show. setMessageText expands placeholder
 * characters in a message's text into picture, emoji, link and mention text, renders the result as
 * HTML with drawable images, and swaps URL spans for UrlClickSpan. buildTagGroups and buildTagMap
 * turn TagBean lists into insertion-ordered maps of MessageTagBean. sortTags then flattens a map
 * into display order, and searchTags filters one by name. The maps share bean instances, so the
 * sortIndex that searchTags sets shows up wherever those beans are also held.
 */
package io.jalnetix.tags.text;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.widget.TextView;

import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import io.jalnetix.MainApplication;
import io.jalnetix.R;
import io.jalnetix.chat.helper.ChatUtils;
import io.jalnetix.common.util.Cn2Spell;
import io.jalnetix.common.util.DensityUtils;
import io.jalnetix.common.util.PreferenceUtils;
import io.jalnetix.common.util.UserUtils;
import io.jalnetix.common.view.span.UrlClickSpan;
import io.jalnetix.sdk.api.biz.user.UserManager;
import io.jalnetix.sdk.api.common.util.UserPeerUtils;
import io.jalnetix.sdk.core.log.Logger2;
import io.jalnetix.sdk.dao.message.model.ImageWithThumb;
import io.jalnetix.sdk.dao.message.model.Message;
import io.jalnetix.sdk.dao.message.model.ReplaceAttachment;
import io.jalnetix.sdk.dao.message.model.ReplacedAttachments;
import io.jalnetix.sdk.dao.tags.TagBean;
import io.jalnetix.sdk.dao.user.viewmodel.UserExVM;
import io.jalnetix.tags.message.MessageTagBean;
import io.jalnetix.tags.message.TagType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 处理标签文本
 */
public class TagTextHelper {
    /**
     * 给TextView 设置消息文本，替换其中的表情、链接、提及和图片
     *
     * @param textView textView
     */
    public static void setMessageText(TextView textView, Message message, Context context, int useNameType) {
        // A null text returns at once, leaving the TextView's current content untouched.
        String messageText = message.getText();
        if (messageText == null) {
            return;
        }

        StringBuilder replacedText = new StringBuilder(messageText);
        // Length before any replacement; the image case compares raw attachment indexes against
        // it.
        int originTextlength = replacedText.length();
        String textAfterReplace;
        ReplacedAttachments replacedAttachments = message.getReplacedAttachments();
        if (replacedAttachments == null || replacedAttachments.getReplaceAttachmentList() == null) {
            textAfterReplace = message.getText();
        } else {
            List<ReplaceAttachment> replaceAttachments = replacedAttachments.getReplaceAttachmentList();
            // Sorts the message's own list in place by index, so the running offset is only ever
            // added for placeholders that sit earlier in the text.
            Collections.sort(replaceAttachments, (a, b) -> Integer.compare(a.getIndex(), b.getIndex()));
            int postionModifyOffset = 0;
            for (ReplaceAttachment re : replaceAttachments) {
                // Negative indexes are skipped and do not move the offset.
                if (re.getIndex() < 0) {
                    continue;
                }
                String representation = null;
                switch (re.getTextReplaceType()) {
                    case IMAGE:
                        ImageWithThumb iwt = re.getImageWithThumb();
                        if (iwt != ImageWithThumb.NULL) {
                            representation = context.getResources().getString(R.string.picture_message_content);
                            // An index more than one past the original end is put at the running
                            // offset instead; e.g. with an original length of 5, offset 0 and
                            // index 7, the single character at 0 is replaced.
                            int index = re.getIndex() > originTextlength + 1 ? postionModifyOffset : re.getIndex() + postionModifyOffset;
                            int endIndex = re.getIndex() > originTextlength + 1 ? postionModifyOffset + 1 : re.getIndex() + postionModifyOffset + 1;
                            replacedText.replace(index, endIndex, representation);
                        } else {
                            continue;
                        }
                        break;
                    case EMOJI:
                    case LINK:
                        representation = ":" + re.getContentId() + ":";
                        int emojiIndex = re.getIndex() + postionModifyOffset;
                        // An index past the end is clamped to the length; StringBuilder.replace
                        // treats an end beyond the length as the length, so the text is then
                        // appended.
                        if (emojiIndex > replacedText.length()) {
                            emojiIndex = replacedText.length();
                        }

                        replacedText.replace(emojiIndex, emojiIndex + 1, representation);
                        break;
                    case MENTION:
                        // A content id that is not numeric makes Integer.valueOf throw
                        // NumberFormatException out of this method.
                        int userId = Integer.valueOf(re.getContentId());
                        // Integer.MAX_VALUE stands for mentioning every member and is shown with
                        // the all_member string.
                        if (userId == Integer.MAX_VALUE) {
                            representation = "@" + context.getResources().getString(R.string.all_member);
                            int mentionIndex = re.getIndex() + postionModifyOffset;
                            if (mentionIndex > replacedText.length()) {
                                mentionIndex = replacedText.length();
                            }
                            replacedText.replace(mentionIndex, mentionIndex + 1, representation);
                        } else if (userId == 2147483637) {
                            // 提及全部门成员
                            representation = "@" + context.getResources().getString(R.string.all_dept_member);
                            int mentionIndex = re.getIndex() + postionModifyOffset;
                            if (mentionIndex > replacedText.length()) {
                                mentionIndex = replacedText.length();
                            }
                            replacedText.replace(mentionIndex, mentionIndex + 1, representation);
                        } else {
                            // A known user is shown by nickname or name as chosen by useNameType.
                            // An unknown one hits continue, so its placeholder stays in the text
                            // and the offset does not change.
                            UserExVM userExVM = UserManager.getInstance().findUserExVM(userId);
                            representation = "@" + userId;
                            if (userExVM != UserExVM.Companion.getNULL()) {
                                representation = "@" + UserUtils.getUseNickOrName(userExVM, useNameType);
                                int mentionIndex = re.getIndex() + postionModifyOffset;
                                if (mentionIndex > replacedText.length()) {
                                    mentionIndex = replacedText.length();
                                }
                                replacedText.replace(mentionIndex, mentionIndex + 1, representation);
                            } else {
                                continue;
                            }
                        }
                        break;
                    default:
                        continue;
                }
                // 每个占位字符被替换后，后续附件的位置需要随之偏移
                postionModifyOffset += representation.length() - 1;
            }
            textAfterReplace = replacedText.toString();
        }

        // img tags in the formatted HTML are resolved by imageGetter, which reads each src as a
        // drawable resource id.
        Spanned spanned = Html.fromHtml(ChatUtils.formatMessageHtml(textAfterReplace), imageGetter, null);
        SpannableStringBuilder builder = (SpannableStringBuilder) spanned;
        URLSpan[] builderSpans = builder.getSpans(0, builder.length(), URLSpan.class);
        // Each URLSpan's start, end and URL are read before it is removed. A UrlClickSpan over the
        // same range then takes its place, so links open through the app's click handling.
        for (int i = builderSpans.length - 1; i >= 0; i--) {
            URLSpan urlSpan = builderSpans[i];
            int start = builder.getSpanStart(urlSpan);
            int end = builder.getSpanEnd(urlSpan);
            int flags = Spannable.SPAN_EXCLUSIVE_EXCLUSIVE;
            String url = urlSpan.getURL();
            builder.removeSpan(urlSpan);
            UrlClickSpan span = new UrlClickSpan(url, context);
            builder.setSpan(span, start, end, flags);
        }
        // Line height is 1.1 times normal with no extra pixels, and letter spacing is 0.02 em.
        textView.setLineSpacing(0f, 1.1f);
        textView.setLetterSpacing(0.02f);
        textView.setText(builder);
    }

    /**
     * Keys are the "recent_tags" header, tag ids and pinyin letters, in insertion order. A tag
     * listed in the recent preference gets the "-1" sort letter and no letter title. Any other tag
     * gets a NORMAL_TAG_TITLE bean for its letter, created the first time that letter appears.
     */
    public static Map<String, MessageTagBean> buildTagGroups(List<TagBean> tagBeans) {
        String[] recentTagArray = PreferenceUtils.getRecentTagArray();
        // A non-null array turns recent grouping on even when it is empty, which still adds the
        // header.
        boolean needShowRecentList = recentTagArray != null;
        Map<String, MessageTagBean> map = new LinkedHashMap<>();
        // This check comes before the header is added, so an empty or missing list gives an empty
        // map even with recent tags stored.
        if (UserPeerUtils.isListEmpty(tagBeans)) {
            return map;
        }
        if (needShowRecentList) {
            map.put("recent_tags", MessageTagBean.createRecentTag());
        }
        int size = tagBeans.size();
        for (int i = 0; i < size; i++) {
            TagBean tagBean = tagBeans.get(i);
            // A tag id already in the map is skipped, so the first TagBean with a given id wins.
            if (map.get(tagBean.getTagId()) == null) {
                if (needShowRecentList) {
                    boolean isRecentTag = false;
                    for (String id : recentTagArray) {
                        if (id != null && id.equals(tagBean.getTagId())) {
                            isRecentTag = true;
                            break;
                        }
                    }
                    if (isRecentTag) {
                        map.put(tagBean.getTagId(), new MessageTagBean(TagType.NORMAL_TAG, tagBean, true));
                        continue;
                    }
                }
                String tagName = tagBean.getTagName();
                String sortString = Cn2Spell.getPinYinFirstLetter(tagName);
                if (map.get(sortString) == null) {
                    // The title uses the letter as its id and name; its group id is taken from the
                    // first tag that brings in that letter.
                    map.put(sortString, new MessageTagBean(TagType.NORMAL_TAG_TITLE, tagBean.getGroupId(),
                            sortString, sortString));
                }
                map.put(tagBean.getTagId(), new MessageTagBean(TagType.NORMAL_TAG, tagBean));
            }
        }
        return map;
    }

    /**
     * Same as buildTagGroups with no titles and no recent handling: one NORMAL_TAG bean per
     * distinct tag id, the first occurrence kept, in list order.
     */
    public static Map<String, MessageTagBean> buildTagMap(List<TagBean> tagBeans) {
        Map<String, MessageTagBean> map = new LinkedHashMap<>();
        if (UserPeerUtils.isListEmpty(tagBeans)) {
            return map;
        }
        int size = tagBeans.size();
        for (int i = 0; i < size; i++) {
            TagBean tagBean = tagBeans.get(i);
            if (map.get(tagBean.getTagId()) == null) {
                if (map.get(tagBean.getTagId()) == null) {
                    map.put(tagBean.getTagId(), new MessageTagBean(TagType.NORMAL_TAG, tagBean));
                }
            }
        }
        return map;
    }

    /**
     * Builds the order shown to the user. It starts with the bean whose id is "recent_tag_id",
     * then any other beans with sort letter "-1" in map order, then everything else sorted by sort
     * letter.
     */
    public static List<MessageTagBean> sortTags(Map<String, MessageTagBean> allMessageTagsBean) {
        List<MessageTagBean> messageTagsBeans = new ArrayList<>();
        List<MessageTagBean> recentTagBeans = new ArrayList<>();
        if (allMessageTagsBean == null || allMessageTagsBean.size() == 0) {
            return messageTagsBeans;
        }

        for (Map.Entry<String, MessageTagBean> entry : allMessageTagsBean.entrySet()) {
            if (entry.getValue().getTagId().equals("recent_tag_id")) {
                // Inserted at index 0, so the header leads the recent block wherever it sits in
                // the map.
                recentTagBeans.add(0, entry.getValue());
                continue;
            }
            if (entry.getValue().getSortLetter().equals("-1")) {
                recentTagBeans.add(entry.getValue());
                continue;
            }
            messageTagsBeans.add(entry.getValue());
        }

        // Collections.sort is stable, so beans with equal letters keep map order. A letter title
        // that was put in the map before its tags, with the same letter, therefore stays ahead of
        // them.
        Collections.sort(messageTagsBeans, (a, b) -> {
            return a.getSortLetter().compareTo(b.getSortLetter());
        });
        // Inserting the recent block at position 0 happens after sorting, so its "-1" letters
        // never mix with the alphabetical rows.
        messageTagsBeans.addAll(0, recentTagBeans);
        return messageTagsBeans;
    }

    /**
     * 搜索参数条件，返回所有包含搜索字符串的数据
     *
     * @param allMessageTagsBean 标签数据集合
     * @param searchStr          搜索条件
     * @return 返回所有包含搜索字符串的数据
     */
    public static List<MessageTagBean> searchTags(Map<String, MessageTagBean> allMessageTagsBean, String searchStr) {
        List<MessageTagBean> searchTagsBean = new ArrayList<>();
        // The match is a case-sensitive substring test against every bean, titles and the recent
        // header included. An empty search string matches all of them with index 0.
        for (Map.Entry<String, MessageTagBean> entry : allMessageTagsBean.entrySet()) {
            MessageTagBean messageTagBean = entry.getValue();
            if (messageTagBean.getTagName().contains(searchStr)) {
                messageTagBean.setSortIndex(messageTagBean.getTagName().indexOf(searchStr));
                searchTagsBean.add(entry.getValue());
            }
        }
        if (searchTagsBean.size() == 0) {
            Logger2.info("buildSearchTagList", String.format("关键字 %s ,在标签数据的集合中，未匹配到任何数据。", searchStr));
            return searchTagsBean;
        }
        // Earlier matches come first, and equal positions keep map order because the sort is
        // stable; e.g. with search "ab", "abc" (0) comes before "xab" (1).
        Collections.sort(searchTagsBean, (a, b) -> {
            return Integer.compare(a.getSortIndex(), b.getSortIndex());
        });
        return searchTagsBean;
    }

    public static void setTagListName(TextView textView, String tagName, Context context) {
        // The tag name is put into the tags_message_tag_list_tag_name format string.
        String tagFormat = context.getString(R.string.tags_message_tag_list_tag_name, tagName);
        textView.setText(tagFormat);
    }

    static final Html.ImageGetter imageGetter = source -> {
        return loadResourceDrawable(source);
    };

    /**
     * A src that is not an integer, or any failure to load it, is caught and the drawable is
     * returned as null.
     */
    private static Drawable loadResourceDrawable(String source) {
        Drawable returnDrawable = null;
        try {
            int drawableId = Integer.parseInt(source);
            returnDrawable = VectorDrawableCompat.create(MainApplication.getInstance().getResources(),
                    drawableId, null);
            // Sized as a square matching one line of 16dp text, so the icon lines up with the text
            // around it.
            returnDrawable.setBounds(0, 0, getTextHeight(), getTextHeight());
        } catch (Exception e) {
        }

        return returnDrawable;
    }

    private static int getTextHeight() {
        int size = DensityUtils.dip2px(MainApplication.getInstance().getApplicationContext(), 16);
        Paint paint = new Paint();
        paint.setTextSize(size);
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Ascent is negative, so descent minus ascent is the full line height; e.g. ascent -37.1
        // and descent 9.8 give 46.9, rounded up to 47.
        return (int) (Math.ceil(fm.descent - fm.ascent));
    }
}
