/*
 * Robolectric tests of the monitor pipeline against a local ApiServer. Events are buffered in the
 * MonitorCache singleton, MonitorConfig.init fetches the settings, and the uploads the server
 * collects are polled. setUp waits for threads started by the application's own start, then clears
 * the cache singleton and the MonitorUtils pending list by reflection, so each test starts empty.
 * The tests cover replay of buffered events, the settings failure, the buffer's cap, and crediting
 * traffic to a network type when connectivity changes.
 */
package com.bytedance.framwork.core.monitor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowTrafficStats;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import standin.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class MonitorTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ApiServer server;
    private MonitorCache cache;

    @Before
    public void setUp() throws Exception {
        // the application's own start fetches the settings and flushes too: let it finish first
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // Each named thread is joined for up to 5 s.
            if (thread.getName().equals("UrlFetchTask") || thread.getName().equals("handle_cache_monitor_data")) {
                thread.join(5000);
            }
        }
        // A second pass catches a flush thread that the settings fetch started while the first
        // pass was waiting.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().equals("handle_cache_monitor_data")) {
                thread.join(5000);
            }
        }
        // With the singleton field nulled, getInstance below builds a fresh cache.
        Field instance = MonitorCache.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // The static pending list would otherwise carry entries from one test into the next.
        Field pending = MonitorUtils.class.getDeclaredField("pending");
        pending.setAccessible(true);
        ((List<?>) pending.get(null)).clear();
        cache = MonitorCache.getInstance();
        // The server is started and reset before every test, and a test may then edit server.data
        // before calling init.
        server = ApiServer.start();
        server.reset();
    }

    private static MonitorCache.ApiEvent api(String type, long start) {
        // Only the type and start time vary; the start time lets the size test tell which events
        // survived.
        return new MonitorCache.ApiEvent(type, start, 5, "http://api.example/x", "api.example", "GET", 200, null);
    }

    /** The uploads the server got, as "type:name", once there are count of them. */
    private List<String> uploads(int count) throws Exception {
        List<String> items = new ArrayList<String>();
        for (int wait = 0; wait < 100 && items.size() < count; wait++) {
            Thread.sleep(50);
            items.clear();
            synchronized (server) {
                JSONArray got = server.data.optJSONArray("monitor_uploads");
                for (int i = 0; got != null && i < got.length(); i++) {
                    JSONObject item = got.getJSONObject(i);
                    items.add(item.getString("type") + ":" + item.optString("name", item.optString("url")) + "=" + item.optDouble("value", 0));
                }
            }
        }
        return items;
    }

    @Test
    public void eventsBufferedBeforeTheSettingsAreReplayedOnceEachToItsPlace() throws Exception {
        // All of these are buffered before init, so each waits until the settings arrive.
        cache.addMetricEvent(new MonitorCache.MetricEvent("feed", "load", 5, false, "timer"));
        cache.addMetricEvent(new MonitorCache.MetricEvent("feed", "fps", 1, false, "counter"));
        cache.addMetricEvent(new MonitorCache.MetricEvent("feed", "fps", 2, false, "counter"));
        cache.addMetricEvent(new MonitorCache.MetricEvent("feed", "mem", 3, false, "store"));
        cache.addMetricEvent(new MonitorCache.MetricEvent("feed", "odd", 1, true, "gauge"));
        cache.addMetricEvent(new MonitorCache.MetricEvent("other", "fps", 1, false, "counter"));
        cache.addMetricEvent(new MonitorCache.MetricEvent("feed", "open", 7, true, "Timer"));
        cache.addExtraEvent(new MonitorCache.ExtraEvent("crash", 1, null, null));
        cache.logEvents.add(new MonitorCache.LogEvent("trace", new JSONObject()));
        cache.addApiEvent(api("api_all", 1));
        cache.addApiEvent(api("api_slow", 2));
        cache.addApiEvent(api("api_error", 3));

        MonitorConfig.init(app);

        // Both timers keep their own values, including open with its capital-T type. The counter
        // value 3 is the two feed fps counts, 1 + 2. The gauge, the other-service counter and
        // api_slow are absent. crash, the log entry and the api_all and api_error events go up
        // with value 0.
        assertEquals("[timer:load=5.0, timer:open=7.0, counter:fps=3.0, store:mem=3.0, status:crash=0.0, "
                + "log:trace=0.0, api_all:http://api.example/x=0.0, api_error:http://api.example/x=0.0]", uploads(8).toString());
    }

    @Test
    public void whenEverySettingsUrlFailsTheFailureIsSentAndTheBufferFlushed() throws Exception {
        // Removing the monitor entry makes the settings requests fail, which is the case this test
        // covers.
        server.data.remove("monitor");
        cache.addApiEvent(api("api_error", 1));

        MonitorConfig.init(app);

        List<String> items = uploads(2);
        // Sorted so the assert does not depend on whether the failure status or the flushed event
        // arrives first.
        Collections.sort(items);
        assertEquals("[api_error:http://api.example/x=0.0, status:monitor_settings_failed=0.0]", items.toString());
    }

    @Test
    public void bufferKeepsAtMostMaxSizePlusOneDroppingTheOldest() {
        // maxSize + 5 events with start times 0 to maxSize + 4; keeping maxSize + 1 drops the four
        // oldest, so the first one left has start time 4.
        for (int i = 0; i < cache.maxSize + 5; i++) {
            cache.addApiEvent(api("api_all", i));
        }
        assertEquals(cache.maxSize + 1, cache.apiEvents.size());
        assertEquals(4, cache.apiEvents.getFirst().startTime);
    }

    /**
     * Makes type the active connected network, sets the total received bytes, broadcasts the
     * connectivity change and idles the main looper so the receiver runs.
     */
    private void switchTo(int type, int totalBytes) {
        ConnectivityManager manager = app.getSystemService(ConnectivityManager.class);
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
        ShadowTrafficStats.setTotalRxBytes(totalBytes);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void leavingWifiCreditsItsTrafficToWifiAndPersistsIt() {
        MonitorConfig.init(app);
        // Sent bytes stay 0, so the traffic counted is the received total alone.
        ShadowTrafficStats.setTotalTxBytes(0);
        switchTo(ConnectivityManager.TYPE_WIFI, 1000);
        // Wifi began at 1000 and ends at 1600, so 600 goes to wifi; the mobile period starts at
        // 1600 with nothing counted yet.
        switchTo(ConnectivityManager.TYPE_MOBILE, 1600);

        SharedPreferences prefs = app.getSharedPreferences("monitor_traffic", 0);
        assertEquals(600, prefs.getLong("wifi_traffic", -1));
        assertEquals(0, prefs.getLong("mobile_traffic", -1));
        assertEquals("MOBILE", prefs.getString("network_type", null));
        assertEquals(1600, prefs.getLong("traffic_start", -1));
    }
}
