// Part of the stand-in for the app's server (see StubServer): sign-in, as AuthBizApi and the login screens drive it.
// Account (a user name or a phone number) and password: StartUsernameAuth -> ValidatePassword; a user with the
// second factor gets NEED_TWO_FACTOR with a ticket, then TwoFactorSendSMS makes a code (printed in the server log,
// kept for the check) and ValidateSms checks it. Phone number and code: StartPhoneAuth sends the code at once,
// ValidateSms checks it. Success signs the user in on the auth key the request came under and answers ResponseAuth. A
// sign-in started by RefreshCaptcha (LoginRpcs) needs its captcha with the password.
package stubserver;

import io.jalnetix.sdk.data.ApiConfig;
import io.jalnetix.sdk.data.ApiTwoFactorTicket;
import io.jalnetix.sdk.data.ApiUser;
import io.jalnetix.sdk.data.rpc.RequestSignOut;
import io.jalnetix.sdk.data.rpc.RequestStartPhoneAuth;
import io.jalnetix.sdk.data.rpc.RequestStartUsernameAuth;
import io.jalnetix.sdk.data.rpc.RequestTwoFactorSendSMS;
import io.jalnetix.sdk.data.rpc.RequestValidatePassword;
import io.jalnetix.sdk.data.rpc.RequestValidateSms;
import io.jalnetix.sdk.data.rpc.ResponseAuth;
import io.jalnetix.sdk.data.rpc.ResponseStartPhoneAuth;
import io.jalnetix.sdk.data.rpc.ResponseStartUsernameAuth;
import io.jalnetix.sdk.data.rpc.ResponseVoid;

import org.bouncycastle.util.encoders.Base64;
import org.bouncycastle.util.encoders.Hex;

import java.security.SecureRandom;

final class AuthRpcs {

    private static final long CODE_LIFETIME = 5 * 60 * 1000L;

    private final Store store;
    private final SecureRandom random = new SecureRandom();

    AuthRpcs(Store store) {
        this.store = store;
    }

    void register(RpcRegistry registry) {
        registry.register(RequestStartUsernameAuth.HEADER, RequestStartUsernameAuth::fromBytes, this::startUsernameAuth);
        registry.register(RequestValidatePassword.HEADER, RequestValidatePassword::fromBytes, this::validatePassword);
        registry.register(RequestTwoFactorSendSMS.HEADER, RequestTwoFactorSendSMS::fromBytes, this::twoFactorSendSms);
        registry.register(RequestStartPhoneAuth.HEADER, RequestStartPhoneAuth::fromBytes, this::startPhoneAuth);
        registry.register(RequestValidateSms.HEADER, RequestValidateSms::fromBytes, this::validateSms);
        registry.register(RequestSignOut.HEADER, RequestSignOut::fromBytes, this::signOut);
    }

    /**
     * The account is a user name or, as the sign-in screen's phone mode sends it, a phone number. An unknown account
     * also gets a transaction (not registered); the password step then fails as for a wrong password.
     */
    private ResponseStartUsernameAuth startUsernameAuth(Store.AuthKeyRecord key, RequestStartUsernameAuth request) {
        Store.User user = store.userByName(request.getUserName());
        if (user == null) {
            user = store.userByPhone(request.getUserName());
        }
        Store.SignIn signIn = new Store.SignIn(newTransactionHash(), user);
        signIn.deviceHash = request.getDeviceHash();
        signIn.deviceTitle = request.getDeviceTitle();
        store.putSignIn(signIn);
        return new ResponseStartUsernameAuth(signIn.transactionHash, user != null, null);
    }

    private ResponseAuth validatePassword(Store.AuthKeyRecord key, RequestValidatePassword request) throws RpcFailure {
        Store.SignIn signIn = signIn(request.getTransactionHash());
        Store.User user = signIn.user;
        if (signIn.captcha != null && !signIn.captcha.equals(request.getCaptcha())) {
            throw new RpcFailure(400, "CAPTCHA_INVALID", "Wrong captcha");
        }
        if (user == null || !store.passwordMatches(user, decodePassword(request.getPassword()))) {
            throw new RpcFailure(400, "USERNAME_AND_PASSWORD_INVALID", "Wrong user name or password");
        }
        if (user.twoFactor) {
            signIn.passwordChecked = true;
            ApiTwoFactorTicket ticket = new ApiTwoFactorTicket(signIn.transactionHash, maskedPhone(user.phone), true,
                    System.currentTimeMillis() + CODE_LIFETIME, false);
            throw new RpcFailure(400, "NEED_TWO_FACTOR", "A code sent to the phone is needed", ticket.toByteArray());
        }
        return signIn(key, signIn);
    }

