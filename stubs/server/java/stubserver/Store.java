// Part of the stand-in for the app's server (see StubServer): its data. Seeded from seed.json (users with passwords
// and phone numbers, one organisation with two departments, a team, devices the users signed in on before), then kept
// in memory only: auth keys, sign-ins, sent messages, read marks and each user's sequence of updates.
package stubserver;

import com.google.gson.Gson;

import io.jalnetix.sdk.common.mtproto.base.MtprotoUpdate;
import io.jalnetix.sdk.data.ApiAvatar;
import io.jalnetix.sdk.data.ApiMessage;
import io.jalnetix.sdk.data.ApiPeer;
import io.jalnetix.sdk.data.ApiPeerType;
import io.jalnetix.sdk.data.base.SeqUpdate;

import org.bouncycastle.crypto.digests.MD5Digest;
import org.bouncycastle.util.encoders.Hex;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

final class Store {

    static final class User {
        int id;
        long accessHash;
        String userName;
        String password;
        String name;
        String phone;
        boolean twoFactor;
        /**
         * Nickname and e-mail address, null until seeded or set by the profile RPCs; the avatar is set only by them.
         */
        String nick;
        String email;
        transient ApiAvatar avatar;
        /**
         * Lower-case hex MD5 of the password: seeded from password, replaced by a password reset (which sends it).
         */
        transient String passwordMd5;
        /**
         * Set on a customer-service bot: the app id whose service dialog it answers (GetCusstomerServiceDialog).
         */
        String serviceAppId;
    }

    /**
     * What the organisation, a department and a team have in common as a community (see Communities). members
     * (in the subclasses) are everyone in it; owner and admins are among them.
     */
    static class Community {
        long accessHash;
        int owner;
        List<Integer> admins = new ArrayList<>();
        List<Integer> followers = new ArrayList<>();
        String description = "";
        long createdAt;
        transient ApiAvatar avatar;
        List<CommunityFile> files = new ArrayList<>();
    }

    /**
     * A file kept in a community's file list.
     */
    static final class CommunityFile {
        long fileId;
        long accessHash;
        String name;
        int size;
        int owner;
        long modifiedAt;
    }

    static final class Department extends Community {
        int id;
        String name;
        List<Integer> members;
    }

    static final class Organization extends Community {
        int id;
        String name;
        List<Department> departments;
    }

    static final class Team extends Community {
        int id;
        String title;
        List<Integer> members;
    }

    /**
     * The app release that last_version announces.
     */
    static final class Release {
        String versionName;
        String changeLog;
        String packageName;
        boolean forced;
    }

    /**
     * A device a user signed in on before (on another machine), seeded; the devices signed in here are the auth keys.
     */
    static final class Device {
        String deviceId;
        int userId;
        String deviceType;
        String os;
        String brand;
        String deviceName;
        boolean online;
    }

    static final class ServerKeySeed {
        long id;
        String x25519PrivateKey;
        String ed25519PrivateKey;
    }

    private static final class Seed {
        ServerKeySeed serverKey;
        List<User> users;
        Organization organization;
        Team team;
        Release release;
        List<Device> devices;
    }

    /**
     * An auth key made by a key exchange, and the user signed in on it (0 while nobody is).
     */
    static final class AuthKeyRecord {
        final long keyId;
        final byte[] keyData;
        volatile int userId;
        /**
         * The device hash and title the sign-in on this key came with, and when it signed in.
         */
        volatile byte[] deviceHash;
        volatile String deviceTitle;
        volatile long signedInAt;

        AuthKeyRecord(long keyId, byte[] keyData) {
            this.keyId = keyId;
            this.keyData = keyData;
        }
    }

    /**
     * A sign-in under way, named by its transaction hash.
     */
    static final class SignIn {
        final String transactionHash;
        final User user;
        byte[] deviceHash;
        String deviceTitle;
        boolean passwordChecked;
        String code;
        long codeExpires;
        /**
         * The captcha RefreshCaptcha showed for this sign-in, which its password step must carry; null if none.
         */
        String captcha;

