/*
 * Decodes a message by its numeric header. read gets the header already split from the payload and
 * picks the one class whose static fromBytes turns that payload into an object. The same switch
 * returns update wrappers (SeqUpdate, WeakUpdate, FatSeqUpdate, CombinedUpdate, WeakFatUpdate,
 * SeqUpdateTooLong), Request classes and Response classes, so one parser serves traffic in both
 * directions. Every case returns at once, so no case falls through and the order of cases in the
 * source never changes which one runs. RpcParser declares no fields, and read uses only its two
 * arguments, so calls do not depend on each other.
 */
package io.jalnetix.sdk.data.parser;

import io.jalnetix.sdk.common.mtproto.base.MtprotoParser;
import io.jalnetix.sdk.common.mtproto.base.MtprotoMessage;
import io.jalnetix.sdk.data.base.CombinedUpdate;
import io.jalnetix.sdk.data.base.FatSeqUpdate;
import io.jalnetix.sdk.data.base.SeqUpdate;
import io.jalnetix.sdk.data.base.SeqUpdateTooLong;
import io.jalnetix.sdk.data.base.WeakFatUpdate;
import io.jalnetix.sdk.data.base.WeakUpdate;
import io.jalnetix.sdk.data.rpc.RequestAddOrEditVote;
import io.jalnetix.sdk.data.rpc.RequestAdminAttendanceAction;
import io.jalnetix.sdk.data.rpc.RequestAgreeInvitation;
import io.jalnetix.sdk.data.rpc.RequestApply;
import io.jalnetix.sdk.data.rpc.RequestAppointCommAdmin;
import io.jalnetix.sdk.data.rpc.RequestApproveApply;
import io.jalnetix.sdk.data.rpc.RequestArchiveChat;
import io.jalnetix.sdk.data.rpc.RequestBindAlipayAccount;
import io.jalnetix.sdk.data.rpc.RequestBlockUser;
import io.jalnetix.sdk.data.rpc.RequestCancelQRLogin;
import io.jalnetix.sdk.data.rpc.RequestCancelSuperAt;
import io.jalnetix.sdk.data.rpc.RequestChangePassword;
import io.jalnetix.sdk.data.rpc.RequestCheckEmailAvailable;
import io.jalnetix.sdk.data.rpc.RequestCheckIn;
import io.jalnetix.sdk.data.rpc.RequestCheckOut;
import io.jalnetix.sdk.data.rpc.RequestCheckPhoneAvailable;
import io.jalnetix.sdk.data.rpc.RequestCheckUserPhone;
import io.jalnetix.sdk.data.rpc.RequestCloseVote;
import io.jalnetix.sdk.data.rpc.RequestCommitFileUpload;
import io.jalnetix.sdk.data.rpc.RequestCompleteWebaction;
import io.jalnetix.sdk.data.rpc.RequestConfigureVoteWeight;
import io.jalnetix.sdk.data.rpc.RequestCreateJalnetixTeam;
import io.jalnetix.sdk.data.rpc.RequestCreateCustomerServiceTeam;
import io.jalnetix.sdk.data.rpc.RequestCreateDIR;
import io.jalnetix.sdk.data.rpc.RequestCreateDept;
import io.jalnetix.sdk.data.rpc.RequestCreateOrUpdateOrg;
import io.jalnetix.sdk.data.rpc.RequestCreateTeam;
import io.jalnetix.sdk.data.rpc.RequestDeleteChat;
import io.jalnetix.sdk.data.rpc.RequestDeleteCommunityAnnouncement;
import io.jalnetix.sdk.data.rpc.RequestDeleteFiles;
import io.jalnetix.sdk.data.rpc.RequestDeleteGroup;
import io.jalnetix.sdk.data.rpc.RequestDeleteKeyGroup;
import io.jalnetix.sdk.data.rpc.RequestDeleteTrustDevices;
import io.jalnetix.sdk.data.rpc.RequestDeleteVote;
import io.jalnetix.sdk.data.rpc.RequestDismissAdmin;
import io.jalnetix.sdk.data.rpc.RequestDisposeEventBus;
import io.jalnetix.sdk.data.rpc.RequestDissolveOrg;
import io.jalnetix.sdk.data.rpc.RequestDissolveTeam;
import io.jalnetix.sdk.data.rpc.RequestDoCall;
import io.jalnetix.sdk.data.rpc.RequestDoSuperAt;
import io.jalnetix.sdk.data.rpc.RequestEditAbout;
import io.jalnetix.sdk.data.rpc.RequestEditAppInTeam;
import io.jalnetix.sdk.data.rpc.RequestEditAvatar;
import io.jalnetix.sdk.data.rpc.RequestEditCOmmNotice;
import io.jalnetix.sdk.data.rpc.RequestEditCommAvatar;
import io.jalnetix.sdk.data.rpc.RequestEditCommTitle;
import io.jalnetix.sdk.data.rpc.RequestEditCommunityParameter;
import io.jalnetix.sdk.data.rpc.RequestEditEmail;
import io.jalnetix.sdk.data.rpc.RequestEditEmployeeNo;
import io.jalnetix.sdk.data.rpc.RequestEditGroupAbout;
import io.jalnetix.sdk.data.rpc.RequestEditNickName;
import io.jalnetix.sdk.data.rpc.RequestEditParameterObj;
import io.jalnetix.sdk.data.rpc.RequestEditPhone;
import io.jalnetix.sdk.data.rpc.RequestEditRecommendInformation;
import io.jalnetix.sdk.data.rpc.RequestEnableFeature;
import io.jalnetix.sdk.data.rpc.RequestEnableVote;
import io.jalnetix.sdk.data.rpc.RequestEnshrineMessage;
import io.jalnetix.sdk.data.rpc.RequestEnterGroupObsolete;
import io.jalnetix.sdk.data.rpc.RequestEnterOrg;
import io.jalnetix.sdk.data.rpc.RequestExitOrg;
import io.jalnetix.sdk.data.rpc.RequestFavouriteDialog;
import io.jalnetix.sdk.data.rpc.RequestFeedbackNeedHelp;
import io.jalnetix.sdk.data.rpc.RequestFetchLastCustomerServiceDialog;
import io.jalnetix.sdk.data.rpc.RequestFinishFeedback;
import io.jalnetix.sdk.data.rpc.RequestFollowDept;
import io.jalnetix.sdk.data.rpc.RequestGetAlipayAcount;
import io.jalnetix.sdk.data.rpc.RequestGetAlipayAuthParams;
import io.jalnetix.sdk.data.rpc.RequestGetApplyApprovals;
import io.jalnetix.sdk.data.rpc.RequestGetAttendanceAction;
import io.jalnetix.sdk.data.rpc.RequestGetAttendanceByState;
import io.jalnetix.sdk.data.rpc.RequestGetAttendanceState;
import io.jalnetix.sdk.data.rpc.RequestGetAttendanceStatistics;
import io.jalnetix.sdk.data.rpc.RequestGetAuthSessions;
import io.jalnetix.sdk.data.rpc.RequestGetAvailableFlows;
import io.jalnetix.sdk.data.rpc.RequestGetAvailableOrgs;
import io.jalnetix.sdk.data.rpc.RequestGetBallot;
import io.jalnetix.sdk.data.rpc.RequestGetBallotDefaultName;
import io.jalnetix.sdk.data.rpc.RequestGetChildDept;
import io.jalnetix.sdk.data.rpc.RequestGetCommMembers;
import io.jalnetix.sdk.data.rpc.RequestGetCommunityParameter;
import io.jalnetix.sdk.data.rpc.RequestGetCusstomerServiceDialog;
import io.jalnetix.sdk.data.rpc.RequestGetCustomerInfo;
import io.jalnetix.sdk.data.rpc.RequestGetDifference;
import io.jalnetix.sdk.data.rpc.RequestGetEmployeesByNo;
import io.jalnetix.sdk.data.rpc.RequestGetFavouritePeer;
import io.jalnetix.sdk.data.rpc.RequestGetFeedback;
import io.jalnetix.sdk.data.rpc.RequestGetFileUploadPartUrl;
import io.jalnetix.sdk.data.rpc.RequestGetFileUploadUrl;
import io.jalnetix.sdk.data.rpc.RequestGetFileUrl;
import io.jalnetix.sdk.data.rpc.RequestGetGroupOfAttendance;
import io.jalnetix.sdk.data.rpc.RequestGetHoliday;
import io.jalnetix.sdk.data.rpc.RequestGetIntegrationToken;
import io.jalnetix.sdk.data.rpc.RequestGetJoinedTeams;
import io.jalnetix.sdk.data.rpc.RequestGetMyApply;
import io.jalnetix.sdk.data.rpc.RequestGetMyApprovalCopyOfApply;
import io.jalnetix.sdk.data.rpc.RequestGetMyApprovalOfApply;
import io.jalnetix.sdk.data.rpc.RequestGetMyCustomerServiceTeam;
import io.jalnetix.sdk.data.rpc.RequestGetOrgByName;
import io.jalnetix.sdk.data.rpc.RequestGetOrgMember;
import io.jalnetix.sdk.data.rpc.RequestGetOrgMembers;
import io.jalnetix.sdk.data.rpc.RequestGetPacketReceivers;
import io.jalnetix.sdk.data.rpc.RequestGetParameters;
import io.jalnetix.sdk.data.rpc.RequestGetPeerParameter;
import io.jalnetix.sdk.data.rpc.RequestGetPublicGroups;
import io.jalnetix.sdk.data.rpc.RequestGetRecommendInformation;
import io.jalnetix.sdk.data.rpc.RequestGetRedPacketInfo;
import io.jalnetix.sdk.data.rpc.RequestGetReferencedEntitites;
import io.jalnetix.sdk.data.rpc.RequestGetReport;
import io.jalnetix.sdk.data.rpc.RequestGetServiceHistory;
import io.jalnetix.sdk.data.rpc.RequestGetServiceHistoryByCustomer;
import io.jalnetix.sdk.data.rpc.RequestGetState;
import io.jalnetix.sdk.data.rpc.RequestGetTeams;
import io.jalnetix.sdk.data.rpc.RequestGetUnreadAnnouncement;
import io.jalnetix.sdk.data.rpc.RequestGetUserSeq;
import io.jalnetix.sdk.data.rpc.RequestGetUserTicket;
import io.jalnetix.sdk.data.rpc.RequestGetVoteResult;
import io.jalnetix.sdk.data.rpc.RequestGetVoteWeight;
import io.jalnetix.sdk.data.rpc.RequestGetWorkHoursOfToday;
import io.jalnetix.sdk.data.rpc.RequestGreOrgById;
import io.jalnetix.sdk.data.rpc.RequestHideDialog;
import io.jalnetix.sdk.data.rpc.RequestImportAttendanceActions;
import io.jalnetix.sdk.data.rpc.RequestInterceptFeedback;
import io.jalnetix.sdk.data.rpc.RequestInviteGuestToTeam;
import io.jalnetix.sdk.data.rpc.RequestInviteToCom;
import io.jalnetix.sdk.data.rpc.RequestInviteToOrg;
import io.jalnetix.sdk.data.rpc.RequestIsRecommended;
import io.jalnetix.sdk.data.rpc.RequestJoinCommunity;
import io.jalnetix.sdk.data.rpc.RequestJoinEventBus;
import io.jalnetix.sdk.data.rpc.RequestJoinGroupByPeer;
import io.jalnetix.sdk.data.rpc.RequestJoinOrg;
import io.jalnetix.sdk.data.rpc.RequestJoinOrgbyToken;
import io.jalnetix.sdk.data.rpc.RequestJoinonFeedback;
import io.jalnetix.sdk.data.rpc.RequestKeepAliveEventBus;
import io.jalnetix.sdk.data.rpc.RequestKickMember;
import io.jalnetix.sdk.data.rpc.RequestKickMemberFormTeam;
import io.jalnetix.sdk.data.rpc.RequestLeaveAndDelete;
import io.jalnetix.sdk.data.rpc.RequestLeaveComm;
import io.jalnetix.sdk.data.rpc.RequestListAnnouncement;
import io.jalnetix.sdk.data.rpc.RequestListApp;
import io.jalnetix.sdk.data.rpc.RequestListAppInTeam;
import io.jalnetix.sdk.data.rpc.RequestListAtMeMessage;
import io.jalnetix.sdk.data.rpc.RequestListBallot;
import io.jalnetix.sdk.data.rpc.RequestListEnshrineMessage;
import io.jalnetix.sdk.data.rpc.RequestListFeedback;
import io.jalnetix.sdk.data.rpc.RequestListMessageTags;
import io.jalnetix.sdk.data.rpc.RequestListMyCustomerServiceTeam;
import io.jalnetix.sdk.data.rpc.RequestListPermanentFiles;
import io.jalnetix.sdk.data.rpc.RequestListReminderMessage;
import io.jalnetix.sdk.data.rpc.RequestListSuperAt;
import io.jalnetix.sdk.data.rpc.RequestListSuperAtMentions;
import io.jalnetix.sdk.data.rpc.RequestListTrustDevices;
import io.jalnetix.sdk.data.rpc.RequestLoadDialogsByGroup;
import io.jalnetix.sdk.data.rpc.RequestLoadHistory;
import io.jalnetix.sdk.data.rpc.RequestMakeAdmin;
import io.jalnetix.sdk.data.rpc.RequestMessageRead;
import io.jalnetix.sdk.data.rpc.RequestMessageRemoveTags;
import io.jalnetix.sdk.data.rpc.RequestMessageSearch;
import io.jalnetix.sdk.data.rpc.RequestMessageSetTags;
import io.jalnetix.sdk.data.rpc.RequestMovePeerToGroup;
import io.jalnetix.sdk.data.rpc.RequestPeerSearch;
import io.jalnetix.sdk.data.rpc.RequestPermanentFileUploadUrl;
import io.jalnetix.sdk.data.rpc.RequestPrepareExcellentEmployBallot;
import io.jalnetix.sdk.data.rpc.RequestPrepareRedPacketParams;
import io.jalnetix.sdk.data.rpc.RequestProcessingFeedback;
import io.jalnetix.sdk.data.rpc.RequestQueryCommunity;
import io.jalnetix.sdk.data.rpc.RequestQueryOrgMember;
import io.jalnetix.sdk.data.rpc.RequestReadAnnouncement;
import io.jalnetix.sdk.data.rpc.RequestReadSuperAt;
import io.jalnetix.sdk.data.rpc.RequestRecivePacket;
import io.jalnetix.sdk.data.rpc.RequestRefreshCaptcha;
import io.jalnetix.sdk.data.rpc.RequestRefreshCaptchaV2;
import io.jalnetix.sdk.data.rpc.RequestRefreshSmsLoginCaptcha;
import io.jalnetix.sdk.data.rpc.RequestRegistMobileDeviceMac;
import io.jalnetix.sdk.data.rpc.RequestRegisterJalnetixPush;
import io.jalnetix.sdk.data.rpc.RequestRegisterApplePushKit;
import io.jalnetix.sdk.data.rpc.RequestRejectCall;
import io.jalnetix.sdk.data.rpc.RequestRemindMessage;
import io.jalnetix.sdk.data.rpc.RequestRemoveAvatar;
import io.jalnetix.sdk.data.rpc.RequestRemoveMessageTag;
import io.jalnetix.sdk.data.rpc.RequestRemoveStickerCollection;
import io.jalnetix.sdk.data.rpc.RequestRenameFileOrDir;
import io.jalnetix.sdk.data.rpc.RequestReportingWork;
import io.jalnetix.sdk.data.rpc.RequestRestartCusstomerServiceByCustomer;
import io.jalnetix.sdk.data.rpc.RequestRestoreNotifications;
import io.jalnetix.sdk.data.rpc.RequestRevokeApply;
import io.jalnetix.sdk.data.rpc.RequestRevokeIntegrationToken;
import io.jalnetix.sdk.data.rpc.RequestRevokeMessage;
import io.jalnetix.sdk.data.rpc.RequestScanQr;
import io.jalnetix.sdk.data.rpc.RequestSearchApply;
import io.jalnetix.sdk.data.rpc.RequestSendMessage;
import io.jalnetix.sdk.data.rpc.RequestShareFile;
import io.jalnetix.sdk.data.rpc.RequestSignOut;
import io.jalnetix.sdk.data.rpc.RequestStartPhoneAuth;
import io.jalnetix.sdk.data.rpc.RequestStartUsernameAuth;
import io.jalnetix.sdk.data.rpc.RequestSubscribeFeedbackMessage;
import io.jalnetix.sdk.data.rpc.RequestSwitchOrg;
import io.jalnetix.sdk.data.rpc.RequestTerminateAllSessions;
import io.jalnetix.sdk.data.rpc.RequestTerminateSession;
import io.jalnetix.sdk.data.rpc.RequestTransferOwnershipOfTeam;
import io.jalnetix.sdk.data.rpc.RequestTwoFactorGetQrcode;
import io.jalnetix.sdk.data.rpc.RequestTwoFactorSendSMS;
import io.jalnetix.sdk.data.rpc.RequestUnbindAlipayAccount;
import io.jalnetix.sdk.data.rpc.RequestUnblockUser;
import io.jalnetix.sdk.data.rpc.RequestUndoVote;
import io.jalnetix.sdk.data.rpc.RequestUnfavouriteDialog;
import io.jalnetix.sdk.data.rpc.RequestUnfollowDept;
import io.jalnetix.sdk.data.rpc.RequestUnregisterJalnetixPush;
import io.jalnetix.sdk.data.rpc.RequestUnregisterApplePush;
import io.jalnetix.sdk.data.rpc.RequestUnregisterApplePushKit;
import io.jalnetix.sdk.data.rpc.RequestUnregisterApplePushToken;
import io.jalnetix.sdk.data.rpc.RequestUnregisterGooglePush;
import io.jalnetix.sdk.data.rpc.RequestUnsubscribeAllFeedbackMessage;
import io.jalnetix.sdk.data.rpc.RequestUnsubscribeFeedbackMessage;
import io.jalnetix.sdk.data.rpc.RequestUpSetCommunityAnnouncement;
import io.jalnetix.sdk.data.rpc.RequestUpSetMessageTag;
import io.jalnetix.sdk.data.rpc.RequestUpdateDeviceTitle;
import io.jalnetix.sdk.data.rpc.RequestUpdateFileTags;
import io.jalnetix.sdk.data.rpc.RequestUploadLocation;
import io.jalnetix.sdk.data.rpc.RequestUploadSharedBlob;
import io.jalnetix.sdk.data.rpc.RequestValidateCode;
import io.jalnetix.sdk.data.rpc.RequestValidatePassword;
import io.jalnetix.sdk.data.rpc.RequestValidatePollCheck;
import io.jalnetix.sdk.data.rpc.RequestValidateQR;
import io.jalnetix.sdk.data.rpc.RequestValidateSms;
import io.jalnetix.sdk.data.rpc.RequestVerifyEmail;
import io.jalnetix.sdk.data.rpc.RequestVerifyPhone;
import io.jalnetix.sdk.data.rpc.RequestVote;
import io.jalnetix.sdk.data.rpc.Requestntp;
import io.jalnetix.sdk.data.rpc.ResponseAuth;
import io.jalnetix.sdk.data.rpc.ResponseBool;
import io.jalnetix.sdk.data.rpc.ResponseCheckIn;
import io.jalnetix.sdk.data.rpc.ResponseCheckOut;
import io.jalnetix.sdk.data.rpc.ResponseCommitFileUpload;
import io.jalnetix.sdk.data.rpc.ResponseCompleteWebaction;
import io.jalnetix.sdk.data.rpc.ResponseCreateDIR;
import io.jalnetix.sdk.data.rpc.ResponseCreateGroup;
import io.jalnetix.sdk.data.rpc.ResponseCreateNewKeyGroup;
import io.jalnetix.sdk.data.rpc.ResponseCreateOrUpdateOrg;
import io.jalnetix.sdk.data.rpc.ResponseCreateTeam;
import io.jalnetix.sdk.data.rpc.ResponseDialogsOrder;
import io.jalnetix.sdk.data.rpc.ResponseDoCall;
import io.jalnetix.sdk.data.rpc.ResponseEditAvatar;
import io.jalnetix.sdk.data.rpc.ResponseEditCommAvatar;
import io.jalnetix.sdk.data.rpc.ResponseEnterGroupObsolete;
import io.jalnetix.sdk.data.rpc.ResponseEnterOrg;
import io.jalnetix.sdk.data.rpc.ResponseExitOrg;
import io.jalnetix.sdk.data.rpc.ResponseFetchLastCustomerServiceDialog;
import io.jalnetix.sdk.data.rpc.ResponseGetAlipayAcount;
import io.jalnetix.sdk.data.rpc.ResponseGetAlipayAuthParams;
import io.jalnetix.sdk.data.rpc.ResponseGetApplyApprovals;
import io.jalnetix.sdk.data.rpc.ResponseGetAttendanceAction;
import io.jalnetix.sdk.data.rpc.ResponseGetAttendanceByState;
import io.jalnetix.sdk.data.rpc.ResponseGetAttendanceState;
import io.jalnetix.sdk.data.rpc.ResponseGetAttendanceStatistics;
import io.jalnetix.sdk.data.rpc.ResponseGetAuthSessions;
import io.jalnetix.sdk.data.rpc.ResponseGetAvailableFlows;
import io.jalnetix.sdk.data.rpc.ResponseGetAvailableOrgs;
import io.jalnetix.sdk.data.rpc.ResponseGetBallot;
import io.jalnetix.sdk.data.rpc.ResponseGetBallotDefaultName;
import io.jalnetix.sdk.data.rpc.ResponseGetChildDept;
import io.jalnetix.sdk.data.rpc.ResponseGetCommMembers;
import io.jalnetix.sdk.data.rpc.ResponseGetCommunityParameter;
import io.jalnetix.sdk.data.rpc.ResponseGetCusstomerServiceDialog;
import io.jalnetix.sdk.data.rpc.ResponseGetCustomerInfo;
import io.jalnetix.sdk.data.rpc.ResponseGetDifference;
import io.jalnetix.sdk.data.rpc.ResponseGetEmployeesByNo;
import io.jalnetix.sdk.data.rpc.ResponseGetFavouritePeer;
import io.jalnetix.sdk.data.rpc.ResponseGetFeedback;
import io.jalnetix.sdk.data.rpc.ResponseGetFileUploadPartUrl;
import io.jalnetix.sdk.data.rpc.ResponseGetFileUploadUrl;
import io.jalnetix.sdk.data.rpc.ResponseGetFileUrl;
import io.jalnetix.sdk.data.rpc.ResponseGetFileUrlBuilder;
import io.jalnetix.sdk.data.rpc.ResponseGetGroupOfAttendance;
import io.jalnetix.sdk.data.rpc.ResponseGetHoliday;
import io.jalnetix.sdk.data.rpc.ResponseGetJoinedTeams;
import io.jalnetix.sdk.data.rpc.ResponseGetMyApply;
import io.jalnetix.sdk.data.rpc.ResponseGetMyApprovalCopyOfApply;
import io.jalnetix.sdk.data.rpc.ResponseGetMyApprovalOfApply;
import io.jalnetix.sdk.data.rpc.ResponseGetMyCustomerServiceTeam;
import io.jalnetix.sdk.data.rpc.ResponseGetOrgByName;
import io.jalnetix.sdk.data.rpc.ResponseGetOrgMember;
import io.jalnetix.sdk.data.rpc.ResponseGetOrgMembers;
import io.jalnetix.sdk.data.rpc.ResponseGetPacketReceivers;
import io.jalnetix.sdk.data.rpc.ResponseGetParameters;
import io.jalnetix.sdk.data.rpc.ResponseGetPeerParameter;
import io.jalnetix.sdk.data.rpc.ResponseGetPublicGroups;
import io.jalnetix.sdk.data.rpc.ResponseGetRecommendInformation;
import io.jalnetix.sdk.data.rpc.ResponseGetRedPacketInfo;
import io.jalnetix.sdk.data.rpc.ResponseGetReferencedEntitites;
import io.jalnetix.sdk.data.rpc.ResponseGetReport;
import io.jalnetix.sdk.data.rpc.ResponseGetServiceHistory;
import io.jalnetix.sdk.data.rpc.ResponseGetServiceHistoryByCustomer;
import io.jalnetix.sdk.data.rpc.ResponseGetTeams;
import io.jalnetix.sdk.data.rpc.ResponseGetUnreadAnnouncement;
import io.jalnetix.sdk.data.rpc.ResponseGetUserSeq;
import io.jalnetix.sdk.data.rpc.ResponseGetUserTicket;
import io.jalnetix.sdk.data.rpc.ResponseGetVoteResult;
import io.jalnetix.sdk.data.rpc.ResponseGetVoteWeight;
import io.jalnetix.sdk.data.rpc.ResponseGetWorkHoursOfToday;
import io.jalnetix.sdk.data.rpc.ResponseGreOrgById;
import io.jalnetix.sdk.data.rpc.ResponseImportAttendanceActions;
import io.jalnetix.sdk.data.rpc.ResponseInitWebaction;
import io.jalnetix.sdk.data.rpc.ResponseIntegrationToken;
import io.jalnetix.sdk.data.rpc.ResponseInterceptFeedback;
import io.jalnetix.sdk.data.rpc.ResponseInviteUrl;
import io.jalnetix.sdk.data.rpc.ResponseIsRecommended;
import io.jalnetix.sdk.data.rpc.ResponseJoinEventBus;
import io.jalnetix.sdk.data.rpc.ResponseJoinOrg;
import io.jalnetix.sdk.data.rpc.ResponseJoinOrgbyToken;
import io.jalnetix.sdk.data.rpc.ResponseJoinonFeedback;
import io.jalnetix.sdk.data.rpc.ResponseListAnnouncement;
import io.jalnetix.sdk.data.rpc.ResponseListApp;
import io.jalnetix.sdk.data.rpc.ResponseListAppInTeam;
import io.jalnetix.sdk.data.rpc.ResponseListAtMeMessage;
import io.jalnetix.sdk.data.rpc.ResponseListBallot;
import io.jalnetix.sdk.data.rpc.ResponseListEnshrineMessage;
import io.jalnetix.sdk.data.rpc.ResponseListFeedback;
import io.jalnetix.sdk.data.rpc.ResponseListMessageTags;
import io.jalnetix.sdk.data.rpc.ResponseListMyCustomerServiceTeam;
import io.jalnetix.sdk.data.rpc.ResponseListPermanentFiles;
import io.jalnetix.sdk.data.rpc.ResponseListReminderMessage;
import io.jalnetix.sdk.data.rpc.ResponseListSuperAt;
import io.jalnetix.sdk.data.rpc.ResponseListSuperAtMentions;
import io.jalnetix.sdk.data.rpc.ResponseListTrustDevices;
import io.jalnetix.sdk.data.rpc.ResponseLoadAdminSettings;
import io.jalnetix.sdk.data.rpc.ResponseLoadDialogsByGroup;
import io.jalnetix.sdk.data.rpc.ResponseLoadHistory;
import io.jalnetix.sdk.data.rpc.ResponseMessageSearchResponse;
import io.jalnetix.sdk.data.rpc.ResponseOptimizeSDP;
import io.jalnetix.sdk.data.rpc.ResponsePeerSearch;
import io.jalnetix.sdk.data.rpc.ResponsePermanentFileUploadUrl;
import io.jalnetix.sdk.data.rpc.ResponsePrepareExcellentEmployBallot;
import io.jalnetix.sdk.data.rpc.ResponsePrepareRedPacketParams;
import io.jalnetix.sdk.data.rpc.ResponseQueryCommunity;
import io.jalnetix.sdk.data.rpc.ResponseQueryOrgMember;
import io.jalnetix.sdk.data.rpc.ResponseRawRequest;
import io.jalnetix.sdk.data.rpc.ResponseReJoinEventBus;
import io.jalnetix.sdk.data.rpc.ResponseRefreshCaptcha;
import io.jalnetix.sdk.data.rpc.ResponseRefreshCaptchaV2;
import io.jalnetix.sdk.data.rpc.ResponseRefreshSmsLoginCaptcha;
import io.jalnetix.sdk.data.rpc.ResponseRestartCusstomerServiceByCustomer;
import io.jalnetix.sdk.data.rpc.ResponseScanQr;
import io.jalnetix.sdk.data.rpc.ResponseSearchApply;
import io.jalnetix.sdk.data.rpc.ResponseSearchUserInApp;
import io.jalnetix.sdk.data.rpc.ResponseSeq;
import io.jalnetix.sdk.data.rpc.ResponseSeqDate;
import io.jalnetix.sdk.data.rpc.ResponseStartPhoneAuth;
import io.jalnetix.sdk.data.rpc.ResponseStartQRCodeAuth;
import io.jalnetix.sdk.data.rpc.ResponseStartUsernameAuth;
import io.jalnetix.sdk.data.rpc.ResponseStickersReponse;
import io.jalnetix.sdk.data.rpc.ResponseTwoFactorGetQrcode;
import io.jalnetix.sdk.data.rpc.ResponseUpdateFileTags;
import io.jalnetix.sdk.data.rpc.ResponseUploadSharedBlob;
import io.jalnetix.sdk.data.rpc.ResponseVoid;
import io.jalnetix.sdk.data.rpc.Responsentp;

