/*
 * Carries a configuration update holding one ApiConfig, nested as an object under Bser field 1,
 * and converts it to and from bytes. fromBytes passes an empty instance to BserParser. parse reads
 * field 1 into a new ApiConfig, and serialize writes it back under the same number.
 */
package io.jalnetix.sdk.data.updates;

import io.jalnetix.sdk.common.mtproto.base.MtprotoUpdate;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.data.ApiConfig;

import java.io.IOException;

public class UpdateConfig extends MtprotoUpdate{
    public static final int HEADER = 0x2a;
    public static UpdateConfig fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new UpdateConfig(), data);
    }
    private ApiConfig config;

    public UpdateConfig(ApiConfig config) {
        this.config = config;
    }

    public UpdateConfig() {

    }

    public ApiConfig getConfig() {
        return this.config;
    }

    @Override
    public void parse(BserReader reader) throws IOException {
        this.config = reader.getObj(1, new ApiConfig());
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        // The config is required; when it is null, serialize throws IOException and writes
        // nothing.
        if (this.config == null) {
            throw new IOException();
        }
        writer.writeObject(1, this.config);
    }

    @Override
    public String toString() {
        String res = "update Config{";
        res += "config=" + this.config;
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
