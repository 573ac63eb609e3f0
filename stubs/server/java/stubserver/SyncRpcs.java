// Part of the stand-in for the app's server (see StubServer): the sequence state PushHandler syncs with. Every update
// a user gets has the next number of that user's sequence (Store.addUpdate); GetState and GetUserSeq give the current
// number, GetDifference the updates after a number, in pages.
package stubserver;

import io.jalnetix.sdk.data.ApiGroupOutPeer;
import io.jalnetix.sdk.data.ApiUpdateContainer;
import io.jalnetix.sdk.data.ApiUserOutPeer;
import io.jalnetix.sdk.data.rpc.RequestGetDifference;
import io.jalnetix.sdk.data.rpc.RequestGetState;
import io.jalnetix.sdk.data.rpc.RequestGetUserSeq;
import io.jalnetix.sdk.data.rpc.ResponseGetDifference;
import io.jalnetix.sdk.data.rpc.ResponseGetUserSeq;
import io.jalnetix.sdk.data.rpc.ResponseSeq;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

final class SyncRpcs {

    private static final int DIFFERENCE_PAGE = 100;

    private final Store store;

    SyncRpcs(Store store) {
        this.store = store;
    }

    void register(RpcRegistry registry) {
        registry.register(RequestGetState.HEADER, RequestGetState::fromBytes, this::getState);
        registry.register(RequestGetUserSeq.HEADER, RequestGetUserSeq::fromBytes, this::getUserSeq);
        registry.register(RequestGetDifference.HEADER, RequestGetDifference::fromBytes, this::getDifference);
    }

    private ResponseSeq getState(Store.AuthKeyRecord key, RequestGetState request) throws RpcFailure {
        int seq = store.seq(store.signedInUser(key).id);
        return new ResponseSeq(seq, Store.state(seq));
    }

    private ResponseGetUserSeq getUserSeq(Store.AuthKeyRecord key, RequestGetUserSeq request) throws RpcFailure {
        return new ResponseGetUserSeq(store.seq(store.signedInUser(key).id));
    }

    private ResponseGetDifference getDifference(Store.AuthKeyRecord key, RequestGetDifference request)
            throws RpcFailure {
        int uid = store.signedInUser(key).id;
        List<Store.LoggedUpdate> after = store.updatesAfter(uid, request.getSeq());
        List<Store.LoggedUpdate> page = after.subList(0, Math.min(after.size(), DIFFERENCE_PAGE));
        int seq = page.isEmpty() ? store.seq(uid) : page.get(page.size() - 1).update.getSeq();
        List<ApiUpdateContainer> updates = new ArrayList<>();
        Set<Integer> userRefs = new LinkedHashSet<>();
        Set<Integer> groupRefs = new LinkedHashSet<>();
        for (Store.LoggedUpdate logged : page) {
            updates.add(new ApiUpdateContainer(logged.update.getUpdateHeader(), logged.update.getUpdate()));
            userRefs.addAll(logged.userRefs);
            groupRefs.addAll(logged.groupRefs);
        }
        List<ApiUserOutPeer> users = new ArrayList<>();
        for (int ref : userRefs) {
            users.add(new ApiUserOutPeer(ref, store.user(ref).accessHash));
        }
        List<ApiGroupOutPeer> groups = new ArrayList<>();
        for (int ref : groupRefs) {
            groups.add(new ApiGroupOutPeer(ref, store.team.accessHash));
        }
        return new ResponseGetDifference(seq, Store.state(seq), updates, after.size() > page.size(), users, groups);
    }
}
