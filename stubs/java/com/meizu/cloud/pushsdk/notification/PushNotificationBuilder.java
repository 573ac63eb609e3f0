// Stand-in for Meizu push's com.meizu.cloud.pushsdk.notification.PushNotificationBuilder (the SDK is not served):
// the notification settings handed to the receiver. It is made only by a test or a run that hands it in.
package com.meizu.cloud.pushsdk.notification;

public class PushNotificationBuilder {

    private String clickPackageName;

    public String getClickPackageName() {
        return clickPackageName;
    }

    public void setClickPackageName(String clickPackageName) {
        this.clickPackageName = clickPackageName;
    }
}
