/*
 * An update type with no fields of its own that is serialized as Gson JSON. toByteArray writes the
 * object's JSON bytes, and fromBytes rebuilds an instance from such bytes.
 */
package io.jalnetix.sdk.api.biz.plugs.update;

import com.google.gson.Gson;

import io.jalnetix.sdk.api.data.update.SdkBaseUpdate;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;

public class AlipayAccountUpdate extends SdkBaseUpdate {

    @Override
    public byte[] toByteArray() {
        return new Gson().toJson(this).getBytes();
    }

    public static AlipayAccountUpdate fromBytes(byte[] bytes)throws IOException {
        return new Gson().fromJson(new String(bytes),AlipayAccountUpdate.class);
    }

    @Override
    public int getHeaderKey() {
        // Header key for this update type, differing from the key RedPacketInfoUpdate returns.
        return -65570;
    }

    @Override
    public void parse(BserReader values) throws IOException {

    }

    @Override
    public void serialize(BserWriter writer) throws IOException {

    }


}
