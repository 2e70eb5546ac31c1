/*
 * Generic contract for a factory that is initialized with a Context, creates VPN instances and
 * reports their VpnType.
 */
package com.library.vpncore.base.factory;

import android.content.Context;

import com.library.vpncore.base.VPN;
import com.library.vpncore.base.VpnType;

public interface VpnFactory<T extends VPN> {

    void init(Context context);

    T create();

    VpnType getType();
}
