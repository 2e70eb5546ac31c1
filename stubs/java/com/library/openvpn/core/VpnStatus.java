// Plain stand-in for the OpenVPN engine's status bus: state and byte-count listeners.
package com.library.openvpn.core;

import android.content.Intent;

import java.util.concurrent.CopyOnWriteArrayList;

public class VpnStatus {
    public interface StateListener {
        void updateState(String state, String logmessage, int localizedResId, ConnectionStatus level, Intent intent);

        void setConnectedVPN(String uuid);
    }

    public interface ByteCountListener {
        void updateByteCount(long in, long out, long diffIn, long diffOut);
    }

    private static final CopyOnWriteArrayList<StateListener> stateListeners = new CopyOnWriteArrayList<>();
    private static final CopyOnWriteArrayList<ByteCountListener> byteCountListeners = new CopyOnWriteArrayList<>();
    private static long bytesIn;
    private static long bytesOut;

    public static void addStateListener(StateListener listener) {
        stateListeners.addIfAbsent(listener);
    }

    public static void removeStateListener(StateListener listener) {
        stateListeners.remove(listener);
    }

    public static void addByteCountListener(ByteCountListener listener) {
        byteCountListeners.addIfAbsent(listener);
    }

    public static void removeByteCountListener(ByteCountListener listener) {
        byteCountListeners.remove(listener);
    }

    static void updateState(String state, ConnectionStatus level) {
        if (level == ConnectionStatus.LEVEL_START) {
            bytesIn = 0;
            bytesOut = 0;
        }
        for (StateListener listener : stateListeners) {
            // Every listener gets the state name as the log message, resource id 0 and a null
            // intent, where the engine passes a localized message resource.
            listener.updateState(state, state, 0, level, null);
        }
    }

    static synchronized void updateByteCount(long in, long out) {
        long diffIn = in - bytesIn;
        long diffOut = out - bytesOut;
        bytesIn = in;
        bytesOut = out;
        for (ByteCountListener listener : byteCountListeners) {
            listener.updateByteCount(in, out, diffIn, diffOut);
        }
    }
}
