// Stand-in for Meizu push's com.meizu.cloud.pushsdk.platform.message.UnRegisterStatus (the SDK is not served): the result of
// unregistering. The app only logs it; it is made only by a test or a run that hands it in.
package com.meizu.cloud.pushsdk.platform.message;

public class UnRegisterStatus {
}
