// Stand-in for Xiaomi MiPush's com.xiaomi.mipush.sdk.MiPushMessage (the SDK is not served): a pushed message with
// its topic and alias. It is made only by a test or a run that hands it to the app's receiver.
package com.xiaomi.mipush.sdk;

public class MiPushMessage {

    private String topic;
    private String alias;

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }
}
