/*
 * Maps API-level message states, peer types, peers and thumbnails onto the local model types used
 * by the dialog and message stores.
 */
package io.jalnetix.sdk.api.data;

import io.jalnetix.sdk.dao.dialog.model.Peer;
import io.jalnetix.sdk.dao.dialog.model.PeerType;
import io.jalnetix.sdk.dao.message.model.FastThumb;
import io.jalnetix.sdk.dao.message.model.MessageState;
import io.jalnetix.sdk.data.ApiFastThumb;
import io.jalnetix.sdk.data.ApiMessageState;
import io.jalnetix.sdk.data.ApiPeer;
import io.jalnetix.sdk.data.ApiPeerType;

public class EntityConverter {
    public static MessageState convert(ApiMessageState messageState) {
        if (messageState == null) {
            return MessageState.UNSUPPORTED_VALUE;
        }
        // SENT, RECEIVED and READ all collapse to MessageState.SENT; any other value becomes
        // UNSUPPORTED_VALUE, as null does above.
        switch (messageState) {
            case SENT:
            case RECEIVED:
            case READ:
                return MessageState.SENT;
            default:
                return MessageState.UNSUPPORTED_VALUE;
        }
    }

    public static PeerType convert(ApiPeerType type) {
        // Only GROUP maps to GROUP and every other value maps to PRIVATE; type must not be null,
        // because switching on a null enum throws NullPointerException.
        switch (type) {
            default:
                return PeerType.PRIVATE;
            case GROUP:
                return PeerType.GROUP;
        }
    }

    public static Peer convert(ApiPeer peer) {
        return new Peer(convert(peer.getType()), peer.getId());
    }

    public static FastThumb convert(ApiFastThumb thumb) {
        if (thumb == null) {
            return null;
        }
        return new FastThumb(thumb.getW(), thumb.getH(), thumb.getThumb());
    }
}
