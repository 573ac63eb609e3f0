// Stand-in for the OPPO push SDK's com.coloros.mcssdk.mode.SubscribeResult (the SDK is not served): one alias or
// tag in a PushCallback result list. The app only receives lists of it.
package com.coloros.mcssdk.mode;

public class SubscribeResult {
}
