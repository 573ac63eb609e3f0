// Part of the stand-in for the app's server (see StubServer): red envelopes, as RedEnvelopesPlugs asks for them.
// Users' bound Alipay accounts and the red packets already paid come from seed.json (alipayAccounts, redPackets).
// GetAlipayAcount answers the signed-in user's bound account. PrepareRedPacketParams checks the amount and count
// and answers the Alipay order string of a new packet, which stays an unpaid order: a packet is recorded only once
// Alipay reports it paid, and no payment reaches this server, so none is added. GetRedPacketInfo answers a recorded
// packet (with the asker's own share as myBonus) and GetPacketReceivers who opened it, in the order they did.
package stubserver;

import com.google.gson.Gson;

import io.jalnetix.sdk.data.ApiAlipayAcount;
import io.jalnetix.sdk.data.ApiLuckyPacketEx;
import io.jalnetix.sdk.data.ApiPacketReceiveInfo;
import io.jalnetix.sdk.data.ApiPacketState;
import io.jalnetix.sdk.data.ApiPeer;
import io.jalnetix.sdk.data.ApiPeerType;
import io.jalnetix.sdk.data.ApiRedPacket;
import io.jalnetix.sdk.data.rpc.RequestGetAlipayAcount;
import io.jalnetix.sdk.data.rpc.RequestGetPacketReceivers;
import io.jalnetix.sdk.data.rpc.RequestGetRedPacketInfo;
import io.jalnetix.sdk.data.rpc.RequestPrepareRedPacketParams;
import io.jalnetix.sdk.data.rpc.ResponseGetAlipayAcount;
import io.jalnetix.sdk.data.rpc.ResponseGetPacketReceivers;
import io.jalnetix.sdk.data.rpc.ResponseGetRedPacketInfo;
import io.jalnetix.sdk.data.rpc.ResponsePrepareRedPacketParams;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class RedEnvelopeRpcs {

    private static final long DAY = 24L * 3600 * 1000;

    private static final class SeedAccount {
        int userId;
        long alipayUserId;
        String nickName;
    }

    private static final class SeedReceiver {
        int receiver;
        String amount;
        long time;
    }

    private static final class SeedPacket {
        long packetId;
        int sender;
        int groupId;
        String amount;
        int count;
        String text;
        long createdTime;
        List<SeedReceiver> receivers;
    }

    private static final class Seed {
        List<SeedAccount> alipayAccounts;
        List<SeedPacket> redPackets;
    }

    private final Store store;
    private final Map<Integer, SeedAccount> accounts = new HashMap<>();
    private final Map<Long, SeedPacket> packets = new HashMap<>();
    private long nextPacketId = 88000;

    RedEnvelopeRpcs(Store store) throws IOException {
        this.store = store;
        try (Reader reader = new InputStreamReader(
                RedEnvelopeRpcs.class.getResourceAsStream("/stubserver/seed.json"), StandardCharsets.UTF_8)) {
            Seed seed = new Gson().fromJson(reader, Seed.class);
            if (seed.alipayAccounts != null) {
                for (SeedAccount account : seed.alipayAccounts) {
                    accounts.put(account.userId, account);
                }
            }
            if (seed.redPackets != null) {
                for (SeedPacket packet : seed.redPackets) {
                    packets.put(packet.packetId, packet);
                    nextPacketId = Math.max(nextPacketId, packet.packetId + 1);
                }
            }
        }
    }

    void register(RpcRegistry registry) {
        registry.register(RequestGetAlipayAcount.HEADER, RequestGetAlipayAcount::fromBytes, this::account);
        registry.register(RequestPrepareRedPacketParams.HEADER, RequestPrepareRedPacketParams::fromBytes, this::prepare);
        registry.register(RequestGetRedPacketInfo.HEADER, RequestGetRedPacketInfo::fromBytes, this::info);
        registry.register(RequestGetPacketReceivers.HEADER, RequestGetPacketReceivers::fromBytes, this::receivers);
    }

    /**
     * The ids of the packets the user has sent, paid and recorded.
     */
    synchronized List<Long> sentPackets(int uid) {
        List<Long> ids = new ArrayList<>();
        for (SeedPacket packet : packets.values()) {
            if (packet.sender == uid) {
                ids.add(packet.packetId);
            }
        }
        return ids;
    }

    private synchronized ResponseGetAlipayAcount account(Store.AuthKeyRecord key, RequestGetAlipayAcount request)
            throws RpcFailure {
        SeedAccount account = accounts.get(store.signedInUser(key).id);
        if (account == null) {
            throw new RpcFailure(400, "ALIPAY_ACCOUNT_NOT_BOUND", "No Alipay account is bound");
        }
        return new ResponseGetAlipayAcount(new ApiAlipayAcount("", "T", "", "T", account.alipayUserId,
                account.nickName));
    }

    private synchronized ResponsePrepareRedPacketParams prepare(Store.AuthKeyRecord key,
                                                                RequestPrepareRedPacketParams request)
            throws RpcFailure {
        Store.User user = store.signedInUser(key);
        if (!accounts.containsKey(user.id)) {
            throw new RpcFailure(400, "ALIPAY_ACCOUNT_NOT_BOUND", "No Alipay account is bound");
        }
        BigDecimal amount;
        try {
            amount = new BigDecimal(request.getTrans_amount());
        } catch (RuntimeException e) {
            throw RpcFailure.invalid("The amount does not parse: " + request.getTrans_amount());
        }
        if (amount.signum() <= 0) {
            throw RpcFailure.invalid("The amount must be more than 0");
        }
        if (request.getPacketEx() instanceof ApiLuckyPacketEx && ((ApiLuckyPacketEx) request.getPacketEx()).getTotalCount() <= 0) {
            throw RpcFailure.invalid("A packet is split at least once");
        }
        long packetId = nextPacketId++;
        System.out.println("[stub-server] red packet " + packetId + " prepared for " + user.userName + ", not paid yet");
        String total = amount.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
        String order = "app_id=stubserver&method=alipay.fund.trans.app.pay&out_biz_no=" + packetId
                + "&trans_amount=" + total;
        return new ResponsePrepareRedPacketParams(order, packetId, total);
    }

    private synchronized ResponseGetRedPacketInfo info(Store.AuthKeyRecord key, RequestGetRedPacketInfo request)
            throws RpcFailure {
        int uid = store.signedInUser(key).id;
        SeedPacket packet = recorded(request.getPacketId());
        String myBonus = null;
        for (SeedReceiver receiver : packet.receivers) {
            if (receiver.receiver == uid) {
                myBonus = receiver.amount;
            }
        }
        ApiPacketState state = packet.receivers.size() >= packet.count ? ApiPacketState.EMPTY
                : System.currentTimeMillis() > packet.createdTime + DAY ? ApiPacketState.EXPIRE : ApiPacketState.PAID;
        ApiLuckyPacketEx ex = new ApiLuckyPacketEx(packet.count, new ApiPeer(ApiPeerType.GROUP, packet.groupId),
                state == ApiPacketState.EMPTY ? luckiest(packet) : null);
        return new ResponseGetRedPacketInfo(new ApiRedPacket(packet.packetId, packet.amount, ex, packet.createdTime,
                packet.createdTime + DAY, packet.text, String.valueOf(packet.packetId), "order-" + packet.packetId,
                state, packet.sender, 0L, myBonus));
    }

    private synchronized ResponseGetPacketReceivers receivers(Store.AuthKeyRecord key,
                                                              RequestGetPacketReceivers request) throws RpcFailure {
        store.signedInUser(key);
        SeedPacket packet = recorded(request.getPacketId());
        List<ApiPacketReceiveInfo> infos = new ArrayList<>();
        BigDecimal balance = new BigDecimal(packet.amount);
        for (SeedReceiver receiver : packet.receivers) {
            infos.add(new ApiPacketReceiveInfo(receiver.receiver, receiver.amount, receiver.time));
            balance = balance.subtract(new BigDecimal(receiver.amount));
        }
        return new ResponseGetPacketReceivers(infos, balance.toPlainString());
    }

    private SeedPacket recorded(long packetId) throws RpcFailure {
        SeedPacket packet = packets.get(packetId);
        if (packet == null) {
            throw RpcFailure.invalid("No red packet " + packetId);
        }
        return packet;
    }

    private static Integer luckiest(SeedPacket packet) {
        SeedReceiver best = null;
        for (SeedReceiver receiver : packet.receivers) {
            if (best == null || new BigDecimal(receiver.amount).compareTo(new BigDecimal(best.amount)) > 0) {
                best = receiver;
            }
        }
        return best == null ? null : best.receiver;
    }
}
