/*
 * Runs third-party authorization for the platform named in the "platform" extra. init creates the
 * helpers and registers this activity with AuthPlatformManager. The first onResume starts the flow
 * for that platform: the Weibo SDK or the older SSO path with a 5-second timeout, the Qzone
 * helper, a Weixin request, or else the web AuthActivity. Results come back through
 * onActivityResult, onWeixinAuthResult, onAuthResult, l_ and handleMsg. Each path ends by setting
 * a result and calling onBackPressed, and onDestroy removes the listener.
 */
package com.ss.android.sdk.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Message;

import com.ss.android.common.util.DpUtils;
import com.ss.android.common.util.WeakHandler;
import com.ss.android.common.util.MessageListener;
import com.ss.android.common.util.NetworkType;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.common.util.StringUtils;
import com.ss.android.newmedia.MediaAppConfig;
import com.ss.android.newmedia.R;
import com.ss.android.sdk.app.AuthPlatformManager;
import com.ss.android.sdk.app.AuthResultListener;
import com.ss.android.sdk.auth.QzoneAuthCallback;
import com.ss.android.sdk.auth.QzoneAuthHelper;
import com.ss.android.sdk.auth.WeixinAuthHelper;
import com.ss.android.sdk.auth.WeixinAuthListener;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class AuthorizeActivity extends BaseActivity implements com.sina.a.g, MessageListener, WeixinAuthListener, AuthResultListener {
    /**
     * Marks that the fallback or SSO request has been made, so l_ acts at most once; handleMsg
     * also sets it.
     */
    boolean authRequested = false;
    private AuthPlatformManager accountManager;
    private com.sina.a.d sinaSsoHandler;
    private com.sina.a.h weiboAuthHandler;
    private IWXAPI wxApi;
    private String platform;
    /**
     * True while a token login sent by authorizeWithParams is pending; onAuthResult uses it to
     * retry once through the web page.
     */
    private boolean authStarted = false;
    /**
     * True until the first onResume starts the flow. onActivityResult also clears it, so a resume
     * that follows a result does not start the flow again.
     */
    private boolean pendingStart = true;
    private boolean useAnim;
    /**
     * -1 until Weixin reports, then 1 on success and 0 on failure.
     */
    private int authResult = -1;
    /**
     * Weak handler that delivers messages to handleMsg; timeoutTask is posted on it.
     */
    WeakHandler timeoutHandler = new WeakHandler(this);
    com.sina.a.f sinaAuthListener = new SinaAuthListener(this);
    com.sina.weibo.sdk.a.c weiboAuthListener = new WeiboSsoListener(this);
    QzoneAuthCallback qzoneAuthListener = new QzoneAuthListener(this);
    private final Runnable timeoutTask = new AuthTimeoutTask(this);

    @Override
    protected int getLayoutId() {
        return R.layout.ss_authorize_activity;
    }

    @Override
    protected void init() {
        super.init();
        this.titleView.setText(R.string.ss_authorize_title);
        this.sinaSsoHandler = com.sina.a.d.a(this);
        this.weiboAuthHandler = com.sina.a.h.a(this);
        this.accountManager = AuthPlatformManager.getInstance();
        Intent intent = this.getIntent();
        this.platform = intent.getStringExtra("platform");
        if("weixin".equals(this.platform)) {
            String appId = this.appData.getWeixinAppId();
            if(!StringUtils.isEmpty(appId)) {
                this.wxApi = WXAPIFactory.createWXAPI(this, appId, true);
                this.wxApi.registerApp(appId);
            }
        }

        this.useAnim = intent.getBooleanExtra("use_anim", false);
        if(!this.accountManager.isValidPlatform(this.platform)) {
            this.finish();
        } else {
            this.accountManager.addListener(this);
            this.pendingStart = true;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // For Weixin, a later resume with no result recorded yet closes the screen.
        if("weixin".equals(this.platform) && !this.pendingStart && this.authResult == -1) {
            this.onBackPressed();
        } else if(this.pendingStart) {
            this.pendingStart = false;
            if("sina_weibo".equals(this.platform)) {
                // The SDK path is used only when the app setting enables it and MediaAppConfig
                // does not force the old SSO path.
                if(this.appData.isWeiboSdkEnabled() && !MediaAppConfig.forceOldWeiboSso) {
                    this.weiboAuthHandler.a(this, this.weiboAuthListener);
                } else {
                    this.sinaSsoHandler.a(this, this);
                    // Clearing before posting keeps a single timeout pending, which fires 5000ms
                    // after the SSO call.
                    this.timeoutHandler.removeCallbacks(this.timeoutTask);
                    this.timeoutHandler.postDelayed(this.timeoutTask, 5000L);
                }
            } else {
                if("qzone_sns".equals(this.platform)) {
                    // Tries the helper with false and then with true; if either returns true the
                    // screen waits for the result, and if both return false the code falls through
                    // to web auth below.
                    if(QzoneAuthHelper.authorize(this, 32974, "get_simple_userinfo,get_user_info,add_share,add_t,add_pic_t,add_topic,get_info,get_other_info,get_fanslist,get_idollist,add_idol,get_repost_list", false) || QzoneAuthHelper.authorize(this, 32974, "get_simple_userinfo,get_user_info,add_share,add_t,add_pic_t,add_topic,get_info,get_other_info,get_fanslist,get_idollist,add_idol,get_repost_list", true)) {
                        return;
                    }
                } else if("weixin".equals(this.platform)) {
                    // Weixin never falls back to the web page: if the app is missing a toast is
                    // shown and the screen closes, and if the request fails to send the screen
                    // closes as well.
                    if(this.wxApi != null && this.wxApi.isWXAppInstalled()) {
                        if(!WeixinAuthHelper.sendAuthRequest(this, this.wxApi, "snsapi_userinfo", "wx_state")) {
                            this.finish();
                        }

                        return;
                    }

                    DpUtils.showToast(this, R.string.toast_weixin_not_install);
                    this.finish();
                    return;
                }

                this.startAuthActivity();
            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        this.pendingStart = false;
        if(requestCode == '\u80cd') {
            // Picks between the SDK handler and the SSO handler using only isWeiboSdkEnabled.
            if(this.appData.isWeiboSdkEnabled()) {
                this.weiboAuthHandler.a(requestCode, resultCode, data);
            } else {
                this.sinaSsoHandler.a(resultCode, data, this.sinaAuthListener);
            }
        } else if(requestCode == '\u80ce') {
            QzoneAuthHelper.handleResult(resultCode, data, this.qzoneAuthListener);
        } else if(requestCode == '\u80cc') {
            // A repeat-bind error returns RESULT_CANCELED with the repeat_bind_error extra.
            // Otherwise the manager handles the result, and the screen closes only if the manager
            // returns false.
            if(this.accountManager.isRepeatBindError(resultCode, data)) {
                Intent result = new Intent();
                result.putExtra("repeat_bind_error", true);
                this.setResult(RESULT_CANCELED, result);
                this.onBackPressed();
            } else if(!this.accountManager.handleAuthResult(this, resultCode, data)) {
                this.onBackPressed();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }

    }

    @Override
    public void onWeixinAuthResult(boolean success) {
        if(success) {
            this.authResult = 1;
            // Success while the platform is not yet bound leaves the screen open.
            if(this.accountManager.isPlatformBound(this.platform)) {
                this.setResult(RESULT_OK);
                this.onBackPressed();
            }
        } else {
            this.authResult = 0;
            this.onBackPressed();
        }

    }

    void startAuthActivity() {
        String authUrl = AuthPlatformManager.getAuthUrl(this.platform);
        Intent intent = new Intent(this, AuthActivity.class);
        intent.setData(Uri.parse(authUrl));
        // The web page is started with request code 32972.
        this.startActivityForResult(intent, 32972);
    }

    void authorizeWithParams(String accessToken, String expiresIn, String userId) {
        this.authStarted = true;
        // Sets authStarted before the call, so a failed token login routes onAuthResult into a
        // single web retry.
        this.accountManager.authWithToken(this, this.platform, accessToken, expiresIn, userId);
    }

    @Override
    public void onAuthResult(boolean success, int resId) {
        // Checked first, so a bound platform always closes with RESULT_OK, even when success is
        // false; the auth_ext_value extra is added only on success.
        if(this.accountManager.isPlatformBound(this.platform)) {
            Intent result = new Intent();
            if(success) {
                result.putExtra("auth_ext_value", resId);
            }

            this.setResult(RESULT_OK, result);
            this.onBackPressed();
        } else if(resId == R.string.ss_states_fail_bind_account) {
            Intent result = new Intent();
            result.putExtra("repeat_bind_error", true);
            this.setResult(RESULT_CANCELED, result);
            this.onBackPressed();
            this.authStarted = false;
        } else if(this.authStarted) {
            this.authStarted = false;
            this.startAuthActivity();
        } else {
            if(!success) {
                // For example, an expired session on a mobile network shows the message suggesting
                // Wi-Fi instead; with no network or on Wi-Fi the original message is kept.
                if(resId == R.string.ss_states_fail_session_expire) {
                    NetworkType networkType = NetworkUtils.getNetworkType(this);
                    if(networkType != NetworkType.NONE && networkType != NetworkType.WIFI) {
                        resId = R.string.ss_states_fail_session_expire_try_wifi;
                    }
                }

                DpUtils.showToast(this, resId);
            }

            this.onBackPressed();
        }

    }

    @Override
    public void onBackPressed() {
        // The isFinishing guard keeps repeated calls from finishing again or replaying the
        // transition.
        if(!this.isFinishing()) {
            this.finish();
            if(this.useAnim) {
                this.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
        }

    }

    @Override
    public void l_() {
        if(!this.authRequested) {
            this.authRequested = true;
            // Because of short-circuit evaluation, the web page opens when the first check fails,
            // or when it passes but the second call returns false.
            if(!this.sinaSsoHandler.b(this) || !this.sinaSsoHandler.a(this, '\u80cd', (String)null)) {
                this.startAuthActivity();
            }
        }

    }

    @Override
    public void handleMsg(Message msg) {
        // Messages arriving after the activity is no longer active are dropped.
        if(this.isActive()) {
            switch(msg.what) {
            // Message 13 switches to the web page and sets authRequested, so l_ will not start it
            // a second time.
            case 13:
                this.authRequested = true;
                this.startAuthActivity();
            default:
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the registration made in init; accountManager is set there before any check, so
        // it is null only if init never ran.
        if(this.accountManager != null) {
            this.accountManager.removeListener(this);
        }

    }
}
