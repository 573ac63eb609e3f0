/*
 * Static text helpers for an Android chat client: a numeric sort key for names, the kind of a
 * name's first character, display width and UTF-8 length, highlighting a search query inside
 * member or community names, and small conversions to bitmaps or TextView content. getPinYinSort
 * chains getSortStrByPY, judgeFirstString and stringToAscii, trimming or padding to five
 * characters at each stage so the key always has a fixed digit count. The two highlight methods
 * share one algorithm: they try a literal match first, then fall back to segments of a
 * "★"-separated search string. The class has no fields.
 */
package io.jalnetix.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Base64;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import io.jalnetix.MainApplication;
import io.jalnetix.R;
import io.jalnetix.sdk.dao.community.viewmodel.CommunityVM;
import io.jalnetix.sdk.dao.user.viewmodel.UserExVM;

import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {
    /**
     * Builds a long key for ordering names. The first five characters, padded with "0", become a
     * pinyin-style string, which is trimmed or padded to five again. stringToAscii then turns each
     * character into two digits, giving ten digits. Names whose first character is a digit or of
     * the "other" kind get a leading "1", giving eleven digits, so after negation their key is
     * below that of any name led by a letter or Han character. Eleven digits fit in a long. Only
     * five characters count, so different names can share a key.
     */
    public static long getPinYinSort(String name) {
        StringBuilder pinYinString = new StringBuilder();
        StringBuilder changeNextStr = new StringBuilder(name);
        // 先截取或补齐到5位
        if (changeNextStr.length() >= 5) {
            changeNextStr = new StringBuilder(changeNextStr.substring(0, 5));
        } else {
            int size = changeNextStr.length();
            for (int j = 0; j < 5 - size; j++) {
                changeNextStr.append("0");
            }
        }
        // Uppercasing before getSortStrByPY means "abc" and "ABC" both become "ABC00" and produce
        // the same key.
        changeNextStr = new StringBuilder(changeNextStr.toString().toUpperCase());
        String pinYinStr = getSortStrByPY(changeNextStr.toString());
        // 将获取的结果替换为该字符串的拼音，不足的位数进行补位操作
        pinYinString.append(pinYinStr);
        // The pinyin result can be longer than five (up to three letters for a leading Han
        // character plus one per later character), so it is normalized to five before digit
        // conversion.
        if (pinYinString.length() >= 5) {
            pinYinString = new StringBuilder(pinYinString.substring(0, 5));
        } else {
            int size = pinYinString.length();
            for (int j = 0; j < 5 - size; j++) {
                pinYinString.append("0");
            }
        }
        pinYinString = new StringBuilder(pinYinString.toString().toUpperCase());

        pinYinString = new StringBuilder(stringToAscii(pinYinString.toString().toUpperCase()));

        int sortType = judgeFirstString(name);
        if (sortType == 0 || sortType == 1) {
            pinYinString.insert(0, "1");
        }
        // Negation reverses the order, so larger digit strings give smaller keys.
        return -Long.valueOf(pinYinString.toString());
    }

    /**
     * 判断首字符类型：0 其他，1 数字，2 英文字母，3 汉字
     */
    public static int judgeFirstString(String str) {
        // Trimming means " 9x" is classified by '9', and a blank string returns 0.
        str = str.trim();
        if (str.length() < 1) {
            return 0;
        }
        String firstWord = str.substring(0, 1);
        String regExNumber = "[0-9]";
        String regExAZ = "[a-zA-Z]";
        // The Han range runs from U+4E00 through U+9FA5; Han characters outside it, and all
        // punctuation and symbols, fall through to 0.
        String regExChinese = "[\u4e00-\u9fa5]";
        Pattern patternNum = Pattern.compile(regExNumber);
        Pattern patternAZ = Pattern.compile(regExAZ);
        Pattern patternChinese = Pattern.compile(regExChinese);
        Matcher m = patternNum.matcher(firstWord);
        if (m.matches()) {
            return 1;
        }
        m = patternAZ.matcher(firstWord);
        if (m.matches()) {
            return 2;
        }
        m = patternChinese.matcher(firstWord);
        if (m.matches()) {
            return 3;
        }
        return 0;
    }

    /**
     * Maps each char to the last two decimal digits of its code, zero-padded, so the output is
     * always twice the input length. For example, "A0" gives "65" then "48", i.e. "6548", and 'e'
     * (101) gives "01". Different characters can share digits, as any char whose code ends in 65
     * matches 'A'.
     */
    public static String stringToAscii(String value) {
        StringBuilder sbu = new StringBuilder();
        char[] chars = value.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int modVal = chars[i] % 100;
            if (modVal >= 10) {
                sbu.append(modVal);
            } else {
                sbu.append("0");
                sbu.append(modVal);
            }
        }
        return sbu.toString();
    }

    public static String getSortStrByPY(String s) {
        // Null or blank input yields "00000", matching the padding getPinYinSort uses.
        if (!hasText(s)) return "00000";
        StringBuilder gloablesortstr = new StringBuilder();
        // 当遇到的第一个字符不是汉字时，则直接将字符拼接
        if (judgeFirstString(s) == 3) {
            String first2Word = s.substring(0, 2);
            String py = Cn2Spell.getPinYin(first2Word);
            gloablesortstr.append(py.substring(0, Math.min(3, py.length())));
        } else {
            gloablesortstr.append(s.charAt(0));
        }
        // The loop starts at index 1, so in the Han case the second character counts both in the
        // pinyin above and through its own first letter here.
        for (int i = 1; i < s.length(); i++) {
            String py = Cn2Spell.getPinYinFirstLetter(String.valueOf(s.charAt(i)));
            gloablesortstr.append(py);
        }
        return gloablesortstr.toString();
    }

    /**
     * True only when str is non-null, non-empty and has at least one character that
     * Character.isWhitespace rejects.
     */
    public static boolean hasText(CharSequence str) {
        if (!hasLength(str)) {
            return false;
        }
        int strLen = str.length();
        for (int i = 0; i < strLen; i++) {
            if (!Character.isWhitespace(str.charAt(i))) {
                return true;
            }
        }
        return false;
    }

    public static boolean hasLength(CharSequence str) {
        return (str != null && str.length() > 0);
    }

    public static boolean isHasLines(String str) {
        return str.contains("\n");
    }

    /**
     * "&#10;" and "&#13;" are the HTML numeric references for line feed and carriage return, and
     * each becomes "<br>"; null or blank input comes back unchanged.
     */
    public static String parseContent(String content) {
        if (hasText(content)) {
            return content.replace("&#10;", "<br>").replace("&#13;", "<br>");
        } else {
            return content;
        }
    }

    /**
     * Replaces the same two references with single spaces, so the text stays on one line.
     */
    public static String parseEnterToSpace(String content) {
        if (hasText(content)) {
            return content.replace("&#10;", " ").replace("&#13;", " ");
        } else {
            return content;
        }
    }

    /**
     * Returns the member's nick with the query coloured. A literal, case-insensitive match in the
     * nick wins. Otherwise the search string is split on "★" and scanned for the first segment
     * containing the lower-cased query. That segment's position picks the rule: 1 matches against
     * per-character pinyin, 2 reuses the offset directly, and 3 to 5 append the segment in
     * parentheses. Other positions keep scanning, and with no hit the plain nick comes back.
     */
    public static SpannableStringBuilder getSearchMemberHighLight(UserExVM entity, String mQueryText, Context context) {
        String name = entity.getSearchString();
        String nameInAddressBook = entity.getNick();
        if (nameInAddressBook.equals(""))
            nameInAddressBook = "";
        ForegroundColorSpan nameForegroundColorSpan = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.search_match_content_hight_light_color));
        SpannableStringBuilder nameStyleBuilder = new SpannableStringBuilder(nameInAddressBook);
        // Pattern.LITERAL makes regex metacharacters in the query plain text, so "a.b" matches
        // only those three characters.
        Pattern namePattern = Pattern.compile(mQueryText, Pattern.LITERAL | Pattern.CASE_INSENSITIVE);
        Matcher nameMatcher = namePattern.matcher(nameInAddressBook);
        if (nameMatcher.find()) {//寻找
            nameStyleBuilder.setSpan(
                    nameForegroundColorSpan,
                    nameMatcher.start(),//起切位置
                    nameMatcher.end(),//结束位置
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE //设置样式仅在指定区域
            );
        } else {
            if (name.contains("★")) {
                String nameQueryText = mQueryText.toLowerCase();//英文字母大写变小写；
                String[] strArray = name.split("★");
                int count = strArray.length;//分割之后的长度
                for (int i = 0; i < count; i++) {
                    String str = strArray[i];
                    if (str.contains(nameQueryText)) {
                        // Walks the nick one character at a time while consuming the query. If a
                        // character's pinyin is shorter than the remaining query and found inside
                        // it, that pinyin is stripped. Once the remainder fits within a pinyin and
                        // is found there, the span is set and the method returns. For example,
                        // with pinyin "ab" and "cd" and the query "abc", index 0 strips "ab" and
                        // leaves "c", index 1 contains "c", and characters 0 to 2 are coloured. If
                        // the remainder never fits, nothing is styled.
                        if (i == 1) {
                            int startPosition = -1;
                            str = mQueryText.toLowerCase();
                            int j = 0;
                            int charLenght = 0;
                            for (j = 0; j < nameInAddressBook.length(); ++j) {
                                String pinYin = Cn2Spell.getPinYin(String.valueOf(nameInAddressBook.charAt(j)));
                                int pinYinLenght = pinYin.length();
                                if (str.length() <= pinYinLenght) {
                                    if (pinYin.contains(str)) {
                                        if (startPosition == -1) {
                                            startPosition = j;
                                        }
                                        charLenght = charLenght < j + 1 ? charLenght + 1 : charLenght;

                                        nameStyleBuilder.setSpan(
                                                nameForegroundColorSpan, startPosition, startPosition + charLenght,
                                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                                        );

                                        return nameStyleBuilder;
                                    }
                                } else {
                                    if (str.contains(pinYin)) {
                                        if (startPosition == -1) {
                                            startPosition = j;
                                        }
                                        charLenght = charLenght < j + 1 ? charLenght + 1 : charLenght;
                                        str = str.replace(pinYin, "");
                                    }
                                }
                            }
                            return nameStyleBuilder;
                        } else if (i == 2) {//拼音匹配
                            str = mQueryText.toLowerCase();
                            if (strArray[2].contains(str)) {
                                int index = strArray[2].indexOf(str);
                                int len = str.length();
                                // The offset found in segment 2 is used directly as a position in
                                // the nick, and the length is capped at the nick's length.
                                if (len > nameInAddressBook.length()) {
                                    len = nameInAddressBook.length();
                                }
                                nameStyleBuilder.setSpan(nameForegroundColorSpan, index, index + len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                return nameStyleBuilder;
                            }
                        } else if (i == 3 || i == 4 || i == 5) {
                            // The displayed text becomes the nick plus the matching segment in
                            // parentheses, and the literal pattern is run again over that combined
                            // text.
                            nameInAddressBook = nameInAddressBook + "(" + strArray[i] + ")";
                            nameStyleBuilder = new SpannableStringBuilder(nameInAddressBook);
                            Matcher combinedNameMatcher = namePattern.matcher(nameInAddressBook);
                            //---利用正则表达式确定关键词位置
                            if (combinedNameMatcher.find()) {//寻找
                                nameStyleBuilder.setSpan(
                                        nameForegroundColorSpan,
                                        combinedNameMatcher.start(),//起切位置
                                        combinedNameMatcher.end(),//结束位置
                                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE //设置样式仅在指定区域
                                );
                            }
                            return nameStyleBuilder;
                        }
                    }
                }
            }

        }
        return nameStyleBuilder;
    }

    /**
     * Follows the same steps as getSearchMemberHighLight, but the community name is both the
     * displayed text and the "★"-separated search string. There is no branch for segments 3 to 5,
     * so a hit only there leaves the name unstyled.
     */
    public static SpannableStringBuilder getSearchTeamOrDetHightLight(CommunityVM entity, String mQueryText, Context context) {
        String name = entity.getName();
        String nameInAddressBook = entity.getName();
        ForegroundColorSpan nameForegroundColorSpan = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.search_match_content_hight_light_color));
        SpannableStringBuilder nameStyleBuilder = new SpannableStringBuilder(nameInAddressBook);
        Pattern namePattern = Pattern.compile(mQueryText, Pattern.LITERAL | Pattern.CASE_INSENSITIVE);
        Matcher nameMatcher = namePattern.matcher(nameInAddressBook);
        if (nameMatcher.find()) {//寻找
            nameStyleBuilder.setSpan(
                    nameForegroundColorSpan,
                    nameMatcher.start(),//起切位置
                    nameMatcher.end(),//结束位置
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE //设置样式仅在指定区域
            );
        } else {
            if (name.contains("★")) {
                String nameQueryText = mQueryText.toLowerCase();//英文字母大写变小写；
                String[] strArray = name.split("★");
                int count = strArray.length;//分割之后的长度
                for (int i = 0; i < count; i++) {
                    String str = strArray[i];
                    if (str.contains(nameQueryText)) {
                        if (i == 1) {
                            int startPosition = -1;
                            str = mQueryText.toLowerCase();
                            int j = 0;
                            int charLenght = 0;
                            for (j = 0; j < nameInAddressBook.length(); ++j) {
                                String pinYin = Cn2Spell.getPinYin(String.valueOf(nameInAddressBook.charAt(j)));
                                int pinYinLenght = pinYin.length();
                                if (str.length() <= pinYinLenght) {
                                    if (pinYin.contains(str)) {
                                        if (startPosition == -1) {
                                            startPosition = j;
                                        }
                                        charLenght = charLenght < j + 1 ? charLenght + 1 : charLenght;

                                        nameStyleBuilder.setSpan(
                                                nameForegroundColorSpan, startPosition, startPosition + charLenght,
                                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                                        );

                                        return nameStyleBuilder;
                                    }
                                } else {
                                    if (str.contains(pinYin)) {
                                        if (startPosition == -1) {
                                            startPosition = j;
                                        }
                                        charLenght = charLenght < j + 1 ? charLenght + 1 : charLenght;
                                        str = str.replace(pinYin, "");
                                    }
                                }
                            }
                            return nameStyleBuilder;
                        } else if (i == 2) {//拼音匹配
                            str = mQueryText.toLowerCase();
                            if (strArray[2].contains(str)) {
                                int index = strArray[2].indexOf(str);
                                int len = str.length();
                                if (len > nameInAddressBook.length()) {
                                    len = nameInAddressBook.length();
                                }
                                nameStyleBuilder.setSpan(nameForegroundColorSpan, index, index + len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                return nameStyleBuilder;
                            }
                        }
                    }
                }
            }
        }
        return nameStyleBuilder;
    }

    /**
     * Counts UTF-8 bytes, not characters, so "a中" gives 1 + 3 = 4; blank strings, including
     * whitespace-only ones, give 0.
     */
    public static int calculateStrLength(String str) {
        if (!hasText(str)) {
            return 0;
        }
        return str.getBytes(StandardCharsets.UTF_8).length;
    }

    /**
     * Estimates display width. Codes 1–126 and the half-width forms U+FF60–U+FF9F count one per
     * pair, and all other chars count one each. A wide character does not clear the pairing flag,
     * so "ab中c" gives 3 while "a中b" gives 2.
     */
    public static int calculaStrLength(String inStr) {
        int cnt = 0;
        char[] tmp = inStr.toCharArray();
        boolean zeroWidthFlag = false;
        for (int i = 0; i < tmp.length; i++) {
            if (((int) tmp[i] >= 1 && (int) tmp[i] <= 126) || ((int) tmp[i] >= 0xFF60 && (int) tmp[i] <= 0xFF9F)) {
                if (zeroWidthFlag) {
                    zeroWidthFlag = false;
                } else {
                    cnt++;
                    zeroWidthFlag = true;
                }
            } else {
                cnt++;
            }
        }
        return cnt;
    }

    /**
     * Applies the width rule of calculaStrLength and returns the index of the first char that
     * pushes the width above maxCountForPerLine. With a limit of 2, "abcde" reaches width 3 at 'e'
     * and returns 4. Blank input, or a string that never exceeds the limit, returns 0.
     */
    public static int calculateStringSplitIndex(String str, int maxCountForPerLine) {
        if (!hasText(str)) {
            return 0;
        }
        char[] tmp = str.toCharArray();
        int cnt = 0;
        boolean zeroWidthFlag = false;
        for (int i = 0; i < tmp.length; i++) {
            // 英文、半角标点及半角片假名两个算一个字符宽度
            if (((int) tmp[i] >= 1 && (int) tmp[i] <= 126)
                    || ((int) tmp[i] >= 0xFF60 && (int) tmp[i] <= 0xFF9F)) {
                if (zeroWidthFlag) {
                    zeroWidthFlag = false;
                } else {
                    cnt++;
                    zeroWidthFlag = true;
                }
            } else {
                cnt++;
            }
            if (cnt > maxCountForPerLine) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Removes every character except digits and '.', so "v1.2a" becomes "1.2"; any number of dots
     * is kept as found.
     */
    public static String getStringNum(String str) {
        String regEx = "[^0-9.]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.replaceAll("").trim();
    }

    /**
     * Expects comma-separated text and Base64-decodes only its second part, as in "header,data".
     * Any exception, such as from a missing comma, invalid Base64 or null input, is printed and
     * yields null. BitmapFactory also returns null for bytes it cannot decode.
     */
    public static Bitmap stringToBitmap(String string) {
        //将字符串转换成Bitmap类型
        Bitmap bitmap = null;
        try {
            String[] split = string.split(",");
            byte[] bitmapArray = Base64.decode(split[1], Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Blank text shows def instead, in a colour from resources and with clicks disabled. The
     * non-blank branch does not reset colour or clickability, so a reused view keeps what an
     * earlier blank call set.
     */
    public static void setValue(String text, String def, TextView tv) {
        if (StringUtils.hasText(text)) {
            tv.setText(text);
        } else {
            tv.setText(def);
            tv.setTextColor(ContextCompat.getColor(MainApplication.getInstance().getBaseContext(), R.color.profiles_none_text_color));
            tv.setClickable(false);
        }
    }

    /**
     * True when the string has at least one ASCII letter anywhere, as in "A12" or "12b"; null or
     * blank gives false.
     */
    public static boolean judgeContainsStr(String cardNum) {
        if (cardNum != null && StringUtils.hasText(cardNum)) {
            String regex = ".*[a-zA-Z]+.*";
            Matcher m = Pattern.compile(regex).matcher(cardNum);
            return m.matches();
        }
        return false;
    }
}
