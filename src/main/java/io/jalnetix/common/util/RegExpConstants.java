package io.jalnetix.common.util;

import java.util.regex.Pattern;

/**
 * Compiled patterns shared by input checks and text parsing. The input checks call matches(), so
 * those patterns describe the whole string; the parsing ones are used with find().
 */
public class RegExpConstants {

    /**
     * A mention: "@" and a name up to the next space, the space included (callers drop the last
     * character of the match).
     */
    public static final Pattern PATTERN_AT = Pattern.compile("@[^@\\s]+\\s");

    /**
     * A web link inside text: a scheme or "www." and everything up to white space.
     */
    public static final Pattern PATTERN_SHORT_URL = Pattern.compile("((https?|ftp)://|www\\.)[^\\s]+", Pattern.CASE_INSENSITIVE);

    /**
     * The first link with a scheme in shared text.
     */
    public static final Pattern PATTERN_SHORT_URL_STRING = Pattern.compile("(https?|ftp)://[^\\s]+", Pattern.CASE_INSENSITIVE);

    /**
     * A url that already starts with a scheme.
     */
    public static final Pattern PATTERN_URL_PRE = Pattern.compile("^[a-zA-Z][a-zA-Z0-9+.-]*://");

    /**
     * An emoji code such as ":smile:".
     */
    public static final Pattern PATTERN_QUOTES_PIC_FACE = Pattern.compile(":[a-zA-Z0-9_+-]+:");

    /**
     * The first letter or Chinese character of a name (the avatar's text).
     */
    public static final Pattern PATTERN_QUOTES_NORMAL_STR = Pattern.compile("[a-zA-Z\\u4e00-\\u9fa5]");

    /**
     * The first digit of a name, used when it has no letter.
     */
    public static final Pattern PATTERN_QUOTES_NUM_STR = Pattern.compile("[0-9]");

    /**
     * A mainland mobile number: 11 digits starting with 1.
     */
    public static final Pattern PATTERN_PHONE = Pattern.compile("^1[0-9]{10}$");

    public static final Pattern PATTERN_EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");

    /**
     * Letters, digits, "_" and "-", starting with a letter, 4 to 32 characters.
     */
    public static final Pattern PATTERN_LOGIN_USER_NAME = Pattern.compile("^[a-zA-Z][a-zA-Z0-9_-]{3,31}$");

    /**
     * Chinese characters, letters, digits, "_", "-", "." and inner spaces. The length is checked
     * by the callers.
     */
    public static final Pattern PATTERN_NICK_NAME = Pattern.compile("^[\\u4e00-\\u9fa5a-zA-Z0-9_.\\-]([\\u4e00-\\u9fa5a-zA-Z0-9_.\\- ]*[\\u4e00-\\u9fa5a-zA-Z0-9_.\\-])?$");

    /**
     * Chinese characters, letters, digits, "_" and "-". The length is checked by the callers.
     */
    public static final Pattern PATTERN_TAG_NAME = Pattern.compile("^[\\u4e00-\\u9fa5a-zA-Z0-9_\\-]+$");

    /**
     * Printable ASCII without spaces: letters, digits and symbols. The length is checked by the
     * callers.
     */
    public static final Pattern PATTERN_PASSWORD = Pattern.compile("^[\\x21-\\x7e]+$");

    /**
     * Contains at least one lower-case letter.
     */
    public static final Pattern PATTERN_PASSWORD_LETTER_LOWER = Pattern.compile(".*[a-z]+.*");

    /**
     * Contains at least one upper-case letter.
     */
    public static final Pattern PATTERN_PASSWORD_LETTER_CAPITAL = Pattern.compile(".*[A-Z]+.*");
}
