/*
 * Checks two Config helpers under Robolectric: sendJsonRequest against a local HTTP server, and
 * showToastAlert called off the main thread. The request test covers a JSON echo, a server error
 * and a port with no server; the toast test joins its thread and then runs the main looper so that
 * the posted toast appears.
 */
package com.paytm.paytmwalletekyc.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.os.Looper;
import android.widget.TextView;
import android.widget.Toast;

import com.paytm.paytmwalletekyc.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.InetSocketAddress;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ConfigTest {

    @Test
    public void sendJsonRequestPostsTheBodyAndReturnsTheAnswerOrNull() throws Exception {
        // Port 0 lets the system pick a free port, which is read back to build the base URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/echo", exchange -> {
            byte[] in = exchange.getRequestBody().readAllBytes();
            // The echo answers got plus the body only when Content-Type starts with
            // application/json, so the first assertion also checks that header.
            boolean json = exchange.getRequestHeaders().getFirst("Content-Type").startsWith("application/json");
            byte[] out = (json ? "got " + new String(in, "UTF-8") : "no json").getBytes("UTF-8");
            exchange.sendResponseHeaders(200, out.length);
            try (OutputStream os = exchange.getResponseBody()) { os.write(out); }
        });
        // A 500 status with no response body, since a length of -1 sends none.
        server.createContext("/fail", exchange -> { exchange.sendResponseHeaders(500, -1); exchange.close(); });
        server.start();
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            assertEquals("got {\"a\":1}", Config.sendJsonRequest("{\"a\":1}", base + "/echo"));
            // A 500 answer must give null, not the error body.
            assertNull(Config.sendJsonRequest("{}", base + "/fail"));
        } finally {
            server.stop(0);
        }
        // A connection to port 1 on localhost is expected to fail, and must give null rather than
        // an exception.
        assertNull(Config.sendJsonRequest("{}", "http://127.0.0.1:1/nothing"));
    }

    @Test
    public void toastFromABackgroundThreadShowsTheMessageInToastLayout() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Thread t = new Thread(() -> Config.showToastAlert(app, "Saved"));
        t.start();
        t.join();
        // The toast is posted to the main looper, and idling that looper makes it exist before it
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        Toast toast = ShadowToast.getLatestToast();
        // The text is read from R.id.text in the toast's own view, so the message must be placed
        // in that layout.
        assertEquals("Saved", ((TextView) toast.getView().findViewById(R.id.text)).getText().toString());
    }
}
