/*
 * Models one keyed string setting, either global or scoped to a community and peer, and converts
 * it to and from ApiParameter. The peer can also be read and written as Gson JSON through
 * getPeerJson and setPeerJson. peerId is a plain number taken from the peer by the full
 * constructor.
 */
package io.jalnetix.sdk.dao.parameter.model;

import com.google.gson.Gson;

import io.jalnetix.sdk.dao.dialog.model.Peer;
import io.jalnetix.sdk.data.ApiParameter;

public class Parameter {
    public final static String KEY_NOTICY_TYPE = "COMMON:io.jalnetix.common.noticy.noticetype";
    private String key;
    private String value;
    private int peerId;
    private String commId;
    private Peer peer;

    public Parameter() {
    }

    public Parameter(String key, String value, String commId, Peer peer) {
        this.key = key;
        this.value = value;
        this.commId = commId;
        this.peer = peer;
        // peerId is fixed here from the peer, or 0 when there is none; later calls to setPeer or
        // setPeerJson replace the peer without updating peerId.
        this.peerId = peer == null ? 0 : peer.getPeerId();
    }

    public int getPeerId() {
        return peerId;
    }

    public void setPeerId(int peerId) {
        this.peerId = peerId;
    }

    public String getPeerJson() {
        return new Gson().toJson(peer);
    }

    public void setPeerJson(String value) {
        peer = new Gson().fromJson(value, Peer.class);
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getCommId() {
        // A null commId reads as the empty string, so toApi never sends null here, while toString
        // prints the raw field.
        return commId == null ? "" : commId;
    }

    public void setCommId(String commId) {
        this.commId = commId;
    }

    /**
     * 构建全局配置
     */
    public static Parameter buildGloableParameter(ApiParameter parameter) {
        if (parameter == null) {
            return null;
        }
        // Global settings get an empty community id and the NULL peer sentinel instead of a null
        // peer.
        return new Parameter(parameter.getKey(), parameter.getValue(), "",
            Peer.Companion.getNULL());
    }

    public static Parameter fromApi(ApiParameter parameter) {
        if (parameter == null) {
            return null;
        }
        // A missing API peer is replaced by the NULL sentinel instead of null.
        return new Parameter(parameter.getKey(), parameter.getValue(), parameter.getCommId(),
            parameter.getPeer() == null ? Peer.Companion.getNULL() : Peer.Companion.fromApi(parameter.getPeer()));
    }

    public Peer getPeer() {
        return peer;
    }

    public void setPeer(Peer peer) {
        this.peer = peer;
    }

    public ApiParameter toApi() {
        return new ApiParameter(getKey(), getValue(), getCommId(),
            getPeer() == null ? null : getPeer().toApi());
    }

    @Override
    public String toString() {
        String res = "struct Parameter{";
        res += "key=" + key;
        res += ", value=" + value;
        res += ", peerId=" + peerId;
        res += ", commId=" + commId;
        res += "}";
        return res;
    }

    /**
     * The value is the constant name ALL when all is true and At_ME otherwise; the peer is null,
     * so peerId is 0 and toApi sends a null peer.
     */
    public static Parameter buildNoticeCommunity(boolean all, String commId) {
        return new Parameter(
            Parameter.KEY_NOTICY_TYPE,
            all ? NoticyType.ALL.name() : NoticyType.At_ME.name(),
            commId, null);
    }
}
