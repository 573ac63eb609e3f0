/*
 * Writes a dialog list with forceSaveDialogs and merges a second list into it with saveDialogs. It
 * then reloads everything to check the order, unread counts, peer type and lookup by peer id.
 */
package io.jalnetix.sdk.dao.dialog.db;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import io.jalnetix.sdk.dao.DaoContext;
import io.jalnetix.sdk.dao.dialog.model.Dialog;
import io.jalnetix.sdk.dao.dialog.model.Peer;
import io.jalnetix.sdk.dao.dialog.model.PeerType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The dialog list as DialogCache saves and reloads it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DialogDBManagerTest {

    private DialogDBManager dialogDb;

    @Before
    public void setUp() {
        DaoContext.Companion.getInstance().init(RuntimeEnvironment.getApplication());
        dialogDb = DialogDBManager.Companion.getInstance();
    }

    /**
     * The title and sort date come from the peer id: peer 13 gets title "dialog 13" and sort date
     * 13000, so every later check traces back to one id.
     */
    private static Dialog dialog(PeerType type, int peerId, int unreadCount) {
        Dialog dialog = new Dialog();
        dialog.setPeer(new Peer(type, peerId));
        dialog.setUnreadCount(unreadCount);
        dialog.setTitle("dialog " + peerId);
        dialog.setSortDate(peerId * 1000L);
        return dialog;
    }

    @Test
    public void aSavedDialogListComesBackInOrderWithItsUnreadCounts() {
        dialogDb.forceSaveDialogs(Arrays.asList(
                dialog(PeerType.PRIVATE, 11, 3), dialog(PeerType.GROUP, 12, 0), dialog(PeerType.PRIVATE, 13, 7)));
        // A dialog already stored is rewritten in place, a new one goes to the end.
        dialogDb.saveDialogs(new ArrayList<>(Arrays.asList(dialog(PeerType.GROUP, 12, 5), dialog(PeerType.PRIVATE, 14, 1))));

        List<Dialog> loaded = dialogDb.loadDialogs();

        List<Integer> peerIds = new ArrayList<>();
        List<Integer> unreadCounts = new ArrayList<>();
        for (Dialog dialog : loaded) {
            peerIds.add(dialog.getPeer().getPeerId());
            unreadCounts.add(dialog.getUnreadCount());
        }
        // The stored order holds: 12 keeps its place after being rewritten, and 14 follows 13.
        assertEquals(Arrays.asList(11, 12, 13, 14), peerIds);
        // Only peer 12's count changed, from 0 to 5, so the rewrite replaced the stored values
        // instead of adding a row.
        assertEquals(Arrays.asList(3, 5, 7, 1), unreadCounts);
        // Index 1 is peer 12, saved as GROUP both times; this checks that the type survives the
        // round trip.
        assertEquals(PeerType.GROUP, loaded.get(1).getPeer().getPeerType());
        assertEquals("dialog 13", dialogDb.queryDialogByPeerId(13).getTitle());
    }
}
