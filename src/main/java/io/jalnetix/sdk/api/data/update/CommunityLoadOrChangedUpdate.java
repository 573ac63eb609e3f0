/*
 * Carries a map from string keys to CommunityVM objects. It moves as Gson JSON through toByteArray
 * and fromBytes with the platform default charset; parse and serialize are empty. The JSON key is
 * the field name communityHashMap, not the getter name, because Gson reads fields.
 */
package io.jalnetix.sdk.api.data.update;

import com.google.gson.Gson;

import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.dao.community.viewmodel.CommunityVM;

import java.io.IOException;
import java.util.Map;

public class CommunityLoadOrChangedUpdate  extends SdkBaseUpdate{

    public static final int HEADER = -0x10010;
    private Map<String, CommunityVM> communityHashMap;

    public CommunityLoadOrChangedUpdate(Map<String, CommunityVM> communityHashMap) {
        this.communityHashMap = communityHashMap;
    }

    public Map<String, CommunityVM> getCommunityMap() {
        return communityHashMap;
    }

    public void setCommunityHashMap(Map<String, CommunityVM> communityHashMap) {
        this.communityHashMap = communityHashMap;
    }

    @Override
    public void parse(BserReader values) throws IOException {

    }

    @Override
    public void serialize(BserWriter writer) throws IOException {

    }

    @Override
    public byte[] toByteArray() {
        Gson gson = new Gson();
        return gson.toJson(this).getBytes();
    }

    /**
     * Gson creates the object without calling the one-argument constructor and fills the map
     * straight from the JSON; a missing key leaves it null.
     */
    public static CommunityLoadOrChangedUpdate fromBytes(byte[] data) throws IOException {
        Gson gson = new Gson();
        return gson.fromJson(new String(data),CommunityLoadOrChangedUpdate.class);
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
