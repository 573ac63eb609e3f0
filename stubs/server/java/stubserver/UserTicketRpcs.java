// Part of the stand-in for the app's server (see StubServer): user tickets, as UserTicketApi asks for them for the work
// apps' web pages (the bridge call getUserTicket), which hand them to their own servers to learn who the user is.
// GetUserTicket issues a fresh random ticket for the signed-in user and keeps it until it expires: at the request's
// expireTime (ms since the epoch) when it has one, otherwise two hours after it was issued.
package stubserver;

import io.jalnetix.sdk.data.rpc.RequestGetUserTicket;
import io.jalnetix.sdk.data.rpc.ResponseGetUserTicket;

import org.bouncycastle.util.encoders.Hex;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

final class UserTicketRpcs {

    private static final long TICKET_LIFETIME = 2 * 3600 * 1000L;

    /**
     * An issued ticket: whose it is and until when it holds.
     */
    private static final class Ticket {
        final int uid;
        final long expires;

        Ticket(int uid, long expires) {
            this.uid = uid;
            this.expires = expires;
        }
    }

    private final Store store;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Ticket> tickets = new HashMap<>();

    UserTicketRpcs(Store store) {
        this.store = store;
    }

    void register(RpcRegistry registry) {
        registry.register(RequestGetUserTicket.HEADER, RequestGetUserTicket::fromBytes, this::getUserTicket);
    }

    /**
     * The user the ticket was issued for, or null when it is unknown or has expired.
     */
    synchronized Integer userOf(String ticket) {
        Ticket issued = tickets.get(ticket);
        return issued == null || System.currentTimeMillis() > issued.expires ? null : issued.uid;
    }

    private synchronized ResponseGetUserTicket getUserTicket(Store.AuthKeyRecord key, RequestGetUserTicket request)
            throws RpcFailure {
        Store.User user = store.signedInUser(key);
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        String ticket = Hex.toHexString(bytes);
        long expires = request.getExpireTime() != null ? request.getExpireTime()
                : System.currentTimeMillis() + TICKET_LIFETIME;
        tickets.put(ticket, new Ticket(user.id, expires));
        return new ResponseGetUserTicket(ticket);
    }
}
