/*
 * A WebRTC signaling message, reporting header 26, that carries a list of ICE servers in repeated
 * BSER field 1.
 */
package io.jalnetix.sdk.data;

import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ApiAdvertiseMaster extends ApiWebRTCSignaling {

    private List<ApiICEServer> server;

    public ApiAdvertiseMaster(List<ApiICEServer> server) {
        this.server = server;
    }

    public ApiAdvertiseMaster() {

    }

    public List<ApiICEServer> getServer() {
        return this.server;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        List<ApiICEServer> _server = new ArrayList<ApiICEServer>();
        // One placeholder ApiICEServer is created per entry so that getRepeatedObj can fill each
        // of them in turn.
        for (int i = 0; i < values.getRepeatedCount(1); i++) {
            _server.add(new ApiICEServer());
        }
        this.server = values.getRepeatedObj(1, _server);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        writer.writeRepeatedObj(1, this.server);
    }

    @Override
    public String toString() {
        // The server list is left out of this text.
        String res = "struct AdvertiseMaster{";
        res += "}";
        return res;
    }

    @Override
    public int getHeader() {
        // Header value this subtype reports; the other signaling types shown use 21 and 5.
        return 26;
    }
}
