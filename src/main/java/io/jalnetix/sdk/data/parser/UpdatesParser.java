/*
 * Turns a numeric update header and its raw byte payload into a typed MtprotoUpdate by using one
 * switch to pick the update class that decodes the bytes. The header alone decides the target
 * class. The payload goes, as the same array reference, to that class's static fromBytes factory,
 * which does all the decoding, and whatever it builds is returned directly. No state is kept
 * between calls, so one parser instance can serve any sequence of reads in any order. A header
 * with no matching case ends in an IOException instead of producing a null or placeholder update.
 */
package io.jalnetix.sdk.data.parser;

import io.jalnetix.sdk.common.mtproto.base.MtprotoParser;
import io.jalnetix.sdk.common.mtproto.base.MtprotoUpdate;
import io.jalnetix.sdk.data.updates.UpdateAlipayAcountBinded;
import io.jalnetix.sdk.data.updates.UpdateAlipayAcountUnbinded;
import io.jalnetix.sdk.data.updates.UpdateAnnouncementArrived;
import io.jalnetix.sdk.data.updates.UpdateAnnouncementDeleted;
import io.jalnetix.sdk.data.updates.UpdateAnnouncementReaded;
import io.jalnetix.sdk.data.updates.UpdateAppOfTeamChanged;
import io.jalnetix.sdk.data.updates.UpdateApplyApproved;
import io.jalnetix.sdk.data.updates.UpdateApplyRevoked;
import io.jalnetix.sdk.data.updates.UpdateApplyToApprove;
import io.jalnetix.sdk.data.updates.UpdateAskForJoinComm;
import io.jalnetix.sdk.data.updates.UpdateAtMeMessage;
import io.jalnetix.sdk.data.updates.UpdateAttendanceActionOccurred;
import io.jalnetix.sdk.data.updates.UpdateAvailavleFlowChanged;
import io.jalnetix.sdk.data.updates.UpdateBallotChanged;
import io.jalnetix.sdk.data.updates.UpdateCallHandled;
import io.jalnetix.sdk.data.updates.UpdateCallUpgraded;
import io.jalnetix.sdk.data.updates.UpdateChatArchive;
import io.jalnetix.sdk.data.updates.UpdateChatClear;
import io.jalnetix.sdk.data.updates.UpdateChatDropCache;
import io.jalnetix.sdk.data.updates.UpdateChatGroupsChanged;
import io.jalnetix.sdk.data.updates.UpdateChildDeptChanged;
import io.jalnetix.sdk.data.updates.UpdateCommMemberChanged;
import io.jalnetix.sdk.data.updates.UpdateCommuDissolved;
import io.jalnetix.sdk.data.updates.UpdateCommunityDelete;
import io.jalnetix.sdk.data.updates.UpdateCommunityParamenterChange;
import io.jalnetix.sdk.data.updates.UpdateCommunityPropertyChanged;
import io.jalnetix.sdk.data.updates.UpdateConfig;
import io.jalnetix.sdk.data.updates.UpdateCountersChanged;
import io.jalnetix.sdk.data.updates.UpdateEmptyUpdate;
import io.jalnetix.sdk.data.updates.UpdateEncryptedPackage;
import io.jalnetix.sdk.data.updates.UpdateEventBusDeviceConnected;
import io.jalnetix.sdk.data.updates.UpdateEventBusDisposed;
import io.jalnetix.sdk.data.updates.UpdateFeedbackFinished;
import io.jalnetix.sdk.data.updates.UpdateFeedbackIntercepted;
import io.jalnetix.sdk.data.updates.UpdateFeedbackMessage;
import io.jalnetix.sdk.data.updates.UpdateFeedbackNeedHelp;
import io.jalnetix.sdk.data.updates.UpdateFeedbackStarted;
import io.jalnetix.sdk.data.updates.UpdateFeedbackSuspend;
import io.jalnetix.sdk.data.updates.UpdateGroupAvatarChanged;
import io.jalnetix.sdk.data.updates.UpdateGroupMembersBecameAsync;
import io.jalnetix.sdk.data.updates.UpdateGroupOfAttendanceChanged;
import io.jalnetix.sdk.data.updates.UpdateGroupOfAttendanceRemoved;
import io.jalnetix.sdk.data.updates.UpdateGroupTitleChanged;
import io.jalnetix.sdk.data.updates.UpdateInvitationAgreement;
import io.jalnetix.sdk.data.updates.UpdateInvitedToComm;
import io.jalnetix.sdk.data.updates.UpdateJsonUpdate;
import io.jalnetix.sdk.data.updates.UpdateKeysRemoved;
import io.jalnetix.sdk.data.updates.UpdateKickedOutFromOrg;
import io.jalnetix.sdk.data.updates.UpdateMemberChange;
import io.jalnetix.sdk.data.updates.UpdateMessage;
import io.jalnetix.sdk.data.updates.UpdateMessageContentChanged;
import io.jalnetix.sdk.data.updates.UpdateMessageEnshrined;
import io.jalnetix.sdk.data.updates.UpdateMessageRead;
import io.jalnetix.sdk.data.updates.UpdateMessageReadByMe;
import io.jalnetix.sdk.data.updates.UpdateMessageReceived;
import io.jalnetix.sdk.data.updates.UpdateMessageRevoked;
import io.jalnetix.sdk.data.updates.UpdateMessageTagChanged;
import io.jalnetix.sdk.data.updates.UpdateMessageTagRemoved;
import io.jalnetix.sdk.data.updates.UpdateMessageTaged;
import io.jalnetix.sdk.data.updates.UpdateNewApply;
import io.jalnetix.sdk.data.updates.UpdateNewCommunity;
import io.jalnetix.sdk.data.updates.UpdateNewFeedBack;
import io.jalnetix.sdk.data.updates.UpdateNewRedpacket;
import io.jalnetix.sdk.data.updates.UpdateNewReport;
import io.jalnetix.sdk.data.updates.UpdateNumberOfVoteChanged;
import io.jalnetix.sdk.data.updates.UpdateOffline;
import io.jalnetix.sdk.data.updates.UpdateOrgJoined;
import io.jalnetix.sdk.data.updates.UpdateParameterChanged;
import io.jalnetix.sdk.data.updates.UpdateParameterObjChanged;
import io.jalnetix.sdk.data.updates.UpdatePauseNotifications;
import io.jalnetix.sdk.data.updates.UpdatePeerGroupChanged;
import io.jalnetix.sdk.data.updates.UpdatePublicKeyGroupAdded;
import io.jalnetix.sdk.data.updates.UpdateRawUpdate;
import io.jalnetix.sdk.data.updates.UpdateReactionsUpdate;
import io.jalnetix.sdk.data.updates.UpdateRedPacketReceived;
import io.jalnetix.sdk.data.updates.UpdateRedPacketStateChanged;
import io.jalnetix.sdk.data.updates.UpdateRemindCheckIn;
import io.jalnetix.sdk.data.updates.UpdateRemindCheckOut;
import io.jalnetix.sdk.data.updates.UpdateReminderMessage;
import io.jalnetix.sdk.data.updates.UpdateRestoreNotifications;
import io.jalnetix.sdk.data.updates.UpdateStickerCollectionsChanged;
import io.jalnetix.sdk.data.updates.UpdateSuperAt;
import io.jalnetix.sdk.data.updates.UpdateSuperAtCanceled;
import io.jalnetix.sdk.data.updates.UpdateSuperAtFailure;
import io.jalnetix.sdk.data.updates.UpdateSuperAtReaded;
import io.jalnetix.sdk.data.updates.UpdateTypingStop;
import io.jalnetix.sdk.data.updates.UpdateUserAvatarChanged;
import io.jalnetix.sdk.data.updates.UpdateUserBlocked;
import io.jalnetix.sdk.data.updates.UpdateUserBotCommandsChanged;
import io.jalnetix.sdk.data.updates.UpdateUserEmailChanged;
import io.jalnetix.sdk.data.updates.UpdateUserExtChanged;
import io.jalnetix.sdk.data.updates.UpdateUserLastSeen;
import io.jalnetix.sdk.data.updates.UpdateUserLocalNameChanged;
import io.jalnetix.sdk.data.updates.UpdateUserNameChanged;
import io.jalnetix.sdk.data.updates.UpdateUserNickChanged;
import io.jalnetix.sdk.data.updates.UpdateUserOnline;
import io.jalnetix.sdk.data.updates.UpdateUserPhoneChanged;
import io.jalnetix.sdk.data.updates.UpdateUserPreferredLanguagesChanged;
import io.jalnetix.sdk.data.updates.UpdateUserUnblocked;
import io.jalnetix.sdk.data.updates.UpdateVoteCanncelled;
import io.jalnetix.sdk.data.updates.UpdateVoteClosed;
import io.jalnetix.sdk.data.updates.UpdateVoteDeleted;
import io.jalnetix.sdk.data.updates.UpdateVoteEnable;
import io.jalnetix.sdk.data.updates.UpdateVoted;
import io.jalnetix.sdk.data.updates.UpdateWorkdayAndHolidayChanged;
import io.jalnetix.sdk.data.updates.UpdateWorkingHoursChanged;

