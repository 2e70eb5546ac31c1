// Plain stand-in for the OpenVPN engine's profile: a name and the servers to try in order.
package com.library.openvpn.core;

public class VpnProfile {
    public String mName;
    public Connection[] mConnections = new Connection[0];
}
