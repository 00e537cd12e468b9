/*
 * Robolectric tests of signing in and account binding through LoginActivity, AuthorizeActivity,
 * AuthActivity and AccountActivity, plus BrowserActivity's back handling, link copying and URL
 * check. The authorize helper replays the whole web flow. AuthorizeActivity starts AuthActivity
 * for result, and the test fetches the page itself to read its redirect. It then feeds that
 * callback to the WebView's client and hands AuthActivity's result back. Tests check result codes,
 * the signed-in user and bound platforms in AuthPlatformManager, and the texts the screens list.
 */
package com.ss.android.sdk.activity;

import static com.ss.android.essay.zone.TestSupport.texts;
import static com.ss.android.essay.zone.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.PopupMenu;

import com.ss.android.essay.zone.R;
import com.ss.android.essay.zone.TestSupport;
import com.ss.android.essay.zone.activity.MainActivity;
import com.ss.android.sdk.app.AuthPlatformManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPopupMenu;

import java.net.HttpURLConnection;
import java.net.URL;

@RunWith(RobolectricTestRunner.class)
public class SignInScreensTest {
    /**
     * The application context, used for intents, the clipboard and AuthPlatformManager.init.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        TestSupport.freshServer();
        // Each test starts with a fresh server and nobody signed in.
        TestSupport.signIn(0);
    }

    @After
    public void tearDown() throws Exception {
        TestSupport.settle();
    }

    /** Opens AuthorizeActivity for the platform and follows it to the stand-in's web page and its callback. */
    private AuthorizeActivity authorize(Intent request) throws Exception {
        AuthorizeActivity authorize = Robolectric.buildActivity(AuthorizeActivity.class, request).setup().get();
        ShadowActivity.IntentForResult web = shadowOf(authorize).getNextStartedActivityForResult();
        assertEquals(AuthActivity.class.getName(), web.intent.getComponent().getClassName());
        AuthActivity page = Robolectric.buildActivity(AuthActivity.class, web.intent).setup().get();
        WebView webView = (WebView) page.findViewById(R.id.ss_webview);
        // The page must load exactly the URL its intent carries.
        assertEquals(web.intent.getDataString(), shadowOf(webView).getLastLoadedUrl());
        // Robolectric's WebView only records the loaded URL, so the test requests the URL itself,
        // with redirects off, to read the callback from the Location header.
        HttpURLConnection conn = (HttpURLConnection) new URL(web.intent.getDataString()).openConnection();
        conn.setInstanceFollowRedirects(false);
        String callback = conn.getHeaderField("Location");
        // the page's redirect to the app's callback ends the web page with it
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, callback));
        assertTrue(page.isFinishing());
        // AuthActivity's result code and intent go back to AuthorizeActivity as the answer to its
        // request, completing the sign-in or bind.
        shadowOf(authorize).receiveResult(web.intent, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        return authorize;
    }

    @Test
    public void signingInThroughTheLoginScreenShowsTheUserOnTheMyTab() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // While signed out, the my tab offers a login entry that starts LoginActivity for result
        // with request code 12.
        main.getTabIndicator("my").performClick();
        main.findViewById(R.id.profile_login).performClick();
        ShadowActivity.IntentForResult toLogin = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(12, toLogin.requestCode);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin.intent).setup().get();
        // Each platform shows its name followed by an empty text.
        assertEquals("[返回, 登录, 新浪微博, , QQ空间, , 腾讯微博, , 人人网, , 开心网, , 微信, ]",
                texts(login.getWindow().getDecorView()).toString());

        // Platform buttons are found by tag, and the same string travels as the platform extra.
        login.getWindow().getDecorView().findViewWithTag("sina_weibo").performClick();
        ShadowActivity.IntentForResult toAuthorize = shadowOf(login).getNextStartedActivityForResult();
        assertEquals("sina_weibo", toAuthorize.intent.getStringExtra("platform"));
        final AuthorizeActivity authorize = authorize(toAuthorize.intent);
        // AuthorizeActivity finishes once the sign-in completes, and its result is RESULT_OK.
        waitFor(authorize::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(authorize).getResultCode());
        // Feeding that result to the login screen makes it finish with RESULT_OK in turn.
        shadowOf(login).receiveResult(toAuthorize.intent, Activity.RESULT_OK, null);
        assertTrue(login.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());

        // the seed user bound to Weibo is signed in, also after a restart
        AuthPlatformManager.init(app);
        assertEquals(1001, AuthPlatformManager.getInstance().getUserId());
        assertTrue(AuthPlatformManager.getInstance().isPlatformBound("sina_weibo"));
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        again.getTabIndicator("my").performClick();
        // A new MainActivity's my tab shows the user's name and no login entry.
        assertTrue(texts(again.getCurrentFragment().getView()).contains("段友小明"));
        assertFalse(texts(again.getCurrentFragment().getView()).contains("登录"));
    }

    @Test
    public void anUnknownPlatformClosesAuthorizeActivity() {
        // finished in onCreate, it is never resumed
        AuthorizeActivity authorize = Robolectric.buildActivity(AuthorizeActivity.class,
                new Intent(app, AuthorizeActivity.class).putExtra("platform", "myspace")).create().get();
        assertTrue(authorize.isFinishing());
        // Nothing is started, so no web page opens for an unknown platform.
        assertNull(shadowOf(authorize).getNextStartedActivity());
    }

    @Test
    public void anExpiredSessionKeyFailsTheSignInWithAToastThatSuggestsWifiOnAMobileNetwork() throws Exception {
        AuthorizeActivity authorize = Robolectric.buildActivity(AuthorizeActivity.class,
                new Intent(app, AuthorizeActivity.class).putExtra("platform", "qq_weibo")).setup().get();
        Intent web = shadowOf(authorize).getNextStartedActivityForResult().intent;
        // The callback is handed in directly, skipping the web page, and carries a session key the
        // server treats as expired.
        shadowOf(authorize).receiveResult(web, Activity.RESULT_OK,
                new Intent().putExtra("callback", "snssdk234://auth/?platform=qq_weibo&session_key=gone"));
        waitFor(authorize::isFinishing);
        assertFalse(AuthPlatformManager.getInstance().isLogin());
        // Nobody is logged in afterwards, and the failure shows as a toast.
        assertEquals("登录失败，请连接WiFi后重试", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void accountsListThePlatformsWithTheirStateAndUnbindOrBind() throws Exception {
        // Signing in with a token for qzone_sns makes user 1003 the current user, with that
        // platform bound.
        AuthPlatformManager.getInstance().authWithToken(app, "qzone_sns", "token", "3600", "openid");
        waitFor(() -> AuthPlatformManager.getInstance().getUserId() == 1003);
        final AccountActivity accounts = Robolectric.buildActivity(AccountActivity.class).setup().get();
        assertEquals("[返回, 账号管理, 新浪微博, 未绑定, QQ空间, 已绑定, 腾讯微博, 未绑定, 人人网, 未绑定, 开心网, 未绑定, 微信, 未绑定]",
                texts(accounts.getWindow().getDecorView()).toString());

        // Clicking a bound platform unbinds it; the test waits until no entry is marked bound.
        accounts.getWindow().getDecorView().findViewWithTag("qzone_sns").performClick();
        waitFor(() -> !texts(accounts.getWindow().getDecorView()).contains("已绑定"));
        assertFalse(AuthPlatformManager.getInstance().isPlatformBound("qzone_sns"));

        // Weibo belongs to user 1001: binding it to 1003 is refused
        accounts.getWindow().getDecorView().findViewWithTag("sina_weibo").performClick();
        Intent request = shadowOf(accounts).getNextStartedActivityForResult().intent;
        // sina_weibo is already tied to user 1001, so the bind ends cancelled with
        // repeat_bind_error set.
        AuthorizeActivity authorize = authorize(request);
        assertTrue(authorize.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(authorize).getResultCode());
        assertTrue(shadowOf(authorize).getResultIntent().getBooleanExtra("repeat_bind_error", false));

        // renren is nobody's: binding it works
        accounts.getWindow().getDecorView().findViewWithTag("renren_sns").performClick();
        // renren_sns has no owner yet, so the same flow binds it to user 1003.
        authorize = authorize(shadowOf(accounts).getNextStartedActivityForResult().intent);
        waitFor(authorize::isFinishing);
        assertTrue(AuthPlatformManager.getInstance().isPlatformBound("renren_sns"));
    }

    @Test
    public void browserGoesBackThroughItsHistoryBeforeClosingAndCopiesTheLink() {
        BrowserActivity browser = Robolectric.buildActivity(BrowserActivity.class,
                new Intent(app, BrowserActivity.class).setData(Uri.parse("http://api.example/page/a"))).setup().get();
        WebView webView = browser.getWebView();
        assertEquals("http://api.example/page/a", shadowOf(webView).getLastLoadedUrl());
        // the page followed a link
        shadowOf(webView).pushEntryToHistory("http://api.example/page/a");
        shadowOf(webView).pushEntryToHistory("http://api.example/page/b");
        // The first back press goes back in the WebView history instead of finishing.
        browser.onBackPressed();
        assertFalse(browser.isFinishing());
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        // With no earlier page left, back finishes the activity.
        browser.onBackPressed();
        assertTrue(browser.isFinishing());

        // The right button opens a popup menu; the test finds the copy-link item by
        // R.string.browser_copy_link and triggers it through the menu's listener.
        browser.findViewById(R.id.right_button).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.string.browser_copy_link));
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied text is the URL the browser loaded.
        assertEquals("http://api.example/page/a", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void browserRefusesAnInvalidUrl() {
        BrowserActivity browser = Robolectric.buildActivity(BrowserActivity.class,
                new Intent(app, BrowserActivity.class).setData(Uri.parse("ftp://api.example/a"))).setup().get();
        // An ftp URL is refused: the browser finishes at once and never creates a WebView.
        assertTrue(browser.isFinishing());
        assertNull(browser.getWebView());
    }
}
