// Stand-in for the Sina Weibo SDK (obfuscated names as the app calls them): the new SDK's auth
// handler. The Weibo app is never installed here, so authorizing reports that at once.
package com.sina.a;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.sina.weibo.sdk.a.c;

public class h {
    public static h a(Context context) {
        return new h();
    }

    public void a(Activity activity, c listener) {
        listener.a(new Exception("weibo app not installed"));
    }

    /** The answer of an SSO screen; none is ever started here. */
    public void a(int requestCode, int resultCode, Intent data) {
    }
}
