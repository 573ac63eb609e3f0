/*
 * Maps the progress of an approval to and from its int code.
 */
package io.jalnetix.sdk.data;

import java.io.IOException;

/**
 * enum ApprovalProgress {
 * 1: WAITING,
 * 2: STARTED,
 * 3: COMPLETED,
 * 4: REVOKED
 * }
 */
public enum ApiApprovalProgress
{

    WAITING(1),

    STARTED(2),

    COMPLETED(3),

    REVOKED(4),

    UNSUPPORTED_VALUE(-1);

    private int value;

    private ApiApprovalProgress(int value)
    {
        this.value = value;
    }

    public int getValue()
    {
        return value;
    }

    public static ApiApprovalProgress parse(int value) throws IOException
    {
        switch (value)
        {
            case 1:
                return WAITING;
            case 2:
                return STARTED;
            case 3:
                return COMPLETED;
            case 4:
                return REVOKED;
        }
        // Codes outside 1 to 4, such as 0 or 5, become UNSUPPORTED_VALUE, whose own code is -1.
        return UNSUPPORTED_VALUE;
    }
}
