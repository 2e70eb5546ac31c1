// Plain stand-in for the OpenVPN engine's profile store, kept in memory.
package com.library.openvpn.core;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class ProfileManager {
    private static ProfileManager instance;
    private final List<VpnProfile> profiles = new ArrayList<>();

    public static synchronized ProfileManager getInstance(Context context) {
        if (instance == null) instance = new ProfileManager();
        return instance;
    }

    public void addProfile(VpnProfile profile) {
        if (!profiles.contains(profile)) profiles.add(profile);
    }

    /**
     * Empty body, so nothing is written out, unlike the engine's saved profile list.
     */
    public void saveProfileList(Context context) {
    }

    public void saveProfile(Context context, VpnProfile profile) {
    }
}
