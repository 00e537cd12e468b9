package com.ss.android.sdk.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.HashMap;
import java.util.Map;

/**
 * A web page: loads the `bundle_url` argument, sending `referer` when given. Embedded in a
 * browser screen, the links it follows open in the same page.
 */
public class BrowserFragment extends Fragment {
    WebView webView;
    private boolean embedded;

    public void setEmbedded(boolean embedded) {
        this.embedded = embedded;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        webView = new WebView(getActivity());
        webView.getSettings().setJavaScriptEnabled(true);
        if (embedded) {
            webView.setWebViewClient(new WebViewClient());
        }
        Bundle args = getArguments();
        Map<String, String> headers = new HashMap<String, String>();
        if (args.getString("referer") != null) {
            headers.put("Referer", args.getString("referer"));
        }
        webView.loadUrl(args.getString("bundle_url"), headers);
        return webView;
    }

    /** The page is there to use. */
    public boolean isReady() {
        return webView != null;
    }

    /** Stops and frees the page. */
    public void release() {
        webView.destroy();
        webView = null;
    }

    @Override
    public void onDestroyView() {
        if (isReady()) {
            release();
        }
        super.onDestroyView();
    }
}
