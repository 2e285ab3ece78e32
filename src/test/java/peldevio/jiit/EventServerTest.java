/*
 * Starts the stub event server in a fresh temporary folder before each test and publishes its
 * address in the jiit.server property. After each test it stops the server and clears the
 * property. idle pumps the main looper so that replies from Volley's background threads are
 * delivered while a test waits.
 */
package peldevio.jiit;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

import java.util.function.BooleanSupplier;

import stubs.EventServer;

import static org.robolectric.Shadows.shadowOf;

/** Runs the stub event server on a free port of this machine and points the app at it. */
abstract class EventServerTest {

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    HttpServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, and the chosen port is read back on the next
        // line.
        server = EventServer.start(0, dir.getRoot().toPath());
        System.setProperty("jiit.server", "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void stopServer() {
        server.stop(0);
        System.clearProperty("jiit.server");
    }

    /** Runs the main looper, where Volley delivers its answers, until done or the time is up. */
    static void idle(long millis, BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + millis;
        // Returns quietly on timeout rather than failing, so callers assert after it returns.
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
