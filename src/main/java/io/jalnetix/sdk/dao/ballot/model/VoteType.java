/*
 * Maps the API's integer vote type onto enum constants, and back again through getValue. Both
 * fromApi and valueOf(int) end in the same switch, so a null ApiVoteType and any number outside 1
 * to 4 come out as UNSUPPORTED_VALUE instead of throwing.
 */
package io.jalnetix.sdk.dao.ballot.model;

import io.jalnetix.sdk.data.ApiVoteType;

/**
 * 投票类型。每个常量的值与 ApiVoteType 的值相同，Ballot.toApi 用它解析 ApiVoteType。
 */
public enum VoteType {
    NORMAL(1),//普通投票
    ELECTORAL(2),//选举
    ORGEXCELLENTEMP(3),//组织优秀员工
    DEPTEXCELLENTEMP(4),//部门优秀员工
    UNSUPPORTED_VALUE(-1);

    private int value;

    VoteType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static VoteType fromApi(ApiVoteType type) {
        if (type == null) {
            return UNSUPPORTED_VALUE;
        }
        // The API number is matched as is: 4 gives DEPTEXCELLENTEMP, while 0 or 7 give
        // UNSUPPORTED_VALUE.
        return valueOf(type.getValue());
    }

    /**
     * Overloads the generated valueOf(String); reads the value stored in b_vote_type_value.
     */
    public static VoteType valueOf(int value) {
        switch (value) {
            case 1:
                return NORMAL;
            case 2:
                return ELECTORAL;
            case 3:
                return ORGEXCELLENTEMP;
            case 4:
                return DEPTEXCELLENTEMP;
            default:
                return UNSUPPORTED_VALUE;
        }
    }
}
