// Stand-in for the OPPO push SDK's com.coloros.mcssdk.mode.SptDataMessage (the SDK is not served): a transparent
// data message, type 4103. It is made only by a test or a run that hands it in.
package com.coloros.mcssdk.mode;

public class SptDataMessage extends BaseMode {

    private String content;

    @Override
    public int getType() {
        return 4103;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
