/*
 * Keeps per-peer notification counts in static state that every method shares under the class
 * lock, so counting, summing and resetting from different threads all see one state.
 * getPeerAfterResetCount is the only step that counts; the other reads derive from it until
 * resetBadgeCount clears everything.
 */
package io.jalnetix.common.util;

import android.app.Notification;
import android.content.Context;
import android.util.SparseIntArray;

/**
 * Counts the message notifications posted per peer since the app badge was last reset (at
 * sign-in), and puts the app-wide number on the notification, where the launcher's badge reads
 * it.
 */
public class BadgeManagerUtils {

    /**
     * Maps peer id to count. A peer that is absent reads as 0, which both isResetCount and the +1
     * rely on.
     */
    private static final SparseIntArray peerCounts = new SparseIntArray();
    /**
     * The first peer notified since the last reset, -1 before any.
     */
    private static int notificationPeerId = -1;

    /**
     * True when no notification of this peer was posted since the last reset.
     */
    public static synchronized boolean isResetCount(int peerId) {
        return peerCounts.get(peerId) == 0;
    }

    /**
     * Counts one more notification of this peer and returns its count since the last reset.
     */
    public static synchronized int getPeerAfterResetCount(int peerId) {
        // Only the first count after a reset sets it.
        if (notificationPeerId == -1) {
            notificationPeerId = peerId;
        }
        int count = peerCounts.get(peerId) + 1;
        peerCounts.put(peerId, count);
        return count;
    }

    public static synchronized int getNotificationPeerId() {
        return notificationPeerId;
    }

    /**
     * Sums over all peers; for example, peer 7 counted twice and peer 9 once give 3.
     */
    public static synchronized int getAllPeerAfterResetCount() {
        int sum = 0;
        for (int i = 0; i < peerCounts.size(); i++) {
            sum += peerCounts.valueAt(i);
        }
        return sum;
    }

    /**
     * The launcher badge shows the count of the latest notification; resetCount and fromSummary
     * say how the count was reached and do not change what is shown.
     */
    public static void setAppBadgeCount(Context context, boolean resetCount, int count, Notification notification, boolean fromSummary) {
        // Not synchronized, since it touches only the given notification.
        notification.number = count;
    }

    public static synchronized void resetBadgeCount(Context context) {
        peerCounts.clear();
        notificationPeerId = -1;
    }
}
