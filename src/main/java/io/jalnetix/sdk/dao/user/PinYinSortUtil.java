/*
 * Builds numeric sort keys for names from the pinyin of their first five characters.
 * getSortStrByPY turns the padded head of the name into letters, stringToAscii turns each of five
 * characters into two digits, and getPinYinSort adds a prefix for names that start with neither a
 * letter nor a CJK ideograph and then negates the number. judgeFirstString classifies the leading
 * character, and Cn2Spell supplies the pinyin.
 */
package io.jalnetix.sdk.dao.user;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import io.jalnetix.sdk.core.log.Logger2;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;

/**
 * 排序需要的前5位的拼音拼装与排序
 */
public class PinYinSortUtil {

    public static StringBuilder sb = new StringBuilder();

    /**
     * 获取排顺序Id
     */
    public static long getPinYinSort(String currentStr) {

        // A null string gives 0. Example for "abc": padded and uppercased to "ABC00", kept as
        // "ABC00", encoded as 65 66 67 48 48, so 6566674848; the first character is a letter, so
        // there is no prefix, and the result is -6566674848.
        if (currentStr == null) {
            return 0;
        }
        String pinYinStr;
        String pinYinSort;
        if (currentStr.length() >= 5) {
            pinYinStr = currentStr.substring(0, 5);
        } else {
            pinYinStr = currentStr;
            int i = currentStr.length();
            for (int a = 0; a < 5 - i; a++) {
                pinYinStr += "0";
            }
        }
        // The earlier padding gives getSortStrByPY at least two characters. Its output is cut or
        // padded to five again because a CJK start can add up to two extra letters, and failed
        // lookups can leave it shorter.
        pinYinStr = getSortStrByPY(pinYinStr.toUpperCase());
        if (pinYinStr.length() >= 5) {
            pinYinStr = pinYinStr.substring(0, 5);
        } else {
            int i = pinYinStr.length();

            for (int a = 0; a < 5 - i; a++) {
                pinYinStr += "0";
            }
        }
        pinYinSort = stringToAscii(pinYinStr.toUpperCase());

        // A trimmed name that starts with a digit or another symbol, or is blank, gets a leading
        // 1, which puts it below the other names after negation. Example for "12": "12000", then
        // 4950484848, then 14950484848, then -14950484848.
        int type = judgeFirstString(currentStr);
        if (type == 0 || type == 1) {
            pinYinSort = "1" + pinYinSort;
        }
        // The key is negated so that ordering keys from largest to smallest gives ascending
        // encoded pinyin.
        return -Long.valueOf(pinYinSort);
    }

    /**
     * 判断字符串首字符的类型
     * 类型 0 其他
     * 类型 1 数字
     * 类型 2 英文
     * 类型 3 汉字
     */
    public static int judgeFirstString(String str) {
        // Only the first character of the trimmed string counts, and an empty or blank string is
        // type 0; characters outside these three classes also fall to 0.
        str = str.trim();
        if (str.length() < 1) {
            return 0;
        }
        int value = 0;
        Pattern p = Pattern.compile("[0-9]");
        Matcher m = p.matcher(str.substring(0, 1));

        if (m.matches()) {
            value = 1;
        } else {
            Pattern p2 = Pattern.compile("[a-zA-Z]");
            Matcher m2 = p2.matcher(str.substring(0, 1));
            if (m2.matches()) {
                value = 2;
            } else {
                Pattern p3 = null;
                p3 = Pattern.compile("[\u4e00-\u9fa5]");
                Matcher m3 = p3.matcher(str.substring(0, 1));
                if (m3.matches()) {
                    value = 3;
                } else {
                    value = 0;
                }
            }
        }
        return value;
    }

    /**
     * char to ascii
     */
    public static String stringToAscii(String s) {
        StringBuilder value = new StringBuilder();
        char[] chars = s.toCharArray();
        for (char c : chars) {
            // Only the last two decimal digits of the char code are kept, padded with a zero, so
            // 'A' (65) gives 65 and '0' (48) gives 48, while a code of 165 would also give 65.
            int a = (int) c % 100;
            if (a >= 10) {
                value.append(a);
            } else {
                value.append("0").append(a);
            }
        }
        return value.toString();
    }

