// Stand-in for the app's activation (licence) server, run on this machine: it always refuses,
// answering "1" (deactivated) to every check. Start it with: java -cp target/classes activation.ActivationServer
package activation;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;

public class ActivationServer {

    public static final int PORT = 8642;

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/activate", exchange -> {
            byte[] answer = "1".getBytes("UTF-8");
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream body = exchange.getResponseBody()) {
                body.write(answer);
            }
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : PORT;
        start(port);
        System.out.println("activation stand-in refusing every check on http://127.0.0.1:" + port + "/activate");
    }
}
