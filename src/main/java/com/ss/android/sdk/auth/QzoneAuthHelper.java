package com.ss.android.sdk.auth;

import android.app.Activity;
import android.content.Intent;

/**
 * Qzone sign-in through the sign-in screen of the QQ app, or of the Qzone app when asked; false
 * when that app is not installed, and the caller then signs in on the web.
 */
public final class QzoneAuthHelper {
    static final String ACTION_SSO = "com.tencent.open.action.SSO_LOGIN";

    private QzoneAuthHelper() {
    }

    public static boolean authorize(Activity activity, int requestCode, String scope, boolean qzoneApp) {
        Intent intent = new Intent(ACTION_SSO).setPackage(qzoneApp ? "com.qzone" : "com.tencent.mobileqq")
                .putExtra("scope", scope);
        if (activity.getPackageManager().resolveActivity(intent, 0) == null) {
            return false;
        }
        activity.startActivityForResult(intent, requestCode);
        return true;
    }

    public static void handleResult(int resultCode, Intent data, QzoneAuthCallback callback) {
        if (resultCode == Activity.RESULT_OK && data != null && data.getStringExtra("access_token") != null) {
            callback.onComplete(data.getStringExtra("access_token"), data.getStringExtra("expires_in"),
                    data.getStringExtra("openid"));
        } else if (resultCode == Activity.RESULT_CANCELED) {
            callback.onCancel();
        } else {
            callback.onError();
        }
    }
}
