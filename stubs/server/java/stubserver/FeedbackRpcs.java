// Part of the stand-in for the app's server (see StubServer): customer feedback, as FeedbackApi asks for it. Each
// feedback item (seed.json, feedbacks) belongs to a customer-service team (its group id) and keeps its state (as
// ApiFeedBackState names it), when it was taken, finished and passed on for help (0 before), the service member who
// handles it and the bot user its conversation runs through. The service products (seed.json, appsForService) each
// name the team that serves them (its community id), or none.
// ListFeedback answers a team's items to the team's members: of the state, customer, service member and app when
// given, whose text holds the keywords when given, by creation time, after `since` in ascending order, before it
// (before now for 0) in descending order, at most size.
// GetFeedback answers items by id. ListApp answers the products (of the state when given) a page at a time,
// ListAppInTeam those a team serves; EditAppInTeam adds and removes a team's products, for the team's owner and
// admins, and tells its members (UpdateAppOfTeamChanged).
// A customer's new item (add) and a team member's change of an item's state (changeState), which tests hand in
// through StubServer, are stored and told to the team's members as the pushes FeedbackManager applies
// (UpdateNewFeedBack, UpdateFeedbackStarted or UpdateFeedbackIntercepted, UpdateFeedbackNeedHelp,
// UpdateFeedbackSuspend, UpdateFeedbackFinished).
package stubserver;

import com.google.gson.Gson;

import io.jalnetix.sdk.common.mtproto.base.MtprotoUpdate;
import io.jalnetix.sdk.data.ApiAppForService;
import io.jalnetix.sdk.data.ApiAppState;
import io.jalnetix.sdk.data.ApiFeedBack;
import io.jalnetix.sdk.data.ApiFeedBackState;
import io.jalnetix.sdk.data.ApiOrder;
import io.jalnetix.sdk.data.ApiPeer;
import io.jalnetix.sdk.data.ApiPeerType;
import io.jalnetix.sdk.data.rpc.RequestEditAppInTeam;
import io.jalnetix.sdk.data.rpc.RequestGetFeedback;
import io.jalnetix.sdk.data.rpc.RequestListApp;
import io.jalnetix.sdk.data.rpc.RequestListAppInTeam;
import io.jalnetix.sdk.data.rpc.RequestListFeedback;
import io.jalnetix.sdk.data.rpc.ResponseGetFeedback;
import io.jalnetix.sdk.data.rpc.ResponseListApp;
import io.jalnetix.sdk.data.rpc.ResponseListAppInTeam;
import io.jalnetix.sdk.data.rpc.ResponseListFeedback;
import io.jalnetix.sdk.data.rpc.ResponseSeq;
import io.jalnetix.sdk.data.updates.UpdateAppOfTeamChanged;
import io.jalnetix.sdk.data.updates.UpdateFeedbackFinished;
import io.jalnetix.sdk.data.updates.UpdateFeedbackIntercepted;
import io.jalnetix.sdk.data.updates.UpdateFeedbackNeedHelp;
import io.jalnetix.sdk.data.updates.UpdateFeedbackStarted;
import io.jalnetix.sdk.data.updates.UpdateFeedbackSuspend;
import io.jalnetix.sdk.data.updates.UpdateNewFeedBack;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.TreeSet;

final class FeedbackRpcs {

    private static final class SeedFeedback {
        String id;
        int teamId;
        long createdTime;
        String appId;
        int customerId;
        String state;
        String text;
        Integer serviceRep;
        long startTime;
        long finishTime;
        long needHelpTime;
        int botUserId;
    }

    private static final class SeedApp {
        String appId;
        String appName;
        String team;
    }

    private static final class Seed {
        List<SeedFeedback> feedbacks;
        List<SeedApp> appsForService;
    }

    private final Store store;
    private final Communities communities;
    private final List<ApiFeedBack> feedbacks = new ArrayList<>();
    /**
     * The products; team is the community id of the team serving one, or null.
     */
    private final List<SeedApp> apps = new ArrayList<>();

