// Plain stand-in for the OpenVPN engine's service. No tunnel: a TCP connection to the first profile server that
// answers within its timeout stands for the session, and the bytes of a keep-alive echoed over it are the traffic.
package com.library.openvpn.core;

import android.content.Intent;
import android.net.VpnService;
import android.os.IBinder;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

public class OpenVPNService extends VpnService {
    private static Thread session;
    private static Socket socket;

    private final IOpenVPNServiceInternal.Stub binder = new IOpenVPNServiceInternal.Stub() {
        @Override
        public boolean stopVPN(boolean replaceConnection) {
            return stop();
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    static synchronized void launch(VpnProfile profile) {
        stop();
        VpnStatus.updateState("START", ConnectionStatus.LEVEL_START);
        session = new Thread(() -> run(profile), "openvpn-standin");
        session.start();
    }

    static synchronized boolean stop() {
        if (session == null) return false;
        session.interrupt();
        session = null;
        closeSocket();
        VpnStatus.updateState("NOPROCESS", ConnectionStatus.LEVEL_NOTCONNECTED);
        return true;
    }

    private static synchronized void closeSocket() {
        try {
            if (socket != null) socket.close();
        } catch (IOException ignored) {
        }
        socket = null;
    }

    private static void run(VpnProfile profile) {
        Socket connected = null;
        for (Connection connection : profile.mConnections) {
            if (Thread.currentThread().isInterrupted()) return;
            if (connection == null) continue;
            Socket candidate = new Socket();
            try {
                // A timeout of 0 counts as unset and falls back to 10 seconds, shorter than the
                // engine's 120-second default; a profile value of 5 gives a 5000 ms connect limit.
                int timeout = connection.mConnectTimeout > 0 ? connection.mConnectTimeout : 10;
                candidate.connect(new InetSocketAddress(connection.mServerName,
                        Integer.parseInt(connection.mServerPort.trim())), timeout * 1000);
                connected = candidate;
                break;
            } catch (IOException | RuntimeException e) {
                try {
                    candidate.close();
                } catch (IOException ignored) {
                }
            }
        }
        synchronized (OpenVPNService.class) {
            if (connected == null) return;
            if (Thread.currentThread().isInterrupted()) {
                try {
                    connected.close();
                } catch (IOException ignored) {
                }
                return;
            }
            socket = connected;
            VpnStatus.updateState("CONNECTED", ConnectionStatus.LEVEL_CONNECTED);
        }
        long in = 0, out = 0;
        byte[] ping = new byte[64];
        byte[] buffer = new byte[64];
        try {
            OutputStream output = connected.getOutputStream();
            InputStream input = connected.getInputStream();
            while (!Thread.currentThread().isInterrupted()) {
                output.write(ping);
                out += ping.length;
                int read = input.read(buffer);
                if (read < 0) break;
                in += read;
                VpnStatus.updateByteCount(in, out);
                Thread.sleep(1000);
            }
        } catch (IOException | InterruptedException ignored) {
        }
    }
}
