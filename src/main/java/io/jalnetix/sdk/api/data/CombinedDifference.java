/*
 * Accumulates one batch: putMessage appends to a per-peer list keyed by the Peer that
 * EntityConverter makes from the message, and putRead, putReceived and putReadByMe keep only the
 * greatest date per peer. seq, state and needMore are set at construction and handed back
 * unchanged. The getters return the live maps and list, so callers see and can change the same
 * instances.
 */
package io.jalnetix.sdk.api.data;

import io.jalnetix.sdk.common.mtproto.base.MtprotoUpdate;
import io.jalnetix.sdk.dao.dialog.model.Peer;
import io.jalnetix.sdk.data.updates.UpdateMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * One difference batch folded by GetDiffCombiner: messages grouped by peer in arrival order, the
 * latest read, received and read-by-me dates per peer, and every other update in arrival order.
 */
public class CombinedDifference {

    private int seq;
    /**
     * The array is stored as given, not copied.
     */
    private byte[] state;
    private boolean needMore;

    private HashMap<Peer, List<UpdateMessage>> messages = new HashMap<>();
    private HashMap<Peer, Long> read = new HashMap<>();
    private HashMap<Peer, Long> received = new HashMap<>();
    private HashMap<Peer, ReadByMeValue> readByMe = new HashMap<>();
    private List<MtprotoUpdate> otherUpdates = new ArrayList<>();

    public CombinedDifference(int seq, byte[] state, boolean needMore) {
        this.seq = seq;
        this.state = state;
        this.needMore = needMore;
    }

    public int getSeq() {
        return seq;
    }

    public byte[] getState() {
        return state;
    }

    public boolean isNeedMore() {
        return needMore;
    }

    public HashMap<Peer, List<UpdateMessage>> getMessages() {
        return messages;
    }

    public HashMap<Peer, ReadByMeValue> getReadByMe() {
        return readByMe;
    }

    public List<MtprotoUpdate> getOtherUpdates() {
        return otherUpdates;
    }

    public void putMessage(UpdateMessage message) {
        // The converted Peer is the HashMap key, so grouping depends on Peer's equals and
        // hashCode.
        Peer peer = EntityConverter.convert(message.getPeer());
        List<UpdateMessage> list = messages.get(peer);
        if (list == null) {
            list = new ArrayList<>();
            messages.put(peer, list);
        }
        list.add(message);
    }

    /**
     * An earlier date than the one kept for the peer is ignored.
     */
    public void putRead(Peer peer, long date) {
        Long old = read.get(peer);
        // Equal dates keep the stored one: with 100 stored, 90 and 100 leave 100 and 120 replaces
        // it.
        if (old == null || old < date) {
            read.put(peer, date);
        }
    }

    public void putReceived(Peer peer, long date) {
        Long old = received.get(peer);
        if (old == null || old < date) {
            received.put(peer, date);
        }
    }

    /**
     * The counter goes with the latest date, so a later read replaces it.
     */
    public void putReadByMe(Peer peer, long date, int counter) {
        ReadByMeValue old = readByMe.get(peer);
        // Only a strictly later date replaces the pair, so when dates are equal the first counter
        // stays.
        if (old == null || old.date < date) {
            readByMe.put(peer, new ReadByMeValue(date, counter));
        }
    }

    /**
     * date is kept here for the comparison in putReadByMe; only the counter has a getter.
     */
    public static class ReadByMeValue {
        private long date;
        private int counter;

        public ReadByMeValue(long date, int counter) {
            this.date = date;
            this.counter = counter;
        }

        public int getCounter() {
            return counter;
        }
    }
}
