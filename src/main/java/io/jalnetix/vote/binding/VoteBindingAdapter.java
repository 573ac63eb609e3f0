/*
 * Turns ballots, users and communities into the strings, icons, flags and lists that vote screens
 * bind, all through stateless static methods. Permission checks funnel through canManage, which
 * asks CommunityViewUtils, and through canVoteInCommunity, which checks the community's owner,
 * admin and member lists. Text helpers give null or empty strings for missing input instead of
 * throwing, and both icon setters share getStateIcon. The weights section builds one VoteWeight
 * per community from stored values, and the events section posts EventBus finish events.
 */
package io.jalnetix.vote.binding;

import android.content.Context;
import android.widget.ImageView;

import io.jalnetix.R;
import io.jalnetix.common.custom.AvatarView;
import io.jalnetix.common.util.AvatarUtils;
import io.jalnetix.common.util.DatetimeUtils;
import io.jalnetix.common.util.DensityUtils;
import io.jalnetix.common.util.EventBusConstants;
import io.jalnetix.common.util.EventBusUtils;
import io.jalnetix.contacts.helper.CommunityViewUtils;
import io.jalnetix.mine.custom.CustomerMineFragmentItemView;
import io.jalnetix.sdk.api.biz.auth.AuthBizApi;
import io.jalnetix.sdk.api.biz.community.CommunityManager2;
import io.jalnetix.sdk.dao.ballot.model.Ballot;
import io.jalnetix.sdk.dao.ballot.model.CandidateSubject;
import io.jalnetix.sdk.dao.ballot.model.SubjectOption;
import io.jalnetix.sdk.dao.ballot.model.VoteState;
import io.jalnetix.sdk.dao.ballot.model.VoteWeight;
import io.jalnetix.sdk.dao.community.model.CommunityOutPeer;
import io.jalnetix.sdk.dao.community.viewmodel.CommunityVM;
import io.jalnetix.sdk.dao.user.UserUtil;
import io.jalnetix.sdk.dao.user.viewmodel.UserExVM;

import java.util.ArrayList;
import java.util.List;

/**
 * What the vote screens and vote bindings show and allow: texts and icons of a ballot, who may
 * manage or vote, the weights list, and the events sent after a vote starts. A null ballot or
 * user gives empty texts.
 */
public class VoteBindingAdapter {

    /**
     * Weight of a community that has none stored yet.
     */
    private static final int DEFAULT_WEIGHT = 1;

    /* ------------------------------------ permissions ------------------------------------ */

    /**
     * The owner and the admins manage a community's votes.
     */
    public static boolean canManage(CommunityVM communityVM) {
        return CommunityViewUtils.isOwnerOrAdmin(communityVM);
    }

    /**
     * Returns exactly canManage's answer under a second name.
     */
    public static boolean canManageCommunity(CommunityVM communityVM) {
        return canManage(communityVM);
    }

    /**
     * Owner, admins and members vote; followers do not.
     */
    public static boolean canVoteInCommunity(CommunityVM communityVM) {
        // A missing community denies voting rather than throwing.
        if (communityVM == null) {
            return false;
        }
        // The getStoredFlag value is compared with the owner id and looked up in the admin and
        // member lists. A user in none of them, such as a follower, gets false.
        int myId = AuthBizApi.getInstance().getStoredFlag();
        return communityVM.getOwnerId() == myId || communityVM.getAdmins().contains(myId)
                || communityVM.getMember().contains(myId);
    }

    /**
     * A ballot takes votes until it is closed or deleted (a not yet started one is started by a
     * manager from the same button).
     */
    public static boolean canVote(Ballot ballot) {
        // A null ballot gives false, and so do CLOSEED, DELETED or any other state. Only ENABLE
        // and INOPERATIVE give true.
        return ballot != null && (ballot.getState() == VoteState.ENABLE || ballot.getState() == VoteState.INOPERATIVE);
    }

    /**
     * The manage icon of the details screen is shown to managers.
     */
    public static boolean isIconVisible(CommunityVM communityVM) {
        return canManage(communityVM);
    }

    /**
     * Ballots not started yet are listed for managers only.
     */
    public static boolean shouldShowInoperative(CommunityVM communityVM) {
        return canManage(communityVM);
    }

