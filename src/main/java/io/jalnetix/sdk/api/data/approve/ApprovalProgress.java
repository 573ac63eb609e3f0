/*
 * Maps approval progress stages to the integer codes 1 to 4 and converts them from plain ints,
 * from ApiApprovalProgress and back to ApiApprovalProgress. Any code outside 1 to 4 becomes
 * UNSUPPORTED_VALUE, whose own code is -1.
 */
package io.jalnetix.sdk.api.data.approve;

import io.jalnetix.sdk.data.ApiApprovalProgress;

import java.io.IOException;

public enum  ApprovalProgress {
    /**
     * 等待
     */
    WAITING(1),
    /**
     * 开始
     */
    STARTED(2),
    /**
     * 完成
     */
    COMPLETED(3),
    /**
     * 撤销
     */
    REVOKED(4),
    /**
     * 未支持状态
     */
    UNSUPPORTED_VALUE( -1);

    private int value;

    ApprovalProgress(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    //将数值转换为状态
    public static ApprovalProgress parse(int value) {
        // parse and fromAPi use the same switch, so a given code yields the same constant in both,
        // and a code changed here must also change there. For example, parse(3) gives COMPLETED
        // and parse(7) gives UNSUPPORTED_VALUE.
        ApprovalProgress result;
        switch (value) {
            case 1:
                result = WAITING;
                break;
            case 2:
                result = STARTED;
                break;
            case 3:
                result = COMPLETED;
                break;
            case 4:
                result = REVOKED;
                break;
            default:
                result = UNSUPPORTED_VALUE;
                break;
        }
        return result;
    }

    /**
     * The argument must be non-null because getValue is called on it. Only its integer value is
     * used, not its identity as an API constant.
     */
    public static ApprovalProgress fromAPi(ApiApprovalProgress attendanceState) {
        ApprovalProgress result;
        switch (attendanceState.getValue()) {
            case 1:
                result = WAITING;
                break;
            case 2:
                result = STARTED;
                break;
            case 3:
                result = COMPLETED;
                break;
            case 4:
                result = REVOKED;
                break;
            default:
                result = UNSUPPORTED_VALUE;
                break;
        }
        return result;
    }

    public ApiApprovalProgress toApi() {
        // The conversion back goes through the integer code. If ApiApprovalProgress.parse throws
        // IOException, the stack trace is printed and UNSUPPORTED_VALUE is returned instead of
        // propagating the exception.
        ApiApprovalProgress apiRes = ApiApprovalProgress.UNSUPPORTED_VALUE;
        try {
            apiRes = ApiApprovalProgress.parse(this.getValue());
        } catch (IOException e) {
            e.printStackTrace();
        }
        return apiRes;
    }
}
