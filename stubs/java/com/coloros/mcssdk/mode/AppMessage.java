// Stand-in for the OPPO push SDK's com.coloros.mcssdk.mode.AppMessage (the SDK is not served): an app message,
// type 4098. It is made only by a test or a run that hands it in.
package com.coloros.mcssdk.mode;

public class AppMessage extends BaseMode {

    private String content;

    @Override
    public int getType() {
        return 4098;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
