package com.ss.android.essay.zone;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ss.android.sdk.app.AuthPlatformManager;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import standin.ApiServer;

/** What the app's screen tests share: a fresh server and app state, waiting, reading texts. */
public final class TestSupport {
    /** App singletons that hold per-process state; each test starts without them. */
    private static final String[] SINGLETONS = {
        "com.ss.android.essay.zone.data.ChannelManager",
        "com.ss.android.essay.zone.message.UnreadManager",
        "com.ss.android.essay.zone.db.EssayDbHelper",
        "com.ss.android.essay.lib.media.chooser.MediaSelection",
        "com.ss.android.essay.lib.publish.upload.UploadManager",
    };

    private TestSupport() {
    }

    public static ApiServer freshServer() throws Exception {
        for (String name : SINGLETONS) {
            Field instance = Class.forName(name).getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        ApiServer server = ApiServer.start();
        server.reset();
        return server;
    }

    /** Adds count essays to channel 1 of the server, "old 0", "old 1", ..., each older than the seed's. */
    public static void addOlderEssays(ApiServer server, int count) throws Exception {
        org.json.JSONArray essays = server.data.getJSONArray("essays");
        for (int i = 0; i < count; i++) {
            essays.put(new org.json.JSONObject().put("group_id", 9100 + i).put("channel_id", 1).put("user_id", 1002)
                    .put("create_time", 1764000000 - i).put("content", "old " + i));
        }
    }

    /** Stores a session for the user (0: signed out) and loads it as the app's start does. */
    public static void signIn(long userId) {
        RuntimeEnvironment.getApplication().getSharedPreferences("account", 0).edit()
                .putLong("user_id", userId).putString("user_name", userId > 0 ? "段友小明" : null).commit();
        AuthPlatformManager.init(RuntimeEnvironment.getApplication());
    }

    /** Runs the main looper until the condition holds, giving background loads time (about 20 s, for a loaded machine). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 1000 && !condition.call(); i++) {
            Thread.sleep(20);
            // the fake clock moves on too, so that frames (layout passes) run
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertTrue("condition never held", condition.call());
    }

    /**
     * Runs the main looper until, twice in a row, no thread but the test's own runs the app's code,
     * so that none of a test's background work, nor what it hands to the main thread, reaches a
     * later test.
     */
    public static void settle() throws Exception {
        for (int i = 0, quiet = 0; quiet < 2; i++) {
            assertTrue("the app's background work never ended", i < 1000);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            quiet = appThreadsRun() ? 0 : quiet + 1;
        }
    }

    private static boolean appThreadsRun() {
        for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            for (StackTraceElement frame : thread.getKey() == Thread.currentThread() ? new StackTraceElement[0] : thread.getValue()) {
                if (frame.getClassName().matches("com\\.(ss|bytedance|igexin)\\..*")) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The texts of a view tree, in order. */
    public static List<String> texts(View view) {
        List<String> found = new ArrayList<String>();
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            found.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            found.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return found;
    }

    /** The texts of every row of a list, laid out or not. */
    public static List<String> rows(ListView list) {
        List<String> found = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            found.addAll(texts(list.getAdapter().getView(i, null, list)));
        }
        return found;
    }
}
