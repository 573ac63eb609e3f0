/*
 * Wraps the parameter RPCs of CoreClient in RxJava Maybe chains. Each public method builds a
 * request, sends it through the shared client, and maps the response into Parameter models or a
 * sequence number. Read methods pass the returned ApiParameter list through a static converter
 * that filters items by scope, so global, community and peer results differ by which of peer and
 * commId are set. Write methods wrap one or more ApiParameter items in a RequestEditParameterObj
 * and return the seq from ResponseSeq. The class holds no state besides the client, so calls can
 * be made in any order.
 */
package io.jalnetix.sdk.api.biz.notice;

import io.jalnetix.sdk.api.common.util.MessageHelper;
import io.jalnetix.sdk.core.CoreClient;
import io.jalnetix.sdk.core.log.Logger2;
import io.jalnetix.sdk.dao.dialog.model.Peer;
import io.jalnetix.sdk.dao.parameter.model.Parameter;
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
import io.reactivex.functions.Predicate;
import io.reactivex.Maybe;

import java.util.ArrayList;
import java.util.List;

class ParameterApi {

    private static final String TAG = ParameterApi.class.getSimpleName();

    /**
     * Every request goes through this client, which is set once by the constructor.
     */
    private CoreClient client;

    public ParameterApi(CoreClient client) {
        this.client = client;
    }

    // 获取全局的 Parameter
    public Maybe<List<Parameter>> getParameters() {
        // Filtering before the map means a response with no parameters ends the Maybe empty
        // instead of emitting an empty list, so subscribers must handle completion without a
        // value.
        return client.request(new RequestGetParameters())
                .filter((Predicate<ResponseGetParameters>) ParameterApi::hasParameters)
                .map(ParameterApi::toGlobalParameters);
    }

    private static boolean hasParameters(ResponseGetParameters parameters) throws Exception {
        // The null check short-circuits, so getParameters() is only read on a non-null response.
        return parameters != null && parameters.getParameters().size() != 0;
    }

    private static List toGlobalParameters(ResponseGetParameters parameters) throws Exception {
        List<ApiParameter> apiParameterList = parameters.getParameters();

        List<Parameter> globalParameters = new ArrayList<>();

        // An item counts as global only when it is non-null, its key does not start with
        // "drafts_", it has no peer, and its commId is null or empty. For example, an item with
        // peer null and commId "" is kept, while the same item with commId "c1" is dropped.
        for (ApiParameter apiParameter : apiParameterList) {
            if (apiParameter != null && !apiParameter.getKey().startsWith("drafts_")) {
                if (apiParameter.getPeer() == null) {
                    if (apiParameter.getCommId() == null || apiParameter.getCommId().isEmpty()) {
                        globalParameters.add(Parameter.buildGloableParameter(apiParameter));
                    }
                }
            }
        }

        return globalParameters;
    }

    // 设置全局的 Parameter
    public Maybe<Integer> editGlobalParameter(String key, String value) {
        List<ApiParameter> list = new ArrayList<>();
        // The null third and fourth arguments build an item with no commId and no peer, which is
        // the shape toGlobalParameters keeps on read.
        ApiParameter parameter = new ApiParameter(key, value, null, null);
        list.add(parameter);

        RequestEditParameterObj obj = new RequestEditParameterObj(list);

        return client.request(obj)
                .map(ResponseSeq::getSeq);
    }


    // 获取社区的 Parameter
    public Maybe<List<Parameter>> getCommunityParameters(String commId) {
        return client.request(new RequestGetCommunityParameter(commId))
                .map(ParameterApi::toCommunityParameters);
    }

    private static List toCommunityParameters(ResponseGetCommunityParameter response) throws Exception {
        List<ApiParameter> apiParameterList = response.getPatameters();

        Logger2.info(TAG, "getCommunityParameter apiParameterList.size() = " + apiParameterList.size());

        List<Parameter> parameterList = new ArrayList<>();

        for (ApiParameter apiParameter : apiParameterList) {
            // Items without a commId are skipped, so the result holds only community-scoped
            // parameters; unlike getParameters, an empty list is still emitted.
            if (apiParameter.getCommId() == null || apiParameter.getCommId().isEmpty()) {
                Logger2.info(TAG, "getPeerParameter apiParameter 中 CommId == null，不处理");
                continue;
            }
            Parameter parameter = Parameter.fromApi(apiParameter);
            parameterList.add(parameter);
        }

        return parameterList;
    }

    // 获取 peer 类型Parameter
    public Maybe<List<Parameter>> getPeerParameters(Peer peer) {
        // Passes a null commId, so the request is not tied to a community.
        return getPeerParameters(null, peer );
    }

    // 获取 peer 类型Parameter
    public Maybe<List<Parameter>> getPeerParameters(String commId, Peer peer) {
        // A null peer is allowed and is sent as a null ApiPeer instead of being converted.
        ApiPeer apiPeer = peer != null ? MessageHelper.toApiPeer(peer) : null;
        RequestGetPeerParameter request = new RequestGetPeerParameter(commId, apiPeer);
        return client.request(request)
                .map(ParameterApi::toPeerParameters);
    }

    private static List toPeerParameters(ResponseGetPeerParameter response) throws Exception {
        List<ApiParameter> apiParameterList = response.getParams();

        Logger2.info(TAG, "getCommunityParameter apiParameterList.size() = " + apiParameterList.size());

        List<Parameter> parameterList = new ArrayList<>();

        for (ApiParameter apiParameter : apiParameterList) {
            ApiPeer apiPeer = apiParameter.getPeer();
            // Only items carrying a peer are converted; the others are logged and skipped.
            if (apiPeer == null) {
                Logger2.info(TAG, "getPeerParameter apiParameter 中 peer 为空，不处理");
                continue;
            }
            Parameter parameter = Parameter.fromApi(apiParameter);
            parameterList.add(parameter);
        }

        return parameterList;
    }


    // 不发送请求，直接返回 1
    public Maybe<Integer> setPeerParameter(String commId, String key, String value, Peer peer) {
        return Maybe.just(Integer.valueOf(1));
    }

    // 设置 Peer 单聊时，参数
    public Maybe<Integer> editPeerParameter(String key, String value, Peer peer) {
        List<ApiParameter> list = new ArrayList<>();
        // peer must be non-null because toApi() is called on it directly.
        ApiParameter parameter = new ApiParameter(key, value, null, peer.toApi());
        list.add(parameter);

        RequestEditParameterObj obj = new RequestEditParameterObj(list);

        return client.request(obj)
                .map(ResponseSeq::getSeq);
    }

    // 设置各个社区的 Parameter
    public Maybe<Integer> editCommunityParameters(List<Parameter> list) {
        List<ApiParameter> items = new ArrayList<>();

        // Items are converted in list order into one batch, so all edits go out in a single
        // request and one seq is returned for the whole batch.
        for (Parameter item : list) {
            Logger2.debug(TAG,"editCommListParameter item = " + item.toString());
            items.add(item.toApi());
        }

        RequestEditParameterObj obj = new RequestEditParameterObj(items);

        return client.request(obj)
                .map(ResponseSeq::getSeq);
    }
}
