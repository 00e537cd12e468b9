/*
 * Keeps the account in fields mirrored to the "account" preferences, and every sign-in, bind or
 * unbind ends in the same loadSession path. loadSession runs the request on a worker thread, which
 * may also post a pending recommendation. It then posts to the main thread, where save replaces
 * the fields and preferences before each listener hears the result. init must run before
 * getInstance or getAuthUrl return anything usable, and only the main-thread post writes the
 * account fields after construction.
 */
package com.ss.android.sdk.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ss.android.common.util.Logger;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.common.util.StringUtils;
import com.ss.android.essay.zone.R;
import com.ss.android.sdk.Article;
import com.ss.android.sdk.model.AuthPlatform;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The signed-in account: user id, name, description, avatar, session key and bound platforms,
 * kept in preferences so the session survives a restart. A user id of 0 means signed out. Signing
 * in goes through a platform's web page (getAuthUrl, whose callback handleAuthResult reads) or a
 * platform token (authWithToken); the server's answer is told to the listeners on the main thread.
 */
public class AuthPlatformManager {
    /**
     * Base of the auth endpoints; login/, session/, token/ and unbind/ are appended to it.
     */
    private static final String HOST = "http://api.example/2/auth/";
    /**
     * Null until init runs, so getInstance returns null and getAuthUrl throws before then.
     */
    private static AuthPlatformManager instance;
    private final SharedPreferences prefs;
    /**
     * Bound to the main looper, so save and the listener calls run on the main thread whichever
     * worker thread loadSession used.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<AuthResultListener> listeners = new ArrayList<AuthResultListener>();
    /**
     * Platform names from the last saved session; isPlatformBound consults them only while signed
     * in.
     */
    private final Set<String> boundPlatforms = new HashSet<String>();
    private long userId;
    private String userName;
    private String userDescription;
    private String avatarUrl;
    private String sessionKey;
    /**
     * Platform name left by recommendUponAuth; the next successful loadSession consumes it.
     */
    private String pendingRecommend;
    private Article article;

    private AuthPlatformManager(Context context) {
        // The keys read here must match those save writes.
        prefs = context.getSharedPreferences("account", Context.MODE_PRIVATE);
        // With nothing stored the default 0 means signed out.
        userId = prefs.getLong("user_id", 0);
        userName = prefs.getString("user_name", null);
        userDescription = prefs.getString("user_description", null);
        avatarUrl = prefs.getString("avatar_url", null);
        sessionKey = prefs.getString("session_key", null);
        // Platforms are stored comma-joined; "".split(",") yields one empty string, and "a,,b"
        // yields an empty middle entry, both dropped by the length check.
        for (String name : prefs.getString("platforms", "").split(",")) {
            if (name.length() > 0) {
                boundPlatforms.add(name);
            }
        }
    }

    /** Called once by the application at start. */
    public static void init(Context context) {
        // Each call builds a fresh instance with an empty listener list, so listeners added to the
        // previous instance stop hearing results.
        instance = new AuthPlatformManager(context.getApplicationContext());
    }

    /** Reloads the stored session, as after the account screens changed it. */
    public static void refreshAuth(Context context, boolean notify, boolean force) {
        // Rebuilds the singleton from preferences through init.
        init(context);
    }

    public static AuthPlatformManager getInstance() {
        return instance;
    }

    public boolean isLogin() {
        // Any id of 0 or below counts as signed out.
        return userId > 0;
    }

    public long getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserDescription() {
        return userDescription;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    /** The item whose comments the comment screen shows next. */
    public Article getArticle() {
        return article;
    }

    public void setArticle(Article article) {
        this.article = article;
    }

    public String getSessionKey() {
        return sessionKey;
    }

    /** Every sign-in platform, each marked with whether the user has bound it. */
    public List<AuthPlatform> getPlatforms() {
        List<AuthPlatform> platforms = new ArrayList<AuthPlatform>();
        for (String name : AuthPlatform.NAMES) {
            AuthPlatform platform = AuthPlatform.getByName(name);
            // The flag is written onto the object getByName returns, in the order of
            // AuthPlatform.NAMES.
            platform.isLogin = isPlatformBound(name);
            platforms.add(platform);
        }
        return platforms;
    }

    public boolean isValidPlatform(String name) {
        return AuthPlatform.getByName(name) != null;
    }

    public boolean isPlatformBound(String name) {
        // Signed out, this is false even when stored names remain in the set.
        return isLogin() && boundPlatforms.contains(name);
    }

    /** The platform's sign-in page; signed in, it binds the platform to the current user. */
    public static String getAuthUrl(String platform) {
        String url = HOST + "login/?platform=" + Uri.encode(platform);
        // Both a positive user id and a session key are needed before the key is sent.
        if (instance.isLogin() && instance.sessionKey != null) {
            url += "&session_key=" + Uri.encode(instance.sessionKey);
        }
        return NetworkUtils.addCommonParams(url);
    }

    public void addListener(AuthResultListener listener) {
        listeners.add(listener);
    }

    public void removeListener(AuthResultListener listener) {
        listeners.remove(listener);
    }

    /** The auth page answered that the platform belongs to another user. */
    public boolean isRepeatBindError(int resultCode, Intent data) {
        // Only an OK result counts; callbackParam gives null for a missing intent or callback, and
        // calling equals on the literal keeps null from throwing.
        return resultCode == Activity.RESULT_OK && "repeat_bind".equals(callbackParam(data, "error"));
    }

    /**
     * Starts loading the session the auth page's callback names; false when the result carries
     * none. The listeners hear how it went.
     */
    public boolean handleAuthResult(Activity activity, int resultCode, Intent data) {
        // A cancelled or failed result never reads the intent.
        String key = resultCode == Activity.RESULT_OK ? callbackParam(data, "session_key") : null;
        // Nothing is started on an empty key, so listeners hear nothing and the caller must handle
        // the false.
        if (StringUtils.isEmpty(key)) {
            return false;
        }
        // A null params map makes loadSession use GET.
        loadSession(HOST + "session/?session_key=" + Uri.encode(key), null);
        return true;
    }

    /** Signs in with a token a platform's SDK gave. */
    public void authWithToken(Context context, String platform, String token, String expiresIn, String uid) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("platform", platform);
        params.put("access_token", token);
        params.put("expires_in", expiresIn);
        params.put("uid", uid);
        // A non-null map makes loadSession use POST.
        loadSession(HOST + "token/", params);
    }

