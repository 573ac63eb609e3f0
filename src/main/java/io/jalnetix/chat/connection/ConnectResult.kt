/*
 * Pairs a numeric connection result code with whether connecting succeeded.
 */
package io.jalnetix.chat.connection

class ConnectResult(val code: Int, val connected: Boolean)
