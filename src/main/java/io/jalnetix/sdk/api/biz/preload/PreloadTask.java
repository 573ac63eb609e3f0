/*
 * One unit of preload work: either a feedback load identified by a text key or a message-history
 * load for a peer. load picks the MessageManager call from these fields and a source flag. equals
 * lets PreloadManager match tasks in its lists.
 */
package io.jalnetix.sdk.api.biz.preload;

import io.jalnetix.sdk.api.biz.message.MessageManager;
import io.jalnetix.sdk.core.log.Logger2;
import io.jalnetix.sdk.dao.dialog.model.Peer;
import io.jalnetix.sdk.dao.message.model.Message;
import io.reactivex.Maybe;

import java.util.List;

public class PreloadTask {

    /**
     * Sentinel with no peer or key, returned when no task is available; getPeerId gives 0 for it.
     */
    public static final PreloadTask EMPTY = new PreloadTask();

    private Peer peer;

    private long limit;

    private MessageManager loader;

    private String key;

    private PreloadTask(){}

    public PreloadTask(MessageManager messageLoader, String key) {
        loader = messageLoader;
        this.key = key;
    }

    public PreloadTask(MessageManager messageLoader, Peer peer, long minDate, long limit) {
        loader = messageLoader;
        this.peer = peer;
        this.limit = limit;
    }

    public Maybe<List<Message>> load(boolean isFromRpc) {
        // A non-empty key takes precedence over the flag; otherwise the flag chooses between the
        // RPC call and preloadHistory.
        if (key != null && key.length() > 0) {
            return loader.loadFeedbackHistory(key);
        } else if (isFromRpc) {
            Logger2.info("MessagePreLoadingTask", "preload loadMessageHistoryFromRPC");
            return loader.loadMessageHistoryFromRpc(peer);
        } else {
            Logger2.info("MessagePreLoadingTask", "preload preLoadMessageFromDB");
            return loader.preloadHistory(peer);
        }
    }
    public long getLimit() {
        return limit;
    }

    public int getPeerId() {
        if (peer != null) {
            return peer.getPeerId();
        } else {
            return 0;
        }
    }

    public String getKey() {
        return key;
    }

    /**
     * If the other task has a key, only keys are compared. Otherwise peer id and limit must both
     * match, so EMPTY (limit 0) never equals a peer task built with Long.MAX_VALUE.
     */
    @Override
    public boolean equals(Object obj) {

        if (!(obj instanceof PreloadTask)) {
            return super.equals(obj);
        }
        PreloadTask of = (PreloadTask) obj;
        if (of.getKey() != null) {
            return of.getKey().equals(this.getKey());
        }
        return (of.getPeerId() == this.getPeerId()
                && 	of.getLimit() == this.getLimit());
    }
}
