// Stand-in for Huawei HMS push's com.huawei.hms.push.RemoteMessage (not served): a pushed message. The app reads
// nothing from it; it is made only by a test or a run that hands it to HmsMessageService.onMessageReceived.
package com.huawei.hms.push;

public class RemoteMessage {
}
