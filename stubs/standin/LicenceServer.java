// Stand-in for the vendor's licence server, which cannot be had here; it always refuses.
package standin;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;

/**
 * Stand-in for the vendor's licence server, which cannot be had here. It listens on this machine
 * only and answers every check as the real one answers an unknown device: 404, with no uuid.
 * It never licenses anything.
 */
public final class LicenceServer implements AutoCloseable {
    public static final String CHECK_PATH = "/verify/check";

    private final HttpServer server;

    /** How many checks it has answered. */
    public volatile int checks;

    private LicenceServer(HttpServer server) {
        this.server = server;
    }

    /** Starts it on a free loopback port. */
    public static LicenceServer start() throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        LicenceServer licenceServer = new LicenceServer(http);
        http.createContext(CHECK_PATH, exchange -> {
            licenceServer.checks++;
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        http.start();
        return licenceServer;
    }

    /** The check address for the licence-server setting; the device id is appended to it. */
    public String getCheckUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + CHECK_PATH + "?id=";
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
