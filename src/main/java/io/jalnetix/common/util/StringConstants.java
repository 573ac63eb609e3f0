/*
 * Gathers shared constants: night-mode values, preference and intent keys, peer types, file
 * suffixes, punctuation strings, notification setting values, command prefixes and format
 * templates. Nothing here computes. The values matter where stored keys or compared strings have
 * to match exactly.
 */
package io.jalnetix.common.util;

import androidx.appcompat.app.AppCompatDelegate;

/**
 * 存放字符串常量
 *
 */
public class StringConstants {

    /**
     * Written as a literal, but it has the same value as
     * AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM.
     */
    public static final int MODE_FOLLOW_SYSTEM = -1;
    public static final int MODE_NORMAL = AppCompatDelegate.MODE_NIGHT_NO; // Normal
    public static final int MODE_DARK = AppCompatDelegate.MODE_NIGHT_YES; // Dark mode
    public static final String MODE_TYPE_KEY = "mode_type";
    public final static String INTENT_KEY_FORGOT_PASSWORD = "forgot_password";
    public static final String TAG = "lihua";

    public static final String PREFERENCE_KEY_USERNAME = "username";

    public static final String PREFERENCE_KEY_PASSWORD = "password";

    public static final String PREFERENCE_KEY_CURRENT_BIND_PHONE_TIME =
            "currentBindPhoneTime";
    /** 缓存的mac地址 */
    public static final String PREFERENCE_KEY_CURRENT_MAC_ADDRESS = "currentMacAddress";

    public static final String PREFERENCE_APP_MODEL = "appModel";

    public static final String PREFERENCE_KEY_LAST_VERSION_CODE = "lastVersionCode";
    public static final String PREFERENCE_KEY_LAST_VERSION_DATA = "lastVersionData";
    public static final String PREFERENCE_KEY_VERSION_CODE = "versionCode";
    public static final String PREFERENCE_KEY_LANGUAGE = "language";
    /**
     * The intent ids 1, 2 and 3 and the peer types 1 and 2 overlap in value, so a number alone
     * does not show which set it came from.
     */
    public static final int PRIVATE_INTENT_KEY_ID = 1;

    public static final int GROUP_INTENT_KEY_ID = 2;

    public static final int PRIVATE_PROFILE_TO_CHAT_KEY_ID = 3;
    public static final int PEER_TYPE_PRIVATE = 1;

    public static final int PEER_TYPE_GROUP = 2;

    public static final String STRING_JPG = ".jpg";

    public static final String STRING_JPEG = ".jpeg";

    public static final String STRING_PNG = ".png";

    /** wav 相关 */
    public final static String STRING_WAV = ".wav";

    /** java 相关 */
    public final static String STRING_JAVA = ".java";

    public final static String STRING_COLON = ":";

    /**
     * A full-width colon, distinct from the ASCII colon above it.
     */
    public final static String STRING_COLON_CN = "：";

    public final static String STRING_ZH = "zh";

    public final static String STRING_NULL = "null";

    /**
     * Holds a single double-quote character.
     */
    public final static String STRING_SECOND = "\"";

    public final static String STRING_FORWARD_SLASH = "/";

    public final static String STRING_SPACE = " ";

    public final static String STRING_DOT = ".";

    public final static String STRING_EMPTY = "";

    public final static String STRING_CN = "CN";

    public final static String STRING_TIME_SPILT_STR = "-";

    /**
     * A single star character.
     */
    public final static String STRING_SEARCH_SPLIT = "★";

    public final static String STRING_ELLIPSIS = "...";

    /**
     * An ideographic enumeration comma, not an ASCII comma.
     */
    public final static String FEED_BACK_PASSON_NAME_SPILTE = "、";

    public final static String INTENT_LOCATION = "intent_location";

    public final static String RESENT_TAG_ID_ARRAY = "resent_tag_id_array";

    /**
     * Same value as S_ID, so both constants name the same key.
     */
    public final static String AUTH_ID = "auth_id";

    public final static String KEYBOARD_HEIGHT = "keyboard_height";

    /** 小蚁机器人 */
    public final static String ANT_BOT_ID = "antBot_id";

    public final static String AITE = "@";

    public final static String ANT_BOT_NAME = "小蚁";

