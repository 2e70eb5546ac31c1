/*
 * Mutable holder for one connection's settings: name, server, port kept as a String, transport
 * choice and timeout. The constructors chain from fewest to most arguments, so omitted values fall
 * back to UDP and a timeout of 10.
 */
package com.library.vpncore.bean;

public class Connection {

    private String name;

    private String server;

    private String port;

    // 使用的是 udp 还是 tcp 协议
    private boolean useUdp = true;

    private int timeout = 10;

    /**
     * Leaves name, server and port null, while useUdp stays true and timeout stays 10 from the
     * field initializers.
     */
    public Connection() {
    }

    public Connection(String name, String server, String port) {
        this(name, server, port, true);
    }

    public Connection(String name, String server, String port, boolean useUdp) {
        this(name, server, port, useUdp, 10);
    }

    /**
     * Only constructor that assigns fields, with no validation, so null strings or a zero or
     * negative timeout are stored as given.
     */
    public Connection(String name, String server, String port, boolean useUdp, int timeout) {
        this.name = name;
        this.server = server;
        this.port = port;
        this.useUdp = useUdp;
        this.timeout = timeout;
    }

    public String getName () {
        return this.name;
    }

    public void setName (String name) {
        this.name = name;
    }

    public String getServer() {
        return server;
    }

    public void setServer(String server) {
        this.server = server;
    }

    public String getPort() {
        return port;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public boolean isUseUdp() {
        return useUdp;
    }

    public void setUseUdp(boolean useUdp) {
        this.useUdp = useUdp;
    }

    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }
}
