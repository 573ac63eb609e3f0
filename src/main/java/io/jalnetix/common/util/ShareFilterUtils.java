/*
 * Tests whether a share target activity matches one of four fixed targets.
 */
package io.jalnetix.common.util;

import android.content.pm.ActivityInfo;

public class ShareFilterUtils {
    public static final String NAME_MMS = "com.android.mms";
    public static final String PACKAGE_NAME_EMAIL = "com.android.email"; // 邮件
    public static final String NAME_QQ = "com.tencent.mobileqq.activity.JumpActivity";
    public static final String NAME_WEIXIN = "com.tencent.mm.ui.tools.ShareImgUI";

    /**
     * The first two checks are substring matches on the activity name and the package name, so any
     * name containing them matches. The last two require an exact activity name.
     */
    public static boolean isFilter(ActivityInfo activityInfo){
       return activityInfo.name.contains(NAME_MMS) || activityInfo.packageName
                .contains(PACKAGE_NAME_EMAIL) || activityInfo.name
                .equals(NAME_QQ) || activityInfo.name.equals(NAME_WEIXIN);
    }
}