    public final static String ANT_BOT_ORG_NAME = "AntOrgBot";

    public final static String TEST_MODE = "test_mode";

    public static final String RECENT_FACE = "recent_pattern";

    public final static String BURN_READ_TIME = "burn_read_time";

    public static final String EARLIEST_CHECK_OUT_TIME = "earliest_check_out_time";

    // 打卡的数据相关
    public final static String LAST_RECORD_CHECK_IN_TIME = "last_check_in_time";
    public final static String LAST_RECORD_CHECK_OUT_TIME = "last_check_out_time";
    // 需要签到的通知状态
    public final static String NEED_REMIND_ON_DUTY_ATTENDANCE = "need_on_duty_remind";
    // 需要签退的提醒状态
    public final static String NEED_REMIND_OFF_DUTY_ATTENDANCE = "need_off_duty_remind";

    public static final String RECENT_FACE_CATEGORY = "recent_pattern_category";

    public static final String BALLOTDB_NAME = "ballotdbentity";

    public final static String AUTH_STATE = "auth_state";

    public final static String BALLOT_ID_KEY = "ballotId";

    public final static String S_ID = "auth_id";

    public final static String KEY_AUTH = "auth_yes";

    /** APK相关 */
    public static final String NEW_VERSION_DOWNLOAD_FILE_NAME = "%s.app-%s.apk";

    public static final String TYPE_PHONE = "phone";
    public static final String TYPE_EMAIL = "email";

    /**
     * %06x prints the first argument as lowercase hex padded to six digits, and %2$s takes the
     * second argument. For example, 0xff0000 and "hi" give <font color='#ff0000'>hi</font>. Values
     * above 0xffffff print more than six digits.
     */
    public static final String HTML_HIGHT_LIGHT_TEMPLATE =
            "<font color='#%06x'>%2$s</font>";

    /**
     * Starts with a dot, so it can be appended directly after another name.
     */
    public static final String APP_AUTHORITIES_PATH = ".fileProvider";
    public static final String APP_UPDATE_INFO_JSON = "app_update_info_json";

    /**
     * The standard MIME type for Android package archives.
     */
    public static final String MIME_TYPE_APK = "application/vnd.android.package-archive";

    public static final String CONFIG_NOTIFICATION_TYPE_ALL = "ALL";

    /**
     * Mixed case, unlike its siblings. String equality is case-sensitive, so comparisons must use
     * this exact spelling.
     */
    public static final String CONFIG_NOTIFICATION_TYPE_AT_ME = "At_ME";

    public static final String CONFIG_NOTIFICATION_TYPE_CLOSE = "CLOSE";

    public static final String EVENT_BUS_NICK = "nick";

    public static final String EVENT_BUS_TEAM_NAME = "team_name";

    public static final String EVENT_BUS_TEAM_DESCRIBE = "team_describe";

    public static final String HEIGHT = "height";

    public static final String WIDTH = "width";

    /**
     * Both command strings begin with COMMAND_MARK.
     */
    public static final String COMMAND_DAILT_PLAN = "#今日计划";

    public static final String COMMAND_DAILT_SUMMARY = "#今日总结";

    public static final String COMMAND_MARK = "#";
    public static final String UNIT_FILE_SIZE_KB = "KB";
    public static final String UNIT_FILE_SIZE_MB = "MB";

    /**
     * Ends with an underscore, unlike the other keys, which makes it a prefix form.
     */
    public static final String RESENT_ANTE_INT_ARRAY = "recentAnte_array_";
    public static final String RESENT_SEARCH_STRING_ARRAY = "resent_search_string_array";

    public static final String RECENT_PEER_KEY = "recent_peer_key";

    public static final String LAB_IMAGES = "images";

    public static final String RECORD_PATH = "voice";

    public static final String MESSAGE_UNREAD_COUNT = "message_unread_count";

    public static final String M_ORG = "current_org";
    public static final String M_ORG_ID = "current_org_id";
    public static final String M_ORG_NAME = "current_org_name";

    // 离线时间
    public static final String OFF_LINE_TIME = "off_line_time";

    /**
     * The field name is in lower camel case, and the name and the value are identical.
     */
    public static final String readAfterDestroy = "readAfterDestroy";
}
