/*
 * Runs a web authorization page for one platform inside a WebView. init accepts only an intent
 * data string that starts with "http". It takes the title and the matching AuthPlatform from the
 * URL's "platform" query parameter, may show a recommend checkbox, configures the WebView and
 * loads the URL. handleUrl ends the flow on a URL that starts with "snssdk": it may send a
 * recommend request and then returns the URL as the "callback" result. updateProgress shows the
 * progress bar, and postProgressTimeout schedules hideProgressTask on the shared handler.
 */
package com.ss.android.sdk.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.Iterator;

import com.ss.android.common.event.EventLogger;
import com.ss.android.common.util.Logger;
import com.ss.android.common.util.StringUtils;
import com.ss.android.newmedia.CommentMerger;
import com.ss.android.newmedia.R;
import com.ss.android.sdk.app.AuthPlatformManager;
import com.ss.android.sdk.model.AuthPlatform;

public class AuthActivity extends BaseActivity {
    Handler handler;
    ProgressBar progressBar;
    CheckBox recommendCheckBox;
    private TextView recommendText;
    boolean recommendEnabled = false;
    /**
     * Stays null when the URL has no platform parameter or no registered platform has that name;
     * every later use checks for this.
     */
    AuthPlatform selectedPlatform = null;
    AuthPlatformManager platformManager;
    Runnable hideProgressTask;
    View bottomBar;
    WebView webView;

    @Override
    protected int getLayoutId() {
        return R.layout.ss_auth_activity;
    }

    @Override
    protected void init() {
        super.init();
        this.handler = new Handler();
        this.hideProgressTask = new HideProgressTask(this);
        String dataString = this.getIntent().getDataString();
        // The check also accepts "https" URLs; any other data, or none, closes the screen at once.
        if(dataString != null && dataString.startsWith("http")) {
            this.titleView.setText(R.string.ss_authorize_title);
            String platformName = null;

            // Any failure while parsing is ignored; the generic title stays, and platformName
            // keeps whatever was read before the failure.
            try {
                platformName = Uri.parse(dataString).getQueryParameter("platform");
                if(platformName != null) {
                    AuthPlatform platform = AuthPlatform.getByName(platformName);
                    if(platform != null) {
                        this.titleView.setText(platform.displayName);
                    }
                }
            } catch (Exception e) {
            }

            this.platformManager = AuthPlatformManager.getInstance();
            if(platformName != null) {
                // The first registered platform whose name is equal to the parameter is chosen;
                // that manager-owned object, not the one from getByName, is used from here on.
                Iterator<AuthPlatform> iterator = this.platformManager.getPlatforms().iterator();

                while(iterator.hasNext()) {
                    AuthPlatform platform = iterator.next();
                    if(platform.name.equals(platformName)) {
                        this.selectedPlatform = platform;
                        break;
                    }
                }
            }

            this.recommendText = (TextView)this.findViewById(R.id.ss_recommend_auth);
            this.recommendEnabled = this.getResources().getBoolean(R.bool.enable_recommend_upon_auth);
            this.bottomBar = this.findViewById(R.id.ss_bottom_bar);
            this.recommendCheckBox = (CheckBox)this.findViewById(R.id.ss_checkbox);
            // The bottom bar is shown only when the resource enables recommend, a platform was
            // found, and that platform is not a login platform; otherwise the bar keeps its
            // visibility from the layout.
            if(this.recommendEnabled && this.selectedPlatform != null && !this.selectedPlatform.isLogin) {
                this.bottomBar.setVisibility(View.VISIBLE);
                if(!"sina_weibo".equals(this.selectedPlatform.name) && !"qq_weibo".equals(this.selectedPlatform.name)) {
                    this.recommendText.setText(R.string.ss_recommend_upon_auth_other);
                } else {
                    this.recommendText.setText(R.string.ss_recommend_upon_auth_weibo);
                }

                // For qzone_sns the checkbox starts unchecked; for every other platform it starts
                // checked.
                if("qzone_sns".equals(this.selectedPlatform.name)) {
                    this.recommendCheckBox.setChecked(false);
                } else {
                    this.recommendCheckBox.setChecked(true);
                }
            }

            this.progressBar = (ProgressBar)this.findViewById(R.id.ss_htmlprogessbar);
            // Cookies are enabled before the page loads so the authorization pages can keep their
            // session.
            CookieManager.getInstance().setAcceptCookie(true);
            this.webView = (WebView)this.findViewById(R.id.ss_webview);
            WebSettings settings = this.webView.getSettings();
            settings.setJavaScriptEnabled(true);
            settings.setSupportZoom(true);
            settings.setSupportMultipleWindows(false);
            settings.setBuiltInZoomControls(true);
            this.webView.setWebViewClient(new AuthWebViewClient(this));
            this.webView.setWebChromeClient(new AuthWebChromeClient(this));
            CommentMerger.loadUrl(dataString, this.webView);
            Logger.debug("Spipe_Auth", "url: " + dataString);
        } else {
            this.finish();
        }
    }

    boolean handleUrl(String url) {
        boolean handled = false;
        // the query may carry the session key, so it is left out of the log
        int queryStart = url.indexOf('?');
        Logger.debug("AuthActivity", "loading url: " + (queryStart >= 0 ? url.substring(0, queryStart) : url));
        // Any URL without this prefix returns false and leaves the activity running.
        if(url.startsWith("snssdk")) {
            handled = true;
            if(this.recommendEnabled) {
                try {
                    String sessionKey = Uri.parse(url).getQueryParameter("session_key");
                    // The recommend request and event are sent only when the callback carries a
                    // non-empty session_key.
                    if(!StringUtils.isEmpty(sessionKey) && this.selectedPlatform != null && !this.selectedPlatform.isLogin) {
                        if(this.recommendCheckBox.isChecked()) {
                            this.platformManager.recommendUponAuth(this, this.selectedPlatform);
                            EventLogger.onEvent(this, "xiangping", "auth_recommend_on");
                        } else {
                            EventLogger.onEvent(this, "xiangping", "auth_recommend_off");
                        }
                    }
                } catch (Exception e) {
                }
            }

            // The full callback URL, including its query, goes back to the caller, together with
            // the platform name when one was matched.
            Intent intent = new Intent();
            intent.putExtra("callback", url);
            if(this.selectedPlatform != null) {
                intent.putExtra("platform", this.selectedPlatform.name);
            }

            this.setResult(RESULT_OK, intent);
            this.finish();
        }

        return handled;
    }

    void updateProgress(int progress) {
        this.progressBar.setProgress(progress);
        // Cancels any pending hide so that a new progress update keeps the bar on screen.
        this.handler.removeCallbacks(this.hideProgressTask);
        // The fade-in runs only when the bar changes from hidden to visible, not on every progress
        // update.
        if(this.progressBar.getVisibility() != View.VISIBLE) {
            Animation animation = AnimationUtils.loadAnimation(this, android.R.anim.fade_in);
            this.progressBar.startAnimation(animation);
            this.progressBar.setVisibility(View.VISIBLE);
        }

    }

    public void hideProgress() {
        if(this.progressBar.getVisibility() == View.VISIBLE) {
            Animation animation = AnimationUtils.loadAnimation(this, android.R.anim.fade_out);
            this.progressBar.startAnimation(animation);
            this.progressBar.setVisibility(View.GONE);
        }

    }

    /**
     * Removing first keeps at most one hide pending, so the bar goes away 500ms after the last
     * call.
     */
    public void postProgressTimeout() {
        this.handler.removeCallbacks(this.hideProgressTask);
        this.handler.postDelayed(this.hideProgressTask, 500L);
    }
}
