/*
 * Robolectric tests of GeTuiPushAdapter and PushManager, driven by broadcasts that carry an action
 * code, fixed task and message ids, and one extra. Each broadcast then idles the main looper so
 * the receivers run. The token is read from PushConfig prefs under push_token_4, where 4 matches
 * the number passed to registerPush and setPushState. The tests check that registering stores a
 * token and that a client id sets the token. They also check that a payload shows a notification
 * and records feedback, and that turning the push state off blocks both.
 */
package com.igexin.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import com.ss.android.common.push.PushConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class GeTuiPushTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private void broadcast(int action, String key, Object value) {
        Intent intent = new Intent(PushManager.ACTION).setPackage(app.getPackageName()).putExtra("action", action)
                .putExtra("taskid", "t1").putExtra("messageid", "m1");
        // String values go in as string extras; anything else is cast to a byte array, which is
        // how the payloads are sent.
        if (value instanceof String) {
            intent.putExtra(key, (String) value);
        } else {
            intent.putExtra(key, (byte[]) value);
        }
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String token() {
        return PushConfig.prefs(app).getString("push_token_4", null);
    }

    private NotificationManager notifications() {
        return app.getSystemService(NotificationManager.class);
    }

    @Test
    public void registeringReportsTheClientIdAsToken() {
        new GeTuiPushAdapter().registerPush(app, 4);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(token());
    }

    @Test
    public void payloadShowsTheMessageAndSendsFeedbackWithoutTouchingTheToken() {
        broadcast(10002, "clientid", "cid-1");
        // The payload's id becomes the notification id and its text the notification text, as the
        // asserts below read them.
        broadcast(10001, "payload", "{\"title\":\"新段子\",\"text\":\"快来看\",\"id\":3}".getBytes(StandardCharsets.UTF_8));

        Notification shown = shadowOf(notifications()).getNotification(3);
        assertEquals("快来看", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // A feedback entry is taskid/messageid/code, here t1, m1 and 90001.
        assertTrue(PushManager.getInstance().feedbacks.contains("t1/m1/90001"));
        assertEquals("cid-1", token());
    }

    @Test
    public void pushSwitchedOffDoesNothing() {
        // With state 0 for push 4, neither the client id nor the payload has any effect.
        PushConfig.setPushState(app, 4, 0);
        broadcast(10002, "clientid", "cid-2");
        broadcast(10001, "payload", "hello".getBytes(StandardCharsets.UTF_8));

        assertEquals(0, shadowOf(notifications()).size());
        assertEquals(null, token());
    }
}
