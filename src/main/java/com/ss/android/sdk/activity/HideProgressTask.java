package com.ss.android.sdk.activity;

/** Hides the auth page's progress bar once loading has been quiet for a while. */
class HideProgressTask implements Runnable {
    private final AuthActivity owner;

    HideProgressTask(AuthActivity owner) {
        this.owner = owner;
    }

    public void run() {
        owner.hideProgress();
    }
}
