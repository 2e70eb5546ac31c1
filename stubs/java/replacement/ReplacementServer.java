package replacement;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the servers the app calls, all on this machine, doing the work from the data file
 * stubs/servers.json:
 * - the app's API (API.BASE_URL): POST getVpsListV2 answers the listed servers as plain ServerBean
 *   JSON (the encrypted request body is read and ignored);
 * - the own-IP service (API.BASE_IP_URL): GET ip.json answers the caller's address as seen here;
 * - the IP-info service (API.BASE_IP_INFO_URL): GET json/{ip}?lang= answers lat, lon and city of a
 *   known address, and the service's failure reply for any other;
 * - the VPN servers: each listed server's uPort and tPort ports accept TCP connections on its
 *   loopback address and echo what they receive.
 * The app is pointed here with the system property hubpro.host=127.0.0.1:PORT.
 */
public class ReplacementServer {
    public static final int DEFAULT_PORT = 8089;
    public static final String DATA_FILE = "stubs/servers.json";

    private final JsonObject data;
    private final HttpServer http;
    private final List<ServerSocket> listeners = new ArrayList<>();
    private final List<Socket> clients = new ArrayList<>();

    /**
     * Usage: ReplacementServer [port], default 8089. Runs until the process is stopped.
     */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        ReplacementServer server = start(port);
        System.out.println("Replacement server on http://127.0.0.1:" + server.getPort() + "/");
    }

    /**
     * Starts the HTTP server on 127.0.0.1:port (0 picks a free port) and the VPN port listeners,
     * reading stubs/servers.json from the working directory.
     */
    public static ReplacementServer start(int port) throws IOException {
        return new ReplacementServer(port, new File(DATA_FILE));
    }

    private ReplacementServer(int port, File dataFile) throws IOException {
        try (Reader reader = Files.newBufferedReader(dataFile.toPath(), StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(reader).getAsJsonObject();
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        http.createContext("/getVpsListV2", this::serverList);
        http.createContext("/ip.json", this::ownIp);
        http.createContext("/json/", this::ipInfo);
        try {
            for (JsonElement server : data.getAsJsonArray("servers")) {
                JsonObject s = server.getAsJsonObject();
                listen(s.get("address").getAsString(), s.get("uPort").getAsString());
                listen(s.get("address").getAsString(), s.get("tPort").getAsString());
            }
        } catch (IOException e) {
            stop();
            throw e;
        }
        http.start();
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    /**
     * Stops the HTTP server and the VPN port listeners.
     */
    public void stop() {
        http.stop(0);
        stopListeners();
    }

    /**
     * Closes the VPN port listeners and their connections only; the HTTP server goes on.
     */
    public synchronized void stopListeners() {
        for (ServerSocket listener : listeners) {
            close(listener);
        }
        for (Socket client : clients) {
            close(client);
        }
        listeners.clear();
        clients.clear();
    }

    private void serverList(HttpExchange exchange) throws IOException {
        exchange.getRequestBody().readAllBytes();
        JsonObject dataBean = new JsonObject();
        dataBean.add("useLocalTunnel", data.get("useLocalTunnel"));
        dataBean.add("freeServers", data.getAsJsonArray("servers"));
        JsonObject reply = new JsonObject();
        reply.add("data", dataBean);
        send(exchange, reply);
    }

    private void ownIp(HttpExchange exchange) throws IOException {
        InetAddress address = exchange.getRemoteAddress().getAddress();
        JsonObject reply = new JsonObject();
        reply.addProperty("success", true);
        reply.addProperty("ip", address.getHostAddress());
        reply.addProperty("type", address instanceof Inet6Address ? "IPv6" : "IPv4");
        send(exchange, reply);
    }

    private void ipInfo(HttpExchange exchange) throws IOException {
        String ip = exchange.getRequestURI().getPath().substring("/json/".length());
        JsonObject reply = new JsonObject();
        JsonObject known = data.getAsJsonObject("ipInfo").getAsJsonObject(ip);
        if (known == null) {
            reply.addProperty("status", "fail");
            reply.addProperty("message", "invalid query");
        } else {
            reply.addProperty("status", "success");
            for (Map.Entry<String, JsonElement> entry : known.entrySet()) {
                reply.add(entry.getKey(), entry.getValue());
            }
        }
        reply.addProperty("query", ip);
        send(exchange, reply);
    }

    private void send(HttpExchange exchange, JsonObject reply) throws IOException {
        byte[] body = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /**
     * ports is a comma-separated list, e.g. "11194,11195".
     */
    private synchronized void listen(String address, String ports) throws IOException {
        for (String port : ports.split(",")) {
            ServerSocket listener = new ServerSocket();
            listener.setReuseAddress(true);
            listener.bind(new InetSocketAddress(InetAddress.getByName(address), Integer.parseInt(port.trim())));
            listeners.add(listener);
            Thread thread = new Thread(() -> accept(listener), "replacement-" + address + ":" + port.trim());
            thread.setDaemon(true);
            thread.start();
        }
    }

    private void accept(ServerSocket listener) {
        while (!listener.isClosed()) {
            try {
                Socket client = listener.accept();
                synchronized (this) {
                    clients.add(client);
                }
                Thread thread = new Thread(() -> echo(client), "replacement-echo");
                thread.setDaemon(true);
                thread.start();
            } catch (IOException e) {
                // closed by stopListeners
            }
        }
    }

    private void echo(Socket client) {
        try (InputStream in = client.getInputStream(); OutputStream out = client.getOutputStream()) {
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                out.flush();
            }
        } catch (IOException e) {
            // the peer or stopListeners closed the connection
        }
        close(client);
        synchronized (this) {
            clients.remove(client);
        }
    }

    private static void close(java.io.Closeable closeable) {
        try {
            closeable.close();
        } catch (IOException e) {
            // already closed
        }
    }
}
