package com.ss.android.newmedia;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.webkit.WebView;

import com.ss.android.sdk.model.CommentItem;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** Web page helpers of the app's WebViews, the merging of comment pages, and the camera for a photo. */
public final class CommentMerger {
    private CommentMerger() {
    }

    public static void loadUrl(String url, WebView webView) {
        webView.loadUrl(url);
    }

    /** Opens the camera for a result; the photo is written to dir/fileName. */
    public static void startCamera(Activity activity, Fragment fragment, int requestCode, String dir, String fileName) {
        new File(dir).mkdirs();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(dir, fileName)));
        if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }

    /** A non-empty http or https URL. */
    public static boolean isValidUrl(String url) {
        return url != null && (url.startsWith("http://") || url.startsWith("https://")) && url.indexOf("://") + 3 < url.length();
    }

    /** The incoming comments whose ids the existing ones do not have. */
    public static List filterNew(List existing, List incoming) {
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
