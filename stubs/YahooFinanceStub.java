// Stand-in for Yahoo Finance's retired v1 quote webservice, serving the quotes of a data file.
// Run: java stubs/YahooFinanceStub.java PORT QUOTES_FILE (a line: SYMBOL PRICE CHANGE COMPANY NAME)
import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

public class YahooFinanceStub {
    public static void main(String[] args) throws Exception {
        Map<String, String> resources = new HashMap<>();
        for (String line : Files.readAllLines(Path.of(args[1]))) {
            String[] quote = line.split(" ", 4);
            resources.put(quote[0], String.format("{\"resource\":{\"fields\":{\"symbol\":\"%s\","
                    + "\"name\":\"%s\",\"price\":%s,\"change\":%s}}}", quote[0], quote[3], quote[1], quote[2]));
        }
        HttpServer server = HttpServer.create(new InetSocketAddress(Integer.parseInt(args[0])), 0);
        server.createContext("/webservice/v1/symbols/", exchange -> {
            String symbol = exchange.getRequestURI().getPath().split("/")[4];
            byte[] body = ("{\"list\":{\"resources\":[" + resources.getOrDefault(symbol, "") + "]}}")
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
    }
}