    /**
     * The code goes to the phone of the user who passed the password step; the phone in the request is the masked
     * one of the ticket.
     */
    private ResponseVoid twoFactorSendSms(Store.AuthKeyRecord key, RequestTwoFactorSendSMS request) throws RpcFailure {
        Store.SignIn signIn = signIn(request.getTransactionHash());
        if (!signIn.passwordChecked) {
            throw RpcFailure.invalid("The password has not been checked");
        }
        sendCode(signIn);
        return new ResponseVoid();
    }

    private ResponseStartPhoneAuth startPhoneAuth(Store.AuthKeyRecord key, RequestStartPhoneAuth request)
            throws RpcFailure {
        Store.User user = store.userByPhone(String.valueOf(request.getPhoneNumber()));
        if (user == null) {
            throw new RpcFailure(400, "PHONE_NOT_EXISTS", "No user has this phone number");
        }
        Store.SignIn signIn = new Store.SignIn(newTransactionHash(), user);
        signIn.deviceHash = request.getDeviceHash();
        signIn.deviceTitle = request.getDeviceTitle();
        signIn.passwordChecked = true;
        store.putSignIn(signIn);
        sendCode(signIn);
        return new ResponseStartPhoneAuth(signIn.transactionHash);
    }

    private ResponseAuth validateSms(Store.AuthKeyRecord key, RequestValidateSms request) throws RpcFailure {
        Store.SignIn signIn = signIn(request.getTransactionHash());
        if (signIn.code == null) {
            throw RpcFailure.invalid("No code has been sent");
        }
        if (System.currentTimeMillis() > signIn.codeExpires) {
            throw new RpcFailure(400, "PHONE_CODE_EXPIRED", "The code has expired");
        }
        if (!signIn.code.equals(request.getCode())) {
            throw new RpcFailure(400, "SMS_CODE_INVALID", "Wrong code");
        }
        return signIn(key, signIn);
    }

    private ResponseVoid signOut(Store.AuthKeyRecord key, RequestSignOut request) throws RpcFailure {
        Store.User user = store.signedInUser(key);
        key.userId = 0;
        System.out.println("[stub-server] " + user.userName + " signed out");
        return new ResponseVoid();
    }

    /**
     * The password as AuthBizApi sends it: ByteUtil.encodeString, Base64 of its UTF-8 bytes.
     */
    private static byte[] decodePassword(String encoded) {
        try {
            return Base64.decode(encoded);
        } catch (RuntimeException e) {
            return new byte[0];
        }
    }

    private Store.SignIn signIn(String transactionHash) throws RpcFailure {
        Store.SignIn signIn = store.signIn(transactionHash);
        if (signIn == null) {
            throw RpcFailure.invalid("Unknown transaction");
        }
        return signIn;
    }

    private void sendCode(Store.SignIn signIn) {
        signIn.code = String.format("%06d", random.nextInt(1000000));
        signIn.codeExpires = System.currentTimeMillis() + CODE_LIFETIME;
        store.sendSms(signIn.user.phone, signIn.code);
    }

    private ResponseAuth signIn(Store.AuthKeyRecord key, Store.SignIn signIn) {
        Store.User user = signIn.user;
        key.userId = user.id;
        key.deviceHash = signIn.deviceHash;
        key.deviceTitle = signIn.deviceTitle;
        key.signedInAt = System.currentTimeMillis();
        store.removeSignIn(signIn.transactionHash);
        System.out.println("[stub-server] " + user.userName + " signed in");
        return new ResponseAuth(apiUser(user), new ApiConfig(200), null);
    }

    static ApiUser apiUser(Store.User user) {
        return new ApiUser(user.id, user.accessHash, user.name, null, user.nick != null ? user.nick : user.userName,
                null, user.avatar, false, null);
    }

    private String newTransactionHash() {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        return Hex.toHexString(bytes);
    }

    private static String maskedPhone(String phone) {
        return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
    }
}
