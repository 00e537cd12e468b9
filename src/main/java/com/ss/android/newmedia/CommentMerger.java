package com.ss.android.newmedia;

import android.webkit.WebView;

import com.ss.android.sdk.model.CommentItem;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** Web page helpers of the app's WebViews, and the merging of comment pages. */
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

    /** The incoming comments whose ids the existing ones do not have. */
    public static List a(List existing, List incoming) {
        Set<Long> ids = new HashSet<Long>();
        for (Object item : existing) {
            ids.add(((CommentItem) item).id);
        }
        List<CommentItem> fresh = new ArrayList<CommentItem>();
        for (Object item : incoming) {
            if (ids.add(((CommentItem) item).id)) {
                fresh.add((CommentItem) item);
            }
        }
        return fresh;
    }
}