    /** Unbinds a platform from the signed-in user. */
    public void unbind(String platform) {
        Map<String, String> params = new HashMap<String, String>();
        // The server's answer is handled as a new session, so save replaces the bound platforms
        // with the list it returns.
        params.put("session_key", sessionKey);
        params.put("platform", platform);
        loadSession(HOST + "unbind/", params);
    }

    /** Once signed in with the platform, recommends the app there. */
    public void recommendUponAuth(Context context, AuthPlatform platform) {
        // Only records the name; the recommendation is posted inside the next successful
        // loadSession, on its worker thread.
        pendingRecommend = platform.name;
    }

    private static String callbackParam(Intent data, String name) {
        // The callback extra is a URL whose query carries the values; for "...?session_key=abc",
        // asking for "session_key" yields "abc".
        String callback = data == null ? null : data.getStringExtra("callback");
        return callback == null ? null : Uri.parse(callback).getQueryParameter(name);
    }

    private void loadSession(final String url, final Map<String, String> params) {
        // Each call starts its own thread; when several run at once, each posts its own result and
        // the last one saved wins.
        new Thread("auth") {
            @Override
            public void run() {
                JSONObject session = null;
                // Used when the server answers without success and the reason is not repeat_bind.
                int message = R.string.ss_states_fail_session_expire;
                try {
                    // GET when there are no params, otherwise POST; a body that is not JSON throws
                    // and ends in the catch below.
                    JSONObject json = new JSONObject(params == null ? NetworkUtils.executeGet(url)
                            : NetworkUtils.executePost(url, params));
                    if ("success".equals(json.optString("message"))) {
                        // Throws when "data" is missing, leaving session null.
                        session = json.getJSONObject("data");
                        // session is already set here, so if recommend throws, the session is
                        // still saved and reported as a success; only the unused failure message
                        // changes.
                        recommend(session);
                    } else if ("repeat_bind".equals(json.optString("reason"))) {
                        message = R.string.ss_states_fail_bind_account;
                    }
                } catch (Exception e) {
                    Logger.warn("AuthPlatformManager", "session failed: " + e);
                    // Any exception, including a JSON parse error, gets the retry text.
                    message = R.string.toast_no_network_retry;
                }
                final JSONObject loaded = session;
                final int failure = message;
                handler.post(new Runnable() {
                    public void run() {
                        if (loaded != null) {
                            // Saving before the loop means listeners that read the getters see the
                            // new account.
                            save(loaded);
                        }
                        // Iterates a copy, so a listener can remove itself inside its callback
                        // without a ConcurrentModificationException.
                        for (AuthResultListener listener : new ArrayList<AuthResultListener>(listeners)) {
                            // On success the text is always the login success string, unbind
                            // included.
                            listener.onAuthResult(loaded != null, loaded != null ? R.string.ss_states_success_login : failure);
                        }
                    }
                });
            }
        }.start();
    }

    private void recommend(JSONObject session) throws IOException {
        if (pendingRecommend != null) {
            Map<String, String> params = new HashMap<String, String>();
            // Takes the key from the new session, because save has not run yet.
            params.put("session_key", session.optString("session_key"));
            params.put("platform", pendingRecommend);
            // Cleared before the POST, so a failed recommendation is not retried.
            pendingRecommend = null;
            NetworkUtils.executePost("http://api.example/2/essay/zone/share/", params);
        }
    }

    private void save(JSONObject session) {
        // A missing user_id gives 0, which saves a signed-out state.
        userId = session.optLong("user_id");
        // optString gives "" for a missing key, so these fields become empty strings rather than
        // null.
        userName = session.optString("name");
        userDescription = session.optString("description");
        avatarUrl = session.optString("avatar_url");
        sessionKey = session.optString("session_key");
        // Cleared first, so a session without a "platforms" array leaves nothing bound.
        boundPlatforms.clear();
        JSONArray platforms = session.optJSONArray("platforms");
        for (int i = 0; platforms != null && i < platforms.length(); i++) {
            boundPlatforms.add(platforms.optString(i));
        }
        // apply writes in the background; the comma join matches the split in the constructor, in
        // HashSet iteration order.
        prefs.edit().putLong("user_id", userId).putString("user_name", userName)
                .putString("user_description", userDescription).putString("avatar_url", avatarUrl)
                .putString("session_key", sessionKey).putString("platforms", TextUtils.join(",", boundPlatforms)).apply();
    }
}
