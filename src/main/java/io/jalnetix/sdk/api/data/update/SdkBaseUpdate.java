/*
 * Base for the SDK's own updates, and the dispatcher that turns a header key plus a JSON body back
 * into the matching subclass. Each subclass overrides getHeaderKey with its own negative key and
 * offers a static fromBytes. parseUpdate selects that fromBytes by header. The header values
 * handled run from BASE_KEY minus 1 down to BASE_KEY minus 35, one case for each value.
 */
package io.jalnetix.sdk.api.data.update;

import io.jalnetix.sdk.api.biz.plugs.update.AlipayAccountUpdate;
import io.jalnetix.sdk.api.biz.plugs.update.RedPacketInfoUpdate;
import io.jalnetix.sdk.common.mtproto.base.MtprotoUpdate;

import java.io.IOException;

public abstract class SdkBaseUpdate extends MtprotoUpdate {

    /**
     * -0x00010000 is -65536. Each literal case below equals it minus an offset; for example,
     * -65541 is BASE_KEY minus 5.
     */
    public static final int BASE_KEY = -0x00010000;

    /**
     * For example, header -65542 matches MessageReadUpdate.HEADER and returns
     * MessageReadUpdate.fromBytes(body). An unknown header throws an IOException with no message,
     * and any exception from a fromBytes call propagates to the caller.
     */
    public static SdkBaseUpdate parseUpdate(int header, byte[] body) throws IOException {
        // Cases mix literals with HEADER constants. Java rejects duplicate case labels, so a
        // HEADER equal to an existing literal stops compilation.
        switch(header){
            case -65537:return AppFeedBackUpdate.fromBytes(body);
            case -65538:return DialogSendStateChangeUpdate.fromBytes(body);
            case -65539:return DraftChangeUpdate.fromBytes(body);
            case HasUserFeedBackUpdate.HEADER:return HasUserFeedBackUpdate.fromBytes(body);
            case -65541:return MessageReadByMeUpdate.fromBytes(body);
            case MessageReadUpdate.HEADER:return MessageReadUpdate.fromBytes(body);
            case -65543:return MessageSendStateChangeUpdate.fromBytes(body);
            case NewAtMeMessageUpdate.HEADER:return NewAtMeMessageUpdate.fromBytes(body);
            case NewDialogUpdate.HEADER:return NewDialogUpdate.fromBytes(body);
            case NewFeedbackMessageUpdate.HEADER:return NewFeedbackMessageUpdate.fromBytes(body);
            case NewMessageData.HEADER:return NewMessageData.fromBytes(body);
            case -65548:return NewMessageUpdate.fromBytes(body);
            case SdkDialogUpdate.HEADER:return SdkDialogUpdate.fromBytes(body);
            case UserChangeUpdate.HEADER:return UserChangeUpdate.fromBytes(body);
            case -65551:return UserLoadOrChangedUpdate.fromBytes(body);
            case -65552:return CommunityLoadOrChangedUpdate.fromBytes(body);
            case -65553:return DialogSortUpdate.fromBytes(body);
            case -65554:return DialogContentChangeUpdate.fromBytes(body);
            case MessageContentChangeUpdate.HEADER:return MessageContentChangeUpdate.fromBytes(body);
            case MessageFileStateChangeUpdate.HEADER:return MessageFileStateChangeUpdate.fromBytes(body);
            case FileDownloadedUpdate.HEADER:return FileDownloadedUpdate.fromBytes(body);
            case -65558:return DiffDialogListUpdate.fromBytes(body);
            case MessageFirstPageLoadedUpdate.HEADER:return MessageFirstPageLoadedUpdate.fromBytes(body);
            case -65560:return FeedbackDialogPeerGetUpdate.fromBytes(body);
            case -65561:return AtMeMessageTagChangeUpdate.fromBytes(body);
            // These targets are reached through their Companion object rather than a static method
            // on the class.
            case -65562:return DialogTitleChangeUpdate.Companion.fromBytes(body);
            case -65563:return DialogAvatarChangeUpdate.Companion.fromBytes(body);
            case -65564:return NewAppFeedbackUpdate.Companion.fromBytes(body);
            case -65565:return DialogBallotChangeUpdate.Companion.fromBytes(body);
            case -65566:return DialogParameterObjChangeUpdate.Companion.fromBytes(body);
            case -65567:return ChatHistoryDeleteUpdate.Companion.fromBytes(body);
            case -65568:return SuperAtMessageChangeUpdate.Companion.fromBytes(body);

            case -65569:return RedPacketInfoUpdate.fromBytes(body);
            case -65570:return AlipayAccountUpdate.fromBytes(body);
            case -65571:return FeedbackFinishedUpdate.Companion.fromBytes(body);
            default:throw new IOException();
        }
    }

    /**
     * Subclasses replace this. The base returns BASE_KEY itself, a value no case in parseUpdate
     * handles.
     */
    @Override
    public int getHeaderKey() {
        return BASE_KEY;
    }
}
