// Part of the stand-in for the app's server (see StubServer): the signed-in user's own profile, as the "me" screens
// drive it through UserManager and AuthBizApi. CheckUserPhone tells whether the user has a phone number bound (the
// chat list's bind-phone prompt asks). EditNickName sets the nickname; a new phone number or e-mail address is
// checked free (CheckPhoneAvailable, CheckEmailAvailable), gets a code (VerifyPhone by SMS, VerifyEmail by mail, both
// printed in the server log) and is set by EditPhone / EditEmail with that code. ChangePassword needs the current
// password. EditAvatar makes the uploaded file the user's avatar. Every change goes to all users as the update the
// client applies (UpdateUserNickChanged, UpdateUserPhoneChanged, UpdateUserEmailChanged, UpdateUserAvatarChanged).
package stubserver;

import io.jalnetix.sdk.common.mtproto.base.MtprotoUpdate;
import io.jalnetix.sdk.data.ApiAvatar;
import io.jalnetix.sdk.data.ApiAvatarImage;
import io.jalnetix.sdk.data.rpc.RequestChangePassword;
import io.jalnetix.sdk.data.rpc.RequestCheckEmailAvailable;
import io.jalnetix.sdk.data.rpc.RequestCheckPhoneAvailable;
import io.jalnetix.sdk.data.rpc.RequestCheckUserPhone;
import io.jalnetix.sdk.data.rpc.RequestEditAvatar;
import io.jalnetix.sdk.data.rpc.RequestEditEmail;
import io.jalnetix.sdk.data.rpc.RequestEditNickName;
import io.jalnetix.sdk.data.rpc.RequestEditPhone;
import io.jalnetix.sdk.data.rpc.RequestVerifyEmail;
import io.jalnetix.sdk.data.rpc.RequestVerifyPhone;
import io.jalnetix.sdk.data.rpc.ResponseBool;
import io.jalnetix.sdk.data.rpc.ResponseEditAvatar;
import io.jalnetix.sdk.data.rpc.ResponseSeq;
import io.jalnetix.sdk.data.rpc.ResponseVoid;
import io.jalnetix.sdk.data.updates.UpdateUserAvatarChanged;
import io.jalnetix.sdk.data.updates.UpdateUserEmailChanged;
import io.jalnetix.sdk.data.updates.UpdateUserNickChanged;
import io.jalnetix.sdk.data.updates.UpdateUserPhoneChanged;

