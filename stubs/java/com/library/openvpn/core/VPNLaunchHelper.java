// Plain stand-in for the OpenVPN engine's launcher: hands the profile to the tunnel stand-in.
package com.library.openvpn.core;

import android.content.Context;

public class VPNLaunchHelper {
    public static void startOpenVpn(VpnProfile profile, Context context) {
        OpenVPNService.launch(profile);
    }
}
