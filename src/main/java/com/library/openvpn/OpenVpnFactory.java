/*
 * Implements VpnFactory for OpenVpn: init does nothing with its context, each create call returns
 * a new OpenVpn, and getType returns OpenVpn.TYPE.
 */
package com.library.openvpn;

import android.content.Context;

import com.library.vpncore.base.VpnType;
import com.library.vpncore.base.factory.VpnFactory;

public class OpenVpnFactory implements VpnFactory<OpenVpn> {

    @Override
    public void init(Context ctx) {
    }

    @Override
    public OpenVpn create() {
        return new OpenVpn();
    }

    @Override
    public VpnType getType() {
        return OpenVpn.TYPE;
    }
}
