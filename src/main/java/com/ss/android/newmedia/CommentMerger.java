package com.ss.android.newmedia;

import android.webkit.WebView;

/** Web page helpers of the app's WebViews. */
public final class CommentMerger {
    private CommentMerger() {
    }

    public static void loadUrl(String url, WebView webView) {
        webView.loadUrl(url);
    }

    /** A non-empty http or https URL. */
    public static boolean isValidUrl(String url) {
        return url != null && (url.startsWith("http://") || url.startsWith("https://")) && url.indexOf("://") + 3 < url.length();
    }
}
