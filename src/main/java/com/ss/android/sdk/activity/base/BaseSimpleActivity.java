/*
 * Builds a report form for one item and sends it. onCreate sets the fixed frame, and initViews
 * stacks the subclass's header above a content area that fills the rest, then adds one checkbox
 * per reason in the intent's JSON plus an "other" checkbox. submit gathers the ticked ids,
 * validates them and posts them on a worker thread. The result comes back through the handler to
 * handleMsg, which clears the busy flag and closes on success.
 */
package com.ss.android.sdk.activity.base;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ss.android.common.util.DpUtils;
import com.ss.android.common.util.WeakHandler;
import com.ss.android.common.util.Logger;
import com.ss.android.common.util.MessageListener;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.common.util.StringUtils;
import com.ss.android.essay.zone.AppSettings;
import com.ss.android.essay.zone.R;
import com.ss.android.sdk.activity.BackClickListener;
import com.ss.android.sdk.app.AuthPlatformManager;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The report form of an item (`bundle_item_id`): a title bar, the header and content layouts of
 * the subclass, the reasons of `report_options_json` to tick and an "other" choice that toggles a
 * free-text input. Submit sends the reasons and text to the server; "other" needs text.
 */
public abstract class BaseSimpleActivity extends Activity implements MessageListener {
    private static final String REPORT_URL = "http://api.example/2/essay/zone/item/report/";
    protected View headerView;
    /** The free text of the "other" choice. */
    public EditText inputView;
    /** 0 while "other" is chosen. */
    protected int toggleState = 1;
    private LinearLayout optionsView;
    private long itemId;
    /**
     * Set while a report is in flight, so repeat taps on submit send nothing; handleMsg clears it
     * on either answer.
     */
    private boolean submitting;
    /**
     * The worker thread's result, 1 or 0, reaches handleMsg through this handler.
     */
    private final WeakHandler handler = new WeakHandler(this);

    protected final View.OnClickListener submitListener = new View.OnClickListener() {
        public void onClick(View v) {
            submit();
        }
    };

    protected abstract int getContentLayoutId();

    protected abstract int getHeaderLayoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.simple_activity);
        initViews();
    }

    protected void initViews() {
        LayoutInflater inflater = LayoutInflater.from(this);
        ViewGroup root = (ViewGroup) findViewById(R.id.simple_root);
        headerView = inflater.inflate(getHeaderLayoutId(), root, false);
        root.addView(headerView);
        View content = inflater.inflate(getContentLayoutId(), root, false);
        // Height 0 with weight 1 lets the content take all the height the header leaves in the
        // linear root.
        content.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        root.addView(content);
        findViewById(R.id.back).setOnClickListener(new BackClickListener(this));
        optionsView = (LinearLayout) findViewById(R.id.report_options);
        inputView = (EditText) findViewById(R.id.report_input);
        itemId = getIntent().getLongExtra("bundle_item_id", 0L);
        String options = getIntent().getStringExtra("report_options_json");
        // The channel name goes into the title only when options were given and the name is
        // non-empty; otherwise the plain report title is used.
        String channelName = AppSettings.getInstance().getReportChannelName();
        ((TextView) findViewById(R.id.title)).setText(options == null || StringUtils.isEmpty(channelName)
                ? getString(R.string.report_title) : getString(R.string.report_title_format, channelName));
        try {
            // Missing options parse as an empty array, which leaves only "other". Entries whose id
            // is 0 or absent are skipped, since 0 is the tag of "other":
            // [{"id":3,"text":"Spam"},{"text":"x"}] adds only Spam. Bad JSON stops the loop there
            // but keeps the boxes already added.
            JSONArray array = new JSONArray(options == null ? "[]" : options);
            for (int i = 0; i < array.length(); i++) {
                JSONObject option = array.getJSONObject(i);
                if (option.optInt("id") != 0) {
                    addChoice(option.optString("text"), option.optInt("id"));
                }
            }
        } catch (Exception e) {
            Logger.warn("BaseSimpleActivity", "bad report options: " + e);
        }
        // "other" is added last with tag 0. toggleState follows it by counting its clicks from the
        // unchecked start (1).
        addChoice(getString(R.string.report_other), 0).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onToggleClick(v);
            }
        });
    }

    private CheckBox addChoice(String text, int id) {
        CheckBox box = (CheckBox) LayoutInflater.from(this).inflate(R.layout.report_option, optionsView, false);
        box.setText(text);
        box.setTag(id);
        optionsView.addView(box);
        return box;
    }

    /** The "other" choice switches the state between chosen (0) and not (1). */
    protected void onToggleClick(View view) {
        toggleState = 1 - toggleState;
    }

    private void submit() {
        StringBuilder reasons = new StringBuilder();
        for (int i = 0; i < optionsView.getChildCount(); i++) {
            CheckBox box = (CheckBox) optionsView.getChildAt(i);
            if (box.isChecked()) {
                // Joins the ticked tags in screen order, so boxes 3 and "other" give "3,0".
                // "other" counts as a reason with id 0.
                reasons.append(reasons.length() > 0 ? "," : "").append(box.getTag());
            }
        }
        final String text = inputView.getText().toString().trim();
        // The checks run in order: a reason is ticked, there is text when "other" is chosen, and
        // the network is up. Only then does a request start, and only if none is in flight.
        if (reasons.length() == 0) {
            DpUtils.showToast(this, R.string.report_choose_reason);
        } else if (toggleState == 0 && text.length() == 0) {
            DpUtils.showToast(this, R.string.report_other_empty);
        } else if (!NetworkUtils.isNetworkAvailable(this)) {
            DpUtils.showToast(this, R.string.toast_no_network);
        } else if (!submitting) {
            submitting = true;
            final Map<String, String> params = new HashMap<String, String>();
            params.put("group_id", String.valueOf(itemId));
            params.put("user_id", String.valueOf(AuthPlatformManager.getInstance().getUserId()));
            params.put("report_type", reasons.toString());
            // The text is sent only with "other" chosen; otherwise an empty string goes, even when
            // something was typed.
            params.put("text", toggleState == 0 ? text : "");
            new Thread("report") {
                @Override
                public void run() {
                    boolean ok = false;
                    try {
                        // Only a JSON answer whose message is exactly "success" counts; any
                        // exception is logged and counts as a failure.
                        ok = "success".equals(new JSONObject(NetworkUtils.executePost(REPORT_URL, params))
                                .optString("message"));
                    } catch (Exception e) {
                        Logger.warn("BaseSimpleActivity", "report failed: " + e);
                    }
                    handler.sendEmptyMessage(ok ? 1 : 0);
                }
            }.start();
        }
    }

    /** The server's answer: 1 reported (closes), 0 failed (may be sent again). */
    public void handleMsg(Message msg) {
        // Clearing the flag first lets a failed report be sent again.
        submitting = false;
        DpUtils.showToast(this, msg.what == 1 ? R.string.report_done : R.string.toast_no_network_retry);
        if (msg.what == 1) {
            finish();
        }
    }
}
