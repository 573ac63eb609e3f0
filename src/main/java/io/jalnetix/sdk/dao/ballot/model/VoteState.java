/*
 * Maps the API's integer vote state onto enum constants, and back again through getValue. Both
 * fromApi and valueOf(int) end in the same switch, so a null ApiVoteState and any number outside 1
 * to 4 come out as UNSUPPORTED_VALUE instead of throwing.
 */
package io.jalnetix.sdk.dao.ballot.model;

import io.jalnetix.sdk.data.ApiVoteState;

/**
 * 投票状态。每个常量的值与 ApiVoteState 的值相同，Ballot.toApi 用它解析 ApiVoteState。
 */
public enum VoteState {
    INOPERATIVE(1),//未开始
    ENABLE(2),//进行中
    CLOSEED(3),//已结束
    DELETED(4),//已删除
    UNSUPPORTED_VALUE(-1);

    private int value;

    VoteState(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static VoteState fromApi(ApiVoteState state) {
        if (state == null) {
            return UNSUPPORTED_VALUE;
        }
        // The API number is matched as is: 3 gives CLOSEED, while 0 or 5 give UNSUPPORTED_VALUE.
        return valueOf(state.getValue());
    }

    /**
     * Overloads the generated valueOf(String); reads the value stored in b_vote_state_value.
     */
    public static VoteState valueOf(int value) {
        switch (value) {
            case 1:
                return INOPERATIVE;
            case 2:
                return ENABLE;
            case 3:
                return CLOSEED;
            case 4:
                return DELETED;
            default:
                return UNSUPPORTED_VALUE;
        }
    }
}