    /**
     * 生成用于排序的拼音字符串
     */
    public static String getSortStrByPY(String pinYinStr) {
        // Null or empty input gives "00000". A CJK first character adds up to three lowercase
        // letters from the full pinyin of the first two characters; any other first character is
        // kept as is. Each later character, including the second CJK one, then adds its initial
        // from Cn2Spell.getPinYinFirstLetter.
        if (null == pinYinStr || pinYinStr.equals("")) {
            return "00000";
        }
        StringBuilder data = new StringBuilder();
        if (judgeFirstString(pinYinStr) == 3) {
            //取前两个字拼音的前三个字母
            String small = Cn2Spell.getPinYin(pinYinStr.substring(0, 2));
            data.append(small.substring(0, Math.min(3, small.length())));
        } else {
            data.append(pinYinStr.charAt(0));
        }
        for (int i = 1; i < pinYinStr.length(); i++) {
            data.append(Cn2Spell.getPinYinFirstLetter(String.valueOf(pinYinStr.charAt(i))));
        }
        return data.toString();
    }

    /**
     * 获取名字的字符串的排序
     * 取得字符串前的5的样式
     */
    public static String getSortStringStr(String currentStr) {
        // Builds the same five-character digit string as getPinYinSort but returns it without the
        // null check, the type prefix or the negation.
        String pinYinStr;
        String pinYinSort;
        if (currentStr.length() >= 5) {
            pinYinStr = currentStr.substring(0, 5);
        } else {
            int i = currentStr.length();
            StringBuilder sfb = new StringBuilder(currentStr);
            for (int a = 0; a < 5 - i; a++) {
                sfb.append("0");
            }
            pinYinStr = sfb.toString();
        }
        pinYinStr = getSortStrByPY(pinYinStr.toUpperCase());
        if (pinYinStr.length() >= 5) {
            pinYinStr = pinYinStr.substring(0, 5);
        } else {
            int i = pinYinStr.length();
            StringBuilder sfb = new StringBuilder(pinYinStr);
            for (int a = 0; a < 5 - i; a++) {
                sfb.append("0");
            }
            pinYinStr = sfb.toString();
        }
        pinYinSort = stringToAscii(pinYinStr.toUpperCase());
        return pinYinSort;
    }

    /**
     * 汉字转换为汉语拼音
     */
    public static String getPinYin(String chinese) {
        // 新建StringBuilder
        StringBuilder sb = new StringBuilder();
        // The reading array is checked before indexing, so a character above 128 with no reading
        // is dropped without an exception; if the lookup itself throws, the whole input is logged
        // and the character is dropped.
        char[] newChar = chinese.toCharArray();
        HanyuPinyinOutputFormat defaultFormat = new HanyuPinyinOutputFormat();
        // 以小写的形式输出拼音
        defaultFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        // 没有音调数字
        defaultFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        for (int i = 0; i < newChar.length; i++) {
            if (newChar[i] > 128) {
                try {
                    String[] strings = PinyinHelper.toHanyuPinyinStringArray(newChar[i], defaultFormat);
                    if (strings != null && strings.length > 0) {
                        sb.append(strings[0]);
                    }
                } catch (Exception e) {
                    Logger2.error("getPinYin currentStr:", chinese);
                    e.printStackTrace();
                }
            } else {
                sb.append(newChar[i]);
            }
        }
        return sb.toString();
    }

    /**
     * 汉字转换为汉语拼音,只取拼音首字符
     */
    public static String getPinYinHeadChar(String chinese) {
        // 新建StringBuilder
        StringBuilder sb = new StringBuilder();
        char[] newChar = chinese.toCharArray();
        HanyuPinyinOutputFormat defaultFormat = new HanyuPinyinOutputFormat();
        // 以小写的形式输出拼音
        defaultFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        // 没有音调数字
        defaultFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        for (int i = 0; i < newChar.length; i++) {
            if (newChar[i] > 128) {
                try {
                    String[] strings = PinyinHelper.toHanyuPinyinStringArray(newChar[i], defaultFormat);
                    if (strings != null && strings.length > 0) {
                        // Same loop as getPinYin, but only the first letter of each reading is
                        // appended.
                        sb.append(strings[0].charAt(0));
                    }
                } catch (Exception e) {
                    Logger2.error("getPinYin currentStr:", chinese);
                    e.printStackTrace();
                }
            } else {
                sb.append(newChar[i]);
            }
        }
        return sb.toString();
    }
}
