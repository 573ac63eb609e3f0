/*
 * Bundles the network state, session state and connection state so they can be read together as
 * one snapshot.
 */
package io.jalnetix.chat.connection

import io.jalnetix.sdk.api.common.net.NetState
import io.jalnetix.sdk.api.state.SessionState
import io.jalnetix.sdk.core.connection.ConnectionState

class ConnectionSnapshot(val netState: NetState, val jalnetixState: SessionState, val connectStatus: ConnectionState)
