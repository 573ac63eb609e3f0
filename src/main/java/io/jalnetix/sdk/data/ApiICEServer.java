/*
 * Carries a url plus an optional username and credential as Bser fields 1 to 3, with parse and
 * serialize using the same numbering.
 */
package io.jalnetix.sdk.data;

import io.jalnetix.sdk.common.mtproto.bser.BserObject;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;

public class ApiICEServer extends BserObject {

    private String url;
    private String username;
    private String credential;

    public ApiICEServer(String url, String username, String credential) {
        this.url = url;
        this.username = username;
        this.credential = credential;
    }

    public ApiICEServer() {

    }

    public String getUrl() {
        return this.url;
    }

    public String getUsername() {
        return this.username;
    }

    public String getCredential() {
        return this.credential;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        // Only the url is read with getString, while fields 2 and 3 use optString. Serialize
        // mirrors this: it requires the url and skips whichever of username or credential is null.
        this.url = values.getString(1);
        this.username = values.optString(2);
        this.credential = values.optString(3);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        if (this.url == null) {
            throw new IOException();
        } else {
            writer.writeString(1, this.url);
            if (this.username != null) {
                writer.writeString(2, this.username);
            }

            if (this.credential != null) {
                writer.writeString(3, this.credential);
            }

        }
    }

    @Override
    public String toString() {
        // The credential is not part of this text; only url and username appear.
        String res = "struct ICEServer{";
        res = res + "url=" + this.url;
        res = res + ", username=" + this.username;
        res = res + "}";
        return res;
    }
}
