// Stand-in for the outside service that Functions.getExternalIP() asks: an HTTP server on a loopback
// port that answers each GET with the caller's address, as this server sees it, on one line.
package externalip;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import com.sun.net.httpserver.HttpServer;

public class ExternalIPService
{
    /**
     * Starts the service on the given loopback port, or on a free one for 0.
     */
    public static HttpServer start(int port) throws IOException
    {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange ->
        {
            byte[] body = (exchange.getRemoteAddress().getAddress().getHostAddress() + "\n").getBytes(StandardCharsets.UTF_8);
            boolean get = exchange.getRequestMethod().equals("GET");
            exchange.sendResponseHeaders(get ? 200 : 405, get ? body.length : -1);
            try (OutputStream out = exchange.getResponseBody())
            {
                if (get)
                    out.write(body);
            }
        });
        server.start();
        return server;
    }

    /**
     * Starts the service on the port given as the first argument (a free one without it) and
     * prints its URL.
     */
    public static void main(String[] args) throws IOException
    {
        HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }
}
