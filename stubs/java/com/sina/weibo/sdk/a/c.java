// Stand-in for the Sina Weibo SDK (obfuscated names as the app calls them): the new SDK's auth listener.
package com.sina.weibo.sdk.a;

import android.os.Bundle;

public interface c {
    /** Signed in: access_token, expires_in and uid. */
    void a(Bundle values);

    void a(Exception error);

    /** The user cancelled. */
    void a();
}
