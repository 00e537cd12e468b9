/*
 * Shows a web page inside a fragment hosted by this screen. init reads the launch intent, sets the
 * screen orientation and title, and finishes at once if the URL is not valid; otherwise it copies
 * the relevant extras into an argument bundle and adds the fragment from createFragment. The
 * fragment is held only weakly, and getWebView and dismissFragment reach it only once it reports
 * ready. Back presses step back through the web history first, then fall to exitBrowser, whose
 * exit animation depends on the swipe and animation flags read in init.
 */
package com.ss.android.sdk.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.webkit.WebView;
import android.widget.PopupMenu;

import com.ss.android.newmedia.R;
import com.ss.android.common.util.StringUtils;
import com.ss.android.common.util.ClipboardUtils;
import com.ss.android.common.util.DpUtils;
import com.ss.android.newmedia.CommentMerger;
import com.ss.android.newmedia.AppSettings;
import com.ss.android.newmedia.callback.SwipeDisabler;

import java.lang.ref.WeakReference;

public class BrowserActivity extends BaseActivity implements SwipeDisabler {
    /**
     * Held weakly, so each reader handles both a cleared reference and a null one, which happens
     * before init runs or when init finishes early on a bad URL.
     */
    private WeakReference<BrowserFragment> fragmentRef;
    private boolean useAnim;
    private boolean useSwipe;
    protected String title;
    private int orientation;
    
    public BrowserActivity() {
      this.useAnim = false;
      this.useSwipe = false;
      this.title = "";
      // swipeMode 0 leaves swipe off unless use_swipe is set, while 1 and 2 both enable it; 1 also
      // blocks swiping back and reverses the exit animation.
      this.swipeMode = 0;
      this.orientation = 1;
      // Created here rather than in init so it exists before init attaches it to rightButton.
      this.menuItemClickListener = new OverflowMenuClickListener(this);
    }

    @Override
    protected void init()
    {
        String url = null;
        Intent intent = null;
        boolean showToolbar = false;
        String referer = null;
        long adId = 0L;
        boolean noHwAcceleration = false;
        boolean userWebviewTitle = false;
        boolean isFromAppAd = false;
        String downloadUrl = null;
        String downloadAppName = null;
        String downloadAppExtra = null;
        String downloadAppLogExtra = null;
        intent = getIntent();
        if (intent != null) {
            url = intent.getDataString();
            showToolbar = intent.getBooleanExtra("show_toolbar", false);
            useAnim = intent.getBooleanExtra("use_anim", false);
            useSwipe = intent.getBooleanExtra("use_swipe", false);
            swipeMode = intent.getIntExtra("swipe_mode", 0);
            referer = intent.getStringExtra("referer");
            orientation = intent.getIntExtra("orientation", 1);
            adId = intent.getLongExtra("ad_id", 0L);
            // Any positive ad id overrides the orientation extra, so ad_id=42 with orientation=1
            // still ends up as sensor orientation.
            if (adId > 0L) {
                orientation = 0;
            }
            
            userWebviewTitle = intent.getBooleanExtra("bundle_user_webview_title", false);
            isFromAppAd = intent.getBooleanExtra("bundle_is_from_app_ad", false);
            downloadUrl = intent.getStringExtra("bundle_download_url");
            downloadAppName = intent.getStringExtra("bundle_download_app_name");
            downloadAppExtra = intent.getStringExtra("bundle_download_app_extra");
            downloadAppLogExtra = intent.getStringExtra("bundle_download_app_log_extra");
            noHwAcceleration = intent.getBooleanExtra("bundle_no_hw_acceleration", false);
        }
        // Maps the extra onto ActivityInfo constants: 0 becomes sensor, 1 portrait, 2 landscape,
        // and any other value falls back to sensor.
        switch (orientation) {
        case 0:
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            break;
        case 1:
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            break;
        case 2:
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            break;
        default:
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }

        // Orientation is requested before the base init, and titleView, closeButton and
        // rightButton are used only after it.
        super.init();
        title = null;
        if (intent != null) {
            title = intent.getStringExtra("title");
        }
        
        if (StringUtils.isEmpty(title)) {
            title = getString(R.string.ss_title_browser);
        }
        titleView.setText(title);
        closeButton.setOnClickListener(new CloseClickListener(this));
        rightButton.setOnClickListener((View.OnClickListener) menuItemClickListener);

        // Finishing here happens before any fragment is added, so fragmentRef stays null and
        // getWebView returns null for the rest of this activity's life.
        if (!CommentMerger.isValidUrl(url)) {
            finish();
            return;
        }
        
        Bundle args = new Bundle();
        args.putString("bundle_url", url);
        args.putBoolean("show_toolbar", showToolbar);
        
        args.putBoolean("bundle_user_webview_title", userWebviewTitle);
        // Optional values are put only when meaningful (non-empty referer, positive ad id, true
        // flag), so the fragment sees a missing key rather than an empty or zero value.
        if (!StringUtils.isEmpty(referer)) {
            args.putString("referer", referer);
        }
        if (adId > 0L) {
            args.putLong("ad_id", adId);
        }
        
        if (noHwAcceleration) {
            args.putBoolean("bundle_no_hw_acceleration", noHwAcceleration);
        }
        // The download extras travel as a group, only for app ads with a non-empty download URL;
        // the name and the two extra strings may still be null.
        if (isFromAppAd && !StringUtils.isEmpty(downloadUrl)) {
            args.putString("bundle_download_url", downloadUrl);
            args.putString("bundle_download_app_name", downloadAppName);
            args.putBoolean("bundle_is_from_app_ad", isFromAppAd);
            args.putString("bundle_download_app_extra", downloadAppExtra);
            args.putString("bundle_download_app_log_extra", downloadAppLogExtra);
        }
        
        BrowserFragment fragment = createFragment();
        fragmentRef = new WeakReference<BrowserFragment>(fragment);
        // Arguments must be set before the fragment is added, and commit runs later, so the
        // fragment may not be ready right after init returns.
        fragment.setEmbedded(true);
        fragment.setArguments(args);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(R.id.browser_fragment, fragment);
        ft.commit();
    }
    
