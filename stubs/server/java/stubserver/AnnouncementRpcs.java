// Part of the stand-in for the app's server (see StubServer): community announcements, as AnnouncementRemote sends
// them. Each community keeps its announcements (seed.json, announcements). UpSetCommunityAnnouncement adds one, or
// replaces the one with the same rid, for the community's owner and admins, and tells everyone the community
// concerns (UpdateAnnouncementArrived); DeleteCommunityAnnouncement removes one (owner and admins) and tells them
// (UpdateAnnouncementDeleted). ListAnnouncement answers a community's announcements to those it concerns, newest
// first, those created before createdTime when it is given, at most pageSize; ReadAnnouncement tells the reader's
// sessions (UpdateAnnouncementReaded).
package stubserver;

import com.google.gson.Gson;

import io.jalnetix.sdk.data.ApiAnnouncement;
import io.jalnetix.sdk.data.ApiPeer;
import io.jalnetix.sdk.data.ApiPeerType;
import io.jalnetix.sdk.data.rpc.RequestDeleteCommunityAnnouncement;
import io.jalnetix.sdk.data.rpc.RequestListAnnouncement;
import io.jalnetix.sdk.data.rpc.RequestReadAnnouncement;
import io.jalnetix.sdk.data.rpc.RequestUpSetCommunityAnnouncement;
import io.jalnetix.sdk.data.rpc.ResponseListAnnouncement;
import io.jalnetix.sdk.data.rpc.ResponseSeq;
import io.jalnetix.sdk.data.updates.UpdateAnnouncementArrived;
import io.jalnetix.sdk.data.updates.UpdateAnnouncementDeleted;
import io.jalnetix.sdk.data.updates.UpdateAnnouncementReaded;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class AnnouncementRpcs {

    private static final class SeedAnnouncement {
        long rid;
        String commId;
        String text;
        long createdTime;
        int author;
    }

    private static final class Seed {
        List<SeedAnnouncement> announcements;
    }

    private final Store store;
    private final Communities communities;
    /**
     * Each community's announcements, newest first.
     */
    private final Map<String, List<ApiAnnouncement>> announcements = new HashMap<>();

    AnnouncementRpcs(Store store, Communities communities) throws IOException {
        this.store = store;
        this.communities = communities;
        try (Reader reader = new InputStreamReader(
                AnnouncementRpcs.class.getResourceAsStream("/stubserver/seed.json"), StandardCharsets.UTF_8)) {
            Seed seed = new Gson().fromJson(reader, Seed.class);
            if (seed.announcements != null) {
                for (SeedAnnouncement seeded : seed.announcements) {
                    add(new ApiAnnouncement(seeded.rid, seeded.commId, seeded.text, seeded.createdTime, seeded.author));
                }
            }
        }
    }

    void register(RpcRegistry registry) {
        registry.register(RequestUpSetCommunityAnnouncement.HEADER, RequestUpSetCommunityAnnouncement::fromBytes,
                this::upsert);
        registry.register(RequestDeleteCommunityAnnouncement.HEADER, RequestDeleteCommunityAnnouncement::fromBytes,
                this::delete);
        registry.register(RequestListAnnouncement.HEADER, RequestListAnnouncement::fromBytes, this::list);
        registry.register(RequestReadAnnouncement.HEADER, RequestReadAnnouncement::fromBytes, this::read);
    }

    private ResponseSeq upsert(Store.AuthKeyRecord key, RequestUpSetCommunityAnnouncement request) throws RpcFailure {
        Store.User user = store.signedInUser(key);
        ApiAnnouncement anno = request.getAnno();
        if (anno == null || anno.getText() == null || anno.getText().trim().isEmpty()) {
            throw RpcFailure.invalid("An announcement needs a text");
        }
        synchronized (store) {
            Store.Community community = managed(user, request.getCommId());
            ApiAnnouncement kept = new ApiAnnouncement(anno.getRid(), request.getCommId(), anno.getText(),
                    anno.getCreatedTime(), user.id);
            add(kept);
            int seq = communities.push(communities.concerned(community), user.id, new UpdateAnnouncementArrived(kept),
                    Collections.singletonList(user.id));
            return new ResponseSeq(seq, Store.state(seq));
        }
    }

    private ResponseSeq delete(Store.AuthKeyRecord key, RequestDeleteCommunityAnnouncement request)
            throws RpcFailure {
        Store.User user = store.signedInUser(key);
        synchronized (store) {
            Store.Community community = managed(user, request.getCommId());
            List<ApiAnnouncement> list = announcements.getOrDefault(request.getCommId(), new ArrayList<>());
            if (!list.removeIf(anno -> anno.getRid() == request.getRid())) {
                throw RpcFailure.invalid("No announcement " + request.getRid() + " in " + request.getCommId());
            }
            ApiPeer peer = new ApiPeer(ApiPeerType.GROUP, Integer.parseInt(request.getCommId()));
            int seq = communities.push(communities.concerned(community), user.id,
                    new UpdateAnnouncementDeleted(request.getCommId(), peer, request.getRid(), null),
                    Collections.emptyList());
            return new ResponseSeq(seq, Store.state(seq));
        }
    }

    private ResponseListAnnouncement list(Store.AuthKeyRecord key, RequestListAnnouncement request)
            throws RpcFailure {
        Store.User user = store.signedInUser(key);
        synchronized (store) {
            Store.Community community = communities.find(request.getCommId());
            if (community == null || !communities.concerned(community).contains(user.id)) {
                throw RpcFailure.invalid("Unknown community " + request.getCommId());
            }
            List<ApiAnnouncement> res = new ArrayList<>();
            for (ApiAnnouncement anno : announcements.getOrDefault(request.getCommId(), new ArrayList<>())) {
                if (res.size() < request.getPageSize()
                        && (request.getCreatedTime() == null || anno.getCreatedTime() < request.getCreatedTime())) {
                    res.add(anno);
                }
            }
            return new ResponseListAnnouncement(res);
        }
    }

    private ResponseSeq read(Store.AuthKeyRecord key, RequestReadAnnouncement request) throws RpcFailure {
        Store.User user = store.signedInUser(key);
        synchronized (store) {
            int seq = store.addUpdate(user.id, new UpdateAnnouncementReaded(request.getCommId()),
                    Collections.emptyList(), Collections.emptyList());
            return new ResponseSeq(seq, Store.state(seq));
        }
    }

    /**
     * Keeps the announcement in its community's list, newest first, in place of one with the same rid.
     */
    private void add(ApiAnnouncement anno) {
        List<ApiAnnouncement> list = announcements.computeIfAbsent(anno.getCommId(), id -> new ArrayList<>());
        list.removeIf(other -> other.getRid() == anno.getRid());
        int at = 0;
        while (at < list.size() && list.get(at).getCreatedTime() >= anno.getCreatedTime()) {
            at++;
        }
        list.add(at, anno);
    }

    private Store.Community managed(Store.User user, String commId) throws RpcFailure {
        Store.Community community = communities.find(commId);
        if (community == null) {
            throw RpcFailure.invalid("Unknown community " + commId);
        }
        if (!communities.isManager(community, user.id)) {
            throw new RpcFailure(403, "FORBIDDEN", user.userName + " does not manage " + commId);
        }
        return community;
    }
}