    /**
     * Copies matching ballots into a new list in their original order and leaves the input
     * untouched. With showInoperative false, [ENABLE, INOPERATIVE, CLOSEED] becomes [ENABLE,
     * CLOSEED]. A null list throws NullPointerException from the loop.
     */
    public static List<Ballot> filterBallots(List<Ballot> ballots, boolean showInoperative) {
        List<Ballot> result = new ArrayList<>();
        for (Ballot ballot : ballots) {
            if (showInoperative || ballot.getState() != VoteState.INOPERATIVE) {
                result.add(ballot);
            }
        }
        return result;
    }

    /* ------------------------------------ texts ------------------------------------ */

    public static String getBallotTitle(Ballot ballot) {
        // Unlike the time texts, a null ballot gives null here, not an empty string.
        return ballot == null ? null : ballot.getTitle();
    }

    /**
     * The title, marked "[已结束]" or "[已删除]" for a closed or deleted ballot.
     */
    public static String getDetailText(Ballot ballot, Context context) {
        if (ballot == null) {
            return null;
        }
        // The title fills the format argument of the vote_ended resource. DELETED gets vote_delete
        // the same way, and every other state shows the bare title.
        if (ballot.getState() == VoteState.CLOSEED) {
            return context.getString(R.string.vote_ended, ballot.getTitle());
        }
        if (ballot.getState() == VoteState.DELETED) {
            return context.getString(R.string.vote_delete, ballot.getTitle());
        }
        return ballot.getTitle();
    }

    public static String getContentText(Ballot ballot) {
        return ballot == null ? null : ballot.getDesc();
    }

    /**
     * "截止时间：" and the closing time; empty while the ballot has none.
     */
    public static String getTimeText(Ballot ballot, Context context) {
        // A close time of 0 counts as unset, the same as null, so no label with an empty time is
        // built.
        if (ballot == null || ballot.getCloseTime() == null || ballot.getCloseTime() == 0) {
            return "";
        }
        return context.getString(R.string.department_vote_end_time, DatetimeUtils.formatShowVoteTime(ballot.getCloseTime()));
    }

    /**
     * The line under a ballot's title in the list: its closing time.
     */
    public static String getBallotDetail(Ballot ballot, Context context) {
        return getTimeText(ballot, context);
    }

    /**
     * When the ballot was created.
     */
    public static String getDateText(Ballot ballot, Context context) {
        // Only a null create time is skipped; a value of 0 is still passed to formatShowVoteTime.
        if (ballot == null || ballot.getCreateTime() == null) {
            return "";
        }
        return DatetimeUtils.formatShowVoteTime(ballot.getCreateTime());
    }

    /**
     * "已投票" once the user voted, otherwise empty.
     */
    public static String getStatusText(Ballot ballot, Context context) {
        // Boolean.TRUE.equals treats a null voted flag as not voted instead of failing on
        // unboxing.
        if (ballot != null && Boolean.TRUE.equals(ballot.getVoted())) {
            return context.getString(R.string.chat_json_invite_processed_voted);
        }
        return "";
    }

    public static String getUserName(UserExVM userExVM, Context context) {
        // A null user gives an empty string rather than null; any other user's name comes from
        // UserUtil.getUseNickOrName.
        return userExVM == null ? "" : UserUtil.getUseNickOrName(userExVM);
    }

    public static String getSponsorName(UserExVM userExVM, Context context) {
        return getUserName(userExVM, context);
    }

    public static String getVoterName(UserExVM userExVM, Context context) {
        return getUserName(userExVM, context);
    }

    /**
     * The user ids of all candidates: the option keys of every subject.
     */
    public static List<Integer> getCandidateIds(List<CandidateSubject> candidates) {
        // Walks the subjects in order and each subject's options in order, turning every option
        // key into an Integer. Nothing is removed, so a user listed under two subjects appears
        // twice.
        List<Integer> ids = new ArrayList<>();
        for (CandidateSubject subject : candidates) {
            for (SubjectOption option : subject.getOptions()) {
                ids.add(Integer.valueOf(option.getKey()));
            }
        }
        return ids;
    }

    /* ------------------------------------ views ------------------------------------ */

    /**
     * The sponsor's avatar; sponsor is the user id that colours the placeholder.
     */
    public static void setAvatar(AvatarView avatarView, UserExVM userExVM, int sponsor, Context context) {
        // A null user passes an empty name and a null avatar. The text size is 18 converted by
        // DensityUtils.px2Sp for this context.
        AvatarUtils.setSmallImageAvatarView(avatarView, sponsor, getUserName(userExVM, context),
                userExVM == null ? null : userExVM.getAvatar(), DensityUtils.px2Sp(context, 18));
    }

