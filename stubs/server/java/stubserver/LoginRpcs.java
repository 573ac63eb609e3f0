// Part of the stand-in for the app's server (see StubServer): the sign-in RPCs beside AuthRpcs that the start and
// sign-in screens send. RefreshCaptcha starts a new user-name sign-in whose password step then needs the captcha
// it shows (the text is printed in the server log). A desktop client that wants to sign in shows a QR code
// (startDesktopLogin, for tests and the log); ScanQr by a signed-in user shows that desktop as a new device,
// ValidateQR signs the desktop in as that user, CancelQRLogin drops the code.
package stubserver;

import io.jalnetix.sdk.data.ApiDevices;
import io.jalnetix.sdk.data.rpc.RequestCancelQRLogin;
import io.jalnetix.sdk.data.rpc.RequestRefreshCaptcha;
import io.jalnetix.sdk.data.rpc.RequestScanQr;
import io.jalnetix.sdk.data.rpc.RequestValidateQR;
import io.jalnetix.sdk.data.rpc.ResponseRefreshCaptcha;
import io.jalnetix.sdk.data.rpc.ResponseScanQr;
import io.jalnetix.sdk.data.rpc.ResponseVoid;

import org.bouncycastle.util.encoders.Hex;

import java.security.SecureRandom;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class LoginRpcs {

    /**
     * A desktop waiting for its QR code to be scanned and confirmed.
     */
    private static final class DesktopLogin {
        final ApiDevices device;
        int scannedBy;
        Integer signedInAs;

        DesktopLogin(ApiDevices device) {
            this.device = device;
        }
    }

    private final Store store;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, DesktopLogin> desktopLogins = new ConcurrentHashMap<>();

    LoginRpcs(Store store) {
        this.store = store;
    }

    void register(RpcRegistry registry) {
        registry.register(RequestRefreshCaptcha.HEADER, RequestRefreshCaptcha::fromBytes, this::refreshCaptcha);
        registry.register(RequestScanQr.HEADER, RequestScanQr::fromBytes, this::scanQr);
        registry.register(RequestValidateQR.HEADER, RequestValidateQR::fromBytes, this::validateQr);
        registry.register(RequestCancelQRLogin.HEADER, RequestCancelQRLogin::fromBytes, this::cancelQrLogin);
    }

    private ResponseRefreshCaptcha refreshCaptcha(Store.AuthKeyRecord key, RequestRefreshCaptcha request) {
        Store.SignIn signIn = new Store.SignIn(newSecret(), store.userByName(request.getUserName()));
        signIn.deviceHash = request.getDeviceHash();
        signIn.deviceTitle = request.getDeviceTitle();
        signIn.captcha = String.format("%04d", random.nextInt(10000));
        store.putSignIn(signIn);
        System.out.println("[stub-server] captcha for " + request.getUserName() + ": " + signIn.captcha);
        return new ResponseRefreshCaptcha(signIn.transactionHash,
                Base64.getEncoder().encodeToString(HttpApiServer.captchaImage(signIn.captcha)));
    }

    private ResponseScanQr scanQr(Store.AuthKeyRecord key, RequestScanQr request) throws RpcFailure {
        Store.User user = store.signedInUser(key);
        DesktopLogin login = desktopLogin(request.getQrcode());
        login.scannedBy = user.id;
        return new ResponseScanQr(login.device);
    }

    private ResponseVoid validateQr(Store.AuthKeyRecord key, RequestValidateQR request) throws RpcFailure {
        Store.User user = store.signedInUser(key);
        DesktopLogin login = desktopLogin(request.getQrcode());
        if (login.scannedBy != user.id) {
            throw RpcFailure.invalid("The QR code was not scanned by this user");
        }
        login.signedInAs = user.id;
        System.out.println("[stub-server] " + user.userName + " signed in desktop " + login.device.getDeviceId());
        return new ResponseVoid();
    }

    private ResponseVoid cancelQrLogin(Store.AuthKeyRecord key, RequestCancelQRLogin request) throws RpcFailure {
        store.signedInUser(key);
        desktopLogins.remove(request.getQrcode());
        return new ResponseVoid();
    }

    /**
     * A desktop client asks to sign in: returns the content of the QR code it shows.
     */
    String startDesktopLogin() {
        String qrcode = newSecret();
        long now = System.currentTimeMillis();
        String deviceId = "desktop-" + qrcode.substring(0, 8);
        desktopLogins.put(qrcode, new DesktopLogin(new ApiDevices(deviceId, "", "PC", "", "Windows 10", null,
                "桌面客户端", now, now, false, false, "桌面客户端")));
        System.out.println("[stub-server] desktop " + deviceId + " shows QR code " + qrcode);
        return qrcode;
    }

    /**
     * The user the desktop of this QR code is signed in as, null while it is not.
     */
    Integer desktopLoginUser(String qrcode) {
        DesktopLogin login = desktopLogins.get(qrcode);
        return login == null ? null : login.signedInAs;
    }

    private DesktopLogin desktopLogin(String qrcode) throws RpcFailure {
        DesktopLogin login = desktopLogins.get(qrcode);
        if (login == null || login.signedInAs != null) {
            throw RpcFailure.invalid("Unknown QR code");
        }
        return login;
    }

    private String newSecret() {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        return Hex.toHexString(bytes);
    }
}