import org.bouncycastle.util.encoders.Base64;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class ProfileRpcs {

    private final Store store;
    private final SecureRandom random = new SecureRandom();
    /**
     * The code last sent for a user and a new phone number or address, keyed "uid:value".
     */
    private final Map<String, String> codes = new ConcurrentHashMap<>();

    ProfileRpcs(Store store) {
        this.store = store;
    }

    void register(RpcRegistry registry) {
        registry.register(RequestEditNickName.HEADER, RequestEditNickName::fromBytes, this::editNickName);
        registry.register(RequestCheckPhoneAvailable.HEADER, RequestCheckPhoneAvailable::fromBytes, this::checkPhone);
        registry.register(RequestCheckUserPhone.HEADER, RequestCheckUserPhone::fromBytes, this::checkUserPhone);
        registry.register(RequestVerifyPhone.HEADER, RequestVerifyPhone::fromBytes, this::verifyPhone);
        registry.register(RequestEditPhone.HEADER, RequestEditPhone::fromBytes, this::editPhone);
        registry.register(RequestCheckEmailAvailable.HEADER, RequestCheckEmailAvailable::fromBytes, this::checkEmail);
        registry.register(RequestVerifyEmail.HEADER, RequestVerifyEmail::fromBytes, this::verifyEmail);
        registry.register(RequestEditEmail.HEADER, RequestEditEmail::fromBytes, this::editEmail);
        registry.register(RequestChangePassword.HEADER, RequestChangePassword::fromBytes, this::changePassword);
        registry.register(RequestEditAvatar.HEADER, RequestEditAvatar::fromBytes, this::editAvatar);
    }

    private ResponseSeq editNickName(Store.AuthKeyRecord key, RequestEditNickName request) throws RpcFailure {
        Store.User user = store.signedInUser(key);
        String nick = request.getNickName();
        if (nick == null || nick.trim().isEmpty()) {
            throw new RpcFailure(400, "NICKNAME_INVALID", "The nickname is empty");
        }
        user.nick = nick;
        System.out.println("[stub-server] " + user.userName + " is now called " + nick);
        int seq = toEveryone(user, new UpdateUserNickChanged(user.id, nick));
        return new ResponseSeq(seq, Store.state(seq));
    }

    private ResponseBool checkPhone(Store.AuthKeyRecord key, RequestCheckPhoneAvailable request) throws RpcFailure {
        store.signedInUser(key);
        return new ResponseBool(store.userByPhone(request.getPhone()) == null);
    }

    private ResponseBool checkUserPhone(Store.AuthKeyRecord key, RequestCheckUserPhone request) throws RpcFailure {
        Store.User user = store.signedInUser(key);
        return new ResponseBool(user.phone != null && !user.phone.isEmpty());
    }

    private ResponseVoid verifyPhone(Store.AuthKeyRecord key, RequestVerifyPhone request) throws RpcFailure {
        Store.User user = store.signedInUser(key);
        String phone = request.getPhone();
        if (store.userByPhone(phone) != null) {
            throw new RpcFailure(400, "PHONE_HAS_EXISTS", "Another user has this phone number");
        }
        String code = newCode();
        codes.put(user.id + ":" + phone, code);
        store.sendSms(phone, code);
        return new ResponseVoid();
    }

    private ResponseVoid editPhone(Store.AuthKeyRecord key, RequestEditPhone request) throws RpcFailure {
        Store.User user = store.signedInUser(key);
        String phone = request.getPhone();
        if (!request.getVerifyToken().equals(codes.get(user.id + ":" + phone))) {
            throw new RpcFailure(400, "PHONE_CODE_INVALID", "Wrong code");
        }
        if (store.userByPhone(phone) != null) {
            throw new RpcFailure(400, "PHONE_HAS_EXISTS", "Another user has this phone number");
        }
        codes.remove(user.id + ":" + phone);
        String old = user.phone;
        user.phone = phone;
        toEveryone(user, new UpdateUserPhoneChanged(old, phone, user.id));
        return new ResponseVoid();
    }

    private ResponseBool checkEmail(Store.AuthKeyRecord key, RequestCheckEmailAvailable request) throws RpcFailure {
        store.signedInUser(key);
        return new ResponseBool(store.userByEmail(request.getEmail()) == null);
    }

    private ResponseVoid verifyEmail(Store.AuthKeyRecord key, RequestVerifyEmail request) throws RpcFailure {
        Store.User user = store.signedInUser(key);
        String email = request.getEmail();
        if (store.userByEmail(email) != null) {
            throw new RpcFailure(400, "EMAIL_HAS_EXISTS", "Another user has this address");
        }
        String code = newCode();
        codes.put(user.id + ":" + email, code);
        store.sendMail(email, code);
        return new ResponseVoid();
    }

    private ResponseVoid editEmail(Store.AuthKeyRecord key, RequestEditEmail request) throws RpcFailure {
        Store.User user = store.signedInUser(key);
        String email = request.getEmail();
        if (!request.getCode().equals(codes.get(user.id + ":" + email))) {
            throw new RpcFailure(400, "EMAIL_CODE_INVALID", "Wrong code");
        }
        if (store.userByEmail(email) != null) {
            throw new RpcFailure(400, "EMAIL_HAS_EXISTS", "Another user has this address");
        }
        codes.remove(user.id + ":" + email);
        String old = user.email;
        user.email = email;
        toEveryone(user, new UpdateUserEmailChanged(old, email, user.id));
        return new ResponseVoid();
    }

    /**
     * The uploaded file stands for every size of the avatar.
     */
    private ResponseEditAvatar editAvatar(Store.AuthKeyRecord key, RequestEditAvatar request) throws RpcFailure {
        Store.User user = store.signedInUser(key);
        if (request.getFileLocation() == null) {
            throw new RpcFailure(400, "PARAM_MISS", "No file");
        }
        ApiAvatarImage image = new ApiAvatarImage(request.getFileLocation(), 0, 0, 0);
        user.avatar = new ApiAvatar(image, image, image);
        toEveryone(user, new UpdateUserAvatarChanged(user.id, user.avatar));
        return new ResponseEditAvatar(user.avatar);
    }

    /**
     * Both passwords come as AuthBizApi sends them: Base64 of their UTF-8 bytes.
     */
    private ResponseVoid changePassword(Store.AuthKeyRecord key, RequestChangePassword request) throws RpcFailure {
        Store.User user = store.signedInUser(key);
        if (!store.passwordMatches(user, decode(request.getOldPasswd()))) {
            throw new RpcFailure(400, "USERNAME_AND_PASSWORD_INVALID", "The current password is wrong");
        }
        byte[] password = decode(request.getNewPasswd());
        if (password.length == 0) {
            throw new RpcFailure(400, "PARAM_MISS", "The new password is empty");
        }
        store.setPasswordMd5(user, Store.md5Hex(password));
        System.out.println("[stub-server] " + user.userName + " changed the password to "
                + new String(password, StandardCharsets.UTF_8));
        return new ResponseVoid();
    }

    /**
     * Logs the change for every user (all of them see this user in the organisation) and pushes it to their open
     * sessions; returns the changed user's own sequence number.
     */
    private int toEveryone(Store.User changed, MtprotoUpdate update) {
        int seq = 0;
        for (Store.User user : store.users()) {
            int userSeq = store.addUpdate(user.id, update, Collections.singletonList(changed.id),
                    Collections.emptyList());
            if (user.id == changed.id) {
                seq = userSeq;
            }
        }
        return seq;
    }

    private static byte[] decode(String encoded) {
        try {
            return Base64.decode(encoded);
        } catch (RuntimeException e) {
            return new byte[0];
        }
    }

    private String newCode() {
        return String.format("%06d", random.nextInt(1000000));
    }
}
