/*
 * Pairs a user id with a department id and converts to and from ApiUserWithDeptId by copying both
 * fields.
 */
package io.jalnetix.sdk.api.data.approve;

import io.jalnetix.sdk.data.ApiUserWithDeptId;

/**
 * An applicant and the department the apply is made in.
 */
public class UserWithDeptId {
    private int userId;
    /**
     * Stored as given, null included.
     */
    private String deptId;

    public UserWithDeptId(int userId, String deptId) {
        this.userId = userId;
        this.deptId = deptId;
    }

    public int getUserId() {
        return userId;
    }

    /**
     * The input must not be null.
     */
    public static UserWithDeptId fromApi(ApiUserWithDeptId user) {
        return new UserWithDeptId(user.getUserId(), user.getDeptId());
    }

    public ApiUserWithDeptId toApi() {
        return new ApiUserWithDeptId(userId, deptId);
    }
}