    FeedbackRpcs(Store store, Communities communities) throws IOException {
        this.store = store;
        this.communities = communities;
        try (Reader reader = new InputStreamReader(
                FeedbackRpcs.class.getResourceAsStream("/stubserver/seed.json"), StandardCharsets.UTF_8)) {
            Seed seed = new Gson().fromJson(reader, Seed.class);
            if (seed.appsForService != null) {
                apps.addAll(seed.appsForService);
            }
            if (seed.feedbacks != null) {
                for (SeedFeedback seeded : seed.feedbacks) {
                    Store.User customer = store.user(seeded.customerId);
                    Store.User bot = store.user(seeded.botUserId);
                    String appName = null;
                    for (SeedApp app : apps) {
                        if (app.appId.equals(seeded.appId)) {
                            appName = app.appName;
                        }
                    }
                    feedbacks.add(new ApiFeedBack(seeded.id, seeded.teamId, seeded.createdTime, seeded.appId, appName,
                            customer.name, customer.id, ApiFeedBackState.valueOf(seeded.state), seeded.text,
                            seeded.serviceRep, seeded.startTime, seeded.finishTime, new ArrayList<>(), customer.name,
                            bot.name, bot.id, bot.userName, seeded.needHelpTime));
                }
            }
        }
    }

    void register(RpcRegistry registry) {
        registry.register(RequestListFeedback.HEADER, RequestListFeedback::fromBytes, this::listFeedback);
        registry.register(RequestGetFeedback.HEADER, RequestGetFeedback::fromBytes, this::getFeedback);
        registry.register(RequestListApp.HEADER, RequestListApp::fromBytes, this::listApp);
        registry.register(RequestListAppInTeam.HEADER, RequestListAppInTeam::fromBytes, this::listAppInTeam);
        registry.register(RequestEditAppInTeam.HEADER, RequestEditAppInTeam::fromBytes, this::editAppInTeam);
    }

    private ResponseListFeedback listFeedback(Store.AuthKeyRecord key, RequestListFeedback request) throws RpcFailure {
        Store.User user = store.signedInUser(key);
        if (request.getGroup() == null) {
            throw RpcFailure.invalid("No team");
        }
        synchronized (store) {
            member(user, request.getGroup().getGroupId());
            boolean asc = request.getOrder() == ApiOrder.ASC;
            long since = !asc && request.getSince() <= 0 ? System.currentTimeMillis() : request.getSince();
            List<ApiFeedBack> res = new ArrayList<>();
            for (ApiFeedBack feedback : feedbacks) {
                if (feedback.getTeamId() == request.getGroup().getGroupId()
                        && (request.getState() == null || feedback.getState() == request.getState())
                        && (request.getCustomerId() == null || feedback.getCustomerId() == request.getCustomerId())
                        && (request.getServiceRepId() == null
                        || request.getServiceRepId().equals(feedback.getLastServiceRep()))
                        && (request.getAppId() == null || request.getAppId().equals(feedback.getAppId()))
                        && (request.getKeywords() == null || feedback.getText().contains(request.getKeywords()))
                        && (asc ? feedback.getCreatedTime() > since : feedback.getCreatedTime() < since)) {
                    res.add(feedback);
                }
            }
            res.sort((a, b) -> asc ? Long.compare(a.getCreatedTime(), b.getCreatedTime())
                    : Long.compare(b.getCreatedTime(), a.getCreatedTime()));
            List<ApiFeedBack> page = new ArrayList<>(res.subList(0, Math.min(res.size(), request.getSize())));
            return new ResponseListFeedback(page, new ArrayList<>(Collections.nCopies(page.size(), 0)));
        }
    }

    private ResponseGetFeedback getFeedback(Store.AuthKeyRecord key, RequestGetFeedback request) throws RpcFailure {
        Store.User user = store.signedInUser(key);
        synchronized (store) {
            List<ApiFeedBack> res = new ArrayList<>();
            for (ApiFeedBack feedback : feedbacks) {
                if (request.getIds().contains(feedback.getId())) {
                    member(user, feedback.getTeamId());
                    res.add(feedback);
                }
            }
            return new ResponseGetFeedback(res);
        }
    }

