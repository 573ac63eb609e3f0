/*
 * Maps approval outcomes to integer codes (ALLOW 0, REJECT 2, SKIPED 3) and converts them from
 * ints, from ApiApprovalState and back to ApiApprovalState. Code 1 and any other unlisted code map
 * to UNSUPPORTED_VALUE, which carries -1.
 */
package io.jalnetix.sdk.api.data.approve;

import io.jalnetix.sdk.data.ApiApprovalState;

import java.io.IOException;

public enum  ApprovalState {
    /**
     * 同意
     */
    ALLOW(0),
    /**
     * 拒绝
     */
    REJECT(2),
    /**
     * 跳过
     */
    SKIPED(3),
    /**
     * 未支持状态
     */
    UNSUPPORTED_VALUE( -1);

    private int value;

    ApprovalState(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    //将数值转换为状态
    public static ApprovalState parse(int value) {
        // For example, parse(2) gives REJECT and parse(1) gives UNSUPPORTED_VALUE, because 1 has
        // no case. The switch in fromAPi must be kept identical to this one.
        ApprovalState result;
        switch (value) {
            case 0:
                result = ALLOW;
                break;
            case 2:
                result = REJECT;
                break;
            case 3:
                result = SKIPED;
                break;
            default:
                result = UNSUPPORTED_VALUE;
                break;
        }
        return result;
    }

    /**
     * Requires a non-null argument, because only its integer value is read. An API constant whose
     * value is not 0, 2 or 3 becomes UNSUPPORTED_VALUE.
     */
    public static ApprovalState fromAPi(ApiApprovalState attendanceState) {
        ApprovalState result;
        switch (attendanceState.getValue()) {
            case 0:
                result = ALLOW;
                break;
            case 2:
                result = REJECT;
                break;
            case 3:
                result = SKIPED;
                break;
            default:
                result = UNSUPPORTED_VALUE;
                break;
        }
        return result;
    }

    public ApiApprovalState toApi() {
        // If ApiApprovalState.parse throws IOException, the trace is printed and the API
        // UNSUPPORTED_VALUE is returned.
        ApiApprovalState apiRes = ApiApprovalState.UNSUPPORTED_VALUE;
        try {
            apiRes = ApiApprovalState.parse(this.getValue());
        } catch (IOException e) {
            e.printStackTrace();
        }
        return apiRes;
    }
}
