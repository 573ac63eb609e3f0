/*
 * Holds a community reference, made of id, access hash and type, fixed at construction since there
 * are no setters. It is converted to and from ApiCommunityOutPeer.
 */
package io.jalnetix.sdk.dao.community.model;

import io.jalnetix.sdk.data.ApiCommunityOutPeer;
import io.jalnetix.sdk.data.ApiCommunityType;

import java.io.IOException;

public class CommunityOutPeer {
    private String commId;

    private long accesssHash;

    private CommunityType type;

    public CommunityOutPeer(String commId, long accesssHash, CommunityType type) {
        this.commId = commId;
        this.accesssHash = accesssHash;
        this.type = type;
    }

    public String getCommId() {
        return commId;
    }

    public long getAccesssHash() {
        return accesssHash;
    }

    public CommunityType getType() {
        return type;
    }

    /**
     * The argument must be non-null; its type goes through CommunityType.fromApi, so a null or
     * unknown API type becomes UNSUPPORTED_VALUE.
     */
    public static CommunityOutPeer fromApi(ApiCommunityOutPeer apiCommunityOutPeer){
        CommunityType type = CommunityType.fromApi(apiCommunityOutPeer.getType());
        return new CommunityOutPeer(apiCommunityOutPeer.getCommId(), apiCommunityOutPeer.getAccesssHash(), type);
    }

    /**
     * Rebuilds the API type from the numeric code, e.g. 3 for TEAM; if parse throws IOException
     * the trace is printed and the peer gets a null type.
     */
    public ApiCommunityOutPeer toApi() {
        ApiCommunityType apiCommunityType = null;
        try {
            apiCommunityType = ApiCommunityType.parse(getType().getValue());
        } catch (IOException e) {
            e.printStackTrace();
        }
        return new ApiCommunityOutPeer(getCommId(), getAccesssHash(), apiCommunityType);
    }
}