    private ResponseListApp listApp(Store.AuthKeyRecord key, RequestListApp request) throws RpcFailure {
        store.signedInUser(key);
        synchronized (store) {
            List<ApiAppForService> res = new ArrayList<>();
            for (SeedApp app : apps) {
                if (request.getState() == null || toApi(app).getState() == request.getState()) {
                    res.add(toApi(app));
                }
            }
            int from = Math.min(res.size(), Math.max(request.getPageNo() - 1, 0) * request.getPageSize());
            return new ResponseListApp(new ArrayList<>(res.subList(from,
                    Math.min(res.size(), from + request.getPageSize()))));
        }
    }

    private ResponseListAppInTeam listAppInTeam(Store.AuthKeyRecord key, RequestListAppInTeam request)
            throws RpcFailure {
        Store.User user = store.signedInUser(key);
        synchronized (store) {
            member(user, request.getTeamId());
            return new ResponseListAppInTeam(appsOf(request.getTeamId()));
        }
    }

    private ResponseSeq editAppInTeam(Store.AuthKeyRecord key, RequestEditAppInTeam request) throws RpcFailure {
        Store.User user = store.signedInUser(key);
        synchronized (store) {
            Store.Team team = communities.team(String.valueOf(request.getTeamPeer().getGroupId()),
                    request.getTeamPeer().getAccessHash());
            if (!communities.isManager(team, user.id)) {
                throw new RpcFailure(403, "FORBIDDEN", user.userName + " does not manage " + team.id);
            }
            String teamId = String.valueOf(team.id);
            List<ApiAppForService> added = new ArrayList<>();
            List<ApiAppForService> deleted = new ArrayList<>();
            for (String appId : request.getAddedAppId()) {
                app(appId).team = teamId;
                added.add(toApi(app(appId)));
            }
            for (String appId : request.getDeletedAppId()) {
                if (teamId.equals(app(appId).team)) {
                    app(appId).team = null;
                    deleted.add(toApi(app(appId)));
                }
            }
            int seq = communities.push(communities.concerned(team), user.id,
                    new UpdateAppOfTeamChanged(team.id, added, deleted), Collections.emptyList());
            return new ResponseSeq(seq, Store.state(seq));
        }
    }

    /**
     * A customer files an item on a product through the bot: it waits for the team that serves the product, whose
     * members are told. Returns its id.
     */
    String add(String appId, int customerId, int botUserId, String text) throws RpcFailure {
        SeedApp app = app(appId);
        Store.User customer = store.user(customerId);
        Store.User bot = store.user(botUserId);
        if (app.team == null || customer == null || bot == null) {
            throw RpcFailure.invalid("No team serves " + appId + ", or no user " + customerId + " or " + botUserId);
        }
        int last = 0;
        for (ApiFeedBack feedback : feedbacks) {
            last = Math.max(last, Integer.parseInt(feedback.getId()));
        }
        ApiFeedBack feedback = new ApiFeedBack(String.valueOf(last + 1), Integer.parseInt(app.team),
                System.currentTimeMillis(), appId, app.appName, customer.name, customer.id, ApiFeedBackState.WAITING,
                text, null, 0L, 0L, new ArrayList<>(), customer.name, bot.name, bot.id, bot.userName, 0L);
        feedbacks.add(feedback);
        tellTeam(feedback, new UpdateNewFeedBack(feedback, new ApiPeer(ApiPeerType.PRIVATE, bot.id)), customer.id);
        return feedback.getId();
    }

