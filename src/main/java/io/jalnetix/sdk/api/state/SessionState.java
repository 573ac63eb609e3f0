/*
 * Lists nine session states, from NONE through login and offline to several online stages.
 */
package io.jalnetix.sdk.api.state;

public enum SessionState {
   NONE,
   LOGIN_ON,
   LOCAL_DATA_LOADED,
   OFFLINE,
   ONLINE,
   ONLINE_DIFF,
   ONLINE_APP_DATA_LOADED,
   ONLINE_PREPARED,
   ONLINE_UPDATING,
}
