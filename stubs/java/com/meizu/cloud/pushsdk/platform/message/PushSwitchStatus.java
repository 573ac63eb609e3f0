// Stand-in for Meizu push's com.meizu.cloud.pushsdk.platform.message.PushSwitchStatus (the SDK is not served): the result of
// switching push on or off. The app only logs it; it is made only by a test or a run that hands it in.
package com.meizu.cloud.pushsdk.platform.message;

public class PushSwitchStatus {
}