    /**
     * Subclasses can override this to host a different fragment; the default asks appData for one.
     */
    protected BrowserFragment createFragment() {
        return appData.newBrowserFragment();
    }
    
    final void dismissFragment()
    {
          BrowserFragment fragment = fragmentRef != null ? fragmentRef.get() : null;
          // Release is skipped when the fragment is gone or not yet ready.
          if ((fragment != null) && (fragment.isReady())) {
            fragment.release();
          }
    }
    
    void openExternal(String url) {
        // An empty URL does nothing, and any failure to start the viewer, such as no app handling
        // the URI, is printed instead of thrown.
        if (!StringUtils.isEmpty(url))
            try {
                Intent intent = new Intent();
                intent.setData(Uri.parse(url));
                intent.setAction(Intent.ACTION_VIEW);
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
    }
    
    final void copyLink(String url) {
        if (!StringUtils.isEmpty(url)) {
            ClipboardUtils.copyText(this, "", url);
            showToast(R.string.toast_copylink_success);
        }
    }
    
    void showToast(int resId)
    {
      DpUtils.showToast(this, resId);
    }
    

    @Override
    protected boolean isSwipeEnabled()
    {
      // For example, swipeMode 1 turns swipe on here, while canSwipeBack still returns false for
      // it.
      return (this.useSwipe) || (this.swipeMode == 1) || (this.swipeMode == 2);
    }

    @Override
    protected boolean canSwipeBack()
    {
      return (this.swipeMode != 1);
    }

    @Override
    public void disableSwipe()
    {
      if (this.swipeBackLayout != null)
        this.swipeBackLayout.setSwipeEnabled(false);
    }
    @Override
    protected int getLayoutId()
    {
        return R.layout.browser_activity;
    }
    @Override
    protected int getDisplayMode() {
        return 2;
    }
    @Override
    protected int getBrowserType()
    {
        return AppSettings.getInstance().getBrowserType();
    }
    
    final WebView getWebView(){
        BrowserFragment fragment = fragmentRef != null ? this.fragmentRef.get() : null;
        return (fragment != null) && (fragment.isReady()) ? fragment.webView : null;
    }
    
    private int swipeMode;
    @Override
    protected void exitBrowser()
    {
        // At depth 0 the activity finishes. The first matching flag picks the animation, so
        // useSwipe with swipeMode 1 still slides in from the left; with no flag set, the default
        // transition is kept.
        if (this.backStackDepth == 0) {
          finish();
          if ((this.useAnim) || (this.useSwipe) || (this.swipeMode == 2))
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
          else if (this.swipeMode == 1)
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
        else
        {
          popBackStack();
        }
    }
    
    PopupMenu.OnMenuItemClickListener menuItemClickListener;
    @Override
    public void onBackPressed() {
        // Null when the fragment is missing or not ready, and then back exits the browser
        // directly.
        WebView webView = getWebView();
        if (webView != null && webView.canGoBack())
            webView.goBack();
        else
            exitBrowser();
    }
}
