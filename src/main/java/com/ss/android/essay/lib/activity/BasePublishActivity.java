/*
 * Sets up a compose screen and sends its post. onCreate inflates the subclass layout, and init
 * wires the title bar's left button to back navigation and builds the panel dialog, forwarding its
 * show and dismiss to abstract hooks. startPost gathers the form fields on the main thread. A
 * background thread then uploads the attachment when needed, posts the form to getPostUrl and
 * sends one message back through a main-thread handler to handlePostMessage. isUploading spans
 * that whole round trip, so a second post cannot start until the reply arrives.
 */
package com.ss.android.essay.lib.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.ss.android.common.util.DpUtils;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.essay.zone.R;
import com.ss.android.essay.zone.ZoneManager;
import com.ss.android.essay.zone.ugc.PublishToolbar;
import com.ss.android.essay.zone.ugc.publish.PublishUploadCallback;
import com.ss.android.newmedia.AppSettings;
import com.ss.android.newmedia.DialogHelper;
import com.ss.android.sdk.app.AuthPlatformManager;
import com.ss.android.sdk.app.SessionManager;
import com.ss.android.sdk.model.ShareAccount;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Compose-screen framework: the layout's title bar (getTitleBarId) with its left (leave) and right
 * buttons, the share toolbar and the panel. startPost() sends the text with the attachment (the
 * image or the video the subclass last made ready, uploaded first) to getPostUrl() in the
 * background and reports to handlePostMessage: what 0 on success, 1 with the reason otherwise.
 */
public abstract class BasePublishActivity extends FragmentActivity {
    protected PublishToolbar toolbar;
    protected TextView leftButton;
    protected TextView rightButton;
    /**
     * Set when a post starts and cleared only by handlePostMessage, so startPost ignores calls
     * while a post is in flight.
     */
    protected boolean isUploading;
    protected Dialog panel;
    /**
     * Chooses which file startPost sends: the video name when true, the image name otherwise.
     * Whichever of onImageReady and onVideoReady ran last decides.
     */
    private boolean videoAttached;
    private ProgressDialog progressDialog;
    /**
     * Bound to the main looper, so the post thread's reply runs handlePostMessage on the UI
     * thread, where the dialog and finish() are used.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            handlePostMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        init();
    }

    protected abstract int getLayoutId();

    protected void init() {
        View titleBar = findViewById(getTitleBarId());
        // init expects the view found by getTitleBarId to hold TextViews with the ids left_button
        // and right_button.
        leftButton = (TextView) titleBar.findViewById(R.id.left_button);
        rightButton = (TextView) titleBar.findViewById(R.id.right_button);
        leftButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onBackPressed();
            }
        });
        panel = new Dialog(this);
        panel.setContentView(getPanelLayoutId());
        panel.setOnShowListener(new DialogInterface.OnShowListener() {
            public void onShow(DialogInterface dialog) {
                // Opening the panel reports a change at full opacity, 255.
                onPanelStateChanged(true, 255);
            }
        });
        panel.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public void onDismiss(DialogInterface dialog) {
                onPanelDismissed();
            }
        });
    }

    protected abstract int getTitleBarId();

    public abstract void onPanelStateChanged(boolean changed, int alpha);

    public abstract int getPanelLayoutId();

    public abstract void onPanelDismissed();

    /** The image file is the attachment to send. */
    protected void onImageReady() {
        videoAttached = false;
    }

    /** The video file is the attachment to send. */
    protected void onVideoReady() {
        videoAttached = true;
    }

    public boolean isViewValid() {
        return !isFinishing();
    }

    public void quit() {
        finish();
    }

    protected abstract void submit();

