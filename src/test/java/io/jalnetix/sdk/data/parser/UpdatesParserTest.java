/*
 * Checks UpdatesParser on updates that the test builds and serialises itself. The cases are a
 * message carried inside a SeqUpdate box, a red-packet state change with no balance, and an
 * unknown header. The box is first read through an ApiParserConfig that wraps a ProtocolParser of
 * both parsers. Its inner bytes then go to UpdatesParser with the header the box records.
 */
package io.jalnetix.sdk.data.parser;

import io.jalnetix.sdk.common.mtproto.api.ApiParserConfig;
import io.jalnetix.sdk.common.mtproto.api.ProtocolParser;
import io.jalnetix.sdk.common.mtproto.base.MtprotoUpdate;
import io.jalnetix.sdk.data.ApiPacketState;
import io.jalnetix.sdk.data.ApiPeer;
import io.jalnetix.sdk.data.ApiPeerType;
import io.jalnetix.sdk.data.ApiTextMessage;
import io.jalnetix.sdk.data.base.SeqUpdate;
import io.jalnetix.sdk.data.updates.UpdateMessage;
import io.jalnetix.sdk.data.updates.UpdateRedPacketStateChanged;

import org.junit.Test;

import java.io.IOException;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

public class UpdatesParserTest {

    private final UpdatesParser updatesParser = new UpdatesParser();

    @Test
    public void messagePushedInSeqUpdateDecodes() throws IOException {
        // The message has group peer 9, sender 42, rid 77, a date and a text mentioning 3, with no
        // quoted message; every field is checked after the two-step read.
        UpdateMessage sent = new UpdateMessage(new ApiPeer(ApiPeerType.GROUP, 9), 42, 77L, 1700000000000L,
                new ApiTextMessage("hello", Arrays.asList(3), null), null);
        // The box holds seq 5, a one-byte state, header 55 and the inner bytes. The read below
        // needs header 55 to yield UpdateMessage.
        byte[] push = new SeqUpdate(5, new byte[]{9}, 55, sent.toByteArray()).toByteArray();
        // As PushHandler does: the box by its type through the RPC registry, then the update it carries
        ApiParserConfig config = new ApiParserConfig(new ProtocolParser(new RpcParser(), updatesParser));

        // The cast relies on header 13 reading as SeqUpdate through the wrapped registry.
        SeqUpdate box = (SeqUpdate) config.read(13, push);
        MtprotoUpdate update = updatesParser.read(box.getUpdateHeader(), box.getUpdate());

        assertEquals(5, box.getSeq());
        assertTrue(update instanceof UpdateMessage);
        UpdateMessage read = (UpdateMessage) update;
        assertEquals(ApiPeerType.GROUP, read.getPeer().getType());
        assertEquals(9, read.getPeer().getId());
        assertEquals(42, read.getSenderUid());
        assertEquals(77L, read.getRid());
        assertEquals(1700000000000L, read.getDate());
        assertEquals("hello", ((ApiTextMessage) read.getMessage()).getText());
        assertNull(read.getQuotedMessage());
    }

    @Test
    public void redPacketStateChangeWithoutBalanceDecodes() throws IOException {
        // The null balance checks that an absent field is written and read back as null.
        byte[] sent = new UpdateRedPacketStateChanged(31L, ApiPacketState.EMPTY, null).toByteArray();

        // The class's own HEADER constant picks the case, not a literal number.
        UpdateRedPacketStateChanged read = (UpdateRedPacketStateChanged) updatesParser.read(
                UpdateRedPacketStateChanged.HEADER, sent);

        assertEquals(31L, read.getPacketId());
        assertEquals(ApiPacketState.EMPTY, read.getNewState());
        assertNull(read.getBalance());
    }

    @Test
    public void headerWithoutCaseIsRefused() {
        // 4 (UpdateMessageSent) is one of the cases left out: its class exists nowhere
        assertThrows(IOException.class, () -> updatesParser.read(4, new byte[0]));
    }
}
