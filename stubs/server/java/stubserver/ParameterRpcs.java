// Part of the stand-in for the app's server (see StubServer): each user's settings, as NoticeParameterManager keeps
// them: key/value parameters that are global (no community, no peer), of a community (the notice type of a followed
// community) or of a peer (the notice type of a chat). EditParameterObj stores them and sends the change to the user's
// sessions as UpdateParameterChanged, UpdateCommunityParamenterChange or UpdateParameterObjChanged; GetParameters,
// GetCommunityParameter and GetPeerParameter read them back.
package stubserver;

import io.jalnetix.sdk.common.mtproto.base.MtprotoUpdate;
import io.jalnetix.sdk.data.ApiParameter;
import io.jalnetix.sdk.data.ApiPeer;
import io.jalnetix.sdk.data.rpc.RequestEditParameterObj;
import io.jalnetix.sdk.data.rpc.RequestGetCommunityParameter;
import io.jalnetix.sdk.data.rpc.RequestGetParameters;
import io.jalnetix.sdk.data.rpc.RequestGetPeerParameter;
import io.jalnetix.sdk.data.rpc.ResponseGetCommunityParameter;
import io.jalnetix.sdk.data.rpc.ResponseGetParameters;
import io.jalnetix.sdk.data.rpc.ResponseGetPeerParameter;
import io.jalnetix.sdk.data.rpc.ResponseSeq;
import io.jalnetix.sdk.data.updates.UpdateCommunityParamenterChange;
import io.jalnetix.sdk.data.updates.UpdateParameterChanged;
import io.jalnetix.sdk.data.updates.UpdateParameterObjChanged;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class ParameterRpcs {

    private final Store store;
    /**
     * Each user's parameters, by key, community and peer.
     */
    private final Map<Integer, Map<String, ApiParameter>> parameters = new LinkedHashMap<>();

    ParameterRpcs(Store store) {
        this.store = store;
    }

    void register(RpcRegistry registry) {
        registry.register(RequestGetParameters.HEADER, RequestGetParameters::fromBytes, this::getParameters);
        registry.register(RequestGetCommunityParameter.HEADER, RequestGetCommunityParameter::fromBytes,
                this::getCommunityParameters);
        registry.register(RequestGetPeerParameter.HEADER, RequestGetPeerParameter::fromBytes, this::getPeerParameters);
        registry.register(RequestEditParameterObj.HEADER, RequestEditParameterObj::fromBytes, this::editParameters);
    }

    private ResponseGetParameters getParameters(Store.AuthKeyRecord key, RequestGetParameters request)
            throws RpcFailure {
        return new ResponseGetParameters(parametersOf(store.signedInUser(key).id));
    }

    /**
     * Those of the community asked for, or of every community when none is named.
     */
    private ResponseGetCommunityParameter getCommunityParameters(Store.AuthKeyRecord key,
                                                                 RequestGetCommunityParameter request)
            throws RpcFailure {
        List<ApiParameter> res = new ArrayList<>();
        for (ApiParameter parameter : parametersOf(store.signedInUser(key).id)) {
            if (!isEmpty(parameter.getCommId()) && parameter.getPeer() == null
                    && (isEmpty(request.getCommId()) || request.getCommId().equals(parameter.getCommId()))) {
                res.add(parameter);
            }
        }
        return new ResponseGetCommunityParameter(res);
    }

    /**
     * Those of the peer asked for, or of every peer when none is named.
     */
    private ResponseGetPeerParameter getPeerParameters(Store.AuthKeyRecord key, RequestGetPeerParameter request)
            throws RpcFailure {
        List<ApiParameter> res = new ArrayList<>();
        for (ApiParameter parameter : parametersOf(store.signedInUser(key).id)) {
            if (parameter.getPeer() != null
                    && (request.getPeer() == null || peerKey(request.getPeer()).equals(peerKey(parameter.getPeer())))) {
                res.add(parameter);
            }
        }
        return new ResponseGetPeerParameter(res);
    }

    private ResponseSeq editParameters(Store.AuthKeyRecord key, RequestEditParameterObj request) throws RpcFailure {
        Store.User user = store.signedInUser(key);
        int seq = store.seq(user.id);
        for (ApiParameter parameter : request.getParameters()) {
            synchronized (parameters) {
                parameters.computeIfAbsent(user.id, uid -> new LinkedHashMap<>()).put(identity(parameter), parameter);
            }
            seq = store.addUpdate(user.id, changeOf(parameter), Collections.emptyList(), Collections.emptyList());
        }
        return new ResponseSeq(seq, Store.state(seq));
    }

    private static MtprotoUpdate changeOf(ApiParameter parameter) {
        if (parameter.getPeer() != null) {
            return new UpdateParameterObjChanged(parameter);
        }
        if (!isEmpty(parameter.getCommId())) {
            return new UpdateCommunityParamenterChange(parameter.getCommId(), parameter.getKey(), parameter.getValue());
        }
        return new UpdateParameterChanged(parameter.getKey(), parameter.getValue());
    }

    private List<ApiParameter> parametersOf(int uid) {
        synchronized (parameters) {
            Map<String, ApiParameter> own = parameters.get(uid);
            return own == null ? new ArrayList<>() : new ArrayList<>(own.values());
        }
    }

    private static String identity(ApiParameter parameter) {
        return parameter.getKey() + "|" + (isEmpty(parameter.getCommId()) ? "" : parameter.getCommId()) + "|"
                + (parameter.getPeer() == null ? "" : peerKey(parameter.getPeer()));
    }

    private static String peerKey(ApiPeer peer) {
        return peer.getType() + ":" + peer.getId();
    }

    private static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }
}
