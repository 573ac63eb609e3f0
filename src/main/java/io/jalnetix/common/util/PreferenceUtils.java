/*
 * Persists small settings through SharedPrefsHelper as static getter and setter pairs, each pair
 * sharing one string key. Some pairs go through the Pref calls and others through the UserPref
 * calls, and a key is read back through the same family it was written with. Read-time defaults,
 * such as true for needing login and -1 for mode and check times, stand in for missing keys. Some
 * setters normalize or filter input before storing. Three helpers keep most-recent-first lists:
 * fixed-size arrays for searches, tags and ante ids, and a JSON peer map for recent contacts.
 */
package io.jalnetix.common.util;

import android.util.SparseIntArray;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.jalnetix.MainApplication;
import io.jalnetix.attendance.util.AttendanceHelper;
import io.jalnetix.push.PushBrandDetector;
import io.jalnetix.push.PushUtil;
import io.jalnetix.retrofitsdk.object.AppUpdateInfo;
import io.jalnetix.sdk.api.common.util.SharedPrefsHelper;
import io.jalnetix.sdk.api.common.util.UserPeerUtils;
import io.jalnetix.sdk.core.log.Logger2;
import io.jalnetix.sdk.dao.dialog.model.Peer;
import io.jalnetix.sdk.dao.dialog.model.PeerType;
import io.jalnetix.sdk.dao.message.model.Message;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PreferenceUtils {

    /**
     * Both appModel methods share one key, read as true when nothing was stored.
     */
    @Deprecated
    public static void recordAppModel(boolean needSend) {
        SharedPrefsHelper.putPref("appModel", needSend);
    }

    @Deprecated
    public static boolean getAppModel() {
        return SharedPrefsHelper.getPref("appModel", true);
    }

    public static void setPushToken(String token) {
        SharedPrefsHelper.putPref(PushUtil.TOKEN_KEY, token);
    }

    public static String getPushToken() {
        // Empty string when no token has been stored.
        return SharedPrefsHelper.getPref(PushUtil.TOKEN_KEY, "");
    }

    public static void setPushClientBrand(String brand) {
        SharedPrefsHelper.putPref(PushUtil.BRAND_KEY, brand);
    }


    public static String getPushClientBrand() {
        // A stored brand with text is returned directly; otherwise one is detected and saved, so
        // later calls skip detection.
        String brand = SharedPrefsHelper.getPref(PushUtil.BRAND_KEY, "");
        if (StringUtils.hasText(brand)) {
            return brand;
        } else {
            if (PushBrandDetector.isHuawei()) {
                brand = "HUAWEI";
            } else if (PushBrandDetector.isMeizu()) {
                brand = "MEIZU";
                setPushClientBrand(brand);
            } else {
                // Any device matched by neither detector check gets this third brand value.
                brand = "XIAOMI";
            }
            setPushClientBrand(brand);
            return brand;
        }
    }

    /**
     * 记录最新版本
     */
    public static void recordLastNewVersion(Message message) {
        // Starts at 0, so a non-numeric version name, which makes Long.valueOf throw, counts as
        // version 0.
        long newVersionName = 0;
        String newVersionNameStr = message.getTextExAppChangelog().getVersionName();
        try {
            newVersionName = Long.valueOf(newVersionNameStr);
        } catch (Exception e) {
            Logger.d("version name is not legal");
        }

        //查看本地存储 老版本时间
        long lastNewVersionData = getLastNewVersionData();
        // Both must be newer: with stored version 120 and date 1000, a message named "121" dated
        // 2000 records 121 and 2000, while "121" dated 900 records nothing. An unparsable name
        // gives 0, which cannot pass while the stored version is still its default 0.
        if (newVersionName > getLastNewVersionName() && lastNewVersionData < message.getDate()) {
            recordLastNewVersionData(message.getDate());
            recordLastNewVersionName(newVersionName);
        }
    }

    public static void recordLastNewVersionData(long date) {
        SharedPrefsHelper.putPref("lastVersionData", date);
    }

    public static long getLastNewVersionData() {
        // 0 when no date is stored, so any message with a positive date passes that half of the
        // check.
        return SharedPrefsHelper.getPref("lastVersionData", 0L);
    }

    public static void recordLastNewVersionName(long version) {
        SharedPrefsHelper.putPref("lastVersionCode", version);
    }

    public static long getLastNewVersionName() {
        return SharedPrefsHelper.getPref("lastVersionCode", 0L);
    }

    public static void setAppVersionCode(int code) {
        SharedPrefsHelper.putPref("versionCode", code);
    }

    public static int getAppVersionCode() {
        return SharedPrefsHelper.getPref("versionCode", 0);
    }

    public static void recordLocalLanguage(String language) {
        SharedPrefsHelper.putPref("language", language);
    }

    public static String getLocalLanguage() {
        return (String) SharedPrefsHelper.getPref("language");
    }

    /**
     * 设置离开界面后,已读消息的行为
     */
    public static boolean getReadAfterDestroy() {
        return SharedPrefsHelper.getPref("readAfterDestroy", false);
    }

    /**
     * 设置离开界面后,已读消息的行为
     */
    public static void setReadAfterDestroy(boolean readAfterDestroy) {
        SharedPrefsHelper.putPref("readAfterDestroy", readAfterDestroy);
    }

    /**
     * 查看阅后即焚消息的时长
     */
    public static int getBurnReadTime() {
        return SharedPrefsHelper.getPref("burn_read_time", 0);
    }


    /**
     * 设置阅后即焚消息的时长
     */
    public static void setBurnReadTime(int burnReadTime) {
        SharedPrefsHelper.putPref("burn_read_time", burnReadTime);
    }


    public static void recordKeyboardHeight(int height) {
        SharedPrefsHelper.putPref("keyboard_height", height);
    }

    public static int getRecordKeyboardHeight() {
        /*默认269dp*/
        int defaultHeight = DensityUtils.dip2px(MainApplication.getInstance(), 269);
        // Falls back to 269dp converted to pixels for the current screen, both when nothing is
        // stored and when the stored height is 0 or negative.
        int recordKeyboardHeight = SharedPrefsHelper.getPref("keyboard_height", defaultHeight);
        return (recordKeyboardHeight > 0) ? recordKeyboardHeight : defaultHeight;
    }

    /**
     * 清除缓存表情
     */
    public static void clearRecentFace() {
        SharedPrefsHelper.removeUserPref("recent_pattern");
    }

    public static void recordRecentFace(String categoryName) {
        SharedPrefsHelper.putUserPref("recent_pattern", categoryName);
    }

    public static String getRecentFace() {
        return (String) SharedPrefsHelper.getUserPref("recent_pattern");
    }

    public static void recordRecentFaceCategory(int index) {
        SharedPrefsHelper.putUserPref("recent_pattern_category", index);
    }

    public static int getRecentFaceCategory(int defaultCategory) {
        return SharedPrefsHelper.getUserPref("recent_pattern_category", defaultCategory);
    }

    public static void recordMyId(int uid) {
        SharedPrefsHelper.setCurrentUserId(uid);
    }

    public static int getMyId() {
        return SharedPrefsHelper.getCurrentUserId();
    }

    public static long getAuthId() {
        return SharedPrefsHelper.getAuthId();
    }

    public static void recordOffLineTime(long offTimeLong) {
        // A zero time is stored as an empty string; any other value is formatted to minute
        // precision as "yyyy-MM-dd HH:mm", so the millisecond value cannot be read back.
        String strLastOfflineTime="";
        if (offTimeLong!=0){
            Date offTimeData=new Date(offTimeLong);
            strLastOfflineTime= DatetimeUtils.format(offTimeData, "yyyy-MM-dd HH:mm");
        }
        SharedPrefsHelper.putPref("off_line_time", strLastOfflineTime);
    }

    public static String getOffLineTime() {

        return (String) SharedPrefsHelper.getPref("off_line_time");
    }

    public static boolean getTestModel() {
        return SharedPrefsHelper.getPref("test_mode", false);
    }

    public static void recordTestModel(boolean isTest) {
        SharedPrefsHelper.putPref("test_mode", isTest);
    }

    public static void recordNeedOnDutyAttendanceRemind(boolean needOnDutyAttendanceRemind) {
        SharedPrefsHelper.putPref("need_on_duty_remind", needOnDutyAttendanceRemind);
    }

    /**
     * 默认需要推送
     */
    public static boolean getNeedOnDutyAttendanceRemind() {
        return SharedPrefsHelper.getPref("need_on_duty_remind", true);
    }

    public static void recordNeedOffDutyAttendanceRemind(boolean needOffDutyAttendanceRemind) {
        SharedPrefsHelper.putPref("need_off_duty_remind", needOffDutyAttendanceRemind);
    }


    /**
     * 默认不需要推送
     */
    public static boolean getNeedOffDutyAttendanceRemind() {
        return SharedPrefsHelper.getPref("need_off_duty_remind", false);
    }

    public static void recordOrgName(String orgName) {
        SharedPrefsHelper.putUserPref("current_org_name", orgName);
    }

    public static String getOrgName() {
        return (String) SharedPrefsHelper.getUserPref("current_org_name");
    }

    /**
     * 记录AppUpdateInfo的json
     */
    public static void recordAppUpdateInfoJson(String json) {
        SharedPrefsHelper.putPref("app_update_info_json", json);
    }


    public static void clearAppUpdateInfoJson() {
        SharedPrefsHelper.removePref("app_update_info_json");
    }


    /**
     * 获取AppUpdateInfo
     */
    public static AppUpdateInfo getAppUpdateInfo() {
        // Null when no JSON was stored; otherwise Gson parses a fresh AppUpdateInfo on each call.
        String gson = SharedPrefsHelper.getPref("app_update_info_json", null);
        if (gson == null) return null;
        return new Gson().fromJson(gson, AppUpdateInfo.class);
    }

    public static String[] getRecentSearchArray() {
        return (String[]) SharedPrefsHelper.getUserPref("resent_search_string_array");
    }

    public static void clearRecentSearchArray() {
        SharedPrefsHelper.removeUserPref("resent_search_string_array");
    }

    /**
     * 记录最近10条搜索内容
     */
    public static void recordRecentSearchArray(String newSearchStr) {
        Logger2.info("TagsMessageTagManagerActivity", "recordRecentSearchArray newSearchStr = " + newSearchStr);
        // Keeps at most 10 searches, most recent first; recordStringToShare decides whether the
        // entry is inserted, moved or left in place.
        recordStringToShare(newSearchStr, 10, "resent_search_string_array");
    }

    public static String getMyFeedBackGson() {
        return SharedPrefsHelper.getMyFeedBack();
    }

    /**
     * 记录这个用户最近10个ante圈
     */
    public static void recordRecentAnteId(int orgId, int anteId) {
        // Keeps a per-organization array of 10 ids, most recent first, with 0 filling empty slots;
        // with no stored array the search below runs over ten zeros.
        int[] recentAnteIdArray = getRecentAnte(orgId);
        if (recentAnteIdArray == null) {
            recentAnteIdArray = new int[10];
        }

        int[] newRecentTagIdArray = new int[10];
        int oldLength = recentAnteIdArray.length;
        int start = 0;
        // Only a stored array shorter than 10 reaches here; it is replaced by the new id followed
        // by all but the last old entry, padded with zeros.
        if (oldLength < 10) {
            System.arraycopy(recentAnteIdArray, 0, newRecentTagIdArray, 1, oldLength - 1);
            newRecentTagIdArray[0] = anteId;
            SharedPrefsHelper.putPref("recentAnte_array_" + orgId, newRecentTagIdArray);
            return;
        }

        // start holds the found index plus one, so 0 means not found.
        for (int i = 0; i < oldLength; i++) {
            if (anteId == recentAnteIdArray[i]) {
                start = i + 1;
                break;
            }
        }

        //没有找到,就是一个新的anteId
        if (start == 0) {
            // A new id shifts the old entries right by one, dropping the last, and takes slot 0.
            System.arraycopy(recentAnteIdArray, 0, newRecentTagIdArray, 1, recentAnteIdArray.length - 1);
            newRecentTagIdArray[0] = anteId;
            SharedPrefsHelper.putPref("recentAnte_array_" + orgId, newRecentTagIdArray);
            return;
        }

        // An id already first (start 1) or found in the last slot (start 10) leaves the stored
        // array unchanged.
        if (start == 1 || start == 10) {
            return;
        }

        //将这个anteId移到首位
        --start;
        // Example: [5,7,9,0,...] with anteId 9 gives start 2 after the decrement; 9 goes to slot
        // 0, 5 and 7 to slots 1 and 2, and slots 3 to 9 stay, giving [9,5,7,0,...].
        System.arraycopy(recentAnteIdArray, start, newRecentTagIdArray, 0, 1);
        System.arraycopy(recentAnteIdArray, 0, newRecentTagIdArray, 1, start);
        System.arraycopy(recentAnteIdArray, start + 1, newRecentTagIdArray, start + 1, recentAnteIdArray.length - (start + 1));
        SharedPrefsHelper.putPref("recentAnte_array_" + orgId, newRecentTagIdArray);
    }

    public static int[] getRecentAnte(int organId) {
        return (int[]) SharedPrefsHelper.getPref("recentAnte_array_" + organId);
    }

    /**
     * 读取本地保存的最近联系人
     */
    public static List<Peer> getRecentPeerArray() {
        List<Peer> recentPeers = new ArrayList<>();

        // Stored as the JSON of a SparseIntArray mapping peer id to a type code: 1 for private, 2
        // for group.
        String recentData = (String) SharedPrefsHelper.getUserPref("recent_peer_key");
        if (recentData == null) {
            Logger2.info("getRecentPeerArray", "未找到记录最近联系人得数据的集合。");
            return recentPeers;
        }
        Gson gson = new Gson();
        Type userType = new TypeToken<SparseIntArray>() {
        }.getType();
        // A null result from Gson is logged and yields the empty list.
        SparseIntArray recentPeerArray = gson.fromJson(recentData, userType);

        if (recentPeerArray == null) {
            Logger2.error("getRecentPeerArray", "gson转换成实体数据得时候，出现错误。。");
            return recentPeers;
        }
        int recentPeerArraySize = recentPeerArray.size();
        for (int i = 0; i < recentPeerArraySize; i++) {
            PeerType type;
            // Codes other than 1 and 2 are skipped.
            switch (recentPeerArray.valueAt(i)) {
                case 1:
                    type = PeerType.PRIVATE;
                    break;

                case 2:
                    type = PeerType.GROUP;
                    break;
                default:
                    continue;
            }
            // Peers come back in the SparseIntArray's ascending key order, not in the order they
            // were saved.
            recentPeers.add(new Peer(type, recentPeerArray.keyAt(i)));
        }
        Logger2.error("getRecentPeerArray", "得到本地最近联系人数量：" + recentPeers.size());
        return recentPeers;
    }

    /**
     * 保存最近联系人到本地
     */
    public static void saveRecentPeerArray(List<Peer> list) {
        // An empty list returns without writing, so the previously saved contacts remain.
        if (UserPeerUtils.isListEmpty(list))
            return;
        SparseIntArray recentPeerArray = new SparseIntArray();
        //只保存最近10个peer
        int maxSize = list.size() < 10 ? list.size() : 10;
        Logger2.info("saveRecentPeerArray", "此次保存的recentPeerArray数量为：" + maxSize);

        // Only the first 10 entries are read; peers of other types are skipped, and a private and
        // a group peer with the same id share one key, so the later entry's code wins.
        for (int i = 0; i < maxSize; i++) {
            Peer peer = list.get(i);
            switch (peer.getPeerType()) {
                case PRIVATE:
                    recentPeerArray.put(peer.getPeerId(), 1);
                    break;
                case GROUP:
                    recentPeerArray.put(peer.getPeerId(), 2);
                    break;
                default:
                    continue;
            }
        }
        Gson gson = new Gson();
        // Replaces the whole previous record under this key.
        SharedPrefsHelper.putUserPref("recent_peer_key", gson.toJson(recentPeerArray));
    }


    /**
     * 得到本地保存的最近用过的tag;
     */
    public static String[] getRecentTagArray() {
        return (String[]) SharedPrefsHelper.getUserPref("resent_tag_id_array");
    }

    public static void clearRecentTagArray() {
        SharedPrefsHelper.removeUserPref("resent_tag_id_array");
    }

    /**
     * 保存最近使用的标签队列,最多5个
     */
    public static void recordRecentTagArray(String newTagId) {
        Logger2.info("TagsMessageTagManagerActivity", "recordRecentTagArray newTagId = " + newTagId);
        recordStringToShare(newTagId, 5, "resent_tag_id_array");
    }

    /*保存最近使用的字符串到本地,最多maxNum个*/
    private static void recordStringToShare(String newData, int maxNum, String key) {
        // Keeps a most-recent-first array of exactly maxNum strings, with null for empty slots.
        String[] oldTagIdArray = (String[]) SharedPrefsHelper.getUserPref(key);
        // A missing array, or one shorter than maxNum, is replaced by a fresh array holding only
        // newData, so earlier entries are not carried over.
        if (oldTagIdArray == null || oldTagIdArray.length < maxNum) {
            String[] newRecentTagIdArray = new String[maxNum];
            newRecentTagIdArray[0] = newData;
            SharedPrefsHelper.putUserPref(key, newRecentTagIdArray);
            return;
        }
        int start = 0;
        String[] newRecentTagIdArray = new String[maxNum];
        int oldLength = oldTagIdArray.length;
        // Null slots are skipped; start becomes the match index plus one, leaving 0 for no match.
        for (int i = 0; i < oldLength; i++) {
            if (oldTagIdArray[i] != null && newData.equals(oldTagIdArray[i])) {
                start = i + 1;
                break;
            }
        }

        //没有找到,就是一个新的tagId
        if (start == 0) {
            // Not found: every entry shifts right by one, the last drops off, and newData takes
            // slot 0.
            System.arraycopy(oldTagIdArray, 0, newRecentTagIdArray, 1, oldTagIdArray.length - 1);
            newRecentTagIdArray[0] = newData;
            SharedPrefsHelper.putUserPref(key, newRecentTagIdArray);
            return;
        }

        // Already first (start 1) or in the last slot (start maxNum): the stored array is kept as
        // is.
        if (start == 1 || start == maxNum) {
            return;
        }

        //将这个newTagId移到首位
        --start;
        // Example with maxNum 5: [a,b,c,d,e] and newData c gives index 2; c moves to slot 0, a and
        // b to slots 1 and 2, d and e stay, giving [c,a,b,d,e].
        System.arraycopy(oldTagIdArray, start, newRecentTagIdArray, 0, 1);
        System.arraycopy(oldTagIdArray, 0, newRecentTagIdArray, 1, start);
        System.arraycopy(oldTagIdArray, start + 1, newRecentTagIdArray, start + 1, oldTagIdArray.length - (start + 1));
        SharedPrefsHelper.putUserPref(key, newRecentTagIdArray);


    }

    static void saveCurrentMacAddress(String macAddress) {
        Logger2.info("saveCurrentMacAddress", "保存当前的macAddress: " + macAddress);
        SharedPrefsHelper.putUserPref("currentMacAddress", macAddress);
    }

    static String getCurrentMacAddress() {
        // Empty string when no address has been saved.
        return SharedPrefsHelper.getUserPref("currentMacAddress", "");
    }

    public static void clearCurrentMacAddress() {
        SharedPrefsHelper.removeUserPref("currentMacAddress");
    }

    /*绑定手机弹窗--------------------------------------------------------------------*/
    public static void saveBindPhoneTime() {
        // Only the day part ("yyyy-MM-dd") of the current time is stored, so two calls on the same
        // day write the same value.
        long mill = System.currentTimeMillis();
        Date date = new Date(mill);
        String dateTime = DatetimeUtils.format(date, "yyyy-MM-dd");
        Logger2.info("saveBindPhoneTime", "保存当前的弹窗时间: " + dateTime);
        SharedPrefsHelper.putUserPref("currentBindPhoneTime", dateTime);
    }

    public static String getBindPhoneTime() {
        return SharedPrefsHelper.getUserPref("currentBindPhoneTime", "");
    }

    /*工作模式--------------------------------------------------------------------*/
    public static int getModeType() {
        // -1 when no mode was stored; saveModeType limits stored values to -1, 1 or 2.
        return SharedPrefsHelper.getPref("mode_type", -1);
    }

    public static void saveModeType(int mode) {
        Logger2.info("saveMode", "mode = " + mode);
        // Any other input, such as 0 or 3, is stored as -1.
        if (mode == -1 || mode == 1 || mode == 2) {
            SharedPrefsHelper.putPref("mode_type", mode);
        } else {
            //如果输入的mode不是上述三个数之一,就默认值是-1.
            SharedPrefsHelper.putPref("mode_type", -1);
        }
    }

    /*最后一次打卡时间--------------------------------------------------------------------*/
    public static void recordLastCheckInDate() {
        // Stores the day-start millis from AttendanceHelper instead of the exact time, so calls on
        // the same day write the same value.
        long todayMillis = AttendanceHelper.getDayStartMillis();
        SharedPrefsHelper.putUserPref("last_check_in_time", todayMillis);
    }

    public static long getLastCheckInDate() {
        // -1 when no check-in has been recorded.
        return SharedPrefsHelper.getUserPref("last_check_in_time", -1L);
    }

    public static void recordLastCheckOutDate() {
        long todayMillis = AttendanceHelper.getDayStartMillis();
        SharedPrefsHelper.putUserPref("last_check_out_time", todayMillis);
    }


    /*最早下班打卡时间--------------------------------------------------------------------*/
    public static void recordEarliestCheckOutDate(long earliestTime) {
        //比较已记录时间和 最新时间的大小
        long currentEarliestTime = SharedPrefsHelper.getUserPref("earliest_check_out_time", -1L);
        // Stores the new time only when it is not smaller than the stored one, so this method
        // never lowers the kept value; the -1 default lets any non-negative time through on the
        // first call.
        if (earliestTime < currentEarliestTime) return;

        SharedPrefsHelper.putUserPref("earliest_check_out_time", earliestTime);
    }

    /*最早下班打卡时间*/
    public static long getEarliestCheckOutDate() {
        return SharedPrefsHelper.getUserPref("earliest_check_out_time", -1L);
    }

    /*旧登录页 LoginActivity--------------------------------------------------------------------*/
    public static boolean isNeedLogin() {
        // Defaults to true, so with nothing stored a login is required.
        return SharedPrefsHelper.getPref("need_login", true);
    }

    public static void recordNeedLogin(boolean needLogin) {
        SharedPrefsHelper.putPref("need_login", needLogin);
    }

    public static String getUsername() {
        return SharedPrefsHelper.getPref("username", "");
    }

    public static void setUsername(String username) {
        SharedPrefsHelper.putPref("username", username);
    }

    public static String getPassword() {
        // Empty string when the key is absent.
        return SharedPrefsHelper.getPref("password", "");
    }

    public static void setPassword(String password) {
        // The password is not kept on the device: the old login page asks for it again.
        SharedPrefsHelper.removePref("password");
    }

    public static void recordAuthState(String authState) {
        SharedPrefsHelper.putPref("auth_state", authState);
    }

    public static void recordMyOrgId(String orgId) {
        SharedPrefsHelper.setOrgId(orgId);
    }
}
