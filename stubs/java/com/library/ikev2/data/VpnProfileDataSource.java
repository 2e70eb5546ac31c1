// Plain stand-in for the IKEv2 engine's profile store, kept in memory.
package com.library.ikev2.data;

import java.util.ArrayList;
import java.util.List;

public class VpnProfileDataSource {
    private static final VpnProfileDataSource instance = new VpnProfileDataSource();
    private final List<VpnProfile> profiles = new ArrayList<>();

    public static VpnProfileDataSource get() {
        return instance;
    }

    public synchronized void removeAllProfile() {
        profiles.clear();
    }

    public synchronized List<VpnProfile> getNewProfiles() {
        return new ArrayList<>(profiles);
    }

    public synchronized void setNewProfiles(List<VpnProfile> newProfiles) {
        profiles.addAll(newProfiles);
    }

    public synchronized VpnProfile find(String name) {
        for (VpnProfile profile : profiles) {
            if (name == null || name.equals(profile.getName())) return profile;
        }
        return null;
    }
}
