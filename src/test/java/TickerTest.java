/*
 * Starts the quote stub as a separate Java process on a free port and routes this JVM's HTTP proxy
 * settings to it. The tests then check Ticker's values against the stub's quotes file. The stub is
 * stopped after all tests have run.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class TickerTest {
    private static Process stub;

    @BeforeClass
    public static void startStub() throws Exception {
        int port;
        // Binding port 0 lets the OS pick a free port, which is released before the stub binds it.
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        stub = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                "stubs/YahooFinanceStub.java", "" + port, "stubs/quotes.txt").inheritIO().start();
        System.setProperty("http.proxyHost", "localhost");
        System.setProperty("http.proxyPort", "" + port);
        // Polls until the stub accepts connections, and fails instead of looping if its process
        // has exited.
        while (true) {
            try (Socket answer = new Socket("localhost", port)) {
                return;
            } catch (IOException e) {
                assertTrue(stub.isAlive());
                Thread.sleep(100);
            }
        }
    }

    @AfterClass
    public static void stopStub() {
        stub.destroy();
    }

    @Test
    public void quotesASymbol() throws Exception {
        Ticker ticker = new Ticker("AAPL");
        assertEquals("Apple Inc.", ticker.getCorpName());
        assertEquals(189.99, ticker.getCurrentPrice(), 0);
        assertEquals(-1.24, ticker.getChange(), 0);
        assertEquals(189.987, new JSONObject(ticker.getInfo()).getDouble("price"), 0);
    }

    @Test(expected = JSONException.class)
    public void unknownSymbolThrows() throws Exception {
        // For a symbol with no line in the quotes file, the stub answers with an empty resources
        // list, and the constructor must then throw.
        new Ticker("NOSUCH");
    }
}
