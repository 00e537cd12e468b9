package com.ss.android.sdk.activity;

/** The Weibo SSO service did not answer in time: go to the web flow unless sign-in has started. */
class AuthTimeoutTask implements Runnable {
    private final AuthorizeActivity owner;

    AuthTimeoutTask(AuthorizeActivity owner) {
        this.owner = owner;
    }

    public void run() {
        if (!owner.authRequested) {
            owner.timeoutHandler.sendEmptyMessage(13);
        }
    }
}