import java.io.IOException;

/**
 * Fixes MtprotoParser to MtprotoMessage as the result type, so callers of read get the common type
 * and must test or cast to reach a concrete class. read is the only member, and its switch is the
 * whole header-to-class table. To support a new message, import its class and add one case with
 * its header. Nothing else in this class needs to change.
 */
public class RpcParser extends MtprotoParser<MtprotoMessage> {

	// Decodes a message body by its numeric header; unknown headers fail with IOException.
	@Override
	public MtprotoMessage read(int header, byte[] body) throws IOException {
		// Dispatch is by exact int equality on header. The body array is not inspected here, only
		// handed to the chosen fromBytes, so empty or short bodies are for that method to handle.
		// For example, header 30150 returns RequestGetVoteWeight.fromBytes(body), while header 99
		// matches no case and falls to the throw at the end. Java will not compile two identical
		// case labels, so each header maps to at most one class, and reusing a number is caught at
		// build time.
		switch (header) {
			// SeqUpdate (13), WeakUpdate (26) and FatSeqUpdate (73) come back through the same
			// MtprotoMessage return type as replies, so a caller cannot tell an update from a
			// reply without checking the concrete class.
			case 13:
				return SeqUpdate.fromBytes(body);
			case 26:
				return WeakUpdate.fromBytes(body);
			case 73:
				return FatSeqUpdate.fromBytes(body);
			// Low headers like 5 are scattered through the switch: values under 250 appear again
			// much further down (9, 11, 12, 25, 77, 78, 97, 189 and others). Any search for a free
			// or existing number has to cover the whole switch, not just this opening block.
			case 5:
				return ResponseAuth.fromBytes(body);
			// RequestEditAvatar is 31, but ResponseEditAvatar sits at 103 near the end. Two
			// classes whose names differ only in the prefix can be far apart in number and in the
			// source.
			case 31:
				return RequestEditAvatar.fromBytes(body);
			case 72:
				return ResponseSeq.fromBytes(body);
			// ResponseVoid (50), ResponseSeq (72), ResponseSeqDate (102) and ResponseBool (209)
			// carry no request name. read only sees header and body, so it cannot tell which
			// request one of these answers; matching a reply to its request has to happen outside
			// this method.
			case 50:
				return ResponseVoid.fromBytes(body);
			case 102:
				return ResponseSeqDate.fromBytes(body);
			// Here the request and its reply follow the n and n+1 pattern: 118 gives
			// RequestLoadHistory and 119 gives ResponseLoadHistory. Many pairs below follow it,
			// but several do not, so never work out a header by adding one to its partner.
			case 118:
				return RequestLoadHistory.fromBytes(body);
			case 119:
				return ResponseLoadHistory.fromBytes(body);
			case 92:
				return RequestSendMessage.fromBytes(body);
			case 57:
				return RequestMessageRead.fromBytes(body);
			case 84:
				return RequestSignOut.fromBytes(body);
			// 83 and 84 are written in reverse order, and both are requests rather than a request
			// and its reply. Order does not matter here, because each case returns on its own.
			case 83:
				return RequestTerminateAllSessions.fromBytes(body);
			case 91:
				return RequestRemoveAvatar.fromBytes(body);
			case 81:
				return ResponseGetAuthSessions.fromBytes(body);
			// Here the response case is written before its request: RequestGetAuthSessions (80)
			// and ResponseGetAuthSessions (81) still keep the n and n+1 pattern.
			case 80:
				return RequestGetAuthSessions.fromBytes(body);

			case 82:
				return RequestTerminateSession.fromBytes(body);

			// 2566 and 2567 form a request and response pair. The 2500 to 2800 headers here are
			// mixed with cases from the 30000s, so grouping in the source does not follow numeric
			// range.
			case 2566:
				return RequestCreateTeam.fromBytes(body);

			case 2567:
				return ResponseCreateTeam.fromBytes(body);

			// 31102 sits in this 25xx block although its number belongs with 31100
			// (RequestAgreeInvitation) much further down.
			case 31102:
				return RequestInviteGuestToTeam.fromBytes(body);

			// ResponseRawRequest is decoded like every other case; read gives it no special
			// handling and returns whatever its fromBytes builds.
			case 2570:
				return ResponseRawRequest.fromBytes(body);

			// 2571 and 2572 pair the username start request and reply. The next case, 30094,
			// builds ResponseStartQRCodeAuth and is placed here by topic, far from the other
			// 30000s.
			case 2571:
				return RequestStartUsernameAuth.fromBytes(body);

			case 2572:
				return ResponseStartUsernameAuth.fromBytes(body);
			case 30094:
				return ResponseStartQRCodeAuth.fromBytes(body);

			// 2575 and 2576 register push targets; the matching unregister requests are the run
			// from 2631 to 2635 below.
			case 2575:
				return RequestRegisterJalnetixPush.fromBytes(body);

			case 2576:
				return RequestRegisterApplePushKit.fromBytes(body);

			// ResponseGetFileUrlBuilder (2580) and ResponseGetFileUrl (78) have separate headers.
			// Mixing up the two nearly identical imports when editing a case would change the type
			// callers receive without any compile error.
			case 2580:
				return ResponseGetFileUrlBuilder.fromBytes(body);

			case 2588:
				return RequestEnableFeature.fromBytes(body);

			// 2597 and 2598 pair RequestDoCall with ResponseDoCall. RequestRejectCall (2684) and
			// ResponseOptimizeSDP (2686) appear later, in the 268x cases.
			case 2597:
				return RequestDoCall.fromBytes(body);

			case 2598:
				return ResponseDoCall.fromBytes(body);

			// CombinedUpdate (2625) and WeakFatUpdate (2673) are the update wrappers numbered in
			// the 2600s, unlike SeqUpdate (13), WeakUpdate (26) and FatSeqUpdate (73), which sit
			// below 100.
			case 2625:
				return CombinedUpdate.fromBytes(body);

			// 2631 to 2635 are five consecutive headers, each a different Unregister Push class.
			// All of them return MtprotoMessage, so swapping two numbers here would compile and
			// silently give callers the wrong unregister type.
			case 2631:
				return RequestUnregisterGooglePush.fromBytes(body);

			case 2632:
				return RequestUnregisterApplePush.fromBytes(body);

			case 2633:
				return RequestUnregisterApplePushKit.fromBytes(body);

			case 2634:
				return RequestUnregisterApplePushToken.fromBytes(body);

			case 2635:
				return RequestUnregisterJalnetixPush.fromBytes(body);

			// 2636 and 2637 are two requests, RequestBlockUser and RequestUnblockUser, not a
			// request and its reply. This is one reason the n and n+1 pattern cannot be assumed.
			case 2636:
				return RequestBlockUser.fromBytes(body);

			case 2637:
				return RequestUnblockUser.fromBytes(body);

			case 2642:
				return RequestRestoreNotifications.fromBytes(body);

			case 2654:
				return RequestArchiveChat.fromBytes(body);

			// The event bus uses 2667 to 2670 in this order: Dispose request, Join request, Join
			// response and KeepAlive request. The rejoin reply, ResponseReJoinEventBus, sits apart
			// at 2676.
			case 2667:
				return RequestDisposeEventBus.fromBytes(body);

			case 2668:
				return RequestJoinEventBus.fromBytes(body);

			case 2669:
				return ResponseJoinEventBus.fromBytes(body);

			case 2670:
				return RequestKeepAliveEventBus.fromBytes(body);

			case 231:
				return RequestHideDialog.fromBytes(body);

			// 217 and 218 pair the message search request with ResponseMessageSearchResponse,
			// whose name repeats Response as declared; the case must use the class name exactly as
			// imported.
			case 217:
				return RequestMessageSearch.fromBytes(body);

			case 218:
				return ResponseMessageSearchResponse.fromBytes(body);

			// The favourite and unfavourite dialog requests are 224 and 227, three apart, and
			// neither has a reply case next to it.
			case 224:
				return RequestFavouriteDialog.fromBytes(body);

			case 227:
				return RequestUnfavouriteDialog.fromBytes(body);

			// 233 and 234 pair the peer search request and reply. ResponseDialogsOrder (235)
			// follows but belongs to neither.
			case 233:
				return RequestPeerSearch.fromBytes(body);
			case 234:
				return ResponsePeerSearch.fromBytes(body);

			case 235:
				return ResponseDialogsOrder.fromBytes(body);

			case 245:
				return RequestRemoveStickerCollection.fromBytes(body);

			// The sticker cases are 240 for ResponseStickersReponse and 245 for
			// RequestRemoveStickerCollection; the response name is used with its spelling as
			// declared.
			case 240:
				return ResponseStickersReponse.fromBytes(body);

			// 2610 gives ResponseCreateNewKeyGroup and 2611 gives RequestDeleteKeyGroup. These are
			// a reply followed by a request for a differently named operation, another place where
			// adjacent numbers are not one exchange.
			case 2610:
				return ResponseCreateNewKeyGroup.fromBytes(body);

			case 2611:
				return RequestDeleteKeyGroup.fromBytes(body);

			// ResponseGetServiceHistoryByCustomer is 2201, while
			// RequestGetServiceHistoryByCustomer is 35230 near the end of the switch. Both halves
			// must be looked up on their own.
			case 2201:
				return ResponseGetServiceHistoryByCustomer.fromBytes(body);

			// The 33140 to 33166 cases are written out of numeric order (33159, 33165, 33166, then
			// 33147, 33148, 33142 and so on). Dispatch is unaffected, but when adding a number in
			// this range, scan the whole block or rely on the compiler's duplicate-label error.
			case 33159:
				return RequestRemoveMessageTag.fromBytes(body);
			case 33165:
				return RequestListMessageTags.fromBytes(body);
			case 33166:
				return ResponseListMessageTags.fromBytes(body);
			case 33147:
				return RequestCancelSuperAt.fromBytes(body);
			case 33148:
				return RequestReadSuperAt.fromBytes(body);
			case 33142:
				return RequestListSuperAt.fromBytes(body);
			case 33143:
				return ResponseListSuperAt.fromBytes(body);
			case 33145:
				return RequestListSuperAtMentions.fromBytes(body);
			case 33146:
				return ResponseListSuperAtMentions.fromBytes(body);
			case 33140:
				return RequestDoSuperAt.fromBytes(body);
			case 2673:
				return WeakFatUpdate.fromBytes(body);
			case 30030:
				return RequestUpdateDeviceTitle.fromBytes(body);
			case 2676:
				return ResponseReJoinEventBus.fromBytes(body);
			case 2684:
				return RequestRejectCall.fromBytes(body);
			case 2686:
				return ResponseOptimizeSDP.fromBytes(body);
			// 30000 and 30001 pair Requestntp with Responsentp, whose names are used as declared.
			case 30000:
				return Requestntp.fromBytes(body);
			case 30001:
				return Responsentp.fromBytes(body);
			case 30020:
				return RequestGetUserTicket.fromBytes(body);
			case 30021:
				return ResponseGetUserTicket.fromBytes(body);

			// 134 and 135 pair RequestGetParameters with ResponseGetParameters. The peer and
			// community parameter types live separately in the 36000s.
			case 134:
				return RequestGetParameters.fromBytes(body);

			case 135:
				return ResponseGetParameters.fromBytes(body);

			case 31052:
				return RequestInviteToCom.fromBytes(body);

			// 212 and 213 are adjacent requests, RequestEditAbout and RequestEditGroupAbout, not a
			// pair; neither has a reply case nearby.
			case 212:
				return RequestEditAbout.fromBytes(body);

			case 213:
				return RequestEditGroupAbout.fromBytes(body);

			case 30132:
				return RequestGetAvailableOrgs.fromBytes(body);

			case 30133:
				return ResponseGetAvailableOrgs.fromBytes(body);

			// Header 209 builds ResponseBool. It is placed among the 30000 and 31000 organisation
			// cases, although its number is low.
			case 209:
				return ResponseBool.fromBytes(body);

			// 31080 and 31081 pair the team list request and reply, and 31082 is a lone request.
			// Adjacent numbers therefore mix one pair and one single request.
			case 31080:
				return RequestGetTeams.fromBytes(body);

			case 31081:
				return ResponseGetTeams.fromBytes(body);

			case 31082:
				return RequestLeaveComm.fromBytes(body);

			case 31022:
				return RequestQueryCommunity.fromBytes(body);

			case 31023:
				return ResponseQueryCommunity.fromBytes(body);

			case 31032:
				return RequestJoinCommunity.fromBytes(body);

			case 31062:
				return RequestGetCommMembers.fromBytes(body);

			// Across 31062/31063, 31090/31091 and 31140/31141, each request's reply is the next
			// number. Lone requests such as 31032, 31100 and 31112 take a number of their own.
			case 31063:
				return ResponseGetCommMembers.fromBytes(body);

			case 31090:
				return RequestGetChildDept.fromBytes(body);

			case 31091:
				return ResponseGetChildDept.fromBytes(body);

			case 31100:
				return RequestAgreeInvitation.fromBytes(body);

			case 31112:
				return RequestFollowDept.fromBytes(body);

			case 31140:
				return RequestGetJoinedTeams.fromBytes(body);

			case 31141:
				return ResponseGetJoinedTeams.fromBytes(body);

			case 31160:
				return RequestGetFavouritePeer.fromBytes(body);

			case 31161:
				return ResponseGetFavouritePeer.fromBytes(body);

			case 33000:
				return RequestMessageSetTags.fromBytes(body);

			case 33120:
				return RequestLoadDialogsByGroup.fromBytes(body);

			case 33121:
				return ResponseLoadDialogsByGroup.fromBytes(body);

			// 30090 and 30091 use RequestGreOrgById and ResponseGreOrgById with the names exactly
			// as declared.
			case 30090:
				return RequestGreOrgById.fromBytes(body);

			case 30091:
				return ResponseGreOrgById.fromBytes(body);

			case 31170:
				return RequestKickMemberFormTeam.fromBytes(body);

			case 30052:
				return RequestExitOrg.fromBytes(body);

			case 30053:
				return ResponseExitOrg.fromBytes(body);

			// 31180, 31190, 31200 and 31220 are single requests ten or twenty apart. None of them
			// has a matching response case in the switch.
			case 31180:
				return RequestMakeAdmin.fromBytes(body);

			case 31190:
				return RequestDismissAdmin.fromBytes(body);

			case 31200:
					return RequestDissolveTeam.fromBytes(body);

			case 31220:
					return RequestTransferOwnershipOfTeam.fromBytes(body);

			case 30060:
				return RequestScanQr.fromBytes(body);
			case 30061:
				return ResponseScanQr.fromBytes(body);

			case 30070:
				return RequestValidateQR.fromBytes(body);

			// Here the response case is written before its request: ResponseEnterOrg (30083)
			// follows RequestEnterOrg (30082) in number.
			case 30083:
				return ResponseEnterOrg.fromBytes(body);

			case 30082:
				return RequestEnterOrg.fromBytes(body);

			case 30045:
				return RequestValidateSms.fromBytes(body);

			case 30050:
				return RequestRefreshSmsLoginCaptcha.fromBytes(body);
			case 30051:
				return ResponseRefreshSmsLoginCaptcha.fromBytes(body);

			// 30046 and 30047 pair the two-factor QR code request and reply. The other two-factor
			// request, RequestTwoFactorSendSMS, is 30040 and is listed much lower down.
			case 30046:
				return RequestTwoFactorGetQrcode.fromBytes(body);
			case 30047:
				return ResponseTwoFactorGetQrcode.fromBytes(body);

			case 30122:
				return RequestGetOrgByName.fromBytes(body);
			case 30123:
				return ResponseGetOrgByName.fromBytes(body);

			case 30130:
				return RequestGetOrgMembers.fromBytes(body);
			case 30131:
				return ResponseGetOrgMembers.fromBytes(body);

			// In this pair the reply is ten above the request: RequestJoinOrgbyToken is 30110 and
			// ResponseJoinOrgbyToken is 30120, so n plus one would find nothing.
			case 30110:
				return RequestJoinOrgbyToken.fromBytes(body);
			case 30120:
				return ResponseJoinOrgbyToken.fromBytes(body);

			// 30002 and 30003 pair the org create-or-update request and reply, written response
			// first.
			case 30003:
				return ResponseCreateOrUpdateOrg.fromBytes(body);
			case 30002:
				return RequestCreateOrUpdateOrg.fromBytes(body);

			case 30102:
				return RequestAppointCommAdmin.fromBytes(body);

			// 29000 and 29001 pair the first captcha request and reply. RequestRefreshCaptchaV2
			// and its response use 29024 and 29025 near the end.
			case 29000:
				return RequestRefreshCaptcha.fromBytes(body);
			case 29001:
				return ResponseRefreshCaptcha.fromBytes(body);

			// The parameter cases in the 36000s are split: 36010/36011 and 36030/36031 are here,
			// 36040 follows below, and 36000 is the last case of the switch.
			case 36010:
				return RequestGetCommunityParameter.fromBytes(body);
			case 36011:
				return ResponseGetCommunityParameter.fromBytes(body);

			case 36030:
				return RequestGetPeerParameter.fromBytes(body);
			case 36031:
				return ResponseGetPeerParameter.fromBytes(body);

			// RequestGetDifference (11) and ResponseGetDifference (12) have low numbers next to
			// the update wrappers, yet they are listed among the 30000s here.
			case 11:
				return RequestGetDifference.fromBytes(body);
			case 12:
				return ResponseGetDifference.fromBytes(body);

			// 30150 and 30151 pair the vote weight read request and reply. 30140 sets weights and
			// has no response case.
			case 30150:
				return RequestGetVoteWeight.fromBytes(body);
			case 30151:
				return ResponseGetVoteWeight.fromBytes(body);

			case 30140:
				return RequestConfigureVoteWeight.fromBytes(body);


			case 36040:
				return RequestEditParameterObj.fromBytes(body);

			// The announcement list request is 31300 but its reply is 31291, nine below. A search
			// for the reply at n plus one would land on nothing.
			case 31280:
				return RequestUpSetCommunityAnnouncement.fromBytes(body);
			case 31300:
				return RequestListAnnouncement.fromBytes(body);
			case 31291:
				return ResponseListAnnouncement.fromBytes(body);
			case 31340:
				return RequestReadAnnouncement.fromBytes(body);
			case 31350:
				return RequestGetUnreadAnnouncement.fromBytes(body);
			case 31351:
				return ResponseGetUnreadAnnouncement.fromBytes(body);
			// Request Edit Related
			case 31270:
				// Delete announcement is 31290, which sits right next to ResponseListAnnouncement
				// at 31291. Adjacent numbers in this range belong to different operations.
				return RequestEditCOmmNotice.fromBytes(body);
			case 31290:
				return RequestDeleteCommunityAnnouncement.fromBytes(body);
			case 31230:
				return RequestEditCommAvatar.fromBytes(body);
			case 31231:
				return ResponseEditCommAvatar.fromBytes(body);

			case 30040:
				return RequestTwoFactorSendSMS.fromBytes(body);

			case 30032:
				return RequestDissolveOrg.fromBytes(body);

			// 146 and 147 pair the user seq request and reply.
			case 146:
				return RequestGetUserSeq.fromBytes(body);
			case 147:
				return ResponseGetUserSeq.fromBytes(body);

			case 31240:
				return RequestEditCommTitle.fromBytes(body);

			// 201/202 and 2628/2629 are request and reply pairs on the n and n+1 pattern, although
			// they are far apart in number.
			case 201:
				return RequestGetPublicGroups.fromBytes(body);
			case 202:
				return ResponseGetPublicGroups.fromBytes(body);
			case 2628:
				return RequestGetReferencedEntitites.fromBytes(body);
			case 2629:
				return ResponseGetReferencedEntitites.fromBytes(body);

			case 35170:
				return RequestGetCustomerInfo.fromBytes(body);
			case 35171:
				return ResponseGetCustomerInfo.fromBytes(body);

			case 35060:
				return RequestGetServiceHistory.fromBytes(body);
			case 35061:
				return ResponseGetServiceHistory.fromBytes(body);

			// RequestKickMember is 30042 and RequestKickMemberFormTeam is 31170. The near names
			// map to different headers and classes.
			case 30042:
				return RequestKickMember.fromBytes(body);


			// The 37000 block pairs each request at a multiple of ten with its reply one above.
			// Lone requests (37030, 37070, 37080) keep the tens spacing, so 37031, 37071 and 37081
			// map to no class.
			case 37000:
				return RequestPermanentFileUploadUrl.fromBytes(body);
			case 37001:
				return ResponsePermanentFileUploadUrl.fromBytes(body);
			case 37010:
				return RequestListPermanentFiles.fromBytes(body);
			case 37011:
				return ResponseListPermanentFiles.fromBytes(body);
			case 37030:
				return RequestDeleteFiles.fromBytes(body);
			case 37050:
				return RequestUpdateFileTags.fromBytes(body);
			case 37051:
				return ResponseUpdateFileTags.fromBytes(body);
			case 37060:
				return RequestCreateDIR.fromBytes(body);
			case 37061:
				return ResponseCreateDIR.fromBytes(body);
			case 37070:
				return RequestRenameFileOrDir.fromBytes(body);
			case 37080:
				return RequestShareFile.fromBytes(body);

			// for attendance actions:
			case 38000:
				// From 38000 to 38051 every pair follows the n and n+1 pattern strictly, for
				// example 38040 RequestCheckIn and 38041 ResponseCheckIn.
				return RequestGetGroupOfAttendance.fromBytes(body);
			case 38001:
				return ResponseGetGroupOfAttendance.fromBytes(body);
			case 38010:
				return RequestGetAttendanceAction.fromBytes(body);
			case 38011:
				return ResponseGetAttendanceAction.fromBytes(body);
			case 38020:
				return RequestGetAttendanceStatistics.fromBytes(body);
			case 38021:
				return ResponseGetAttendanceStatistics.fromBytes(body);
			case 38030:
				return RequestGetAttendanceByState.fromBytes(body);
			case 38031:
				return ResponseGetAttendanceByState.fromBytes(body);
			case 38040:
				return RequestCheckIn.fromBytes(body);
			case 38041:
				return ResponseCheckIn.fromBytes(body);
			case 38050:
				return RequestCheckOut.fromBytes(body);
			case 38051:
				return ResponseCheckOut.fromBytes(body);
			// RequestReportingWork (35500), RequestGetAvailableFlows (34144),
			// RequestCreateJalnetixTeam (31012) and RequestCreateDept (31002) sit under the
			// attendance heading but outside the 38000 range. The heading groups lines, not
			// numbers.
			case 35500:
				return RequestReportingWork.fromBytes(body);
			// 38060 is a lone request, and 38110/38111 resume the request and reply pattern.
			case 38060:
				return RequestAdminAttendanceAction.fromBytes(body);
			case 38110:
				return RequestImportAttendanceActions.fromBytes(body);
			case 38111:
				return ResponseImportAttendanceActions.fromBytes(body);
			case 38120:
				return RequestGetAttendanceState.fromBytes(body);
			case 38121:
				return ResponseGetAttendanceState.fromBytes(body);
			// 38130 to 38171 hold four request and reply pairs in a row, each a multiple of ten
			// followed by that number plus one.
			case 38130:
				return RequestGetMyApply.fromBytes(body);
			case 38131:
				return ResponseGetMyApply.fromBytes(body);
			case 38140:
				return RequestGetMyApprovalOfApply.fromBytes(body);
			case 38141:
				return ResponseGetMyApprovalOfApply.fromBytes(body);
			case 38150:
				return RequestGetMyApprovalCopyOfApply.fromBytes(body);
			case 38151:
				return ResponseGetMyApprovalCopyOfApply.fromBytes(body);
			case 38160:
				return RequestSearchApply.fromBytes(body);
			case 38161:
				return ResponseSearchApply.fromBytes(body);
			case 38170:
				return RequestGetApplyApprovals.fromBytes(body);
			case 38171:
				return ResponseGetApplyApprovals.fromBytes(body);
			// 38180, 38190 and 38200 are lone requests with no reply case, one for each tens step.
			case 38180:
				return RequestApply.fromBytes(body);
			case 38190:
				return RequestRevokeApply.fromBytes(body);
			case 38200:
				return RequestApproveApply.fromBytes(body);
			// The reply for 34144 is ResponseGetAvailableFlows at 38241, so the two halves of this
			// exchange lie in different thousands.
			case 34144:
				return RequestGetAvailableFlows.fromBytes(body);
			case 38241:
				return ResponseGetAvailableFlows.fromBytes(body);
			case 31012:
				return RequestCreateJalnetixTeam.fromBytes(body);
			case 31002:
				return RequestCreateDept.fromBytes(body);
			// 38260/38261 and 38270/38271 follow the pattern. 38280 and 38282 are two requests two
			// apart, with no reply between them.
			case 38260:
				return RequestGetHoliday.fromBytes(body);
			case 38261:
				return ResponseGetHoliday.fromBytes(body);
			case 38270:
				return RequestGetWorkHoursOfToday.fromBytes(body);
			case 38271:
				return ResponseGetWorkHoursOfToday.fromBytes(body);
			case 38280:
				return RequestRegistMobileDeviceMac.fromBytes(body);
			case 38282:
				return RequestUploadLocation.fromBytes(body);

			// 182, 183 and 184 run request, reply and revoke request for the integration token.
			// ResponseInviteUrl (178) follows but belongs to none of them.
			case 182:
				return RequestGetIntegrationToken.fromBytes(body);
			case 183:
				return ResponseIntegrationToken.fromBytes(body);
			case 184:
				return RequestRevokeIntegrationToken.fromBytes(body);
			case 178:
				return ResponseInviteUrl.fromBytes(body);
			// The upload numbers do not line up in pairs: RequestCommitFileUpload is 122 with its
			// reply at 138, the part URL reply is 141 and its request 142, one above it, and
			// RequestGetFileUploadUrl is 97 with its reply at 121.
			case 122:
				return RequestCommitFileUpload.fromBytes(body);
			case 138:
				return ResponseCommitFileUpload.fromBytes(body);
			case 141:
				return ResponseGetFileUploadPartUrl.fromBytes(body);
			case 142:
				return RequestGetFileUploadPartUrl.fromBytes(body);
			case 97:
				return RequestGetFileUploadUrl.fromBytes(body);
			case 121:
				return ResponseGetFileUploadUrl.fromBytes(body);
			// 34010 to 34042 are all single requests with no response cases; 34042 breaks the tens
			// spacing of its neighbours.
			case 34010:
				return RequestEditPhone.fromBytes(body);
			case 34020:
				return RequestEditEmail.fromBytes(body);
			case 34030:
				return RequestCheckEmailAvailable.fromBytes(body);
			case 34040:
				return RequestCheckPhoneAvailable.fromBytes(body);
			case 34042:
				return RequestCheckUserPhone.fromBytes(body);
			// 77 and 78 pair the file URL request and reply, written response first.
			case 78:
				return ResponseGetFileUrl.fromBytes(body);
			case 77:
				return RequestGetFileUrl.fromBytes(body);
			// The web action numbers are RequestCompleteWebaction 123 with its reply 124, while
			// ResponseInitWebaction stands alone at 117.
			case 100:
				return RequestDeleteChat.fromBytes(body);
			case 117:
				return ResponseInitWebaction.fromBytes(body);
			case 124:
				return ResponseCompleteWebaction.fromBytes(body);
			case 123:
				return RequestCompleteWebaction.fromBytes(body);

			// RequestGetState is header 9, and no response class with that name appears in the
			// switch.
			case 9:
				return RequestGetState.fromBytes(body);

			case 2721:
				return RequestLeaveAndDelete.fromBytes(body);
			case 2722:
				return RequestJoinGroupByPeer.fromBytes(body);
			case 2795:
				return RequestDeleteGroup.fromBytes(body);
			case 30022:
				return RequestInviteToOrg.fromBytes(body);

			// RequestStartPhoneAuth is 191 and its reply is 193, two above, so adding one would
			// miss it.
			case 193:
				return ResponseStartPhoneAuth.fromBytes(body);
			case 191:
				return RequestStartPhoneAuth.fromBytes(body);

			// The validation requests are scattered: code 189, password 207, poll check 30080 and
			// QR cancel 30074 all sit in this one run.
			case 189:
				return RequestValidateCode.fromBytes(body);
			case 207:
				return RequestValidatePassword.fromBytes(body);
			case 30080:
				return RequestValidatePollCheck.fromBytes(body);
			case 30074:
				return RequestCancelQRLogin.fromBytes(body);
			case 205:
				return RequestEditNickName.fromBytes(body);
			// The feedback cases from 35000 to 35221 mostly pair n with n+1, though 35221 is
			// written before 35220. 35030 and 35040 are single requests.
			case 35221:
				return ResponseGetFeedback.fromBytes(body);
			case 35220:
				return RequestGetFeedback.fromBytes(body);
			case 35050:
				return RequestGetCusstomerServiceDialog.fromBytes(body);
			case 35051:
				return ResponseGetCusstomerServiceDialog.fromBytes(body);
			case 35020:
				return RequestJoinonFeedback.fromBytes(body);
			case 35021:
				return ResponseJoinonFeedback.fromBytes(body);
			case 35030:
				return RequestFinishFeedback.fromBytes(body);
			case 35040:
				return RequestFeedbackNeedHelp.fromBytes(body);
			case 35010:
				return RequestListApp.fromBytes(body);
			case 35011:
				return ResponseListApp.fromBytes(body);
			case 35000:
				return RequestListFeedback.fromBytes(body);
			case 35001:
				return ResponseListFeedback.fromBytes(body);
			// RequestIsRecommended is 32203 and its reply is 32206, three above. The other
			// recommend pair, 32190 and 32191, keeps the usual pattern.
			case 32180:
				return RequestEditRecommendInformation.fromBytes(body);
			case 32190:
				return RequestGetRecommendInformation.fromBytes(body);
			case 32191:
				return ResponseGetRecommendInformation.fromBytes(body);
			case 32203:
				return RequestIsRecommended.fromBytes(body);
			case 32206:
				return ResponseIsRecommended.fromBytes(body);
			case 35120:
				return RequestInterceptFeedback.fromBytes(body);
			case 35121:
				return ResponseInterceptFeedback.fromBytes(body);
			case 35150:
				return RequestListAppInTeam.fromBytes(body);
			case 35151:
				return ResponseListAppInTeam.fromBytes(body);
			case 35160:
				return RequestEditAppInTeam.fromBytes(body);
			// 32160 and 32161 pair the ballot list. The vote actions 32010 to 32040 are single
			// requests ten apart, with no reply cases.
			case 32160:
				return RequestListBallot.fromBytes(body);
			case 32161:
				return ResponseListBallot.fromBytes(body);
			case 32010:
				return RequestAddOrEditVote.fromBytes(body);
			case 32020:
				return RequestEnableVote.fromBytes(body);
			case 32030:
				return RequestDeleteVote.fromBytes(body);
			case 32040:
				return RequestVote.fromBytes(body);
			case 33050:
				return RequestListEnshrineMessage.fromBytes(body);
			case 33051:
				return	ResponseListEnshrineMessage.fromBytes(body);
			case 33060:
				return RequestEnshrineMessage.fromBytes(body);
			// The subscription headers are 35190, 35272 and 35200, listed out of numeric order;
			// none has a response case.
			case 35190:
				return RequestSubscribeFeedbackMessage.fromBytes(body);
			case 35272:
				return RequestUnsubscribeAllFeedbackMessage.fromBytes(body);
			case 35200:
				return RequestUnsubscribeFeedbackMessage.fromBytes(body);
			// ResponseSearchUserInApp (35281) is placed between unrelated requests, and
			// 35290/35291 pair the last customer service dialog fetch.
			case 33110:
				return RequestRevokeMessage.fromBytes(body);
			case 35281:
				return ResponseSearchUserInApp.fromBytes(body);
			case 35290:
				return RequestFetchLastCustomerServiceDialog.fromBytes(body);
			case 35291:
				return ResponseFetchLastCustomerServiceDialog.fromBytes(body);

			// In the payment block, 35600/35601 and 35610/35611 are request and reply pairs. 35605
			// and 35607 are single requests that sit between them.
			case 35600:
				return RequestGetAlipayAuthParams.fromBytes(body);
			case 35601:
				return ResponseGetAlipayAuthParams.fromBytes(body);
			case 35605:
				return RequestBindAlipayAccount.fromBytes(body);
			case 35607:
				return RequestUnbindAlipayAccount.fromBytes(body);
				case 35610:
				return RequestGetAlipayAcount.fromBytes(body);
			case 35611:
				return ResponseGetAlipayAcount.fromBytes(body);
			// 35621/35622, 35640/35641 and 35642/35643 each pair a request with the next number.
			// 35626 stands alone.
			case 35621:
				return RequestPrepareRedPacketParams.fromBytes(body);
			case 35622:
				return ResponsePrepareRedPacketParams.fromBytes(body);
			case 35626:
				return RequestRecivePacket.fromBytes(body);
			case 35640:
				return RequestGetPacketReceivers.fromBytes(body);
			case 35641:
				return ResponseGetPacketReceivers.fromBytes(body);
			case 35642:
				return RequestGetRedPacketInfo.fromBytes(body);
			case 35643:
				return ResponseGetRedPacketInfo.fromBytes(body);

			// ResponseCreateGroup is 216, low and apart from any request; the cases after it
			// return to the 31000s and 35000s.
			case 216:
				return ResponseCreateGroup.fromBytes(body);
			case 31370:
				return RequestGetOrgMember.fromBytes(body);
			case 31371:
				return ResponseGetOrgMember.fromBytes(body);
			case 31360:
				return RequestCreateCustomerServiceTeam.fromBytes(body);
			case 35180:
				return RequestRestartCusstomerServiceByCustomer.fromBytes(body);
			case 35181:
				return ResponseRestartCusstomerServiceByCustomer.fromBytes(body);
			case 31380:
				return RequestListMyCustomerServiceTeam.fromBytes(body);
			case 31381:
				return ResponseListMyCustomerServiceTeam.fromBytes(body);
			// 31380 to 31383 hold two back-to-back pairs, listing and getting customer service
			// teams, so four consecutive numbers cover two separate exchanges.
			case 31382:
				return RequestGetMyCustomerServiceTeam.fromBytes(body);
			case 31383:
				return ResponseGetMyCustomerServiceTeam.fromBytes(body);
			// 34000, 32085, 34050 and 34060 are single requests, and 32085 is listed between 34000
			// numbers.
			case 34000:
				return RequestChangePassword.fromBytes(body);
			case 32085:
				return RequestSwitchOrg.fromBytes(body);
			case 34050:
				return RequestVerifyEmail.fromBytes(body);
			case 34060:
				return RequestVerifyPhone.fromBytes(body);
			// The vote cases 32050 to 32211 mostly pair n with n+1.
			// ResponsePrepareExcellentEmployBallot (32171) is written before its request (32170).
			case 32150:
				return RequestUndoVote.fromBytes(body);
			case 32050:
				return RequestGetVoteResult.fromBytes(body);
			case 32051:
				return ResponseGetVoteResult.fromBytes(body);
			case 32060:
				return RequestCloseVote.fromBytes(body);
			case 32100:
				return RequestGetBallot.fromBytes(body);
			case 32101:
				return ResponseGetBallot.fromBytes(body);
			case 32171:
				return ResponsePrepareExcellentEmployBallot.fromBytes(body);
			case 32170:
				return RequestPrepareExcellentEmployBallot.fromBytes(body);
			case 32210:
				return RequestGetBallotDefaultName.fromBytes(body);
			case 32211:
				return ResponseGetBallotDefaultName.fromBytes(body);
			case 34090:
				return RequestEditEmployeeNo.fromBytes(body);
			case 34100:
				return RequestGetEmployeesByNo.fromBytes(body);
			case 34101:
				return ResponseGetEmployeesByNo.fromBytes(body);

			// The cases from here to the end run in strictly ascending header order (25, 103, 199
			// up to 36000), unlike the rest of the switch. A new number can be slotted in by value
			// here.
			case 25:
				return SeqUpdateTooLong.fromBytes(body);
			case 103:
				return ResponseEditAvatar.fromBytes(body);
			// 199 and 200 pair RequestEnterGroupObsolete with ResponseEnterGroupObsolete, named as
			// declared.
			case 199:
				return RequestEnterGroupObsolete.fromBytes(body);
			case 200:
				return ResponseEnterGroupObsolete.fromBytes(body);
			case 2660:
				return RequestUploadSharedBlob.fromBytes(body);
			case 2661:
				return ResponseUploadSharedBlob.fromBytes(body);
			case 2794:
				return ResponseLoadAdminSettings.fromBytes(body);
			// 29010/29011 pair the trust device list, 29020 deletes and has no reply, and
			// 29024/29025 pair the V2 captcha.
			case 29010:
				return RequestListTrustDevices.fromBytes(body);
			case 29011:
				return ResponseListTrustDevices.fromBytes(body);
			case 29020:
				return RequestDeleteTrustDevices.fromBytes(body);
			case 29024:
				return RequestRefreshCaptchaV2.fromBytes(body);
			case 29025:
				return ResponseRefreshCaptchaV2.fromBytes(body);
			// 30012/30013 and 30092/30093 are request and reply pairs on the n and n+1 pattern.
			case 30012:
				return RequestJoinOrg.fromBytes(body);
			case 30013:
				return ResponseJoinOrg.fromBytes(body);
			case 30092:
				return RequestQueryOrgMember.fromBytes(body);
			case 30093:
				return ResponseQueryOrgMember.fromBytes(body);
			case 31130:
				return RequestUnfollowDept.fromBytes(body);
			case 33010:
				return RequestMessageRemoveTags.fromBytes(body);
			case 33030:
				return RequestListAtMeMessage.fromBytes(body);
			case 33031:
				return ResponseListAtMeMessage.fromBytes(body);
			case 33080:
				return RequestRemindMessage.fromBytes(body);
			case 33090:
				return RequestListReminderMessage.fromBytes(body);
			case 33091:
				return ResponseListReminderMessage.fromBytes(body);
			case 33130:
				return RequestMovePeerToGroup.fromBytes(body);
			case 33155:
				return RequestUpSetMessageTag.fromBytes(body);
			// RequestGetServiceHistoryByCustomer at 35230 matches in name the response at 2201
			// near the top, so the two halves of this exchange are far apart.
			case 35230:
				return RequestGetServiceHistoryByCustomer.fromBytes(body);
			case 35240:
				return RequestProcessingFeedback.fromBytes(body);
			// 35254 and 35255 pair the report request and reply.
			case 35254:
				return RequestGetReport.fromBytes(body);
			case 35255:
				return ResponseGetReport.fromBytes(body);
			// 36000 is the last case. It precedes 36010 in number but is written after every other
			// parameter case.
			case 36000:
				return RequestEditCommunityParameter.fromBytes(body);
		}
		// Reached only when no case matched, because every case returns. The exception has no
		// message, so the header value is not in its text, and a caller that wants to log it must
		// keep header itself. For example, read(99, body) and any negative or zero header end here
		// without touching body. No catch surrounds the switch, so anything a chosen fromBytes
		// throws also passes out unchanged.
		throw new IOException();
	}
}
