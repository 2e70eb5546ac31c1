// Plain stand-in for the IKEv2 engine's state service. No IKE: the session is up once the profile's gateway
// answers (InetAddress.isReachable); no credentials or no answer ends in an error state.
package com.library.ikev2.logic;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.library.ikev2.data.VpnProfile;
import com.library.ikev2.data.VpnProfileDataSource;

import java.net.InetAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class VpnStateService extends Service {
    public enum State {
        DISABLED,
        CONNECTING,
        CONNECTED,
        DISCONNECTING
    }

    public enum ErrorState {
        NO_ERROR,
        AUTH_FAILED,
        UNREACHABLE
    }

    public interface VpnStateListener {
        void stateChanged();
    }

    public class LocalBinder extends Binder {
        public VpnStateService getService() {
            return VpnStateService.this;
        }
    }

    private static final int TIMEOUT_MS = 5000;
    private final IBinder binder = new LocalBinder();
    private final List<VpnStateListener> listeners = new CopyOnWriteArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private volatile State state = State.DISABLED;
    private volatile ErrorState errorState = ErrorState.NO_ERROR;
    private Thread session;

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public void registerListener(VpnStateListener listener) {
        listeners.add(listener);
    }

    public void unregisterListener(VpnStateListener listener) {
        listeners.remove(listener);
    }

    public State getState() {
        return state;
    }

    public ErrorState getErrorState() {
        return errorState;
    }

    public synchronized void startConnect(Bundle profileInfo, boolean autoReconnect) {
        if (session != null) session.interrupt();
        VpnProfile profile = VpnProfileDataSource.get().find(profileInfo.getString("PROFILE_NAME"));
        String username = profileInfo.getString("username");
        String password = profileInfo.getString("password");
        setState(State.CONNECTING, ErrorState.NO_ERROR);
        session = new Thread(() -> {
            if (username == null || username.isEmpty() || password == null || password.isEmpty()) {
                setState(State.DISABLED, ErrorState.AUTH_FAILED);
                return;
            }
            boolean answered = false;
            try {
                answered = profile != null && profile.getGateway() != null
                        && InetAddress.getByName(profile.getGateway()).isReachable(TIMEOUT_MS);
            } catch (Exception ignored) {
            }
            if (!Thread.currentThread().isInterrupted()) {
                setState(answered ? State.CONNECTED : State.DISABLED,
                        answered ? ErrorState.NO_ERROR : ErrorState.UNREACHABLE);
            }
        }, "ikev2-standin");
        session.start();
    }

    public synchronized void disconnect() {
        if (session != null) session.interrupt();
        session = null;
        // DISCONNECTING and DISABLED are posted back to back, so listeners see DISCONNECTING only
        // for one main-thread task; the engine keeps that state until its tunnel has actually been
        // torn down.
        setState(State.DISCONNECTING, ErrorState.NO_ERROR);
        setState(State.DISABLED, ErrorState.NO_ERROR);
    }

    private void setState(State newState, ErrorState newError) {
        handler.post(() -> {
            state = newState;
            errorState = newError;
            for (VpnStateListener listener : listeners) {
                listener.stateChanged();
            }
        });
    }
}
