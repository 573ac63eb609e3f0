// Stand-in for the app's server, which can't be had here: a small working replacement that speaks the app's own
// TCP protocol (frames with CRC, handshake, ACKs, ping/pong, auth key exchange, encrypted sessions, RPCs and pushed
// updates, as io.jalnetix.sdk.core's client code speaks it) and serves the HTTP endpoints of
// io.jalnetix.retrofitsdk.netapi.HttpApi. It listens where the app looks for its server: the host and ports of
// io/jalnetix/configuration/rest_config.properties (read through the app's AppConfig). Its data is kept in memory,
// seeded from stubserver/seed.json; every RPC it answers does its work on that data, and an RPC it does not serve
// gets an RPC error (REQUEST_INVALID). Auth keys live only as long as the server runs: after a restart an installed
// app must have its data cleared, so that it makes a new key.
// Alone: mvn -q test-compile org.codehaus.mojo:exec-maven-plugin:3.5.0:java -Dexec.classpathScope=test
//        -Dexec.mainClass=stubserver.StubServer
// In tests: StubServer server = StubServer.start(); ... server.stop();
package stubserver;

import io.jalnetix.config.AppConfig;
import io.jalnetix.sdk.core.connection.codec.PacketDecoder;
import io.jalnetix.sdk.core.connection.codec.PacketEncoder;
import io.jalnetix.sdk.core.log.LogPrinter;
import io.jalnetix.sdk.core.log.Logger2;
import io.jalnetix.sdk.data.ApiApplyApproval;
import io.jalnetix.sdk.data.ApiBallot;
import io.jalnetix.sdk.data.ApiAppForService;
import io.jalnetix.sdk.data.ApiApplyCompensation;
import io.jalnetix.sdk.data.ApiApplyCompensationTime;
import io.jalnetix.sdk.data.ApiApplyTime;
import io.jalnetix.sdk.data.ApiApprovalProgress;
import io.jalnetix.sdk.data.ApiAttendanceActionType;
import io.jalnetix.sdk.data.ApiAttendanceApply;
import io.jalnetix.sdk.data.ApiAvatar;
import io.jalnetix.sdk.data.ApiFeedBackState;
import io.jalnetix.sdk.data.ApiFileLocation;
import io.jalnetix.sdk.data.ApiUserWithDeptId;
import io.netty.bootstrap.ServerBootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioServerSocketChannel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public final class StubServer {

    private final Store store;
    private final EventLoopGroup bossGroup = new NioEventLoopGroup(1);
    private final EventLoopGroup workerGroup = new NioEventLoopGroup();
    private final HttpApiServer httpApiServer;
    private FileTransferRpcs fileTransfer;
    private Approvals approvals;
    private ApprovalRpcs approvalRpcs;
    private AttendanceRpcs attendanceRpcs;
    private BallotRpcs ballotRpcs;
    private FeedbackRpcs feedbackRpcs;
    private RedEnvelopeRpcs redEnvelopeRpcs;
    private TagRpcs tagRpcs;
    private Channel serverChannel;
    private ChatInspection chat;
    private LoginRpcs loginRpcs;
    private PushTokenRpcs pushTokenRpcs;
    private UserTicketRpcs userTicketRpcs;

    private StubServer(Store store) {
        this.store = store;
        this.httpApiServer = new HttpApiServer(store);
    }

    /**
     * Starts the server with fresh data from seed.json on the host and ports of rest_config.properties.
     */
    public static StubServer start() throws IOException, InterruptedException {
        StubServer server = new StubServer(Store.fromResource());
        RpcRegistry rpcs = new RpcRegistry();
        new AuthRpcs(server.store).register(rpcs);
        server.loginRpcs = new LoginRpcs(server.store);
        server.loginRpcs.register(rpcs);
        new SyncRpcs(server.store).register(rpcs);
        MessagingRpcs messaging = new MessagingRpcs(server.store);
        messaging.register(rpcs);
        server.chat = new ChatInspection(server.store, messaging);
        new ProfileRpcs(server.store).register(rpcs);
        new DeviceRpcs(server.store).register(rpcs);
        new ParameterRpcs(server.store).register(rpcs);
        Communities communities = new Communities(server.store);
        new CommunityRpcs(server.store, communities).register(rpcs);
        new CommunityFileRpcs(server.store, communities, messaging).register(rpcs);
        new CustomerServiceRpcs(server.store).register(rpcs);
        new UrgentMessageRpcs(server.store).register(rpcs);
        new MessageRevokeRpcs(server.store).register(rpcs);
        new AtMeMessageRpcs(server.store).register(rpcs);
        server.fileTransfer = new FileTransferRpcs(server.store);
        server.fileTransfer.register(rpcs);
        server.approvals = new Approvals(server.store);
        server.approvalRpcs = new ApprovalRpcs(server.store, server.approvals);
        server.approvalRpcs.register(rpcs);
        server.attendanceRpcs = new AttendanceRpcs(server.store, Attendance.fromResource());
        server.attendanceRpcs.register(rpcs);
        new WorkReportRpcs(server.store).register(rpcs);
        server.ballotRpcs = new BallotRpcs(server.store, communities, Ballots.fromResource());
        server.ballotRpcs.register(rpcs);
        new AnnouncementRpcs(server.store, communities).register(rpcs);
        server.feedbackRpcs = new FeedbackRpcs(server.store, communities);
        server.feedbackRpcs.register(rpcs);
        server.redEnvelopeRpcs = new RedEnvelopeRpcs(server.store);
        server.redEnvelopeRpcs.register(rpcs);
        server.tagRpcs = new TagRpcs(server.store, communities);
        server.tagRpcs.register(rpcs);
        new MessageSearchRpcs(server.store, server.tagRpcs).register(rpcs);
        server.pushTokenRpcs = new PushTokenRpcs(server.store);
        server.pushTokenRpcs.register(rpcs);
        server.userTicketRpcs = new UserTicketRpcs(server.store);
        server.userTicketRpcs.register(rpcs);
        server.serverChannel = new ServerBootstrap()
                .group(server.bossGroup, server.workerGroup)
                .channel(NioServerSocketChannel.class)
                .childHandler(new ChannelInitializer<SocketChannel>() {
                    @Override
                    protected void initChannel(SocketChannel ch) {
                        ServerConnection connection = new ServerConnection(ch, server.store, rpcs);
                        ch.pipeline().addLast(new PacketDecoder(), new PacketEncoder(), new FrameHandler(connection));
                    }
                })
                .bind(AppConfig.getHostName(), AppConfig.getPort()).sync().channel();
        server.httpApiServer.start();
        server.fileTransfer.start();
        return server;
    }

    public void stop() {
        httpApiServer.stop();
        fileTransfer.stop();
        serverChannel.close().syncUninterruptibly();
        bossGroup.shutdownGracefully(0, 1, TimeUnit.SECONDS).syncUninterruptibly();
        workerGroup.shutdownGracefully(0, 1, TimeUnit.SECONDS).syncUninterruptibly();
    }

    /**
     * The last verification code the server sent to this phone number (it also prints each one in its log).
     */
    public String lastSmsCode(String phone) {
        return store.lastSmsCode(phone);
    }

    /**
     * The text of the last captcha the password reset showed (it also prints each one in its log).
     */
    public String lastCaptcha() {
        return httpApiServer.lastCaptcha();
    }

    /**
     * A desktop client asks to sign in: returns the content of the QR code it shows, for the app to scan.
     */
    public String startDesktopLogin() {
        return loginRpcs.startDesktopLogin();
    }

    /**
     * The user the desktop of this QR code was signed in as by a scan, null while it is not.
     */
    public Integer desktopLoginUser(String qrcode) {
        return loginRpcs.desktopLoginUser(qrcode);
    }

    /**
     * The user's phone number as the server keeps it.
     */
    public String phoneOf(int uid) {
        synchronized (store) {
            return store.user(uid).phone;
        }
    }

    /**
     * The server signs the user out: every session of the user is told NeedReLogin and its requests are refused.
     */
    public void signOut(int uid) {
        store.signOut(uid);
    }

    /**
     * A text from one user to another, sent as the sender's client sends it (pushed and kept like any message).
     */
    public void sendText(int fromUid, int toUid, String text) {
        try {
            chat.sendText(fromUid, toUid, text);
        } catch (RpcFailure failure) {
            throw new IllegalArgumentException(failure.getMessage(), failure);
        }
    }

    /**
     * A text from a member to the team's conversation, mentioning the given users.
     */
    public void sendTeamText(int fromUid, String text, List<Integer> mentions) {
        try {
            chat.sendTeamText(fromUid, text, mentions);
        } catch (RpcFailure failure) {
            throw new IllegalArgumentException(failure.getMessage(), failure);
        }
    }

    /**
     * The texts of the team's conversation, oldest first.
     */
    public List<String> teamTexts() {
        return chat.teamTexts();
    }

    /**
     * The texts of the private conversation of uid with peerUid, oldest first.
     */
    public List<String> historyTexts(int uid, int peerUid) {
        return chat.historyTexts(uid, peerUid);
    }

    /**
     * The bytes of the last document uid sent to peerUid, as the server stored them, or null.
     */
    public byte[] lastDocument(int uid, int peerUid) {
        return chat.lastDocument(uid, peerUid, fileTransfer);
    }

    /**
     * The bytes of the file the user's avatar is, as the server stored it, or null when the user has none.
     */
    public byte[] avatarBytes(int uid) {
        synchronized (store) {
            ApiAvatar avatar = store.user(uid).avatar;
            ApiFileLocation location = avatar == null ? null : avatar.getFullImage().getFileLocation();
            return location == null ? null : fileTransfer.bytes(location.getFileId(), location.getAccessHash());
        }
    }

    /**
     * The bot commands (command ids) uid sent to peerUid, oldest first.
     */
    public List<String> commandsSent(int uid, int peerUid) {
        return chat.commandsSent(uid, peerUid);
    }

    /**
     * The messages of peerUid that uid has not read yet.
     */
    public int unreadCount(int uid, int peerUid) {
        return chat.unreadCount(uid, peerUid);
    }

    /**
     * The message texts pushed (or kept for GetDifference) to uid.
     */
    public List<String> pushedTexts(int uid) {
        try {
            return chat.pushedTexts(uid);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The text quoted by the text message with this text pushed to uid, or null.
     */
    public String pushedQuote(int uid, String text) {
        try {
            return chat.pushedQuote(uid, text);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The last verification code the server mailed to this address (it also prints each one in its log).
     */
    public String lastMailCode(String email) {
        return store.lastMailCode(email);
    }

    /**
     * Publishes a new release of the app: from now on last_version announces it and apk_download_url serves it.
     */
    public void publishRelease(String versionName, String changeLog, boolean forced) {
        store.publishRelease(versionName, changeLog, forced);
    }

    /**
     * An administrator sets an attendance group's working hours (seed.json, attendanceGroups): every day of the week
     * from start to end, in ms after midnight in China (an end after midnight goes past 24 h); its members are told.
     */
    public void setWorkingHours(int attendanceGroupId, long start, long end) {
        attendanceRpcs.setWorkingHours(attendanceGroupId, start, end);
    }

    /**
     * Files an application of the user as Apply does (one time range, or none), for tests that need one from
     * someone else; returns its id.
     */
    public int apply(int uid, int actionType, String description, long startTime, long endTime) throws Exception {
        List<ApiApplyTime> times = new ArrayList<>();
        if (endTime > startTime) {
            times.add(new ApiApplyTime(startTime, endTime));
        }
        ApiAttendanceApply sent = new ApiAttendanceApply(0, String.valueOf(store.organization.id),
                new ArrayList<ApiUserWithDeptId>(), new ArrayList<ApiApplyCompensation>(), description,
                ApiAttendanceActionType.parse(actionType), 0, uid, null, times, new ArrayList<Integer>(),
                ApiApprovalProgress.WAITING, null, new ArrayList<Integer>(), false, new ArrayList<Integer>(),
                new ArrayList<ApiApplyCompensationTime>(), null);
        synchronized (store) {
            Approvals.Application app = approvalRpcs.file(store.user(uid), sent);
            approvals.announceNew(app);
            return app.id;
        }
    }

    /**
     * The user's applications as the server keeps them, newest first.
     */
    public List<ApiAttendanceApply> applications(int uid) {
        synchronized (store) {
            return approvals.page(app -> app.operator == uid, null, null, null);
        }
    }

    /**
     * The decisions made on an application, in order.
     */
    public List<ApiApplyApproval> decisions(int applyId) {
        synchronized (store) {
            return new ArrayList<>(approvals.find(String.valueOf(applyId)).decisions);
        }
    }

    /**
     * The community's ballots as the server keeps them, newest first (as seen by someone who has not voted).
     */
    public List<ApiBallot> ballots(String commId) {
        synchronized (store) {
            return ballotRpcs.ballotsOf(commId);
        }
    }

    /**
     * The red packets the user has sent that were paid and recorded.
     */
    public List<Long> sentRedPackets(int uid) {
        return redEnvelopeRpcs.sentPackets(uid);
    }

    /**
     * The names of the tags on a message of the team.
     */
    public List<String> messageTags(int groupId, long rid) {
        return tagRpcs.tagsOf(groupId, rid);
    }

    /**
     * The rid of the team's message with this text; 0 if there is none.
     */
    public long teamMessageRid(int groupId, String text) {
        return tagRpcs.ridOf(groupId, text);
    }

    /**
     * The service products the team (by group id) serves, as the server keeps them.
     */
    public List<ApiAppForService> appsOfTeam(int teamId) {
        synchronized (store) {
            return feedbackRpcs.appsOf(teamId);
        }
    }

    /**
     * The push tokens the user's phones registered, oldest first.
     */
    public List<String> pushTokens(int uid) {
        return pushTokenRpcs.tokensOf(uid);
    }

    /**
     * The user a ticket was issued for, or null when the server issued no such ticket or it has expired.
     */
    public Integer ticketUser(String ticket) {
        return userTicketRpcs.userOf(ticket);
    }

    /**
     * A customer files a feedback item on a product (seed.json, appsForService) through the bot user; the item waits
     * for the team serving the product, whose members are told. Returns its id.
     */
    public String addFeedback(String appId, int customerId, int botUserId, String text) {
        synchronized (store) {
            try {
                return feedbackRpcs.add(appId, customerId, botUserId, text);
            } catch (RpcFailure failure) {
                throw new IllegalArgumentException(failure.getMessage(), failure);
            }
        }
    }

    /**
     * A member of the item's team takes it (STARTED), asks for help with it (NEED_HELP), puts it aside (SUSPEND) or
     * finishes it (FINISHED); the team's members are told.
     */
    public void changeFeedback(String feedbackId, ApiFeedBackState state, int uid) {
        synchronized (store) {
            try {
                feedbackRpcs.changeState(feedbackId, state, uid);
            } catch (RpcFailure failure) {
                throw new IllegalArgumentException(failure.getMessage(), failure);
            }
        }
    }

    public static void main(String[] args) throws Exception {
        // The app's protocol classes log through Logger2, whose default printer needs Android.
        Logger2.getInstance().setPrinter(new ConsolePrinter());
        StubServer server = start();
        System.out.println("[stub-server] TCP on " + AppConfig.getHostName() + ":" + AppConfig.getPort()
                + ", HTTP under " + AppConfig.getOauthBaseUrl() + ", " + AppConfig.getCheckBaseUrl() + ", "
                + AppConfig.getPushLogBaseUrl());
        for (Store.User user : server.store.users()) {
            System.out.println("[stub-server] user " + user.userName + " / " + user.password + ", phone " + user.phone
                    + (user.twoFactor ? ", signs in with a phone code too" : ""));
        }
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        server.serverChannel.closeFuture().sync();
    }

    private static final class ConsolePrinter implements LogPrinter {
        @Override
        public void debug(String tag, String msg) {
        }

        @Override
        public void info(String tag, String msg) {
        }

        @Override
        public void info(String tag, String msg, Throwable tr) {
        }

        @Override
        public void warn(String tag, String msg) {
            System.out.println("W " + tag + ": " + msg);
        }

        @Override
        public void warn(String tag, String msg, Throwable tr) {
            System.out.println("W " + tag + ": " + msg + " " + tr);
        }

        @Override
        public void error(String tag, String msg) {
            System.out.println("E " + tag + ": " + msg);
        }

        @Override
        public void error(String tag, String msg, Throwable tr) {
            System.out.println("E " + tag + ": " + msg + " " + tr);
        }
    }
}
