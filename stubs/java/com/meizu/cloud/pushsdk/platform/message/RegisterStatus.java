// Stand-in for Meizu push's com.meizu.cloud.pushsdk.platform.message.RegisterStatus (the SDK is not served): the
// result of PushManager.register, carrying the push id.
package com.meizu.cloud.pushsdk.platform.message;

public class RegisterStatus {

    private String pushId;

    public String getPushId() {
        return pushId;
    }

    public void setPushId(String pushId) {
        this.pushId = pushId;
    }
}
