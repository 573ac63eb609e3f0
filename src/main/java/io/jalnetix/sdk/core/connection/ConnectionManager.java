/*
 * Builds a NettyConnection from the host and port supplied by AppConfig, with a 16-second connect
 * timeout, and keeps it reconnecting. Every CLOSED or FAILED state schedules a retry 4 seconds
 * later. Nothing here calls connect first, so the first attempt must come from a caller through
 * getConnection().
 */
package io.jalnetix.sdk.core.connection;

import io.jalnetix.config.AppConfig;
import io.jalnetix.sdk.core.log.NetworkUtils2;
import io.reactivex.Completable;

import java.util.concurrent.TimeUnit;

public class ConnectionManager extends AppConfig {
    private final Connection connection;

    public ConnectionManager() {
        connection  = new NettyConnection(new ConnectionEndpoint(getHostName(), getPort()), 16);
        // Subscribing before any connect means every emitted state, including a first FAILED,
        // reaches onStateChanged.
        connection.stateObservable().subscribe(this::onStateChanged);
    }

    private void onStateChanged(ConnectionState connectionState) throws Exception {
        switch (connectionState) {
            case CLOSED:
            case FAILED:
                scheduleReconnect();
                break;
            case CONNECTED:
            case CONNECTING:
                break;
        }
    }

    public Connection getConnection() {
        return connection;
    }

    // 4 秒后尝试重连
    private void scheduleReconnect() {
        Completable.timer(4, TimeUnit.SECONDS).subscribe(this::reconnect);
    }

    private void reconnect() throws Exception {
        // While the network check fails, the 4-second wait repeats with no limit on attempts.
        if (NetworkUtils2.isNetworkAvailable()) {
            connection.connect();
        } else {
            scheduleReconnect();
        }
    }
}
