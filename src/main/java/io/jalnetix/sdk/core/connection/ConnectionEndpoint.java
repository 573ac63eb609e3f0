/*
 * Holds the host name and port that NettyConnection uses as its bootstrap remote address; with no
 * setters, the values are fixed by the constructor, and the no-arg form leaves hostname null and
 * port 0.
 */
package io.jalnetix.sdk.core.connection;

/**
 * 连接端点
 */
public class ConnectionEndpoint {

    private String hostname;
    private int port;

    public ConnectionEndpoint() {
    }

    public ConnectionEndpoint(String hostname, int port) {
        this.hostname = hostname;
        this.port = port;
    }

    public String getHostname() {
        return hostname;
    }

    public int getPort() {
        return port;
    }

    @Override
    public String toString() {
        return "ConnectionEndpoint{" +
                "hostname='" + hostname + '\'' +
                ", port=" + port +
                '}';
    }
}
