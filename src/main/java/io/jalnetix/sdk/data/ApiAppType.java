/*
 * Maps an app's platform type to and from its int code, with UNSUPPORTED_VALUE for codes it does
 * not know.
 */
package io.jalnetix.sdk.data;

import java.io.IOException;

public enum ApiAppType
{

    ANDROID_APP(1),

    DESKTOP_APP(2),

    IOS_APP(3),

    WEB_APP(4),

    UNSUPPORTED_VALUE(-1);

    private int value;

    private ApiAppType(int value)
    {
        this.value = value;
    }

    public int getValue()
    {
        return value;
    }

    public static ApiAppType parse(int value) throws IOException
    {
        switch (value)
        {
            case 1:
                return ANDROID_APP;
            case 2:
                return DESKTOP_APP;
            case 3:
                return IOS_APP;
            case 4:
                return WEB_APP;
        }
        // Codes outside 1 to 4, such as 0 or 5, end here, and getValue then gives -1.
        return UNSUPPORTED_VALUE;
    }
}
