/*
 * App-wide constants read directly by other classes: list and chat layout sizes in dp, working-day
 * and noon-break times, recording limits, input length caps and tag limits. There are no methods.
 * Several fields are public static but not final, such as COMMON_REVOKE_MESSAGE_TIME and the
 * length caps, so any code can reassign them at run time and every later read sees the new value.
 */
package io.jalnetix.common.util;

public class CommonSetting {

    public final static int CHAT2THIS = 0;
    public final static int LIST2THIS = 1;
    public final static int DETAIL2THIS = 2;


    public final static String APP_ID = "YOUR_APP_ID";

    public final static int COMMON_AM_TIME = 12;

    /**
     * 删除实体类的左滑效果时间轴长度；
     */
    public final static int DIALOG_DELETE_VIEW_WIDTH = 52;

    /**
     * 会话列表界面-->未读消息大于99 用于显示；
     */
    public final static String DIALOG_SHOW_MAX_UNREAD_COUNT = "99+";

    public final static double DURATION_TIME_COMMON_SETTING = 4.0;

    public final static double WEEKEND_DURATION_TIME_COMMON_SETTING = 15.5;

    /**
     * 工作日默认为12点到13点是午休时间；
     */
    public final static double NOON_BREAK_END_TIME = 13.0d;

    /**
     * 工作日默认为12点到13点是午休时间；
     */
    public final static long NOON_BREAK_END_TIME_MILLISECONDS = 46800000;

    public final static double WORK_DAY_DURATION_TIME_COMMON_SETTING = 6.0;

    /**
     * 工作日默认为12点到13点是午休时间；
     */
    public final static double NOON_BREAK_START_TIME = 12.0d;

    /**
     * Noon-break bounds are kept twice, as hours and as milliseconds since midnight: 12 ×
     * 3,600,000 = 43,200,000 here and 13 × 3,600,000 = 46,800,000 for the end. A change to one
     * form must be matched in the other.
     */
    public final static long NOON_BREAK_START_TIME_MILLISECONDS = 43200000;

    /**
     * 录音时 提示限制时间；
     */
    public final static int RECORD_HINT_SECONDS = 50;

    /**
     * 录音开始后多少秒超时，提示退出；
     */
    public final static int RECORD_MAX_SECONDS = 60;

    /**
     * default is 9
     */
    public final static int COMMON_DEFAULT_SELECT_LIMIT = 9;

    public final static String COMMON_SPLIT_YEAR_MONTH_STR = "-";

    public static final int COMMON_DEFAULT_AVATAR_WIDTH_DP = 44;
    public static final int COMMON_CHAT_PHOTO_WIDTH_DP = 64;

    public static final float TAGS_STICK_VIEW_WIDTH = 100;
    public static final float DIALOG_STICK_VIEW_WIDTH = 104;
    public static final int DIALOG_UN_STICK_VIEW_WIDTH = 76;

    public final static int COMMON_DEFAULT_RECENT_PHOTO_NUM = 50;
    /**
     * 30 days is 30 × 24 × 60 × 60 × 1000 = 2,592,000,000 ms. The L suffix makes the product long,
     * because the result exceeds Integer.MAX_VALUE (2,147,483,647) and int arithmetic would
     * overflow.
     */
    public final static long COMMON_DEFAULT_RECENT_PHOTO_TIME_LIMIT = 30L * 24 * 60 * 60 * 1000;

    public static String COMMON_JALNETIX_LOCATION_SERVICE = "io.jalnetix.common.location.service";


    public final static int COMMON_ADD_AVATAR_SIZE = 33;

    public final static int COMMON_AVATAR_CENTER_LITTLE_TEXT_SIZE = 20;

    public final static int COMMON_AVATAR_CENTER_DEFAULT_TEXT_SIZE = 24;

    public final static int COMMON_AVATAR_WIDTH_SIZE = 43;

    public final static int COMMON_SHOW_DIALOG_CHECK_IN_MAX_TIME = 9;

    public final static int COMMON_SHOW_DIALOG_CHECK_IN_MIN_TIME = 7;

    public final static int COMMON_SHOW_BIND_MAX_TIME = 17;

    public final static int COMMON_SHOW_BIND_MIN_TIME = 12;

    public final static long BUTTON_ANIMATION_DURATION = 900;

    public final static long DELAY_ANIMATION_DURATION = 200;

    public static String COMMON_FACE_DECOLLATOR = ":";

    /**
     * 120,000 ms is 2 minutes; the next field's 7,200,000 ms is 2 hours.
     */
    public static int COMMON_REVOKE_MESSAGE_TIME = 120000;

    public static int COMMON_ATTENDANCE_LOST_CHECK_IN_TIME = 7200000;

    //请假申请，事由最大输入字符
    public final static int REASON_MAX_INPUT_LENGTH = 140;

    public static int MAKER_TAGS_MAX_LIMIT = 3;

    public static int TAGS_LIST_MANAGER_MAX_LIMIT = 99;

    public static int CONTACTS_DISCRIBE_CONTENT_LENGTH = 600;

    public static int RELEASE_ANNOUNCEMENT_CONTENT_LENGTH = 200;

    public static int RELEASE_ASK_KELP_CONTENT_LENGTH = 140;

    public static int CONTACTS_NAME_MAX_LENGTH = 12;

    /**
     * 申请内容describe字段最大长度
     */
    public static final int APPLY_DESCRIBE_MAX_LENGTH = 140;

    /**
     * 4 × 60 × 1000 = 240,000 ms, four minutes; 60L forces long arithmetic.
     */
    public final static long FEEDBACK_WAIT_TIME_LIMIT_WRAM = 4 * 60L * 1000;

    /**
     * 2147483647 equals Integer.MAX_VALUE; the next value is 10 less.
     */
    public static final int ANTE_ALL_MEMBER_VALUE = 2147483647;

    public static final int ANTE_DEPT_ALL_MEMBER_VALUE = 2147483637;
}
