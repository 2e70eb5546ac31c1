// Plain stand-in for the OpenVPN engine's config parser: reads the remote, proto and connect-timeout options.
package com.library.openvpn.core;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

public class ConfigParser {
    public static class ConfigParseError extends Exception {
        public ConfigParseError(String message) {
            super(message);
        }
    }

    private final List<String[]> options = new ArrayList<>();

    public void parseConfig(Reader reader) throws IOException, ConfigParseError {
        BufferedReader lines = new BufferedReader(reader);
        String inline = null;
        String line;
        while ((line = lines.readLine()) != null) {
            line = line.trim();
            if (inline != null) {
                if (line.equals("</" + inline + ">")) inline = null;
                continue;
            }
            if (line.isEmpty() || line.startsWith("#") || line.startsWith(";")) continue;
            if (line.startsWith("<") && line.endsWith(">")) {
                inline = line.substring(1, line.length() - 1);
                continue;
            }
            // Options are only split on whitespace, so quoted arguments and backslash escapes are
            // not interpreted, unlike the engine's parser; the contents of inline blocks are
            // skipped entirely.
            options.add(line.split("\\s+"));
        }
        if (inline != null) throw new ConfigParseError("Unterminated <" + inline + ">");
    }

    public VpnProfile convertProfile() throws ConfigParseError {
        boolean udp = true;
        int timeout = 0;
        List<Connection> connections = new ArrayList<>();
        for (String[] option : options) {
            if (option[0].equals("proto") && option.length > 1) udp = option[1].startsWith("udp");
            if (option[0].equals("connect-timeout") && option.length > 1) timeout = Integer.parseInt(option[1]);
        }
        for (String[] option : options) {
            if (!option[0].equals("remote")) continue;
            if (option.length < 2) throw new ConfigParseError("remote without a host");
            Connection connection = new Connection();
            connection.mServerName = option[1];
            if (option.length > 2) connection.mServerPort = option[2];
            connection.mUseUdp = option.length > 3 ? option[3].startsWith("udp") : udp;
            connection.mConnectTimeout = timeout;
            connections.add(connection);
        }
        if (connections.isEmpty()) throw new ConfigParseError("No remote in the config");
        VpnProfile profile = new VpnProfile();
        profile.mName = "converted Profile";
        profile.mConnections = connections.toArray(new Connection[0]);
        return profile;
    }
}
