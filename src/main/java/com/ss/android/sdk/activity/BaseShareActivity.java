/*
 * Lets the user edit a share text and post it for one item to one platform. launch packs the
 * platform, item id, extra value, text, image flag and share mode into the intent, and initData
 * reads them back to fill the title, the text box and the image note, and to turn the title bar's
 * right button into Send. Send posts on a worker thread and hands the outcome to onShared on the
 * main thread, which shows a toast and, on success, calls the subclass's logShare and closes. When
 * the platform is not bound, Send first opens AuthorizeActivity and sends again on its OK result.
 */
package com.ss.android.sdk.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ss.android.common.util.DpUtils;
import com.ss.android.common.util.Logger;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.common.util.StringUtils;
import com.ss.android.essay.zone.R;
import com.ss.android.sdk.app.AuthPlatformManager;
import com.ss.android.sdk.model.AuthPlatform;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Share compose: an editable text for a platform, posted with the item to the user's bound account
 * on that platform (binding it first through AuthorizeActivity); a posted share is logged with
 * logShare.
 */
public abstract class BaseShareActivity extends BaseActivity implements View.OnClickListener {
    static final String SHARE_URL = "http://api.example/2/essay/zone/share/";
    /**
     * Bound to the main looper, so the share thread's result reaches onShared on the UI thread,
     * where the toast and finish() run.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    protected String platform;
    protected long essayId;
    protected long extValue;
    protected boolean hasImage;
    protected int shareMode;
    private EditText textView;

    protected static void launch(Class<? extends BaseShareActivity> cls, Context context, String platform, long itemId,
            long extValue, String text, boolean hasImage) {
        // The short form sends share mode 0.
        launch(cls, context, platform, itemId, extValue, text, hasImage, 0);
    }

    /** shareMode 4 shares the item's picture. */
    protected static void launch(Class<? extends BaseShareActivity> cls, Context context, String platform, long itemId,
            long extValue, String text, boolean hasImage, int shareMode) {
        Intent intent = new Intent(context, cls).putExtra("platform", platform).putExtra("item_id", itemId)
                .putExtra("ext_value", extValue).putExtra("text", text).putExtra("has_image", hasImage)
                .putExtra("share_mode", shareMode);
        // A context that is not an Activity, such as an application or service context, has no
        // task to start into, so Android needs FLAG_ACTIVITY_NEW_TASK here.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.share_activity;
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        platform = intent.getStringExtra("platform");
        essayId = intent.getLongExtra("item_id", 0);
        extValue = intent.getLongExtra("ext_value", 0);
        hasImage = intent.getBooleanExtra("has_image", false);
        shareMode = intent.getIntExtra("share_mode", 0);
        // When getByName gives null for an unknown name, the raw platform string goes into the
        // title instead of a display-name resource.
        AuthPlatform known = AuthPlatform.getByName(platform);
        titleView.setText(getString(R.string.share_title, known == null ? platform : getString(known.displayName)));
        textView = (EditText) findViewById(R.id.share_text);
        String text = intent.getStringExtra("text");
        // A null or empty text extra falls back to the default share text.
        textView.setText(StringUtils.isEmpty(text) ? getString(R.string.share_default_text) : text);
        findViewById(R.id.share_image_note).setVisibility(hasImage ? View.VISIBLE : View.GONE);
        TextView send = rightButton;
        send.setText(R.string.share_send);
        send.setVisibility(View.VISIBLE);
        send.setOnClickListener(this);
    }

    /** Send: binds the platform first when the user has not. */
    public void onClick(View v) {
        // Request code 1 is the bind; onActivityResult sends again once the screen comes back
        // bound.
        if (!AuthPlatformManager.getInstance().isPlatformBound(platform)) {
            startActivityForResult(new Intent(this, AuthorizeActivity.class).putExtra("platform", platform), 1);
            return;
        }
        // The map is filled here on the UI thread, reading the EditText before the worker starts.
        // Every value goes as a string, e.g. hasImage true becomes "true".
        final Map<String, String> params = new HashMap<String, String>();
        params.put("session_key", AuthPlatformManager.getInstance().getSessionKey());
        params.put("platform", platform);
        params.put("item_id", String.valueOf(essayId));
        params.put("ext_value", String.valueOf(extValue));
        params.put("text", textView.getText().toString());
        params.put("has_image", String.valueOf(hasImage));
        params.put("share_mode", String.valueOf(shareMode));
        new Thread("share") {
            @Override
            public void run() {
                boolean posted = false;
                try {
                    // Only a JSON answer whose message field is exactly "success" counts as
                    // posted; a network or parse exception leaves posted false and is only logged.
                    posted = "success".equals(new JSONObject(NetworkUtils.executePost(SHARE_URL, params)).optString("message"));
                } catch (Exception e) {
                    Logger.warn("BaseShareActivity", "share failed: " + e);
                }
                final boolean success = posted;
                handler.post(new Runnable() {
                    public void run() {
                        onShared(success);
                    }
                });
            }
        }.start();
    }

    /**
     * A failure leaves the screen open with its text, so the user can tap Send again.
     */
    private void onShared(boolean success) {
        DpUtils.showToast(this, success ? R.string.share_success : R.string.share_failed);
        if (success) {
            logShare(platform);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The send is retried only when the result is OK and the platform is now bound;
        // onClick(null) works because onClick never reads its view. The request code is not
        // checked.
        if (resultCode == RESULT_OK && AuthPlatformManager.getInstance().isPlatformBound(platform)) {
            onClick(null);
        }
    }

    /** Logs a posted share. */
    protected abstract void logShare(String platformName);
}
