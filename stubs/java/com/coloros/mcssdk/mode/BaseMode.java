// Stand-in for the OPPO push SDK's com.coloros.mcssdk.mode.BaseMode (the SDK is not served): a pushed message
// and its type. Messages reach the app only when a test or a run hands one to its PushService.
package com.coloros.mcssdk.mode;

public abstract class BaseMode {

    public abstract int getType();
}