    protected void startPost() {
        if (isUploading) {
            return;
        }
        isUploading = true;
        // The progress dialog is built once and reused by later posts. It is not cancelable, so it
        // stays up until the reply dismisses it.
        if (progressDialog == null) {
            progressDialog = DialogHelper.createProgressDialog(this, AppSettings.getInstance().isNightMode());
            progressDialog.setMessage(getString(R.string.upload_progress_message));
            progressDialog.setCancelable(false);
        }
        progressDialog.show();
        final Map<String, String> params = new HashMap<String, String>();
        // These fields are read on the main thread before the worker starts; the worker adds only
        // upload results.
        params.put("user_id", String.valueOf(AuthPlatformManager.getInstance().getUserId()));
        params.put("content", getPostText());
        params.put("channel_id", String.valueOf(getChannelId()));
        params.put("item_id", String.valueOf(getItemId()));
        params.put("type", String.valueOf(getPostType()));
        params.put("image_uri", getImageUri());
        StringBuilder share = new StringBuilder();
        // Lists only platforms that are both logged in and selected, comma-separated: selecting
        // "a" and "b" gives "a,b", and selecting none gives an empty string.
        for (ShareAccount account : SessionManager.getInstance().getPlatforms()) {
            if (account.loggedIn && account.selected) {
                share.append(share.length() > 0 ? "," : "").append(account.name);
            }
        }
        params.put("share_platforms", share.toString());
        // The file and the video choice are captured here, so a later onImageReady or onVideoReady
        // does not change a post already in flight.
        final File file = new File(getUploadDir(), videoAttached ? getVideoFileName() : getImageFileName());
        // A missing file, or one larger than getUploadLimit, is not uploaded, and the post goes
        // out without it.
        final boolean sendFile = file.isFile() && file.length() <= getUploadLimit();
        final boolean video = videoAttached;
        new Thread("post") {
            @Override
            public void run() {
                // what 0 is the default; only a caught exception switches it to 1.
                Message msg = handler.obtainMessage(0);
                try {
                    ZoneManager zoneManager = ZoneManager.getInstance();
                    // The video is uploaded only while ZoneManager holds no upload id, so a retry
                    // after a failed post reuses the id from an earlier upload instead of sending
                    // the video again.
                    if (sendFile && video && zoneManager.getUploadId() == 0) {
                        zoneManager.setUploadId(PublishUploadCallback.upload(file.getPath(), true).getLong("id"));
                    }
                    if (sendFile && video) {
                        params.put("video_id", String.valueOf(zoneManager.getUploadId()));
                    } else if (sendFile && params.get("image_uri").length() == 0) {
                        params.put("image_uri", PublishUploadCallback.upload(file.getPath(), false).getString("uri"));
                    }
                    // Any exception thrown while the response is handed to
                    // PublishUploadCallback.data fails the post like the other steps.
                    PublishUploadCallback.data(NetworkUtils.executePost(getPostUrl(), params));
                } catch (IOException e) {
                    msg.what = 1;
                    msg.obj = getString(R.string.toast_no_network_retry);
                } catch (Exception e) {
                    msg.what = 1;
                    msg.obj = e.getMessage();
                }
                // Sent after success and after any caught exception alike, so handlePostMessage
                // resets isUploading and the dialog in both cases.
                msg.sendToTarget();
            }
        }.start();
    }

    /** After a post: on success the draft and files are cleared and the screen closes with RESULT_OK. */
    public void handlePostMessage(Message msg) {
        isUploading = false;
        progressDialog.dismiss();
        if (msg.what == 0) {
            // On success the draft is emptied; on failure it keeps the current text, so the draft
            // survives leaving the screen.
            saveDraft("");
            clearUploadState();
            DpUtils.showToast(this, R.string.toast_publish_success);
            setResult(RESULT_OK);
            finish();
        } else {
            saveDraft(getPostText());
            DpUtils.showTextToast(this, (String) msg.obj);
        }
    }

    protected abstract String getPostUrl();

    protected abstract void clearUploadState();

    protected abstract String getPostText();

    protected abstract void saveDraft(String text);

    protected abstract int getChannelId();

    protected abstract long getItemId();

    protected abstract int getPostType();

    protected abstract String getUploadDir();

    protected abstract String getImageFileName();

    protected abstract String getImageUri();

    protected abstract String getVideoFileName();

    /** The largest attachment sent, in bytes. */
    protected long getUploadLimit() {
        // 20 shifted left by 20 is 20 × 1,048,576 = 20,971,520 bytes, which is 20 MiB.
        return 20L << 20;
    }
}
