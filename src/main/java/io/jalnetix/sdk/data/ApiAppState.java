/*
 * Maps an app's service state to and from its int code, with UNSUPPORTED_VALUE for unknown codes.
 */
package io.jalnetix.sdk.data;

import java.io.IOException;

public enum ApiAppState
{

    ON_SERVICE(1),

    NO_SERVICE(2),

    UNSUPPORTED_VALUE(-1);

    private int value;

    private ApiAppState(int value)
    {
        this.value = value;
    }

    public int getValue()
    {
        return value;
    }

    public static ApiAppState parse(int value) throws IOException
    {
        switch (value)
        {
            case 1:
                return ON_SERVICE;
            case 2:
                return NO_SERVICE;
        }
        // Any code other than 1 or 2, such as 0, ends here.
        return UNSUPPORTED_VALUE;
    }
}
