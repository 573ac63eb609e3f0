/*
 * Categories for grouping communities in the contacts list; CommunityViewUtils.setCategoryIcon
 * picks an icon for each. getCategoryType places a community in a category from its type and from
 * how the flag stored by AuthBizApi relates to it.
 */
package io.jalnetix.contacts;

import io.jalnetix.common.util.UserUtils;
import io.jalnetix.sdk.api.biz.auth.AuthBizApi;
import io.jalnetix.sdk.dao.community.model.CommunityType;
import io.jalnetix.sdk.dao.community.viewmodel.CommunityVM;

public enum CommunityCategory {

    MY_ORG,
    OTHER_ORG,
    MY_DEPT,
    FOLLOW_DEPT,
    OTHER_DEPT,
    MY_TEAM,
    OTHER_TEAM,
    CREATE_TEAM,
    UNSUPPORTED_VALUE;

    /**
     * The checks run in order, so an organization is always MY_ORG whatever the membership, and a
     * followed community becomes FOLLOW_DEPT whatever its type. The result depends only on the
     * argument, not on the constant the method is called on.
     */
    private CommunityCategory getCategoryType(CommunityVM community) {
        CommunityType communityType = community.getCommunityType();
        CommunityCategory category;
        if (community.getCommunityType() == CommunityType.ORGANIZATION) {
            category = MY_ORG;
        } else if (UserUtils.isMyCommunity(community, AuthBizApi.getInstance().getStoredFlag())) {
            category = (communityType == CommunityType.DEPARTMENT) ? MY_DEPT : MY_TEAM;
        } else if (UserUtils.isFollowCommunity(community, AuthBizApi.getInstance().getStoredFlag())) {
            category = FOLLOW_DEPT;
        } else {
            category = (communityType == CommunityType.DEPARTMENT) ? OTHER_DEPT :
                    OTHER_DEPT;
        }
        return category;
    }
}
