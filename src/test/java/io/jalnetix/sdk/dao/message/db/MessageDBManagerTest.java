/*
 * Stores text messages in per-peer chat tables through the MessageDBManager singleton and reads
 * them back in pages, newest first. The tests also check replacing a message by saving its rid
 * again, updating one message's state, deleting one message and dropping a whole chat. Within a
 * peer a message is found by its rid, so every assertion names the peer and the rid.
 */
package io.jalnetix.sdk.dao.message.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import io.jalnetix.sdk.dao.DaoContext;
import io.jalnetix.sdk.dao.message.model.Message;
import io.jalnetix.sdk.dao.message.model.MessageState;
import io.jalnetix.sdk.dao.message.model.MessageType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * The chat tables (chat_cc_<peerId>) as MessageManager uses them. The database is process-wide, so
 * each test uses its own peer id.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MessageDBManagerTest {

    private MessageDBManager messageDb;

    @Before
    public void setUp() {
        DaoContext.Companion.getInstance().init(RuntimeEnvironment.getApplication());
        messageDb = MessageDBManager.Companion.getInstance();
    }

    /**
     * date and sortDate get the same value, so ordering by either gives one result. Sender and
     * state are fixed, so only the rid, date and text vary.
     */
    private static Message message(long rid, long date, String text) {
        Message message = new Message(text, MessageType.TEXT);
        message.setRId(rid);
        message.setDate(date);
        message.setSortDate(date);
        message.setSenderUid(5);
        message.setMessageState(MessageState.SENT);
        return message;
    }

    private static List<Long> rids(List<Message> messages) {
        List<Long> rids = new ArrayList<>();
        for (Message message : messages) {
            rids.add(message.getRId());
        }
        return rids;
    }

    @Test
    public void savedMessagesComeBackNewestFirstPagedByDate() {
        List<Message> messages = new ArrayList<>();
        // rids 1 to 25 get dates 1001 to 1025, so date order and rid order agree.
        for (int rid = 1; rid <= 25; rid++) {
            messages.add(message(rid, 1000 + rid, "m" + rid));
        }
        // A fixed seed makes the save order differ from date order yet stay the same on every run,
        // so the reads below cannot rely on insertion order.
        Collections.shuffle(messages, new Random(7));
        messageDb.saveChatConversationList(101, messages);

        // Long.MAX_VALUE with rid -1 starts from the newest message. The first page holds 20
        // messages, so it runs from rid 25 down to rid 6.
        List<Message> firstPage = messageDb.getChatListByPage(101, Long.MAX_VALUE, -1);
        assertEquals(20, firstPage.size());
        assertEquals(25L, firstPage.get(0).getRId());
        assertEquals(6L, firstPage.get(19).getRId());

        Message oldest = firstPage.get(19);
        // The next page is asked for below the last message shown, using its date 1006 and rid 6,
        // and returns the five that remain, still newest first.
        List<Message> nextPage = messageDb.getChatListByPage(101, oldest.getDate(), oldest.getRId());
        assertEquals(Arrays.asList(5L, 4L, 3L, 2L, 1L), rids(nextPage));
        assertEquals("m5", nextPage.get(0).getText());
        // Saving into peer 101 also lists it among the open chats.
        assertTrue(messageDb.queryAllOpenChat().contains(101));
    }

    @Test
    public void aSavedOrUpdatedMessageReplacesTheStoredOne() {
        messageDb.saveChatConversationList(102, Arrays.asList(message(1, 1001, "draft"), message(2, 1002, "other")));

        // Saving rid 1 again with new text replaces the stored message instead of adding a third
        // one.
        messageDb.saveChatConversationList(102, Collections.singletonList(message(1, 1001, "edited")));
        messageDb.updateMessageState(102, message(2, 1002, "other"), MessageState.READ);

        // Still two messages, newest first.
        assertEquals(Arrays.asList(2L, 1L), rids(messageDb.getChatListByPage(102, Long.MAX_VALUE, -1)));
        assertEquals("edited", messageDb.queryMessageFromDB(102, 1).getText());
        assertEquals(MessageState.READ, messageDb.queryMessageFromDB(102, 2).getMessageState());
        // The state update touched only rid 2; rid 1 keeps the SENT state it was saved with when
        // edited.
        assertEquals(MessageState.SENT, messageDb.queryMessageFromDB(102, 1).getMessageState());
    }

    @Test
    public void aDeletedChatHasNoMessagesLeft() {
        messageDb.saveChatConversationList(103, Arrays.asList(message(1, 1001, "a"), message(2, 1002, "b")));
        // deleteMessage removes one rid, leaving only rid 1.
        messageDb.deleteMessage(103, 2);
        assertEquals(Collections.singletonList(1L), rids(messageDb.getChatListByPage(103, Long.MAX_VALUE, -1)));

        messageDb.deleteChatConversation(103);

        assertTrue(messageDb.getChatListByPage(103, Long.MAX_VALUE, -1).isEmpty());
        // Once the chat is dropped, a lookup returns the shared Message.NULL, checked by identity.
        assertSame(Message.NULL, messageDb.queryMessageFromDB(103, 1));
    }
}
