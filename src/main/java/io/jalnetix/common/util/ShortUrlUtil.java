/*
 * Formats chat text. It highlights mentions in a span, escapes HTML, and wraps short URLs in
 * anchor tags unless they overlap an @ mention. replaceAtName colors the current user's own
 * @-name, the @all-members text and, optionally, the @all-dept text, then colors every PATTERN_AT
 * match. replaceShortUrl works on plain strings and uses PATTERN_AT positions to leave URLs inside
 * mentions unlinked.
 */
package io.jalnetix.common.util;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import androidx.core.content.ContextCompat;

import io.jalnetix.MainApplication;
import io.jalnetix.R;
import io.jalnetix.sdk.api.biz.auth.AuthBizApi;
import io.jalnetix.sdk.api.biz.user.UserManager;
import io.jalnetix.sdk.core.log.Logger2;
import io.jalnetix.sdk.dao.user.viewmodel.UserExVM;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ShortUrlUtil {
    
    private static final String TAG = "ShortUrlUtil";

    /**
     * In Matcher replacement syntax $0 is the whole match, so the URL becomes both the href and
     * the link text.
     */
    private static final String LINK_HTML_TEMPLATE = "<a href=\"$0\">$0</a>";

    /**
     * atType is passed to UserUtils.getUseNickOrName to choose the name form. If the current user
     * is not found, a new empty builder is returned; otherwise the given span is changed and
     * returned.
     */
    public static SpannableStringBuilder replaceAtName(SpannableStringBuilder span,
            boolean needAtDept, int atType) {
        UserExVM me = UserManager.getInstance().findUserExVM(
                AuthBizApi.getInstance().getStoredFlag());
        if (me == null) {
            Logger.e("UserEx不存在。");
            return new SpannableStringBuilder();
        }
		String nickAt = "@" + UserUtils.getUseNickOrName(me, atType);
        String nameAt = "@" + MainApplication.getInstance().getResources().getString(R.string.all_member);
        String teamAt = "";
        if (needAtDept) {
            teamAt = "@" + MainApplication.getInstance().getResources().getString(R.string.all_dept_member);
        }

        boolean hasNickAt = true;
        boolean hasNameAt = true;
        boolean hasTeamAt = true;
        int nickAtIndex = -1;
        int nameAtIndex = -1;
        int teamAtIndex = -1;
        final int nodeCount = span.length();
        final String text = span.toString();
        int atBgColor = ContextCompat.getColor(MainApplication.getInstance()
                .getBaseContext(), R.color.chat_content_at_high_light_bg);
        final int aColor = ContextCompat.getColor(MainApplication.getInstance()
                .getBaseContext(), R.color.chat_url_high_light_color);
        // Each pass searches for the next occurrence of each text after its previous index. A flag
        // goes false once its search returns -1 and never turns true again. For example, with
        // nickAt "@Ann" in "@Ann hi @Ann", the passes find offsets 0 and then 8, and the third
        // search returns -1.
        while (hasNickAt || hasNameAt || hasTeamAt) {

            nickAtIndex = text.indexOf(nickAt, nickAtIndex + 1);
            if (nickAtIndex >= 0 && nickAtIndex < nodeCount) {
                span.setSpan(new ForegroundColorSpan(atBgColor), nickAtIndex, nickAtIndex
                        + nickAt.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                hasNickAt = false;
            }

            nameAtIndex = text.indexOf(nameAt, nameAtIndex + 1);
            if (nameAtIndex >= 0 && nameAtIndex < nodeCount) {
                span.setSpan(new ForegroundColorSpan(atBgColor), nameAtIndex, nameAtIndex
                        + nameAt.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                hasNameAt = false;
            }
            // When needAtDept is false, teamAt stays empty and is never searched. indexOf of an
            // empty string would match at every position.
            if (!needAtDept) {
                Logger2.info(TAG, "replaceAtName 不是自己部门，@部门成员不高亮。");
                hasTeamAt = false;
            } else {
                teamAtIndex = text.indexOf(teamAt, teamAtIndex + 1);
                if (teamAtIndex >= 0 && teamAtIndex < nodeCount) {
                    span.setSpan(new ForegroundColorSpan(atBgColor), teamAtIndex, teamAtIndex
                            + teamAt.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    hasTeamAt = false;
                }
            }
        }

        // The second pass colors every PATTERN_AT match with aColor, ending one character before
        // the match end, so the last matched character keeps its earlier color.
        Pattern pattern = RegExpConstants.PATTERN_AT;
        Matcher m = pattern.matcher(span);
        while (m.find()) {
            int start = m.start();
            int end = m.end();
            span.setSpan(new ForegroundColorSpan(aColor), start, end - 1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return span;
    }

    /**
     * Non-breaking spaces become plain spaces before escaping; only '<', '>' and '&' are escaped,
     * so "a<b & c" becomes "a&lt;b &amp; c" and quotes are left as they are.
     */
    public static String escapeHtml(CharSequence text) {
        // 不间断空格替换为普通空格
        text = text.toString().replace('\u00a0', ' ');

        StringBuilder out = new StringBuilder();
        withinStyle(out, text, text.length());

        return out.toString();
    }

    /**
     * Appends the first {@code end} characters of text to out, escaping
     * '<', '>' and '&' as HTML entities.
     *
     * @param out the StringBuilder to append to
     * @param text the CharSequence to process
     * @param end number of characters to process
     */
    private static void withinStyle(StringBuilder out, CharSequence text, int end) {
        for (int i = 0; i < end; i++) {
            char c = text.charAt(i);

            if (c == '<') {
                out.append("&lt;");
            } else if (c == '>') {
                out.append("&gt;");
            } else if (c == '&') {
                out.append("&amp;");
            } else {
                out.append(c);
            }
        }
    }

    /**
     * The URL matcher is bound to split before the space is appended, so the trailing space only
     * affects mention matching and never reaches the output.
     */
    public static String replaceShortUrl(String split) {
        Pattern urlPattern = RegExpConstants.PATTERN_SHORT_URL;
        Matcher matcher = urlPattern.matcher(split);

        int estimatedLength = split.length();
        StringBuffer buf = new StringBuffer(estimatedLength);

        split = split + " ";
        Matcher atMatcher = RegExpConstants.PATTERN_AT.matcher(split);
        // Holds pairs of values: each mention's start at an even position and its inclusive end at
        // the next odd position.
        List<Integer> list = new ArrayList<>();
        while (atMatcher.find()) {
            list.add(atMatcher.start());
            list.add(atMatcher.end() - 1);

        }

        while (matcher.find()) {
            int start = matcher.start();
            int end = matcher.end() - 1;
            boolean needMark = true;
            for (int i = 0; i < list.size(); i += 2) {
                int atStart = list.get(i);
                int atEnd = list.get(i + 1);
                // A URL stays unlinked if its first or last character falls inside a mention's
                // inclusive range. For example, a mention at 0..9 and a URL at 5..20 give start 5,
                // which is inside, so no anchor is added.
                if ((atStart <= start && start <= atEnd)
                        || (atStart <= end && end <= atEnd)) {
                    needMark = false;
                    break;
                }
            }

            if (!needMark) {
                matcher.appendReplacement(buf, matcher.group());
            } else {
                matcher.appendReplacement(buf, LINK_HTML_TEMPLATE);// 添加HTML
            }
        }

        // appendTail copies the text after the last match. With no URL matches the whole input is
        // returned as it is.
        return matcher.appendTail(buf).toString();
    }

}