    /**
     * A member of the item's team takes it (STARTED: UpdateFeedbackStarted, or UpdateFeedbackIntercepted when
     * another member had it; the taker is added to those it was passed on to, as the client adds them), asks for
     * help with it (NEED_HELP), puts it aside (SUSPEND) or finishes it (FINISHED); the team's members are told.
     */
    void changeState(String feedbackId, ApiFeedBackState state, int uid) throws RpcFailure {
        int index = 0;
        while (index < feedbacks.size() && !feedbacks.get(index).getId().equals(feedbackId)) {
            index++;
        }
        if (index == feedbacks.size()) {
            throw RpcFailure.invalid("Unknown feedback " + feedbackId);
        }
        ApiFeedBack old = feedbacks.get(index);
        member(store.user(uid), old.getTeamId());
        long now = System.currentTimeMillis();
        Integer serviceRep = old.getLastServiceRep();
        long startTime = old.getStartTime();
        long finishTime = old.getFinishTime();
        long needHelpTime = old.getNeedHelpTime();
        List<Integer> passOnIds = new ArrayList<>(old.getPassOnIds());
        ApiPeer botPeer = new ApiPeer(ApiPeerType.PRIVATE, old.getBotUserId());
        MtprotoUpdate update;
        if (state == ApiFeedBackState.STARTED) {
            if (serviceRep != null && serviceRep != uid) {
                passOnIds.add(uid);
                update = new UpdateFeedbackIntercepted(feedbackId, now, new ApiPeer(ApiPeerType.PRIVATE, uid),
                        old.getText());
            } else {
                if (passOnIds.isEmpty() || passOnIds.get(passOnIds.size() - 1) != uid) {
                    passOnIds.add(uid);
                }
                update = new UpdateFeedbackStarted(feedbackId, now, uid,
                        AuthRpcs.apiUser(store.user(old.getBotUserId())));
            }
            serviceRep = uid;
            startTime = now;
        } else if (state == ApiFeedBackState.NEED_HELP) {
            needHelpTime = now;
            update = new UpdateFeedbackNeedHelp(feedbackId, now, uid, old.getText(), botPeer);
        } else if (state == ApiFeedBackState.SUSPEND) {
            update = new UpdateFeedbackSuspend(feedbackId);
        } else if (state == ApiFeedBackState.FINISHED) {
            finishTime = now;
            update = new UpdateFeedbackFinished(feedbackId, now, botPeer);
        } else {
            throw RpcFailure.invalid("An item does not go back to " + state);
        }
        ApiFeedBack changed = new ApiFeedBack(feedbackId, old.getTeamId(), old.getCreatedTime(), old.getAppId(),
                old.getAppName(), old.getCustomerName(), old.getCustomerId(), state, old.getText(), serviceRep,
                startTime, finishTime, passOnIds, old.getCustomerNickName(), old.getBotNickname(), old.getBotUserId(),
                old.getBotUsername(), needHelpTime);
        feedbacks.set(index, changed);
        tellTeam(changed, update, uid);
    }

    private void tellTeam(ApiFeedBack feedback, MtprotoUpdate update, int uid) {
        Store.Community team = communities.find(String.valueOf(feedback.getTeamId()));
        communities.push(communities.members(team), 0, update,
                new ArrayList<>(new TreeSet<>(Arrays.asList(uid, feedback.getCustomerId(), feedback.getBotUserId()))));
    }

    /**
     * The products the team serves.
     */
    List<ApiAppForService> appsOf(int teamId) {
        List<ApiAppForService> res = new ArrayList<>();
        for (SeedApp app : apps) {
            if (String.valueOf(teamId).equals(app.team)) {
                res.add(toApi(app));
            }
        }
        return res;
    }

    private SeedApp app(String appId) throws RpcFailure {
        for (SeedApp app : apps) {
            if (app.appId.equals(appId)) {
                return app;
            }
        }
        throw RpcFailure.invalid("Unknown app " + appId);
    }

    private static ApiAppForService toApi(SeedApp app) {
        return new ApiAppForService(app.appId, app.appName, "",
                app.team == null ? ApiAppState.NO_SERVICE : ApiAppState.ON_SERVICE, app.team);
    }

    /**
     * REQUEST_INVALID unless the user is in the team.
     */
    private void member(Store.User user, int teamId) throws RpcFailure {
        Store.Community team = communities.find(String.valueOf(teamId));
        if (team == null || !communities.members(team).contains(user.id)) {
            throw RpcFailure.invalid("Unknown team " + teamId);
        }
    }
}
