/*
 * Holds one app entry as five tagged fields and converts it to and from the Bser format. parse
 * reads tags 1 to 5 from a BserReader and serialize writes the same tags back, so the two methods
 * must stay in step. The state travels as an int code through ApiAppState.
 */
package io.jalnetix.sdk.data;

import io.jalnetix.sdk.common.mtproto.bser.BserObject;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;

public class ApiAppForService extends BserObject {

    private String appId;
    private String appName;
    private String base64Ava;
    private ApiAppState state;
    private String team;

    public ApiAppForService(String appId, String appName, String base64Ava, ApiAppState state, String team) {
        this.appId = appId;
        this.appName = appName;
        this.base64Ava = base64Ava;
        this.state = state;
        this.team = team;
    }

    /**
     * Leaves every field null, so serialize throws IOException until parse has filled the four
     * required fields.
     */
    public ApiAppForService() {

    }

    public String getAppId() {
        return this.appId;
    }

    public String getAppName() {
        return this.appName;
    }

    public String getBase64Ava() {
        return this.base64Ava;
    }

    public ApiAppState getState() {
        return this.state;
    }

    public String getTeam() {
        return this.team;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        appId = values.getString(1);
        appName = values.getString(2);
        base64Ava = values.getString(3);
        // The state is read as an int code, and a code ApiAppState does not know, such as 7,
        // becomes UNSUPPORTED_VALUE instead of failing the read.
        state = ApiAppState.parse(values.getInt(4));
        // team is optional, so a missing tag 5 leaves it null.
        team = values.optString(5);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        // appId, appName, base64Ava and state are required: a null aborts with an IOException that
        // has no message, after any earlier tags have already been written.
        if (this.appId == null) {
            throw new IOException();
        }
        writer.writeString(1, this.appId);
        if (this.appName == null) {
            throw new IOException();
        }
        writer.writeString(2, this.appName);
        if (this.base64Ava == null) {
            throw new IOException();
        }
        writer.writeString(3, this.base64Ava);
        if (this.state == null) {
            throw new IOException();
        }
        writer.writeInt(4, this.state.getValue());
        if (this.team != null) {
            writer.writeString(5, this.team);
        }
    }

    @Override
    public String toString() {
        String res = "struct AppForService{" + "appId=" + appId;
        res += ", appName=" + appName;
        res += ", base64Ava=" + base64Ava;
        res += ", state=" + state;
        res += ", team=" + team;
        return res + "}";
    }
}