import java.io.IOException;

/**
 * Specialises the generic MtprotoParser for the MtprotoUpdate family; it declares no fields, so
 * its only behaviour is the header-to-class table in read.
 */
public class UpdatesParser extends MtprotoParser<MtprotoUpdate> {

    /**
     * Chooses the decoder by exact integer match on header and hands data over without reading,
     * copying or checking it. The declared IOException has two sources: this method's own throw
     * for an unknown header, and any checked IOException a fromBytes call raises, which passes out
     * unchanged because nothing here catches it. Example: read(55, bytes) takes the case 55 branch
     * and returns UpdateMessage.fromBytes(bytes), while read(2, bytes) matches no label and
     * throws.
     */
    @Override
    public MtprotoUpdate read(final int header, final byte[] data) throws IOException {
        // Labels are written in ascending numeric order with large gaps, for instance nothing
        // between 222 and 2561 or between 2690 and 30010, and every value in a gap reaches the
        // default branch. A duplicate label will not compile, so each header maps to exactly one
        // class.
        switch (header) {
            // Each branch returns immediately, so no case falls through into the next and none
            // needs a break; supporting a new update type means adding one unused header label
            // with its own return line.
            case 1:
                return UpdateChatGroupsChanged.fromBytes(data);
            // Neighbouring small headers are not contiguous: 7 maps to UpdateUserOnline and 9 to
            // UpdateUserLastSeen, while 8 has no label and so ends in the IOException.
            case 7:
                return UpdateUserOnline.fromBytes(data);
            case 9:
                return UpdateUserLastSeen.fromBytes(data);
            case 16:
                return UpdateUserAvatarChanged.fromBytes(data);
            case 19:
                return UpdateMessageRead.fromBytes(data);
            case 32:
                return UpdateUserNameChanged.fromBytes(data);
            case 42:
                return UpdateConfig.fromBytes(data);
            case 47:
                return UpdateChatClear.fromBytes(data);
            case 50:
                return UpdateMessageReadByMe.fromBytes(data);
            case 51:
                return UpdateUserLocalNameChanged.fromBytes(data);
            case 53:
                return UpdateCallHandled.fromBytes(data);
            case 54:
                return UpdateMessageReceived.fromBytes(data);
            case 55:
                return UpdateMessage.fromBytes(data);
            case 56:
                return UpdateCallUpgraded.fromBytes(data);
            // Even the classes named for raw or empty updates are built through fromBytes with the
            // full payload; read never constructs an update instance itself.
            case 80:
                return UpdateRawUpdate.fromBytes(data);
            case 81:
                return UpdateTypingStop.fromBytes(data);
            case 85:
                return UpdateEmptyUpdate.fromBytes(data);
            case 94:
                return UpdateChatArchive.fromBytes(data);
            case 104:
                return UpdatePublicKeyGroupAdded.fromBytes(data);
            case 113:
                return UpdateKeysRemoved.fromBytes(data);
            case 131:
                return UpdateParameterChanged.fromBytes(data);
            case 149:
                return UpdateJsonUpdate.fromBytes(data);
            case 162:
                return UpdateMessageContentChanged.fromBytes(data);
            case 164:
                return UpdateStickerCollectionsChanged.fromBytes(data);
            case 166:
                return UpdatePauseNotifications.fromBytes(data);
            case 167:
                return UpdateRestoreNotifications.fromBytes(data);
            // The encrypted package update is dispatched like any other; this method performs no
            // decryption, so whatever handling the payload needs happens inside
            // UpdateEncryptedPackage.fromBytes or later.
            case 177:
                return UpdateEncryptedPackage.fromBytes(data);
            case 209:
                return UpdateUserNickChanged.fromBytes(data);
            case 212:
                return UpdateUserPreferredLanguagesChanged.fromBytes(data);
            case 215:
                return UpdateCountersChanged.fromBytes(data);
            case 217:
                return UpdateUserBotCommandsChanged.fromBytes(data);
            case 218:
                return UpdateUserExtChanged.fromBytes(data);
            case 222:
                return UpdateReactionsUpdate.fromBytes(data);
            // Start of the second numeric band, 2561 to 2690; new labels belong in their band to
            // keep the ascending order readable.
            case 2561:
                return UpdateEventBusDeviceConnected.fromBytes(data);
            case 2564:
                return UpdateEventBusDisposed.fromBytes(data);
            case 2609:
                return UpdateGroupTitleChanged.fromBytes(data);
            case 2610:
                return UpdateGroupAvatarChanged.fromBytes(data);
            case 2615:
                return UpdateGroupMembersBecameAsync.fromBytes(data);
            // Headers 2629 and 2630 sit next to each other and select the blocked and unblocked
            // classes; swapping the two labels would silently decode each payload with the other
            // class.
            case 2629:
                return UpdateUserBlocked.fromBytes(data);
            case 2630:
                return UpdateUserUnblocked.fromBytes(data);
            case 2690:
                return UpdateChatDropCache.fromBytes(data);
            // Start of the third and widest band, 30010 up to 38275, which holds most of the
            // labels; its values leave gaps of ten or more between many neighbours.
            case 30010:
                return UpdateOffline.fromBytes(data);
            case 30061:
                return UpdateCommunityPropertyChanged.fromBytes(data);
            case 30071:
                return UpdateKickedOutFromOrg.fromBytes(data);
            case 30081:
                return UpdateCommMemberChanged.fromBytes(data);
            case 30100:
                return UpdateOrgJoined.fromBytes(data);
            case 30160:
                return UpdateChildDeptChanged.fromBytes(data);
            case 31041:
                return UpdateInvitedToComm.fromBytes(data);
            case 31071:
                return UpdateAskForJoinComm.fromBytes(data);
            case 31110:
                return UpdateInvitationAgreement.fromBytes(data);
            case 31120:
                return UpdateMemberChange.fromBytes(data);
            case 31210:
                return UpdateCommuDissolved.fromBytes(data);
            case 31260:
                return UpdateNewCommunity.fromBytes(data);
            case 31270:
                return UpdateCommunityDelete.fromBytes(data);
            case 31310:
                return UpdateAnnouncementArrived.fromBytes(data);
            case 31320:
                return UpdateAnnouncementDeleted.fromBytes(data);
            case 31330:
                return UpdateAnnouncementReaded.fromBytes(data);
            case 32060:
                return UpdateVoteEnable.fromBytes(data);
            case 32070:
                return UpdateVoteDeleted.fromBytes(data);
            case 32090:
                return UpdateVoteClosed.fromBytes(data);
            case 32110:
                return UpdateVoted.fromBytes(data);
            case 32120:
                return UpdateBallotChanged.fromBytes(data);
            case 32130:
                return UpdateVoteCanncelled.fromBytes(data);
            case 32140:
                return UpdateNumberOfVoteChanged.fromBytes(data);
            case 33020:
                return UpdateMessageTaged.fromBytes(data);
            case 33040:
                return UpdateAtMeMessage.fromBytes(data);
            case 33070:
                return UpdateMessageEnshrined.fromBytes(data);
            case 33100:
                return UpdateReminderMessage.fromBytes(data);
            case 33111:
                return UpdateMessageRevoked.fromBytes(data);
            case 33131:
                return UpdatePeerGroupChanged.fromBytes(data);
            // Headers 33141, 33147 and 33148 are close but not contiguous, so 33142 through 33146
            // all fall to the default branch and throw.
            case 33141:
                return UpdateSuperAt.fromBytes(data);
            case 33147:
                return UpdateSuperAtReaded.fromBytes(data);
            case 33148:
                return UpdateSuperAtCanceled.fromBytes(data);
            case 33160:
                return UpdateMessageTagRemoved.fromBytes(data);
            case 34070:
                return UpdateUserPhoneChanged.fromBytes(data);
            case 34080:
                return UpdateUserEmailChanged.fromBytes(data);
            case 35070:
                return UpdateNewFeedBack.fromBytes(data);
            case 35080:
                return UpdateFeedbackStarted.fromBytes(data);
            case 35100:
                return UpdateFeedbackNeedHelp.fromBytes(data);
            case 35110:
                return UpdateFeedbackFinished.fromBytes(data);
            case 35130:
                return UpdateFeedbackIntercepted.fromBytes(data);
            case 35170:
                return UpdateAppOfTeamChanged.fromBytes(data);
            case 35210:
                return UpdateFeedbackMessage.fromBytes(data);
            case 35230:
                return UpdateFeedbackSuspend.fromBytes(data);
            case 35452:
                return UpdateSuperAtFailure.fromBytes(data);
            case 35461:
                return UpdateMessageTagChanged.fromBytes(data);
            case 35515:
                return UpdateNewReport.fromBytes(data);
            // Headers 35615 and 35616 are adjacent, like 2629 and 2630, and the same swap risk
            // applies.
            case 35615:
                return UpdateAlipayAcountBinded.fromBytes(data);
            case 35616:
                return UpdateAlipayAcountUnbinded.fromBytes(data);
            // 35627, 35631 and 35634 are the three red packet labels; values between them, such as
            // 35628, have no case and throw.
            case 35627:
                return UpdateNewRedpacket.fromBytes(data);
            case 35631:
                return UpdateRedPacketStateChanged.fromBytes(data);
            case 35634:
                return UpdateRedPacketReceived.fromBytes(data);
            // The class names here keep their spelling exactly, because the switch refers to them
            // by these identifiers.
            case 36020:
                return UpdateCommunityParamenterChange.fromBytes(data);
            case 36045:
                return UpdateParameterObjChanged.fromBytes(data);
            case 38070:
                return UpdateGroupOfAttendanceChanged.fromBytes(data);
            case 38080:
                return UpdateRemindCheckIn.fromBytes(data);
            case 38090:
                return UpdateAttendanceActionOccurred.fromBytes(data);
            case 38100:
                return UpdateGroupOfAttendanceRemoved.fromBytes(data);
            case 38120:
                return UpdateRemindCheckOut.fromBytes(data);
            case 38210:
                return UpdateNewApply.fromBytes(data);
            case 38220:
                return UpdateApplyRevoked.fromBytes(data);
            case 38230:
                return UpdateApplyApproved.fromBytes(data);
            case 38240:
                return UpdateApplyToApprove.fromBytes(data);
            // Near the top of the range: 38250, 38265 and 38275 are the last three labels, and any
            // header above 38275 reaches the default branch.
            case 38250:
                return UpdateAvailavleFlowChanged.fromBytes(data);
            case 38265:
                return UpdateWorkdayAndHolidayChanged.fromBytes(data);
            case 38275:
                return UpdateWorkingHoursChanged.fromBytes(data);
            // Falls through to the throw after the switch. Because every labelled branch returns,
            // this break is the only path out of the switch.
            default:
                break;
        }
        // Reached only for a header without a case. The exception carries no message, so neither
        // the rejected header nor the payload length can be recovered from it; a caller that needs
        // them for logging must use the header it passed in.
        throw new IOException();
    }
}
