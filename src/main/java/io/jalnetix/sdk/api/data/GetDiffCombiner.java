/*
 * Folds one difference batch from the server into a CombinedDifference. Message, read, received
 * and read-by-me updates go to its dedicated put methods, counter changes are dropped, and
 * everything else is kept in arrival order in its other-updates list. A chat-groups change is held
 * back until the loop ends. Its per-dialog unread counts are then patched from the collected
 * read-by-me values, and it is appended as the last other update.
 */
package io.jalnetix.sdk.api.data;

import io.jalnetix.sdk.common.mtproto.base.MtprotoUpdate;
import io.jalnetix.sdk.core.mtproto.data.DiffUpdate;
import io.jalnetix.sdk.data.ApiDialogGroup;
import io.jalnetix.sdk.data.ApiDialogShort;
import io.jalnetix.sdk.data.updates.UpdateChatGroupsChanged;
import io.jalnetix.sdk.data.updates.UpdateCountersChanged;
import io.jalnetix.sdk.data.updates.UpdateMessage;
import io.jalnetix.sdk.data.updates.UpdateMessageRead;
import io.jalnetix.sdk.data.updates.UpdateMessageReadByMe;
import io.jalnetix.sdk.data.updates.UpdateMessageReceived;

import java.util.ArrayList;
import java.util.List;

public class GetDiffCombiner {

    public static CombinedDifference buildDiff(DiffUpdate diff) {

        CombinedDifference combinedDifference = new CombinedDifference(diff.getSeq(), diff.getState(), diff.isNeedMore());

        // Each UpdateChatGroupsChanged in the batch overwrites this, so only the last one
        // survives.
        UpdateChatGroupsChanged updateChatGroupsChanged = null;

        for (MtprotoUpdate update : diff.getUpdates()) {
            if (update instanceof UpdateMessage) {
                combinedDifference.putMessage((UpdateMessage) update);
            } else if (update instanceof UpdateMessageRead) {
                UpdateMessageRead updateMessageRead = ((UpdateMessageRead) update);
                combinedDifference.putRead(EntityConverter.convert(updateMessageRead.getPeer()),
                        updateMessageRead.getStartDate());
            } else if (update instanceof UpdateMessageReceived) {
                UpdateMessageReceived updateMessageReceived = ((UpdateMessageReceived) update);
                combinedDifference.putReceived(EntityConverter.convert(updateMessageReceived.getPeer()),
                        updateMessageReceived.getStartDate());
            } else if (update instanceof UpdateMessageReadByMe) {
                UpdateMessageReadByMe read = (UpdateMessageReadByMe) update;
                // A missing unread counter is passed on as 0.
                int unreadCounter = 0;
                if (read.getUnreadCounter() != null) {
                    unreadCounter = read.getUnreadCounter();
                }
                combinedDifference.putReadByMe(EntityConverter.convert(read.getPeer()), read.getStartDate(), unreadCounter);
            } else if (update instanceof UpdateCountersChanged) {
                // Ignored
            } else if (update instanceof UpdateChatGroupsChanged) {
                updateChatGroupsChanged = (UpdateChatGroupsChanged) update;
            } else {
                combinedDifference.getOtherUpdates().add(update);
            }
        }

        // Runs after the loop so the read-by-me map is complete, wherever the groups update sat in
        // the batch.
        if (updateChatGroupsChanged != null) {
            List<ApiDialogGroup> groups = new ArrayList<ApiDialogGroup>();
            for (ApiDialogGroup group : updateChatGroupsChanged.getDialogs()) {
                List<ApiDialogShort> shorts = new ArrayList<ApiDialogShort>();
                for (ApiDialogShort s : group.getDialogs()) {
                    CombinedDifference.ReadByMeValue u = combinedDifference.getReadByMe().get(
                            EntityConverter.convert(s.getPeer()));
                    // Example: a dialog short carrying 5 unread whose peer has a read-by-me entry
                    // with counter 0 is rebuilt with 0 unread, keeping its peer and date. Dialogs
                    // without an entry pass through unchanged.
                    if (u != null) {
                        shorts.add(new ApiDialogShort(s.getPeer(), u.getCounter(), s.getDate()));
                    } else {
                        shorts.add(s);
                    }
                }
                groups.add(new ApiDialogGroup(group.getTitle(), group.getKey(), shorts));
            }
            combinedDifference.getOtherUpdates().add(new UpdateChatGroupsChanged(groups));
        }

        return combinedDifference;
    }


}
