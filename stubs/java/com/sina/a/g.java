// Stand-in for the Sina Weibo SDK (obfuscated names as the app calls them): the SSO service-bound callback.
package com.sina.a;

public interface g {
    void l_();
}
