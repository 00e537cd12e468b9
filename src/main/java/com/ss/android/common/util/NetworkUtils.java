/*
 * Reports connectivity from the ConnectivityManager's active network and sends blocking requests
 * through one private execute method. Each public request method first appends aid and
 * version_code through addCommonParams. execute then opens an HttpURLConnection, writes any body,
 * turns every status other than 200 into an IOException and returns the response decoded as UTF-8.
 * readAll drains and closes a stream into a byte array, for file uploads and responses alike.
 * Every request blocks the calling thread until it completes or times out.
 */
package com.ss.android.common.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ss.android.config.AppIdConfig;
import com.ss.android.config.VersionConfig;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Connectivity state and the blocking HTTP calls of the app. Every request carries the app id and
 * version code as common parameters.
 */
public final class NetworkUtils {
    private NetworkUtils() {
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager counts the same as having no active network.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static NetworkType getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NetworkType.NONE;
        }
        // Any connected type other than Wi-Fi reports MOBILE.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? NetworkType.WIFI : NetworkType.MOBILE;
    }

    public static String addCommonParams(String url) {
        StringBuilder sb = new StringBuilder(url);
        sb.append(url.indexOf('?') < 0 ? '?' : '&');
        sb.append("aid=").append(AppIdConfig.getAppId());
        sb.append("&version_code=").append(VersionConfig.getVersionCode());
        return sb.toString();
    }

    /** GET; returns the body, or throws when the server cannot be reached or answers an error. */
    public static String executeGet(String url) throws IOException {
        return execute(addCommonParams(url), null, null);
    }

    /** POST of form parameters; returns the body. */
    public static String executePost(String url, Map<String, String> params) throws IOException {
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // Puts '&' only between pairs and sends a null value as an empty string, so {a=1,
            // b=null} gives "a=1&b=" in the map's iteration order.
            if (body.length() > 0) {
                body.append('&');
            }
            body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
        }
        return execute(addCommonParams(url), body.toString().getBytes("UTF-8"), "application/x-www-form-urlencoded");
    }

    /** POST of a file's bytes; returns the body. */
    public static String executeUpload(String url, File file) throws IOException {
        // The whole file is read into memory before the request starts.
        return execute(addCommonParams(url), readAll(new FileInputStream(file)), "application/octet-stream");
    }

    private static String execute(String url, byte[] post, String contentType) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            // Both the connect and the read give up after 15 seconds, and the timeout surfaces as
            // an IOException.
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            // A null body means a plain GET. With a body the method becomes POST, and the bytes
            // are written before the status is read.
            if (post != null) {
                conn.setDoOutput(true);
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-Type", contentType);
                OutputStream out = conn.getOutputStream();
                out.write(post);
                out.close();
            }
            int code = conn.getResponseCode();
            // Any status but 200, including other 2xx codes, fails the call.
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code + " for " + url);
            }
            return new String(readAll(conn.getInputStream()), "UTF-8");
        } finally {
            // Runs after success and failure alike, so the connection is released even when the
            // status check throws.
            conn.disconnect();
        }
    }

    public static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        try {
            // A read of 0 or -1 ends the loop, and the finally closes the stream even when a read
            // fails.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } finally {
            in.close();
        }
        return out.toByteArray();
    }
}
