// Stand-in for the OPPO push SDK's com.coloros.mcssdk.mode.CommandMessage (the SDK is not served): a command
// result, type 4105. It is made only by a test or a run that hands it in.
package com.coloros.mcssdk.mode;

public class CommandMessage extends BaseMode {

    @Override
    public int getType() {
        return 4105;
    }
}
