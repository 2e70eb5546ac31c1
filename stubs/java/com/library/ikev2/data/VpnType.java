// Plain stand-in for the IKEv2 engine's profile types.
package com.library.ikev2.data;

public enum VpnType {
    IKEV2_EAP
}
