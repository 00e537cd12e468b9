// Stand-in for the Sina Weibo SDK (obfuscated names as the app calls them): the old SSO's auth listener.
package com.sina.a;

public interface f {
    /** Signed in: the token, its lifetime in seconds and the Weibo user id. */
    void a(String accessToken, String expiresIn, String uid);

    void a(Exception error);

    /** The user cancelled. */
    void a();
}
