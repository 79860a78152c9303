/*
 * Exercises the network helpers of InetUtils and the LogUtil logger under Robolectric: URL checks
 * and scheme prefixing, opening a URL through a view intent, switching Wi-Fi, reading a body from
 * a loopback HTTP server, reverse geocoding with no results, and the replacement texts for null
 * log messages. Each test uses the shared application or a bare activity, so no app screen is
 * started.
 */
package net.zalralio.flashlight.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.util.Log;

import com.sun.net.httpserver.HttpServer;

import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class InetUtilsTest {

    /**
     * The Robolectric application of the running test; system services such as Wi-Fi are taken
     * from it.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void urlChecksAndPrefix() {
        assertTrue(InetUtils.isValidURL("https://zalralio.net/apps"));
        assertFalse(InetUtils.isValidURL("not a url"));
        assertEquals("http://localhost/wall", InetUtils.normalizeUrl("localhost/wall"));
        assertEquals("http://localhost/wall", InetUtils.normalizeUrl("http://localhost/wall"));
        assertEquals("https://localhost/wall", InetUtils.normalizeUrl("https://localhost/wall"));
    }

    @Test
    public void openUrlViewsAValidUrlAndRefusesAnInvalidOne() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        InetUtils.openUrl(activity, "http://localhost/wall");
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://localhost/wall", view.getDataString());

        // A text with neither scheme nor host must throw URISyntaxException before any intent is
        // sent, so the queue of started activities stays empty.
        try {
            InetUtils.openUrl(activity, "wall");
            fail();
        } catch (URISyntaxException expected) {
            assertNull(shadowOf(activity).getNextStartedActivity());
        }
    }

    @Test
    public void wifiSwitch() {
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        InetUtils.setWiFiEnabled(app, false);
        assertFalse(wifi.isWifiEnabled());
        InetUtils.setWiFiEnabled(app, true);
        assertTrue(wifi.isWifiEnabled());
    }

    @Test
    public void fetchReadsFromALocalServer() throws Exception {
        // Port 0 lets the system pick a free port and loopback keeps the server local; the real
        // port is read back from getAddress when the URL is built.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/wall", exchange -> {
            byte[] body = "top apps".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            // Closing the exchange ends the response, so the stream from fetch reaches its end and
            // readAllBytes can return.
            exchange.close();
        });
        server.start();
        try (InputStream in = InetUtils.fetch("http://localhost:" + server.getAddress().getPort() + "/wall")) {
            assertEquals("top apps", new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } finally {
            // Stopping in finally keeps a failed assertion from leaving the server thread running
            // into later tests.
            server.stop(0);
        }
    }

    @Test
    public void localityIsEmptyWhenTheGeocoderFindsNothing() {
        // No geocoder results are set up here, so the lookup finds no address and an empty string,
        // not null, comes back.
        assertEquals("", InetUtils.getLocality(app, 40.4, -3.7));
    }

    @Test
    public void logUtilLogsEachLevelAndReplacesAMissingMessage() {
        LogUtil.debug(null);
        LogUtil.error("flash");
        LogUtil.info(null);
        // ShadowLog keeps entries in the order they were logged, so indexes 0 to 2 match the three
        // calls above.
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("ConverterLog");
        assertEquals(Log.DEBUG, logs.get(0).type);
        assertEquals("Unable to get a debug message", logs.get(0).msg);
        assertEquals(Log.ERROR, logs.get(1).type);
        assertEquals("flash", logs.get(1).msg);
        // Only the text is checked for the info call: a null message there is replaced by the
        // general error text.
        assertEquals("General Error. Unable to get a better error", logs.get(2).msg);
    }
}
