/*
 * Round-trip tests for the Bser encoding of the Api and Request classes: objects are written with
 * toByteArray and read back with fromBytes or BserParser.parse. request builds a two-action
 * attendance import. One action sets every field and has a negative rid; the other leaves its
 * optional fields null. The first test compares the read-back actions field for field, and the
 * last test cuts a byte off the same encoding. The nested test builds raw bytes with BserWriter,
 * adding a field number beside the known ones, and checks that the bytes come out unchanged after
 * a parse and a re-encode.
 */
package io.jalnetix.sdk.common.mtproto.bser;

import io.jalnetix.sdk.data.ApiAttendanceAction;
import io.jalnetix.sdk.data.ApiAttendanceActionType;
import io.jalnetix.sdk.data.ApiAttendanceApply;
import io.jalnetix.sdk.data.ApiApplyApproval;
import io.jalnetix.sdk.data.ApiApprovalProgress;
import io.jalnetix.sdk.data.ApiApprovalState;
import io.jalnetix.sdk.data.ApiAttendanceState;
import io.jalnetix.sdk.data.ApiAvatarImage;
import io.jalnetix.sdk.data.rpc.RequestImportAttendanceActions;

import org.junit.Test;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

public class BserParserTest {

    private static RequestImportAttendanceActions request() {
        return new RequestImportAttendanceActions(Arrays.asList(
                new ApiAttendanceAction(-1, 42, 1700000000000L, 1700003600000L, ApiAttendanceActionType.CHECK_IN,
                        ApiAttendanceState.ARRIVE_LATE, "迟到 5 min", 7, "Room 3"),
                new ApiAttendanceAction(2, 43, 0L, null, ApiAttendanceActionType.CHECK_OUT,
                        null, null, null, null)));
    }

    @Test
    public void requestWithRepeatedMessagesReadsBackFieldForField() throws IOException {
        RequestImportAttendanceActions sent = request();

        RequestImportAttendanceActions read = RequestImportAttendanceActions.fromBytes(sent.toByteArray());

        List<ApiAttendanceAction> actions = read.getActions();
        assertEquals(2, actions.size());
        for (int i = 0; i < 2; i++) {
            // toString lists all nine fields of an action
            assertEquals(sent.getActions().get(i).toString(), actions.get(i).toString());
        }
        // Beyond the toString comparison, the negative rid, the mixed memo and two of the null
        // fields are checked directly.
        assertEquals(-1, actions.get(0).getRid());
        assertEquals("迟到 5 min", actions.get(0).getMemo());
        assertNull(actions.get(1).getEndtime());
        assertNull(actions.get(1).getOperatorOpt());
    }

    @Test
    public void unknownFieldOfNestedMessageIsWrittenBack() throws IOException {
        BserWriter location = new BserWriter();
        location.writeLong(1, 7L);
        location.writeLong(2, -3L);
        // Field 9 is added beside fields 1 and 2, and the byte equality at the end holds only if
        // parse and toByteArray carry it through unchanged.
        location.writeString(9, "field unknown to ApiFileLocation");
        BserWriter image = new BserWriter();
        // The location is embedded as the bytes of field 1, and ints 2 to 4 follow it.
        image.writeBytes(1, location.toByteArray());
        image.writeInt(2, 640);
        image.writeInt(3, 480);
        image.writeInt(4, 1024);
        byte[] data = image.toByteArray();

        ApiAvatarImage parsed = BserParser.parse(new ApiAvatarImage(), data);

        assertEquals(-3L, parsed.getFileLocation().getAccessHash());
        // Equal bytes require the extra field to be kept, and every field to be written back in
        // the same order and encoding that BserWriter used.
        assertArrayEquals(data, parsed.toByteArray());
    }

    @Test
    public void allowStateOfCodeZeroReadsBack() throws IOException {
        ApiAttendanceApply apply = new ApiAttendanceApply(7, "1", Collections.emptyList(), Collections.emptyList(), null,
                ApiAttendanceActionType.CHECK_IN, 0L, 42, ApiApprovalState.ALLOW, Collections.emptyList(),
                Collections.emptyList(), ApiApprovalProgress.COMPLETED, null, Collections.emptyList(), false,
                Collections.emptyList(), Collections.emptyList(), null);
        ApiApplyApproval approval = new ApiApplyApproval("7", 42, ApiApprovalState.ALLOW, null, 1L,
                Collections.emptyList(), false);

        // Each message is written and parsed back, and ALLOW must survive in both the apply type
        // and the approval type.
        assertEquals(ApiApprovalState.ALLOW, BserParser.parse(new ApiAttendanceApply(), apply.toByteArray()).getApprovalState());
        assertEquals(ApiApprovalState.ALLOW, BserParser.parse(new ApiApplyApproval(), approval.toByteArray()).getState());
    }

    @Test
    public void truncatedMessageIsRejected() {
        byte[] data = request().toByteArray();
        // Dropping the last byte leaves the final field incomplete, so parsing must throw an
        // IOException instead of returning an object.
        byte[] truncated = Arrays.copyOf(data, data.length - 1);

        assertThrows(IOException.class, () -> BserParser.parse(new RequestImportAttendanceActions(), truncated));
    }
}
