package com.ss.android.essay.zone.helper;

import android.content.Context;

import com.ss.android.essay.zone.R;
import com.ss.android.essay.zone.model.Essay;
import com.ss.android.newmedia.ui.TipHost;
import com.ss.android.sdk.app.AuthPlatformManager;
import com.ss.android.sdk.auth.LoginCodes;

/**
 * Favourites belong to an account: a signed-out user who favourites is told to sign in, and the
 * login screen's answer is taken here.
 */
public class FavoriteHelper {
    private final TipHost host;

    public FavoriteHelper(Context context, TipHost host) {
        this.host = host;
    }

    public void onFavorite(Essay essay) {
        if (!AuthPlatformManager.getInstance().isLogin()) {
            host.showColorHint(0, R.string.hint_favorite_login);
        }
    }

    /** True when the result is the login screen's, which needs nothing more here. */
    public boolean handleActivityResult(int requestCode) {
        return requestCode == LoginCodes.getRequestCode();
    }
}
