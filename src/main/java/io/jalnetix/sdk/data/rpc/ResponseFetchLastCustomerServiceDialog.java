/*
 * Carries the result of looking up the last customer-service dialog: an ApiDialog (field 1), a bot
 * ApiUser (2) and a feedback id string (3). fromBytes passes a blank instance and the bytes to
 * BserParser.parse. Every field here is read with an optional reader and written only when set, so
 * none of them makes serialize fail.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcResponse;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.data.ApiDialog;
import io.jalnetix.sdk.data.ApiUser;

import java.io.IOException;

public class ResponseFetchLastCustomerServiceDialog extends RpcResponse {
    public static final int HEADER = 35291;

    public static ResponseFetchLastCustomerServiceDialog fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new ResponseFetchLastCustomerServiceDialog(), data);
    }

    private ApiDialog dialogOpt;
    private ApiUser botUser;
    private String lastFeedbackId;

    public ResponseFetchLastCustomerServiceDialog(ApiDialog dialogOpt, ApiUser botUser, String lastFeedbackId) {
        this.dialogOpt = dialogOpt;
        this.botUser = botUser;
        this.lastFeedbackId = lastFeedbackId;
    }

    public ResponseFetchLastCustomerServiceDialog() {

    }

    public ApiDialog getDialogOpt() {
        return this.dialogOpt;
    }

    public ApiUser getBotUser() {
        return this.botUser;
    }

    public String getLastFeedbackId() {
        return this.lastFeedbackId;
    }

    /**
     * Reads each of the three ids through readOptionalObject or readOptionalString rather than the
     * plain readers, so this method treats none of them as required.
     */
    @Override
    public void parse(BserReader values) throws IOException {
        this.dialogOpt = values.readOptionalObject(1, new ApiDialog());
        this.botUser = values.readOptionalObject(2, new ApiUser());
        this.lastFeedbackId = values.readOptionalString(3);
    }

    /**
     * Each null field is skipped instead of throwing. An instance with all three fields null
     * therefore serializes without error and writes no fields at all.
     */
    @Override
    public void serialize(BserWriter writer) throws IOException {
        if (this.dialogOpt != null) {
            writer.write(1, this.dialogOpt);
        }
        if (this.botUser != null) {
            writer.write(2, this.botUser);
        }
        if (this.lastFeedbackId != null) {
            writer.write(3, this.lastFeedbackId);
        }
    }

    @Override
    public String toString() {
        String res = "";
        res += "tuple FetchLastCustomerServiceDialog{";
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
