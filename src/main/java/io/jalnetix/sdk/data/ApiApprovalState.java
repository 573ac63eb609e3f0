/*
 * Maps the outcome of one approval step to and from its int code.
 */
package io.jalnetix.sdk.data;

import java.io.IOException;

public enum ApiApprovalState
{

    ALLOW(0),

    REJECT(2),

    SKIPED(3),

    UNSUPPORTED_VALUE(-1);

    private int value;

    private ApiApprovalState(int value)
    {
        this.value = value;
    }

    public int getValue()
    {
        return value;
    }

    public static ApiApprovalState parse(int value) throws IOException
    {
        // The codes start at 0 and skip 1, so parse(1) gives UNSUPPORTED_VALUE, as does any code
        // other than 0, 2 or 3.
        switch (value)
        {
            case 0:
                return ALLOW;
            case 2:
                return REJECT;
            case 3:
                return SKIPED;
        }
        return UNSUPPORTED_VALUE;
    }
}