        SignIn(String transactionHash, User user) {
            this.transactionHash = transactionHash;
            this.user = user;
        }
    }

    static final class StoredMessage {
        final int senderUid;
        final long rid;
        final long date;
        final ApiMessage message;

        StoredMessage(int senderUid, long rid, long date, ApiMessage message) {
            this.senderUid = senderUid;
            this.rid = rid;
            this.date = date;
            this.message = message;
        }
    }

    /**
     * One conversation: a private one between two users, or a group's (the team's, the organisation's or a
     * department's).
     */
    static final class Conversation {
        final String key;
        final List<StoredMessage> messages = new ArrayList<>();
        final Map<Integer, Long> readDates = new HashMap<>();

        Conversation(String key) {
            this.key = key;
        }
    }

    /**
     * An update as kept for GetDifference, with the users and groups it names.
     */
    static final class LoggedUpdate {
        final SeqUpdate update;
        final Collection<Integer> userRefs;
        final Collection<Integer> groupRefs;

        LoggedUpdate(SeqUpdate update, Collection<Integer> userRefs, Collection<Integer> groupRefs) {
            this.update = update;
            this.userRefs = userRefs;
            this.groupRefs = groupRefs;
        }
    }

    private static final class UpdateLog {
        int seq;
        final List<LoggedUpdate> updates = new ArrayList<>();
    }

    final ServerKey serverKey;
    final Organization organization;
    final Team team;
    /**
     * The seeded release, until a new one is published.
     */
    volatile Release release;
    private final Map<Integer, User> users = new LinkedHashMap<>();
    private final Map<Long, AuthKeyRecord> authKeys = new HashMap<>();
    private final Map<String, SignIn> signIns = new HashMap<>();
    private final Map<String, Conversation> conversations = new LinkedHashMap<>();
    private final Map<Integer, UpdateLog> updateLogs = new HashMap<>();
    private final Map<String, String> smsOutbox = new HashMap<>();
    private final Map<String, String> mailOutbox = new HashMap<>();
    private final List<Device> devices = new ArrayList<>();
    private final Set<ServerConnection> connections = new CopyOnWriteArraySet<>();

    Store(Reader seedJson) {
        Seed seed = new Gson().fromJson(seedJson, Seed.class);
        serverKey = new ServerKey(seed.serverKey);
        for (User user : seed.users) {
            user.passwordMd5 = md5Hex(user.password.getBytes(StandardCharsets.UTF_8));
            users.put(user.id, user);
        }
        organization = seed.organization;
        team = seed.team;
        release = seed.release;
        if (seed.devices != null) {
            devices.addAll(seed.devices);
        }
    }

    static Store fromResource() throws IOException {
        try (Reader reader = new InputStreamReader(
                Store.class.getResourceAsStream("/stubserver/seed.json"), StandardCharsets.UTF_8)) {
            return new Store(reader);
        }
    }

    synchronized List<User> users() {
        return new ArrayList<>(users.values());
    }

    synchronized User user(int id) {
        return users.get(id);
    }

    synchronized User userByName(String userName) {
        for (User user : users.values()) {
            if (user.userName.equals(userName)) {
                return user;
            }
        }
        return null;
    }

    synchronized User userByPhone(String phone) {
        for (User user : users.values()) {
            if (user.phone.equals(phone)) {
                return user;
            }
        }
        return null;
    }

    synchronized boolean passwordMatches(User user, byte[] password) {
        return md5Hex(password).equalsIgnoreCase(user.passwordMd5);
    }

    synchronized void setPasswordMd5(User user, String passwordMd5) {
        user.passwordMd5 = passwordMd5;
    }

    static String md5Hex(byte[] data) {
        MD5Digest digest = new MD5Digest();
        digest.update(data, 0, data.length);
        byte[] res = new byte[digest.getDigestSize()];
        digest.doFinal(res, 0);
        return Hex.toHexString(res);
    }

    // Auth keys and sign-ins

    synchronized void addAuthKey(AuthKeyRecord record) {
        authKeys.put(record.keyId, record);
    }

    synchronized AuthKeyRecord authKey(long keyId) {
        return authKeys.get(keyId);
    }

