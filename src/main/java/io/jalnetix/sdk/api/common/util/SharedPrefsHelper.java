/*
 * Static facade over SharedPreferenceUtils.INSTANCE: initPrefs hands it the application context,
 * and every getter and setter here goes through that same store. Each named pair of methods reads
 * and writes one fixed key, and each getter passes its own default value. The user-pref variants
 * route keys through toKey, which returns them unchanged, so a user pref and a plain pref with the
 * same key share one entry.
 */
package io.jalnetix.sdk.api.common.util;

import android.content.Context;

import io.jalnetix.sdk.api.common.state.StateHolder;
import io.jalnetix.sdk.dao.SharedPreferenceUtils;

public class SharedPrefsHelper {

    public static int INVALID_ID = -1;

    public static void initPrefs(Context applicationContext){
        SharedPreferenceUtils.INSTANCE.init(applicationContext);
    }

    public static <T> T getPref(String preferenceKey, T defaultValue) {
        return SharedPreferenceUtils.INSTANCE.get(preferenceKey, defaultValue);
    }

    public static <T> T getPref(String preferenceKey) {
        return SharedPreferenceUtils.INSTANCE.get(preferenceKey);
    }

    public static <T> boolean putPref(String preferenceKey, T object) {
        return SharedPreferenceUtils.INSTANCE.put(preferenceKey, object);
    }

    public static void removePref(final String preferenceKey) {
        SharedPreferenceUtils.INSTANCE.clearByKey(preferenceKey);
    }

    public static <T> T getUserPref(String preferenceKey, T defaultValue) {
        return getPref(toKey(preferenceKey), defaultValue);
    }

    public static <T> T getUserPref(String preferenceKey) {
        return getPref(toKey(preferenceKey));
    }

    public static <T> boolean putUserPref(String preferenceKey, T object) {
        return putPref(toKey(preferenceKey), object);
    }

    public static void removeUserPref(String preferenceKey) {
        removePref(toKey(preferenceKey));
    }

    /**
     * User prefs live under the same keys in the same store as plain prefs, so whatever clearAll
     * removes applies to both alike.
     */
    public static void clearAll() {
        SharedPreferenceUtils.INSTANCE.clearAll();
    }

    public static void setOrgId(String id) {
        putPref("org_id", id);
    }

    public static String getOrgId() {
        // Passes StateHolder.token as the default for an org id that was never stored.
        return getPref("org_id", StateHolder.token);
    }

    public static void setCurrentUserId(int currentUserId){
        SharedPreferenceUtils.INSTANCE.saveCurrentUserId(currentUserId);
    }

    public static int getCurrentUserId(){
        return SharedPreferenceUtils.INSTANCE.getCurrentUserId();
    }

    public static boolean isAuthed() {
        return getUserPref("auth_yes", false);
    }

    public static void markAuthed() {
        putUserPref("auth_yes", true);
    }

    public static void setAuthId(long authId) {
        putUserPref("auth_id", authId);
    }

    public static long getAuthId() {
        // Passes StateHolder.timestamp as the default for the auth id.
        return getUserPref("auth_id", StateHolder.timestamp);
    }

    public static void clearAuthUidInvalid() {
        removeUserPref("auth_uid_invalid");
    }

    public static void setOrgGroupId(int orgGroupId) {
        putPref("org_group_id", orgGroupId);
    }

    public static int getOrgGroupId() {
        // Passes StateHolder.status as the default for the org group id.
        return getPref("org_group_id", StateHolder.status);
    }

    public static void clearOrgGroupId() {
        removePref("org_group_id");
    }

    public static void setBoolPref(String key, boolean value) {
        putUserPref(key, value);
    }

    public static boolean getBoolPref(String key) {
        // The default is true, the opposite of isDeptLoaded and isTeamLoaded, so a key never
        // written through setBoolPref reads as true.
        return getUserPref(key, true);
    }

    public static void markDeptLoaded(){
        putUserPref("dept_loaded_from_server", true);
    }

    public static boolean isDeptLoaded(){
        return getUserPref("dept_loaded_from_server",false);
    }

    public static void clearDeptLoaded(){
        removeUserPref("dept_loaded_from_server");
    }

    public static void markTeamLoaded(){
        putUserPref("team_loaded_from_server", true);
    }

    public static boolean isTeamLoaded(){
        return getUserPref("team_loaded_from_server",false);
    }

    public static void clearTeamLoaded(){
        removeUserPref("team_loaded_from_server");
    }

    public static void setMyFeedBack(String feedBack){
        putUserPref("my_feedBack",feedBack);
    }

    public static String getMyFeedBack(){
        return getUserPref("my_feedBack","");
    }

    public static void clearMyFeedBack(){
        removeUserPref("my_feedBack");
    }

    public static void setCurrentDbName(String dbName){
        putPref("current_db_name",dbName);
    }

    public static String getCurrentDbName(){
        return getPref("current_db_name","");
    }

    public static byte[] getDeviceHash() {
        // The default is null, so callers must handle a missing device hash.
        return getPref("device_hash", null);
    }

    public static void setDeviceHash(byte[] deviceHash) {
        putPref("device_hash", deviceHash);
    }

    public static String getAuthTransactionHash() {
        return getPref("auth_transaction_hash", "");
    }

    public static void setAuthTransactionHash(String authTransactionHash) {
        putPref("auth_transaction_hash", authTransactionHash);
    }

    public static String getCurrentUserName(){
        return SharedPreferenceUtils.INSTANCE.getCurrentUserName();
    }

    public static void setCurrentUserName(String currentUserName){
        SharedPreferenceUtils.INSTANCE.recordCurrentUserName(currentUserName);
    }

    public static String getCurrentUserPw(){
        return SharedPreferenceUtils.INSTANCE.getCurrentUserPW();
    }

    public static void setCurrentUserPw(String currentUserPw){
        SharedPreferenceUtils.INSTANCE.recordCurrentUserPW(currentUserPw);
    }

    public static String getPasswordValidationCaptcha() {
        return getPref("password_validation_captcha", "");
    }

    public static void setPasswordValidationCaptcha(String passwordValidationCaptcha) {
        putPref("password_validation_captcha", passwordValidationCaptcha);
    }

    /**
     * Returns the key unchanged, so putUserPref("x", v) and putPref("x", v) write the same entry.
     */
    private static String toKey(String key){
        return key;
    }
}
