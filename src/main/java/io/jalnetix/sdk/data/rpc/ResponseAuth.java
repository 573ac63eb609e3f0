/*
 * Returned for RequestValidateCode, RequestValidatePollCheck and RequestValidateSms, it holds a
 * user, a config and an optional ApiAuth2Result as BSER fields 2, 3 and 4. fromBytes decodes
 * through an empty instance and parse. serialize requires the user and the config and writes
 * auth2Result only when it is set.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcResponse;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.data.ApiAuth2Result;
import io.jalnetix.sdk.data.ApiConfig;
import io.jalnetix.sdk.data.ApiUser;

import java.io.IOException;

public class ResponseAuth extends RpcResponse {

    public static final int HEADER = 5;
    public static ResponseAuth fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new ResponseAuth(), data);
    }

    private ApiUser user;
    private ApiConfig config;
    private ApiAuth2Result auth2Result;


    public ResponseAuth(ApiUser user, ApiConfig config,
                        ApiAuth2Result auth2Result) {
        this.user = user;
        this.config = config;
        this.auth2Result = auth2Result;
    }

    public ResponseAuth() {

    }

    public ApiUser getUser() {
        return this.user;
    }

    public ApiConfig getConfig() {
        return this.config;
    }

    public ApiAuth2Result getAuth2Result() {
        return this.auth2Result;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        // Numbering starts at 2 here, not 1, and these numbers must stay in step with serialize.
        this.user = values.readMessage(2, new ApiUser());
        this.config = values.readMessage(3, new ApiConfig());
        // Read with readOptionalMessage to match serialize, which leaves field 4 out when it is
        // null.
        this.auth2Result = values.readOptionalMessage(4, new ApiAuth2Result());
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        // The user and the config are both required. A null in either aborts with IOException, and
        // a null config fails only after the user has been written.
        if (this.user == null) {
            throw new IOException();
        }
        writer.write(2, this.user);
        if (this.config == null) {
            throw new IOException();
        }
        writer.write(3, this.config);
        if (this.auth2Result != null) {
            writer.write(4, this.auth2Result);
        }
    }

    @Override
    public String toString() {
        String res = "response Auth{";
        // Only whether a user is present is shown, not its contents, and auth2Result is not
        // printed at all.
        res += "user=" + (this.user != null ? "set" : "empty");
        res += ", config=" + this.config;
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
