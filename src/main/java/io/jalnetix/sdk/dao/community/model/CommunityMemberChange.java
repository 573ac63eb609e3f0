/*
 * Kinds of membership change in a community, mapped by constant name to and from
 * ApiCommunityMemberChange, with UNSUPPORTED_VALUE as the fallback in both directions.
 */
package io.jalnetix.sdk.dao.community.model;

import io.jalnetix.sdk.data.ApiCommunityMemberChange;

public enum CommunityMemberChange {
    ADD_MEMBER, /**添加成员*/
    LEAVE_MEMBER,/**成员离开*/
    ADMIN_ON,/** 设置管理员*/
    ADMIN_OFF,/**取消管理员*/
    OWNER_CHANGE,/** 待定-更换所有者*/
    GUEST_FOLLOW,/**普通成员关注*/
    GUEST_UNFOLLOW,/**普通成员取消关注*/
    GUEST_MIXED,/**普通成员加入body*/
    GUEST_UNMIXED,/**普通成员移除body*/
    UNSUPPORTED_VALUE;


    /**
     * Maps each API value to the local constant of the same name. Null, and any API constant not
     * listed in the switch, give UNSUPPORTED_VALUE, so callers never receive null.
     */
    public static CommunityMemberChange fromApi(ApiCommunityMemberChange change) {
        if (change == null) {
            return UNSUPPORTED_VALUE;
        }
        switch (change) {

            case LEAVE_MEMBER:
                return LEAVE_MEMBER;

            case ADMIN_ON:
                return ADMIN_ON;

            case ADMIN_OFF:
                return ADMIN_OFF;

            case OWNER_CHANGE:
                return OWNER_CHANGE;
            case GUEST_FOLLOW:
                return GUEST_FOLLOW;
            case GUEST_UNFOLLOW:
                return GUEST_UNFOLLOW;
            case GUEST_MIXED:
                return GUEST_MIXED;
            case GUEST_UNMIXED:
                return GUEST_UNMIXED;
            case ADD_MEMBER:
                return ADD_MEMBER;
            default:
                return UNSUPPORTED_VALUE;
        }
    }


    /**
     * Inverse of fromApi: each named constant maps to the API constant of the same name.
     * UNSUPPORTED_VALUE has no case of its own, reaches the default branch and maps to
     * ApiCommunityMemberChange.UNSUPPORTED_VALUE.
     */
    public ApiCommunityMemberChange toApi() {

        switch (this){
            case LEAVE_MEMBER:
                return ApiCommunityMemberChange.LEAVE_MEMBER;
            case ADMIN_ON:
                return ApiCommunityMemberChange.ADMIN_ON;
            case ADMIN_OFF:
                return ApiCommunityMemberChange.ADMIN_OFF;
            case OWNER_CHANGE:
                return ApiCommunityMemberChange.OWNER_CHANGE;
            case GUEST_FOLLOW:
                return ApiCommunityMemberChange.GUEST_FOLLOW;
            case GUEST_UNFOLLOW:
                return ApiCommunityMemberChange.GUEST_UNFOLLOW;
            case GUEST_MIXED:
                return ApiCommunityMemberChange.GUEST_MIXED;
            case GUEST_UNMIXED:
                return ApiCommunityMemberChange.GUEST_UNMIXED;
            case ADD_MEMBER:
                return ApiCommunityMemberChange.ADD_MEMBER;
            default:
                return ApiCommunityMemberChange.UNSUPPORTED_VALUE;
        }
    }


}
