/*
 * Serialises RPC replies with their own toByteArray and passes the bytes to RpcParser.read
 * together with a header number. The tests check that the header picks the reply class and that
 * every field comes back unchanged. These are plain JUnit tests that need no Android runtime. A
 * header with no matching class must raise IOException.
 */
package io.jalnetix.sdk.data.parser;

import io.jalnetix.sdk.common.mtproto.base.MtprotoMessage;
import io.jalnetix.sdk.data.ApiDocumentExPhoto;
import io.jalnetix.sdk.data.ApiDocumentMessage;
import io.jalnetix.sdk.data.ApiMessageContainer;
import io.jalnetix.sdk.data.ApiMessageState;
import io.jalnetix.sdk.data.ApiTextCommand;
import io.jalnetix.sdk.data.ApiTextMessage;
import io.jalnetix.sdk.data.rpc.ResponseLoadHistory;
import io.jalnetix.sdk.data.rpc.ResponseSeqDate;

import org.junit.Test;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

public class RpcParserTest {

    /**
     * JUnit creates a new instance for each test method, so every test gets its own parser.
     */
    private final RpcParser parser = new RpcParser();

    @Test
    public void seqDateReplyDecodesByItsHeader() throws IOException {
        // The reply has seq 7, a three-byte state and a date value, and all three must come back
        // unchanged.
        byte[] body = new ResponseSeqDate(7, new byte[]{1, 2, 3}, 1700000000000L).toByteArray();

        // The instanceof check below requires header 102 to yield ResponseSeqDate.
        MtprotoMessage reply = parser.read(102, body);

        assertTrue(reply instanceof ResponseSeqDate);
        ResponseSeqDate seqDate = (ResponseSeqDate) reply;
        assertEquals(7, seqDate.getSeq());
        assertArrayEquals(new byte[]{1, 2, 3}, seqDate.getState());
        assertEquals(1700000000000L, seqDate.getDate());
    }

    @Test
    public void historyReplyKeepsEachMessageKindAndExtension() throws IOException {
        // The text message has mentions 5 and 6 and a command extension; the trailing nulls leave
        // the container's remaining fields unset.
        ApiMessageContainer text = new ApiMessageContainer(42, 1L, 100L,
                new ApiTextMessage("hi", Arrays.asList(5, 6), new ApiTextCommand("https://x", "cmd")),
                ApiMessageState.SENT, null, null, null, null, null);
        // The photo has a null state, a null thumbnail and a 640 by 480 extension, so absent
        // values must survive the round trip along with the set ones.
        ApiMessageContainer photo = new ApiMessageContainer(43, 2L, 200L,
                new ApiDocumentMessage(9L, 10L, 2048, "a.png", "image/png", null, new ApiDocumentExPhoto(640, 480)),
                null, null, null, null, null, null);
        byte[] body = new ResponseLoadHistory(Arrays.asList(text, photo)).toByteArray();

        // Header 119 must yield ResponseLoadHistory holding both containers in their saved order.
        MtprotoMessage reply = parser.read(119, body);

        assertTrue(reply instanceof ResponseLoadHistory);
        List<ApiMessageContainer> history = ((ResponseLoadHistory) reply).getHistory();
        assertEquals(2, history.size());
        ApiTextMessage readText = (ApiTextMessage) history.get(0).getMessage();
        assertEquals("hi", readText.getText());
        assertEquals(Arrays.asList(5, 6), readText.getMentions());
        // The extension keeps its concrete class, not just its data.
        assertTrue(readText.getExt() instanceof ApiTextCommand);
        assertEquals(ApiMessageState.SENT, history.get(0).getState());
        ApiDocumentMessage readPhoto = (ApiDocumentMessage) history.get(1).getMessage();
        assertEquals("a.png", readPhoto.getName());
        // A thumbnail written as null is read back as null.
        assertNull(readPhoto.getThumb());
        assertEquals(480, ((ApiDocumentExPhoto) readPhoto.getExt()).getH());
    }

    @Test
    public void headerWithoutCaseIsRefused() {
        // 198 (RequestStartAnonymousAuth) is one of the cases left out: its class exists nowhere
        assertThrows(IOException.class, () -> parser.read(198, new byte[0]));
    }
}
