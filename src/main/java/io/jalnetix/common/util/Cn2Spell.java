/*
 * Converts Chinese text to pinyin with pinyin4j: full spelling, per-character initials, or one
 * sort key for grouping lists. Characters with a code above 128 are looked up in lowercase without
 * tones, and the first reading of a polyphonic character is used. Other characters pass through
 * unchanged.
 */
package io.jalnetix.common.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;

public class Cn2Spell {


    /**
     * 汉字转换位汉语拼音首字母，英文字符不变
     *
     * @param chines 汉字
     * @return 拼音
     */
    public static String getPinYinHeadChar(String chines) {
        // For example, "张a" becomes "za". A character above 128 with no pinyin reading makes the
        // lookup return null, so the exception is caught and that character is left out of the
        // result.
        StringBuilder pinyinName = new StringBuilder();
        pinyinName.setLength(0);
        char[] nameChar = chines.toCharArray();
        HanyuPinyinOutputFormat defaultFormat = new HanyuPinyinOutputFormat();
        defaultFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        defaultFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        for (char aNameChar : nameChar) {
            // Only codes up to 128 are copied as they are; everything else goes through the pinyin
            // lookup.
            if (aNameChar > 128) {
                try {
                    pinyinName.append(net.sourceforge.pinyin4j.PinyinHelper.toHanyuPinyinStringArray(aNameChar, defaultFormat)[0].charAt(0));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                pinyinName.append(aNameChar);
            }
        }
        return pinyinName.toString();
    }

    /**
     * 获取第一个字母用于排序
     *
     * @param content
     * @return
     */
    public static String getPinYinFirstLetter(String content) {
        // Examples: "apple" gives "A", "张三" gives "Z", and "3d" gives "3". Content that
        // StringUtils.hasText rejects is returned unchanged.
        StringBuilder initial = new StringBuilder();
        String sortKey = "";
        if (StringUtils.hasText(content)) {
            String first = content.substring(0, 1);
            //先分出英文字母、汉字、数字、特殊符号组成

            //如果是英文字母
            if (isLetter(first)) {
                sortKey = first.toUpperCase();
            }
            //如果是汉字
            else if (isCh(first)) {
                initial.setLength(0);
                char fristChar = content.charAt(0);
                // Without a format the readings carry tone digits, but only the first letter is
                // kept, so the digits never appear.
                String[] pinyins = net.sourceforge.pinyin4j.PinyinHelper.toHanyuPinyinStringArray(fristChar);
                if (null != pinyins) {
                    initial.append(pinyins[0].charAt(0));
                } else {
                    // A character in the tested range with no reading falls back to itself.
                    initial.append(fristChar);
                }
                sortKey = initial.toString().toUpperCase();
            } else {
                //如果符号和数字
                sortKey = first;
            }
        } else {
            sortKey = content;
        }
        return sortKey;
    }

    /**
     * 是否是字母
     *
     * @param str
     * @return
     */
    public static boolean isLetter(String str) {
        // Only ASCII letters count. An empty string throws.
        char a = str.charAt(0);
        return (a >= 'A' && a <= 'Z') || (a >= 'a' && a <= 'z');
    }

    /**
     * 判断是否是汉字
     *
     * @param str
     * @return
     */
    public static boolean isCh(String str) {
        // matches() needs the whole string to be one character from U+4E00 to U+9FA5, so it is
        // only true for single-character input.
        Pattern pattern = Pattern.compile("[\u4E00-\u9FA5]");
        Matcher matcher = pattern.matcher(str);
        return matcher.matches();
    }

    /**
     * 汉字转换为汉语拼音
     *
     * @param chines 汉字
     * @return 拼音
     */
    public static String getPinYin(String chines) {
        // For example, "中国" becomes "zhongguo". Unlike getPinYinHeadChar, the full first reading
        // is appended, and failed lookups drop the character in the same way.
        StringBuilder pinyinName = new StringBuilder();
        pinyinName.setLength(0);
        char[] nameChar = chines.toCharArray();
        HanyuPinyinOutputFormat defaultFormat = new HanyuPinyinOutputFormat();
        defaultFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        defaultFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        for (char aNameChar : nameChar) {
            if (aNameChar > 128) {
                try {
                    pinyinName.append(net.sourceforge.pinyin4j.PinyinHelper.toHanyuPinyinStringArray(aNameChar, defaultFormat)[0]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                pinyinName.append(aNameChar);
            }
        }
        return pinyinName.toString();
    }

}
