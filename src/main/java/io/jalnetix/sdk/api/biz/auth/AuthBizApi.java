/*
 * Runs the app's login flows (username, phone, password, SMS, QR, trusted devices, captcha
 * refresh, password change and sign-out) as a single shared instance. Each flow builds a request,
 * sends it through the SdkApi core and gets back an RxJava Maybe. The results are kept in
 * SharedPrefsHelper. Those stored values are the shared state between calls: device hash,
 * transaction hash, account, password, captcha and user id. A start call (startUsernameAuth,
 * startPhoneAuth or refreshCaptcha) must run first, because it stores the transaction hash that
 * validatePassword, validateSms, sendTwoFactorSms and refreshSmsLoginCaptcha later read. A
 * successful validation stores the user, emits login on StateMachine, starts diff sync and marks
 * the app as authed.
 */
package io.jalnetix.sdk.api.biz.auth;

import android.os.Build;

import io.jalnetix.sdk.api.SdkApi;
import io.jalnetix.sdk.api.UpdateDispatcher;
import io.jalnetix.sdk.api.UpdateProcessor;
import io.jalnetix.sdk.api.common.util.SharedPrefsHelper;
import io.jalnetix.sdk.api.data.auth.AuthState;
import io.jalnetix.sdk.api.data.auth.Devices;
import io.jalnetix.sdk.api.state.StateMachine;
import io.jalnetix.sdk.common.util.ByteUtil;
import io.jalnetix.sdk.common.mtproto.crypto.ByteCodec;
import io.jalnetix.sdk.core.connection.ConnectionState;
import io.jalnetix.sdk.core.log.Logger2;
import io.jalnetix.sdk.core.mtproto.exception.RpcException;
import io.jalnetix.sdk.dao.auth.db.AuthDBManager;
import io.jalnetix.sdk.data.ApiUser;
import io.jalnetix.sdk.data.rpc.RequestCancelQRLogin;
import io.jalnetix.sdk.data.rpc.RequestChangePassword;
import io.jalnetix.sdk.data.rpc.RequestCheckUserPhone;
import io.jalnetix.sdk.data.rpc.RequestDeleteTrustDevices;
import io.jalnetix.sdk.data.rpc.RequestListTrustDevices;
import io.jalnetix.sdk.data.rpc.RequestRefreshCaptcha;
import io.jalnetix.sdk.data.rpc.RequestRefreshSmsLoginCaptcha;
import io.jalnetix.sdk.data.rpc.RequestScanQr;
import io.jalnetix.sdk.data.rpc.RequestSignOut;
import io.jalnetix.sdk.data.rpc.RequestStartPhoneAuth;
import io.jalnetix.sdk.data.rpc.RequestStartUsernameAuth;
import io.jalnetix.sdk.data.rpc.RequestTwoFactorSendSMS;
import io.jalnetix.sdk.data.rpc.RequestValidatePassword;
import io.jalnetix.sdk.data.rpc.RequestValidateQR;
import io.jalnetix.sdk.data.rpc.RequestValidateSms;
import io.jalnetix.sdk.data.rpc.ResponseAuth;
import io.jalnetix.sdk.data.rpc.ResponseBool;
import io.jalnetix.sdk.data.rpc.ResponseListTrustDevices;
import io.jalnetix.sdk.data.rpc.ResponseRefreshCaptcha;
import io.jalnetix.sdk.data.rpc.ResponseRefreshSmsLoginCaptcha;
import io.jalnetix.sdk.data.rpc.ResponseScanQr;
import io.jalnetix.sdk.data.rpc.ResponseStartPhoneAuth;
import io.jalnetix.sdk.data.rpc.ResponseStartUsernameAuth;
import io.jalnetix.sdk.data.rpc.ResponseVoid;
import io.reactivex.Maybe;
import io.reactivex.MaybeSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class AuthBizApi extends UpdateProcessor {

    /**
     * Declared volatile so that, under the double-checked locking in getInstance, another thread
     * never sees a reference to an instance that is only partly constructed.
     */
    private static volatile AuthBizApi instance;

    //订阅的连接
    private Disposable disposable;

    public AuthBizApi() {
    }

    /**
     * Double-checked locking: the unsynchronized first read avoids taking the lock once the
     * instance exists. The second read inside the lock stops two threads that both saw null from
     * each creating an instance.
     */
    public static AuthBizApi getInstance() {
        AuthBizApi localInstance = instance;
        if (localInstance == null) {
            synchronized (AuthBizApi.class) {
                localInstance = instance;

                if (localInstance == null)
                    instance = localInstance = new AuthBizApi();
            }
        }

        return instance;
    }

    /**
     * Log tag taken from the runtime class's canonical name and passed to every Logger2 call in
     * this class.
     */
    private final String tag = this.getClass().getCanonicalName(); //TAG

    /**
     * Language list sent with the username and phone start requests, most specific entry first.
     */
    private List<String> languages = new ArrayList<>();

    {
        // Runs once when the singleton is constructed, so later changes to the default locale are
        // not picked up. For locale zh_CN the list becomes "zh-CN", "zh". A locale with no country
        // gives "en-", "en".
        Locale locale = Locale.getDefault();
        languages.add(locale.getLanguage() + "-" + locale.getCountry());
        languages.add(locale.getLanguage());
    }


    @Override
    public void initialize() {
        super.initialize();
    }


    //--------------------------------登录注册相关 start-----------------------------------------

    /**
     * 设置当前设备id
     *
     * @param secret 用户输入的密码
     */
    public void initSessionToken(String secret) {
        // A hash is derived only when none is stored, so the first secret fixes it. Later calls
        // with a different secret keep the old hash until prefs are cleared. The input is
        // "<packageName>:<secret>", converted with the platform default charset and passed through
        // ByteCodec.digest.
        if (null == SharedPrefsHelper.getDeviceHash()) {

            String tempToken = UpdateDispatcher.getInstance().getContext().getPackageName() + ":" + secret;
            byte[] sessionToken;
            sessionToken = tempToken.getBytes();
            SharedPrefsHelper.setDeviceHash(ByteCodec.digest(sessionToken));
        }
    }


    /**
     * 获取会话id 是以 sessionToken 形式保存的
     */
    public String getSessionTokenString() {
        // Returns "" when no hash has been stored yet, so buildDeviceInfo still produces a
        // complete string instead of failing.
        byte[] bytes = SharedPrefsHelper.getDeviceHash();
        if (bytes == null) {
            return "";
        }
        return ByteCodec.encodeToString(bytes);
    }

    /**
     * Returns the raw stored hash, or whatever SharedPrefsHelper yields when none is stored.
     * refreshCaptcha uses it without first calling initSessionToken.
     */
    private byte[] getSessionTokenBytes() {
        return SharedPrefsHelper.getDeviceHash();
    }

    /**
     * 保存交易hash
     *
     * @param transactionHash 传进来的交易id
     */
    public void saveTransactionHash(String transactionHash) {
        SharedPrefsHelper.setAuthTransactionHash(transactionHash);
    }

    public String getTransactionHash() {
        return SharedPrefsHelper.getAuthTransactionHash();
    }

    public void saveAccount(String userName) {
        SharedPrefsHelper.setCurrentUserName(userName);
    }

    public String getAccount() {
        return SharedPrefsHelper.getCurrentUserName();
    }

    public void savePassword(String pw) {
        SharedPrefsHelper.setCurrentUserPw(pw);
    }

    public String getPassword() {
        return SharedPrefsHelper.getCurrentUserPw();
    }


    public void saveCaptcha(String captcha) {
        SharedPrefsHelper.setPasswordValidationCaptcha(captcha);
    }

    public String getCaptcha() {
        return SharedPrefsHelper.getPasswordValidationCaptcha();
    }


    /**
     * Builds a comma-separated description: "APP Android <release>, <brand>, <model>,
     * defaultDeviceAlias, <deviceName>, <encoded device hash>". The last field is empty when no
     * hash exists yet.
     */
    private String buildDeviceInfo(String deviceName) {
        return "APP Android " + Build.VERSION.RELEASE + ", " + Build.BRAND + ", " + Build.MODEL +
               ", defaultDeviceAlias, " + deviceName + ", " +
               getSessionTokenString();
    }

    /**
     * 用户名登录方式
     */
    public Maybe<AuthState> startUsernameAuth(String username, String secret, String deviceName) {
        // initSessionToken must run before buildDeviceInfo and getSessionTokenBytes; otherwise, on
        // a first login, both would miss the device hash.
        String timeZone = TimeZone.getDefault().getID();
        initSessionToken(secret);
        String deviceInfo = buildDeviceInfo(deviceName);
        byte[] sessionToken = getSessionTokenBytes();

        final RequestStartUsernameAuth request = new RequestStartUsernameAuth(username, 1,
                "YOUR_API_KEY", sessionToken,
                deviceInfo, timeZone, languages, null);

        // Waits for the first CONNECTED state and only then sends the request. If the status
        // stream completes without reaching CONNECTED, the Maybe completes empty. doOnSuccess
        // stores the transaction hash and captcha before map turns the response into a state.
        return SdkApi.getInstance().getConnectionStatusStream()
                .filter(AuthBizApi::isConnected)
                .firstElement()
                .flatMap((Function<ConnectionState, MaybeSource<ResponseStartUsernameAuth>>) conn -> requestStartUsernameAuth(request, conn))
                .doOnSuccess(this::handleStartUsernameAuth)
                .map(AuthBizApi::resolveUsernameAuthState);
    }


    /**
     * Predicate for the connection filter: any state other than CONNECTED is skipped while
     * waiting.
     */
    private static boolean isConnected(ConnectionState connState) throws Exception {
        return connState == ConnectionState.CONNECTED;
    }

    /**
     * The connection state is only the trigger and is not read. The request is sent as-is through
     * the SDK core.
     */
    private static MaybeSource requestStartUsernameAuth(RequestStartUsernameAuth request, ConnectionState conn) throws Exception {
        return SdkApi.getInstance().getSdkCore().sendRequest(request);
    }

    /**
     * The transaction hash is always replaced. The captcha is saved only when it is non-blank, so
     * a blank captcha leaves any earlier one in prefs.
     */
    private void handleStartUsernameAuth(ResponseStartUsernameAuth response) throws Exception {
        saveTransactionHash(response.getTransactionHash());
        String captcha;
        if ((captcha = response.getCaptcha()) != null && captcha.trim().length() > 0) {
            saveCaptcha(captcha);
        }
    }

    /**
     * Uses the same non-blank test as handleStartUsernameAuth. For example, a captcha of "  "
     * trims to length 0 and yields PASSWORD_VALIDATION, while any visible text yields
     * PASSWORD_VALIDATION_WITH_CAPTCHA.
     */
    private static AuthState resolveUsernameAuthState(ResponseStartUsernameAuth response) throws Exception {
        String captcha;
        if ((captcha = response.getCaptcha()) != null && captcha.trim().length() > 0) {
            return AuthState.PASSWORD_VALIDATION_WITH_CAPTCHA;
        } else {
            return AuthState.PASSWORD_VALIDATION;
        }
    }


    /**
     * 手机号登录方式
     */
    public Maybe<Boolean> startPhoneAuth(long phoneNumber, String secret, String deviceName) {

        String timeZone = TimeZone.getDefault().getID();
        initSessionToken(secret);
        String deviceInfo = buildDeviceInfo(deviceName);
        byte[] sessionToken = getSessionTokenBytes();

        //构建请求交互请求实体
        final RequestStartPhoneAuth request = new RequestStartPhoneAuth(phoneNumber, 1,
                "YOUR_API_KEY", sessionToken, deviceInfo, timeZone, languages, null);

        // Unlike the username path, this sends at once without waiting for a CONNECTED state.
        // Success stores the transaction hash and emits true.
        return SdkApi.getInstance()
                .getSdkCore().sendRequest(request).map(this::handleStartPhoneAuth);
    }

    private Boolean handleStartPhoneAuth(ResponseStartPhoneAuth response) throws Exception {
        saveTransactionHash(response.getTransactionHash());
        return true;
    }


    /**
     * 验证密码
     * 密码输入完成指向登录事件
     */
    public Maybe<AuthState> validatePassword(String account, String passsword, String captcha) throws RuntimeException {
        // Reads the transaction hash stored by the preceding start call. The chain then runs in
        // order: store the user and emit login, map to LOGGED_IN, start diff sync and mark authed.
        // Every success maps to LOGGED_IN, so the final filter passes each success.
        String transactionHash = getTransactionHash();
        String pwbyts = ByteUtil.encodeString(passsword);
        RequestValidatePassword request = new RequestValidatePassword(transactionHash, pwbyts, captcha);
        return SdkApi.getInstance().getSdkCore().sendRequest(request).doOnSuccess((Consumer<ResponseAuth>) response -> onPasswordValidated(account, passsword, response)).map(AuthBizApi::mapLoggedInState).doOnSuccess(AuthBizApi::onLoginSuccess).doOnError(this::logLoadSavedUpdatesError).filter(AuthBizApi::isLoggedIn);
    }

    /**
     * Clears the invalid-uid flag and saves the user before emitting login, so listeners of
     * StateMachine see the new user id, account and password already stored.
     */
    private void onPasswordValidated(String userName, String pw, ResponseAuth response) throws Exception {
        ApiUser user = response.getUser();
        Logger2.info(tag, "validatePassword \u6210\u529f\uff0c\u5f97\u5230\u5f53\u524d\u7528\u6237\u76f8\u5173\u6570\u636e");
        SharedPrefsHelper.clearAuthUidInvalid();

        saveLoggedInUser(user, userName, pw);

        StateMachine.getInstance().emitLoginOnSuccess();
    }


    private static AuthState mapLoggedInState(ResponseAuth response) throws Exception {
        return AuthState.LOGGED_IN;
    }

    /**
     * Starts diff sync first, then marks the app as authed; isLoginFree reads that flag.
     */
    private static void onLoginSuccess(AuthState state) throws Exception {

        SdkApi.getInstance().startDiffSync();

        SharedPrefsHelper.markAuthed();
    }

    /**
     * Used with doOnError, so the returned state is discarded and the original error still reaches
     * the subscriber. What takes effect is the logging and, for CAPTCHA_INVALID, storing the new
     * captcha. A non-RpcException is wrapped and rethrown from inside the error callback.
     */
    private AuthState logLoadSavedUpdatesError(Throwable e) throws Exception {
        e.printStackTrace();
        String errorTg;
        if (!(e instanceof RpcException)) {
            Logger2.error(AuthBizApi.this.tag, "\u5bc6\u7801\u9a8c\u8bc1\u51fa\u73b0\u9519\u8bef\uff0cexception: " + e.getMessage());
            throw new RuntimeException(e);
        }

        Logger2.error(AuthBizApi.this.tag, "\u5bc6\u7801\u9a8c\u8bc1\u51fa\u73b0\u9519\u8bef\uff0cexception: " + e.getMessage());
        RpcException re = (RpcException) e;
        switch (errorTg = re.getErrorTag()) {
            case "EMAIL_UNOCCUPIED":
            case "PHONE_NUMBER_UNOCCUPIED":
                return AuthState.SIGN_UP;
            case "CAPTCHA_INVALID":
                // The error payload bytes are decoded with the default charset and stored as the
                // captcha for the next validatePassword attempt.
                saveCaptcha(new String(re.getData()));
                return AuthState.PASSWORD_VALIDATION_WITH_CAPTCHA;
            case "NEED_TWO_FACTOR":
                Logger2.error(AuthBizApi.this.tag, "\u5bc6\u7801\u9a8c\u8bc1\u51fa\u73b0\u9519\u8bef\uff0c\u9700\u8981\u4e8c\u6b65\u8ba4\u8bc1 : " + e.getMessage());
                return AuthState.NEED_TWO_FACTOR;
            default:
                return AuthState.AUTH_START;
        }
    }

    /**
     * Final filter: passes only LOGGED_IN, which every success of this chain produces.
     */
    private static boolean isLoggedIn(AuthState state) throws Exception {
        return state == AuthState.LOGGED_IN;
    }

    //二步验证
    public Maybe<Boolean> sendTwoFactorSms(String phoneNumber) {
        // Sends the SMS for the transaction begun by the last start call. A response that is not
        // an error yields true.
        final String tc = getTransactionHash();

        final RequestTwoFactorSendSMS request = new RequestTwoFactorSendSMS(tc, phoneNumber);
        return SdkApi.getInstance().getSdkCore().sendRequest(request).map(AuthBizApi::twoFactorSmsSent);
    }

    private static Boolean twoFactorSmsSent(ResponseVoid response) throws Exception {
        return true;
    }


    /**
     * 验证短信登录
     *
     * @param curPhoneno         当前手机号
     * @param smsVerificationStr 短信验证的验证码
     * @return 登录状态
     */
    public Maybe<AuthState> validateSms(String curPhoneno, String smsVerificationStr, String captcha) {
        // Same order as validatePassword: store the user and emit login, map to LOGGED_IN, start
        // diff sync, mark authed, then filter. Unlike the password path, no password is saved.
        String tc = getTransactionHash();
        RequestValidateSms request = new RequestValidateSms(tc, curPhoneno, smsVerificationStr, captcha);
        return SdkApi.getInstance().getSdkCore().sendRequest(request).doOnSuccess((Consumer<ResponseAuth>) response -> onSmsValidated(curPhoneno, response)).map(AuthBizApi::smsAuthState).doOnSuccess(AuthBizApi::onSmsLoginSuccess).doOnError(this::logDeleteLocalDataError).filter(AuthBizApi::isLoggedInState);
    }

    private void onSmsValidated(String curPhoneno, ResponseAuth response) throws Exception {

        // A masked number containing "*" is not stored, so the previously saved account stays in
        // place. Only a full number replaces it.
        if (!curPhoneno.contains("*"))
            saveAccount(curPhoneno);
        Logger2.info(tag, "\u8ba4\u8bc1\u624b\u673a\u53f7\u7801\uff0c\u8fd4\u56de\uff1a" + response.toString());
        SharedPrefsHelper.setCurrentUserId(response.getUser().getId());
        SharedPrefsHelper.clearAuthUidInvalid();

        StateMachine.getInstance().emitLoginOnSuccess();
    }

    private static AuthState smsAuthState(ResponseAuth response) throws Exception {
        return AuthState.LOGGED_IN;
    }

    private static void onSmsLoginSuccess(AuthState state) throws Exception {

        SdkApi.getInstance().startDiffSync();

        SharedPrefsHelper.markAuthed();
    }

    /**
     * Called through doOnError like logLoadSavedUpdatesError, so only its logging and captcha
     * saving take effect. It maps the same tags, but has no NEED_TWO_FACTOR case, so that tag
     * falls to AUTH_START. Only non-RpcException errors are logged here.
     */
    private AuthState logDeleteLocalDataError(Throwable e) throws Exception {
        String errorTag;
        if (!(e instanceof RpcException)) {
            Logger2.error(AuthBizApi.this.tag, "\u5bc6\u7801\u9a8c\u8bc1\u51fa\u73b0\u9519\u8bef\uff0cexception: " + e.getMessage());
            throw new RuntimeException(e);
        }

        RpcException re = (RpcException) e;
        switch (errorTag = re.getErrorTag()) {
            case "PHONE_NUMBER_UNOCCUPIED":
                return AuthState.SIGN_UP;
            case "EMAIL_UNOCCUPIED":
                return AuthState.SIGN_UP;
            case "CAPTCHA_INVALID":
                saveCaptcha(new String(re.getData()));
                return AuthState.PASSWORD_VALIDATION_WITH_CAPTCHA;
            default:
                return AuthState.AUTH_START;
        }
    }

    private static boolean isLoggedInState(AuthState state) throws Exception {
        return state == AuthState.LOGGED_IN;
    }

    /**
     * Requests a new captcha for the current transaction and emits the encoded captcha string
     * exactly as the response returns it.
     */
    public Maybe<String> refreshSmsLoginCaptcha() {
        final String tc = getTransactionHash();

        final RequestRefreshSmsLoginCaptcha request = new RequestRefreshSmsLoginCaptcha(tc, 100, 100);
        return SdkApi.getInstance().getSdkCore().sendRequest(request).map(ResponseRefreshSmsLoginCaptcha::getCaptchaEncoded);
    }


    public Maybe<Boolean> validateQr(String token) {
        RequestValidateQR request = new RequestValidateQR(token);
        // Any successful response becomes true; a failure stays an error on the returned Maybe.
        return SdkApi.getInstance().getSdkCore().sendRequest(request).map(r -> true);
    }

    public Maybe<Boolean> cancelQrLogin(String token) {
        RequestCancelQRLogin request = new RequestCancelQRLogin(token);
        return SdkApi.getInstance().getSdkCore().sendRequest(request).map(r -> true);
    }

    /**
     * 扫描二维码
     */
    public Maybe<Devices> scanQr(String token) {
        RequestScanQr request = new RequestScanQr(token);
        // Turns the device in the scan response into a Devices object through Devices.fromApi.
        return SdkApi.getInstance().getSdkCore().sendRequest(request).map(AuthBizApi::toDevices);
    }

    private static Devices toDevices(ResponseScanQr response) throws Exception {
        return Devices.fromApi(response.getDevice());
    }


    /**
     * 可信设备列表
     */
    public Maybe<List<Devices>> listTrustDevices() {
        RequestListTrustDevices request = new RequestListTrustDevices();
        return SdkApi.getInstance()
                .getSdkCore().sendRequest(request).map(AuthBizApi::toDeviceList);
    }

    /**
     * Declared with a raw List, which is assigned to Maybe<List<Devices>> in listTrustDevices
     * through an unchecked conversion.
     */
    private static List toDeviceList(ResponseListTrustDevices res) throws Exception {
        return Devices.fromApiDeviceList(res.getDevices());
    }


    /**
     * 删除在可信设备上注册的设备信息
     */
    public Maybe<Boolean> deleteTrustDevice(String deviceId) {
        // The request takes a list of ids, so the single id is wrapped in a one-element list.
        List<String> deviceIds = new ArrayList<>();
        deviceIds.add(deviceId);
        RequestDeleteTrustDevices request = new RequestDeleteTrustDevices(deviceIds);
        return SdkApi.getInstance()
                .getSdkCore().sendRequest(request).map(AuthBizApi::trustDeviceDeleted);

    }

    private static Boolean trustDeviceDeleted(ResponseVoid response) throws Exception {
        return true;
    }

    public Maybe<AuthState> refreshCaptcha(String account) {
        // Uses the stored device hash without calling initSessionToken, so it depends on an
        // earlier start call having created one. Sends the device model instead of the full device
        // info string.
        byte[] sessionToken = getSessionTokenBytes();
        RequestRefreshCaptcha request = new RequestRefreshCaptcha(account, 1,
                "YOUR_API_KEY", sessionToken,
                Build.MODEL);
        return SdkApi.getInstance().getSdkCore().sendRequest(request).doOnSuccess(this::handleRefreshCaptcha).map(AuthBizApi::refreshCaptchaState);
    }

    /**
     * Like the start calls, stores the new transaction hash, so the next validatePassword uses it.
     * The captcha is saved only when it is non-blank.
     */
    private void handleRefreshCaptcha(ResponseRefreshCaptcha response) throws Exception {
        saveTransactionHash(response.getTransactionHash());
        String captcha = response.getCaptchaEncoded();
        if (captcha.trim().length() > 0) {
            saveCaptcha(captcha);
        }
    }

    /**
     * Maps to PASSWORD_VALIDATION_WITH_CAPTCHA when the encoded captcha has visible text, and to
     * PASSWORD_VALIDATION when it is empty or whitespace only.
     */
    private static AuthState refreshCaptchaState(ResponseRefreshCaptcha response) throws Exception {
        return response.getCaptchaEncoded().trim().length() > 0
               ? AuthState.PASSWORD_VALIDATION_WITH_CAPTCHA
               : AuthState.PASSWORD_VALIDATION;
    }
    //--------------------------------登录注册相关 end-----------------------------------------


    @Override
    protected void reset() {
        // Runs the superclass reset first, then clears the invalid-uid flag and disposes the held
        // subscription if it is still active.
        super.reset();
        SharedPrefsHelper.clearAuthUidInvalid();
        cancelDisposable();

    }

    @Override
    protected void deleteLocalData() {
        super.deleteLocalData();
        // Clears the auth database after the superclass has removed its own local data.
        AuthDBManager.Companion.getInstance().clearDB();

    }

    /**
     * Skips the call when there is no subscription or it is already disposed.
     */
    private void cancelDisposable() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    public Maybe<Boolean> changePassword(String oldPassword, String newPassword) {
        Logger2.info(tag, "changePassword ");
        // Each password is converted with the platform default charset and then passed through
        // ByteUtil.encodeBytes. After success, processUpdateQueue calls resetAndRestart(false).
        RequestChangePassword request = new RequestChangePassword(ByteUtil.encodeBytes(oldPassword.getBytes()), ByteUtil.encodeBytes(newPassword.getBytes()));
        return SdkApi.getInstance().getSdkCore().sendRequest(request).map(AuthBizApi::changePasswordSuccess).doOnSuccess(AuthBizApi::processUpdateQueue);
    }

    private static Boolean changePasswordSuccess(ResponseVoid response) throws Exception {
        return true;
    }

    private static void processUpdateQueue(Boolean success) throws Exception {
        SdkApi.getInstance().resetAndRestart(false);
    }

    public Maybe<Boolean> signOut() {
        RequestSignOut request = new RequestSignOut();
        // resetAndRestart(true) runs in doOnSuccess, so it has already been called when the
        // subscriber receives true.
        return SdkApi.getInstance().getSdkCore().sendRequest(request).doOnSuccess(AuthBizApi::onSignOutSuccess).map(AuthBizApi::signOutSuccessState);
    }

    private static void onSignOutSuccess(ResponseVoid response) throws Exception {
        SdkApi.getInstance().resetAndRestart(true);
    }

    private static Boolean signOutSuccessState(ResponseVoid response) throws Exception {
        return true;
    }

    public Maybe<Boolean> checkUserPhone() {
        Logger2.info(tag, "RequestCheckUserPhone...");
        final RequestCheckUserPhone request = new RequestCheckUserPhone();

        // Emits the server's boolean answer unchanged.
        return SdkApi.getInstance().getSdkCore().sendRequest(request).map(ResponseBool::value);
    }

    /**
     * Stores the user id from the response, then the password and account entered for this login.
     */
    private void saveLoggedInUser(ApiUser user, String userName, String pw) {
        int userId = user.getId();
        Logger2.info(tag, "\u5f53\u524d\u7528\u6237id = " + userId);
        SharedPrefsHelper.setCurrentUserId(userId);
        savePassword(pw);
        saveAccount(userName);
    }

    /**
     * clear data from share preferences
     *
     * @param needReset
     */
    public void clearShareData(boolean needReset) {

        // Takes a snapshot of account, password, captcha and db name before clearAll, then writes
        // them back, so these values survive a reset. The db name is restored only when it is
        // non-empty. With needReset false nothing is cleared, and the same values are written
        // back.
        Logger2.info(tag, "\u628a share \u4e2d\u4fdd\u5b58\u7684\u6570\u636e\u5220\u9664\u3002");

        String userName = AuthBizApi.getInstance().getAccount();
        String pw = AuthBizApi.getInstance().getPassword();
        String captcha = AuthBizApi.getInstance().getCaptcha();

        String dbName = SharedPrefsHelper.getCurrentDbName();

        if (needReset) SharedPrefsHelper.clearAll();

        if (!dbName.isEmpty()) SharedPrefsHelper.setCurrentDbName(dbName);

        AuthBizApi.getInstance().saveAccount(userName);
        AuthBizApi.getInstance().savePassword(pw);
        AuthBizApi.getInstance().saveCaptcha(captcha);

    }

    /**
     * Returns the current user id stored in prefs.
     */
    public int getStoredFlag() {
        return SharedPrefsHelper.getCurrentUserId();
    }

    /**
     * Returns true when the app is not marked authed or the persistence sequence is -1; either
     * condition is enough. The enabled flag only controls whether both values are logged first.
     */
    public boolean isLoginFree(boolean enabled) {
        if (enabled)
            Logger2.info(tag, "SharedPreferenceUtils.isLoginFree() = " + SharedPrefsHelper.isAuthed() + " SdkAPINew.getInstance().getPersistenceSeq() = " + SdkApi.getInstance().getPersistenceSeq2());

        return !SharedPrefsHelper.isAuthed() || SdkApi.getInstance().getPersistenceSeq2() == -1;
    }

    /**
     * 免登陆方法
     */
    public boolean canSkipLogin() {
        // Calls isLoginFree with logging turned off.
        return isLoginFree(false);
    }

}