    /**
     * The user signed in on the key; USER_NOT_AUTHORIZED (on which the client drops its keys) if nobody is.
     */
    synchronized User signedInUser(AuthKeyRecord key) throws RpcFailure {
        User user = key == null ? null : users.get(key.userId);
        if (user == null) {
            throw new RpcFailure(401, "USER_NOT_AUTHORIZED", "Nobody is signed in");
        }
        return user;
    }

    synchronized void putSignIn(SignIn signIn) {
        signIns.put(signIn.transactionHash, signIn);
    }

    synchronized SignIn signIn(String transactionHash) {
        return signIns.get(transactionHash);
    }

    synchronized void removeSignIn(String transactionHash) {
        signIns.remove(transactionHash);
    }

    /**
     * Stands in for the SMS gateway: the code is printed in the server log and kept as the last
     * message sent to that phone.
     */
    synchronized void sendSms(String phone, String code) {
        smsOutbox.put(phone, code);
        System.out.println("[stub-server] SMS to " + phone + ": verification code " + code);
    }

    synchronized String lastSmsCode(String phone) {
        return smsOutbox.get(phone);
    }

    /**
     * Stands in for the mail gateway, as sendSms for SMS.
     */
    synchronized void sendMail(String email, String code) {
        mailOutbox.put(email, code);
        System.out.println("[stub-server] mail to " + email + ": verification code " + code);
    }

    synchronized String lastMailCode(String email) {
        return mailOutbox.get(email);
    }

    synchronized User userByEmail(String email) {
        for (User user : users.values()) {
            if (email.equals(user.email)) {
                return user;
            }
        }
        return null;
    }

    /**
     * A new release of the app, with the package name of the one before.
     */
    synchronized void publishRelease(String versionName, String changeLog, boolean forced) {
        Release published = new Release();
        published.versionName = versionName;
        published.changeLog = changeLog;
        published.packageName = release.packageName;
        published.forced = forced;
        release = published;
        System.out.println("[stub-server] release " + versionName + " published" + (forced ? ", update forced" : ""));
    }

    // Devices

    synchronized List<Device> devicesOf(int uid) {
        List<Device> res = new ArrayList<>();
        for (Device device : devices) {
            if (device.userId == uid) {
                res.add(device);
            }
        }
        return res;
    }

    synchronized boolean removeDevice(int uid, String deviceId) {
        return devices.removeIf(device -> device.userId == uid && device.deviceId.equals(deviceId));
    }

    /**
     * The auth keys the user is signed in on.
     */
    synchronized List<AuthKeyRecord> authKeysOf(int uid) {
        List<AuthKeyRecord> res = new ArrayList<>();
        for (AuthKeyRecord key : authKeys.values()) {
            if (key.userId == uid) {
                res.add(key);
            }
        }
        return res;
    }

    // Open sessions

    void addConnection(ServerConnection connection) {
        connections.add(connection);
    }

    void removeConnection(ServerConnection connection) {
        connections.remove(connection);
    }

    /**
     * Signs the user out on every auth key; each session the user has open is told NeedReLogin.
     */
    synchronized void signOut(int uid) {
        for (ServerConnection connection : connections) {
            if (connection.getUserId() == uid) {
                connection.sendNeedReLogin();
            }
        }
        for (AuthKeyRecord key : authKeysOf(uid)) {
            key.userId = 0;
        }
    }

    // Conversations

    /**
     * The conversation a user sees under a peer: the private one with that user, or a group's (see groupOf) if the
     * user is in it. Null if there is none.
     */
    synchronized Conversation conversation(int uid, ApiPeerType type, int peerId) {
        String key = conversationKey(uid, type, peerId);
        if (key == null) {
            return null;
        }
        Conversation conversation = conversations.get(key);
        if (conversation == null) {
            conversation = new Conversation(key);
            conversations.put(key, conversation);
        }
        return conversation;
    }

