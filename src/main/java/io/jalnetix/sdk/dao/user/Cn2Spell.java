/*
 * Turns Chinese text into pinyin with pinyin4j. It can give full lowercase readings without tones,
 * only the first letter of each reading, or an uppercase initial for the first character, and it
 * has small checks that these use. Only characters with a code above 128 are looked up, only the
 * first reading of each character is used, and other characters pass through unchanged.
 * PinYinSortUtil builds its sort keys from getPinYin and getPinYinFirstLetter.
 */
package io.jalnetix.sdk.dao.user;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;

public class Cn2Spell {
    /**
     *  为一个汉字字符串的判空
     */
    public static boolean isNullOrEmpty(String str) {
        return str == null || str.length() <= 0;
    }

    /**
     * 汉字转换为汉语拼音首字母，非汉字字符不变
     */
    public static String getPinYinHeadChar(String chinese) {
        StringBuffer pinYinStr = new StringBuffer();
        // 重置StringBuffer
        pinYinStr.setLength(0);
        // A null argument throws NullPointerException here.
        char[] newChar = chinese.toCharArray();
        HanyuPinyinOutputFormat defaultFormat = new HanyuPinyinOutputFormat();
        // 以小写的形式输出拼音
        defaultFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        // 没有音调数字
        defaultFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        for (int i = 0; i < newChar.length; i++) {
            if (newChar[i] > 128) {
                try {
                    // When the lookup gives no reading, indexing the result throws; the stack
                    // trace is printed and the character is left out of the output.
                    pinYinStr.append(PinyinHelper.toHanyuPinyinStringArray(newChar[i], defaultFormat)[0].charAt(0));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                pinYinStr.append(newChar[i]);
            }
        }
        return pinYinStr.toString();
    }

    /**
     * 功能描述：取首字的拼音首字母并转为大写，英文首字母转为大写
     *
     */
    public static String getPinYinFirstLetter(String chinese) {
        StringBuffer buff = new StringBuffer();
        if (!isNullOrEmpty(chinese)) {
            // Only the first character decides the result. A Latin letter is uppercased, a common
            // CJK ideograph becomes the uppercased first letter of its first reading, and anything
            // else is returned unchanged. Null or empty input is returned as given.
            String first = chinese.substring(0, 1);
            if (isLetter(first)) {
                return (first.toUpperCase());
            } else if (isCh(first)) {
                buff.setLength(0);
                // 取得一个汉字的拼音数组
                char targetChar = chinese.charAt(0);
                // This overload uses the default output format, but only the first letter is kept,
                // so tone marks do not matter; when there is no reading, the character itself is
                // used.
                String[] temp = PinyinHelper.toHanyuPinyinStringArray(targetChar);
                if (temp != null) {
                    buff.append(temp[0].charAt(0));
                } else {
                    buff.append(targetChar);
                }
                return (buff.toString().toUpperCase());
            } else {
                return (first);
            }
        } else {
            return (chinese);
        }
    }
    /**
     * 是否为A-Z
     */
    public static boolean isLetter(String str) {
        // Needs a non-empty string, tests only its first character, and accepts only ASCII
        // letters.
        char a = str.charAt(0);
        if ((a >= 'A' && a <= 'Z') || (a >= 'a' && a <= 'z')) {
            return true;
        } else {
            return false;
        }
    }

    /**
     *汉字判断
     */
    public static boolean isCh(String str) {
        Pattern p = Pattern.compile("[\u4e00-\u9fa5]");
        Matcher m = p.matcher(str);
        // matches() needs the whole string to be one character in the range, so any longer string
        // gives false.
        return m.matches();
    }
    /**
     * 汉字转换为拼音
     */
    public static String getPinYin(String chinese) {
        StringBuffer pinYinStr = new StringBuffer();
        // 重置StringBuffer
        pinYinStr.setLength(0);
        char[] newChar = chinese.toCharArray();
        HanyuPinyinOutputFormat defaultFormat = new HanyuPinyinOutputFormat();
        // 以小写的形式输出拼音
        defaultFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        // 没有音调数字
        defaultFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        for (int i = 0; i < newChar.length; i++) {
            if (newChar[i] > 128) {
                try {
                    pinYinStr.append(PinyinHelper.toHanyuPinyinStringArray(newChar[i], defaultFormat)[0]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                pinYinStr.append(newChar[i]);
            }
        }
        return pinYinStr.toString();
    }
}
