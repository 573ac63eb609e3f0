/*
 * Pulls pieces out of invite text marked with brackets: text in parentheses after "](", values
 * after "@[" and values after "#[". splitInviteParts fills a four-slot array that parseInviteBean
 * hands to JsonInviteBean, while extractInviteTitle and extractInviteId each read one piece
 * directly. Every pattern uses lookarounds, so the markers never appear in a result, and '.' stops
 * at line breaks.
 */
package io.jalnetix.chat.helper;

import io.jalnetix.bean.JsonInviteBean;
import io.jalnetix.common.util.StringUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class InviteLinkParser {
    /**
     * 截取@，#信息
     */
    public static String[] splitInviteParts(String linkText) {
        // Slots 0 and 2 hold the first two parenthesised links, slot 1 the first @[...] value and
        // slot 3 the first #[...] value. A slot with no match stays null, and null or blank input
        // returns all four as null.
        String[] splits = new String[4];

        Pattern splitTitleLink = Pattern.compile("(?<=]\\().*?(?=\\))");
        Pattern splitAt = Pattern.compile("(?<=@\\[).*?(?=])");
        Pattern splitInviterTitle = Pattern.compile("(?<=#\\[).*?(?=])");


        if (linkText != null && StringUtils.hasText(linkText)) {
            Matcher matchSplitTitleLink = splitTitleLink.matcher(linkText);
            while (matchSplitTitleLink.find()) {
                // An empty match such as "]()" does not count as filled, so a later link can still
                // take that slot. A third link and any after it are ignored.
                if (splits[0] == null || splits[0].equals("")) {
                    splits[0] = matchSplitTitleLink.group();
                } else if (splits[2] == null || splits[2].equals("")) {
                    splits[2] = matchSplitTitleLink.group();
                }
            }
            // With a single link, that link moves to slot 2 and slot 0 becomes null. "[a](x)"
            // yields splits[2] = "x" and splits[0] = null, while "[a](x)[b](y)" keeps x in slot 0
            // and y in slot 2.
            if (splits[2] == null || splits[2].equals("")) {
                splits[2] = splits[0];
                splits[0] = null;
            }
            Matcher matchSplitAt = splitAt.matcher(linkText);
            if (matchSplitAt.find()) {
                splits[1] = matchSplitAt.group();
            }
            Matcher matchSplitInviterTitle = splitInviterTitle.matcher(linkText);
            if (matchSplitInviterTitle.find()) {
                splits[3] = matchSplitInviterTitle.group();
            }
        }
        return splits;
    }

    public static JsonInviteBean parseInviteBean(String title) {
        String[] splits = splitInviteParts(title);
        return new JsonInviteBean(splits);
    }

    /**
     * 截取标题
     */
    public static String extractInviteTitle(String title) {
        // Returns the text from the first ')' that has a "#[" later on the same line, up to the
        // nearest such "#[". Returns "" when there is none.
        Pattern splitId = Pattern.compile("(?<=\\)).*?(?=#\\[)");
        Matcher matchSplitId = splitId.matcher(title);
        if (matchSplitId.find()) {
            return matchSplitId.group();

        }
        return "";
    }


    /**
     * 截取#[]中的信息
     */
    public static String extractInviteId(String title) {
        // Uses the same pattern as slot 3 of splitInviteParts, but returns "" instead of null when
        // nothing matches.
        Pattern splitTitleId = Pattern.compile("(?<=#\\[).*?(?=])");
        Matcher matchSplitId = splitTitleId.matcher(title);
        if (matchSplitId.find()) {
            return matchSplitId.group();
        }
        return "";
    }
}