    private String conversationKey(int uid, ApiPeerType type, int peerId) {
        if (type == ApiPeerType.PRIVATE && users.containsKey(peerId)) {
            return "p:" + Math.min(uid, peerId) + ":" + Math.max(uid, peerId);
        }
        if (type == ApiPeerType.GROUP && groupOf(peerId) != null && groupMembers(peerId).contains(uid)) {
            return "g:" + peerId;
        }
        return null;
    }

    /**
     * The community whose group conversation this is: the team's, the organisation's or a department's (each has
     * the community's id as its group id). Null for any other group.
     */
    synchronized Community groupOf(int groupId) {
        if (groupId == team.id) {
            return team;
        }
        if (groupId == organization.id) {
            return organization;
        }
        for (Department department : organization.departments) {
            if (department.id == groupId) {
                return department;
            }
        }
        return null;
    }

    /**
     * Everyone in a group conversation: the team's members, the organisation's (those of its departments), or a
     * department's members and followers.
     */
    synchronized Set<Integer> groupMembers(int groupId) {
        Community community = groupOf(groupId);
        Set<Integer> res = new LinkedHashSet<>();
        if (community == team) {
            res.addAll(team.members);
        } else if (community == organization) {
            for (Department department : organization.departments) {
                res.addAll(department.members);
            }
        } else {
            res.addAll(((Department) community).members);
            res.addAll(community.followers);
        }
        return res;
    }

    /**
     * The members of a conversation, each with the peer under which they see it.
     */
    synchronized Map<Integer, ApiPeer> participants(Conversation conversation) {
        Map<Integer, ApiPeer> res = new LinkedHashMap<>();
        String[] parts = conversation.key.split(":");
        if (parts[0].equals("p")) {
            int a = Integer.parseInt(parts[1]);
            int b = Integer.parseInt(parts[2]);
            res.put(a, new ApiPeer(ApiPeerType.PRIVATE, b));
            res.put(b, new ApiPeer(ApiPeerType.PRIVATE, a));
        } else {
            int groupId = Integer.parseInt(parts[1]);
            for (int member : groupMembers(groupId)) {
                res.put(member, new ApiPeer(ApiPeerType.GROUP, groupId));
            }
        }
        return res;
    }

    /**
     * The conversations a user has messages in.
     */
    synchronized List<Conversation> conversationsOf(int uid) {
        List<Conversation> res = new ArrayList<>();
        for (Conversation conversation : conversations.values()) {
            if (!conversation.messages.isEmpty() && participants(conversation).containsKey(uid)) {
                res.add(conversation);
            }
        }
        return res;
    }

    // Updates

    synchronized int seq(int uid) {
        return updateLog(uid).seq;
    }

    static byte[] state(int seq) {
        return ByteBuffer.allocate(4).putInt(seq).array();
    }

    /**
     * Gives the update the user's next sequence number, keeps it for GetDifference and pushes it
     * to every session the user has open. Returns that sequence number.
     */
    synchronized int addUpdate(int uid, MtprotoUpdate update, Collection<Integer> userRefs,
                               Collection<Integer> groupRefs) {
        UpdateLog log = updateLog(uid);
        int seq = ++log.seq;
        SeqUpdate seqUpdate = new SeqUpdate(seq, state(seq), update.getHeaderKey(), update.toByteArray());
        log.updates.add(new LoggedUpdate(seqUpdate, userRefs, groupRefs));
        for (ServerConnection connection : connections) {
            if (connection.getUserId() == uid) {
                connection.sendPush(SeqUpdate.HEADER, seqUpdate.toByteArray());
            }
        }
        return seq;
    }

    /**
     * The user's updates after seq, at most limit of them, in order.
     */
    synchronized List<LoggedUpdate> updatesAfter(int uid, int seq) {
        List<LoggedUpdate> res = new ArrayList<>();
        for (LoggedUpdate logged : updateLog(uid).updates) {
            if (logged.update.getSeq() > seq) {
                res.add(logged);
            }
        }
        return res;
    }

    private UpdateLog updateLog(int uid) {
        UpdateLog log = updateLogs.get(uid);
        if (log == null) {
            log = new UpdateLog();
            updateLogs.put(uid, log);
        }
        return log;
    }
}
