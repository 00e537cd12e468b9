// Stand-in for the Sina Weibo SDK (obfuscated names as the app calls them): the old SSO client. The
// Weibo app is never installed here, so binding ends at once and SSO cannot start.
package com.sina.a;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class d {
    private static d instance;

    public static synchronized d a(Context context) {
        if (instance == null) {
            instance = new d();
        }
        return instance;
    }

    /** Binds to the Weibo app's SSO service; with no app the bind is over at once. */
    public void a(Activity activity, g callback) {
        callback.l_();
    }

    /** Whether the Weibo app is there to sign in with. */
    public boolean b(Context context) {
        return false;
    }

    /** Starts the Weibo app's SSO screen for a result; false when it cannot start. */
    public boolean a(Activity activity, int requestCode, String appKey) {
        return b(activity);
    }

    /** Reads the SSO screen's answer. */
    public void a(int resultCode, Intent data, f listener) {
        if (resultCode == Activity.RESULT_CANCELED) {
            listener.a();
        } else if (data != null && data.getStringExtra("access_token") != null) {
            listener.a(data.getStringExtra("access_token"), data.getStringExtra("expires_in"), data.getStringExtra("uid"));
        } else {
            listener.a(new Exception("weibo sso failed"));
        }
    }
}