    /**
     * Both icon setters go through getStateIcon, so the list and the details screen always show
     * the same icon for a state.
     */
    public static void setBallotIcon(ImageView imageView, Ballot ballot) {
        imageView.setImageResource(getStateIcon(ballot));
    }

    public static void setVoteStatus(ImageView imageView, Ballot ballot) {
        imageView.setImageResource(getStateIcon(ballot));
    }

    /**
     * Open ballots use the "in progress" icon, closed ones the "voted" icon, deleted ones the
     * "deleted" icon, the rest the plain vote icon.
     */
    private static int getStateIcon(Ballot ballot) {
        // A null ballot has no state and, like INOPERATIVE, falls through to the plain vote icon.
        VoteState state = ballot == null ? null : ballot.getState();
        if (state == VoteState.ENABLE) {
            return R.drawable.message_icon_ballot_i;
        }
        if (state == VoteState.CLOSEED) {
            return R.drawable.message_icon_ballot_v;
        }
        if (state == VoteState.DELETED) {
            return R.drawable.message_icon_ballot_d;
        }
        return R.drawable.message_icon_vote;
    }

    /**
     * A weight row: the community's name on the left, "N票" on the right.
     */
    public static void bindVoteWeight(CustomerMineFragmentItemView itemView, VoteWeight voteWeight, Context context) {
        // A null weight returns before touching the row, which keeps whatever it showed before.
        if (voteWeight == null) {
            return;
        }
        // The community is looked up in CommunityManager2 by the weight's id; when it isn't known,
        // the left text is set to empty.
        CommunityVM community = CommunityManager2.getInstance().getCommunityByCommId(voteWeight.getComm().getCommId());
        itemView.setLeftText(community == null ? "" : community.getName());
        // The weight goes in as a string argument, so a weight of 3 fills the resource's
        // placeholder with "3".
        itemView.setRightTv(context.getString(R.string.configuration_vote_item_weight, String.valueOf(voteWeight.getWeight())));
    }

    /* ------------------------------------ weights ------------------------------------ */

    /**
     * One weight for the community: the stored one, or DEFAULT_WEIGHT when none is stored.
     */
    public static List<VoteWeight> buildVoteWeights(CommunityVM community, List<VoteWeight> stored) {
        // Wrapping the one community in a list lets both overloads share one loop and one default
        // rule.
        List<CommunityVM> communities = new ArrayList<>();
        communities.add(community);
        return buildVoteWeights(communities, stored);
    }

    /**
     * One weight per department, in the departments' order: the stored one, or DEFAULT_WEIGHT.
     */
    public static List<VoteWeight> buildVoteWeights(List<CommunityVM> communities, List<VoteWeight> stored) {
        List<VoteWeight> weights = new ArrayList<>();
        for (CommunityVM community : communities) {
            int weight = DEFAULT_WEIGHT;
            // The loop does not stop at the first match, so with stored entries (A, 2) and (A, 5)
            // community A gets 5. Entries whose comm is null are skipped, and an empty stored list
            // leaves every weight at 1.
            for (VoteWeight voteWeight : stored) {
                if (voteWeight.getComm() != null && community.getCommId().equals(voteWeight.getComm().getCommId())) {
                    weight = voteWeight.getWeight();
                }
            }
            // A new peer is built from the CommunityVM rather than reusing the stored one, so each
            // result carries the community's current access hash and type.
            CommunityOutPeer peer = new CommunityOutPeer(community.getCommId(), community.getAccessHash(), community.getCommunityType());
            weights.add(new VoteWeight(peer, weight));
        }
        return weights;
    }

    /* ------------------------------------ events ------------------------------------ */

    /**
     * After a vote was created and started: unless the creator came from the chat (type 0), the
     * vote list and details screens below close, since the chat opens next.
     */
    public static void notifyVoteCreated(int eventType) {
        // Type 0 posts nothing, leaving the list and details screens open.
        if (eventType == 0) {
            return;
        }
        // The list screen's finish event is posted before the details screen's.
        EventBusUtils.post(EventBusConstants.FINISH_VOTE_LIST_ACTIVITY_EVENT);
        EventBusUtils.post(EventBusConstants.FINISH_VOTE_DETAILS_ACTIVITY_EVENT);
    }

    public static void notifyVoteStarted(int voteType) {
        notifyVoteCreated(voteType);
    }
}
