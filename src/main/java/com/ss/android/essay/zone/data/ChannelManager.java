/*
 * Holds the app config in memory as lists of channels, categories and report options, and answers
 * lookups by id. The constructor restores the config last saved in preferences. fetchConfig
 * downloads a new config on a background thread, saves it, and then applies it and tells the
 * ConfigListeners on the main thread. follow posts a follow or unfollow to the server, then on the
 * main thread updates the channel and the config's copy of it before telling the ChannelCallbacks
 * registered for that channel id. One instance, bound to the application context, serves the whole
 * process.
 */
package com.ss.android.essay.zone.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.ss.android.common.util.Logger;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.essay.zone.model.CategoryInfo;
import com.ss.android.essay.zone.model.ChannelInfo;
import com.ss.android.sdk.app.AuthPlatformManager;
import com.ss.android.essay.zone.model.ReportOption;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * The channel registry: the channels and categories of the app config. fetchConfig downloads the
 * config; the last one is kept in preferences so a later start has it at once.
 */
public class ChannelManager {
    private static final String CONFIG_URL = "http://api.example/2/essay/zone/config/";
    private static final String FOLLOW_URL = "http://api.example/2/essay/zone/channel/follow/";
    private static final String UNFOLLOW_URL = "http://api.example/2/essay/zone/channel/unfollow/";
    /**
     * The single instance, made on the first call of getInstance.
     */
    private static ChannelManager instance;

    /** Told on the main thread after a fetched config has been applied. */
    public interface ConfigListener {
        void onConfigLoaded();
    }

    private final SharedPreferences prefs;
    /**
     * Bound to the main looper, so applying a config and telling listeners and callbacks happen on
     * the main thread whichever thread did the network work.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<ConfigListener> listeners = new ArrayList<ConfigListener>();
    private List<ChannelInfo> channels = new ArrayList<ChannelInfo>();
    private List<CategoryInfo> categories = new ArrayList<CategoryInfo>();
    private List<ReportOption> reportOptions = new ArrayList<ReportOption>();
    /**
     * Set while a config download runs so fetchConfig does not start a second one; the download
     * thread clears it in its finally block.
     */
    private boolean fetching;
    /**
     * Stays 0 when the config has no max_content_length, because optInt returns 0 for a missing
     * key.
     */
    private int maxContentLength;
    /** Per channel id, the callbacks told of its follow changes; held weakly. */
    private final Map<Integer, Set<ChannelCallback>> callbacks = new HashMap<Integer, Set<ChannelCallback>>();

    /**
     * A saved config that fails to parse is logged and ignored, which leaves the empty lists until
     * a fetch succeeds.
     */
    private ChannelManager(Context context) {
        prefs = context.getSharedPreferences("channel_config", Context.MODE_PRIVATE);
        String saved = prefs.getString("config", null);
        if (saved != null) {
            try {
                apply(new JSONObject(saved));
            } catch (Exception e) {
                Logger.warn("ChannelManager", "bad saved config: " + e);
            }
        }
    }

    public static synchronized ChannelManager getInstance(Context context) {
        if (instance == null) {
            // Holds the application context rather than the caller's, so the long-lived instance
            // keeps no activity alive.
            instance = new ChannelManager(context.getApplicationContext());
        }
        return instance;
    }

    public List<ChannelInfo> getChannels() {
        // Returns the live list, not a copy. Because apply assigns a new list instead of changing
        // this one, a list obtained earlier keeps showing the old config.
        return channels;
    }

    public List<CategoryInfo> getCategories() {
        return categories;
    }

    /** The channel of the config with this id, or null. */
    public ChannelInfo getChannel(int id) {
        // Linear search; if ids repeat, the first channel with the id wins.
        for (ChannelInfo channel : channels) {
            if (channel.id == id) {
                return channel;
            }
        }
        return null;
    }

    /** The categories of the config by id. */
    public HashMap<Integer, CategoryInfo> getCategoryMap() {
        HashMap<Integer, CategoryInfo> map = new HashMap<Integer, CategoryInfo>();
        for (CategoryInfo category : categories) {
            // A later category with the same id replaces an earlier one in the map.
            map.put(category.id, category);
        }
        return map;
    }

    /** The category of the config with this id, or null. */
    public CategoryInfo getCategory(int id) {
        for (CategoryInfo category : categories) {
            if (category.id == id) {
                return category;
            }
        }
        return null;
    }

    public void registerCallback(int channelId, ChannelCallback callback) {
        Set<ChannelCallback> set = callbacks.get(channelId);
        if (set == null) {
            // A set backed by a WeakHashMap drops a callback once nothing else refers to it, so
            // registrants need not unregister. The set is made once per channel id and then kept.
            set = Collections.newSetFromMap(new WeakHashMap<ChannelCallback, Boolean>());
            callbacks.put(channelId, set);
        }
        // Registering the same callback again keeps a single entry, since the set compares by
        // equals.
        set.add(callback);
    }

    /**
     * Follows or unfollows the channel for the signed-in user on the server. The channel (and the
     * config's copy of it) then holds the new state and count, and the channel's callbacks hear it.
     */
    public void follow(final ChannelInfo channel, final boolean follow) {
        final Map<String, String> params = new HashMap<String, String>();
        params.put("channel_id", String.valueOf(channel.id));
        params.put("user_id", String.valueOf(AuthPlatformManager.getInstance().getUserId()));
        new Thread("follow-channel") {
            @Override
            public void run() {
                JSONObject data = null;
                try {
                    // The request counts as successful only when the answer's message is
                    // "success", in which case data holds the new user_count. A network or JSON
                    // error is logged and leaves data null, which counts as failure.
                    JSONObject json = new JSONObject(NetworkUtils.executePost(follow ? FOLLOW_URL : UNFOLLOW_URL, params));
                    data = "success".equals(json.optString("message")) ? json.getJSONObject("data") : null;
                } catch (Exception e) {
                    Logger.warn("ChannelManager", "follow failed: " + e);
                }
                final JSONObject result = data;
                handler.post(new Runnable() {
                    public void run() {
                        // Updates both the caller's object and the config's channel of the same
                        // id, since they may be different objects. The config's copy is null when
                        // the channel is not in the config. For example, a successful follow whose
                        // answer has user_count 42 sets isFollowed true and userCount 42 on each;
                        // on failure neither changes.
                        for (ChannelInfo copy : new ChannelInfo[] {channel, getChannel(channel.id)}) {
                            if (result != null && copy != null) {
                                copy.isFollowed = follow;
                                copy.userCount = result.optInt("user_count");
                            }
                        }
                        Set<ChannelCallback> set = callbacks.get(channel.id);
                        if (set != null) {
                            // Iterates over a copy, so a callback may register others without
                            // disturbing the loop. A callback already collected is simply absent
                            // from the set.
                            for (ChannelCallback callback : new ArrayList<ChannelCallback>(set)) {
                                callback.onChannelChanged(channel, result != null);
                            }
                        }
                    }
                });
            }
        }.start();
    }

    /** The longest text a post may have; 0 when the config names no limit. */
    public int getMaxContentLength() {
        return maxContentLength;
    }

    /** The report reasons of each report category. */
    public List<ReportOption> getReportOptions() {
        return reportOptions;
    }

    /** Whether the config asks for the channel's detail pages to be drawn in software. */
    public boolean requiresSoftwareLayer(int channelId) {
        ChannelInfo channel = getChannel(channelId);
        // A channel that is not in the config counts as not needing a software layer.
        return channel != null && channel.softwareLayer;
    }

    public void addConfigListener(ConfigListener listener) {
        // Listeners are held strongly, so each one must call removeConfigListener when it is done.
        listeners.add(listener);
    }

    public void removeConfigListener(ConfigListener listener) {
        listeners.remove(listener);
    }

    /** Downloads the config in the background; a fetch already running is not started again. */
    public synchronized void fetchConfig() {
        if (fetching) {
            return;
        }
        fetching = true;
        new Thread("fetch-config") {
            @Override
            public void run() {
                try {
                    final JSONObject json = new JSONObject(NetworkUtils.executeGet(CONFIG_URL
                            + "?user_id=" + AuthPlatformManager.getInstance().getUserId()));
                    final JSONObject data = json.getJSONObject("data");
                    // The data object is saved before it is applied, so the next start can restore
                    // it in the constructor. Any failure before this line leaves the saved config
                    // unchanged.
                    prefs.edit().putString("config", data.toString()).commit();
                    handler.post(new Runnable() {
                        public void run() {
                            // Applied on the main thread, so readers on the main thread always see
                            // one whole config at a time.
                            apply(data);
                            for (ConfigListener listener : new ArrayList<ConfigListener>(listeners)) {
                                listener.onConfigLoaded();
                            }
                        }
                    });
                } catch (Exception e) {
                    Logger.warn("ChannelManager", "fetch config failed: " + e);
                } finally {
                    // Cleared after failures too, so a later fetchConfig call can retry.
                    fetching = false;
                }
            }
        }.start();
    }

    /**
     * Builds each new list in full before any field is assigned. A missing array yields an empty
     * list, so a config without channels clears the channels.
     */
    private void apply(JSONObject data) {
        List<ChannelInfo> newChannels = new ArrayList<ChannelInfo>();
        JSONArray array = data.optJSONArray("channels");
        for (int i = 0; array != null && i < array.length(); i++) {
            newChannels.add(new ChannelInfo(array.optJSONObject(i)));
        }
        List<CategoryInfo> newCategories = new ArrayList<CategoryInfo>();
        array = data.optJSONArray("categories");
        for (int i = 0; array != null && i < array.length(); i++) {
            newCategories.add(new CategoryInfo(array.optJSONObject(i)));
        }
        List<ReportOption> newOptions = new ArrayList<ReportOption>();
        array = data.optJSONArray("report_options");
        for (int i = 0; array != null && i < array.length(); i++) {
            newOptions.add(new ReportOption(array.optJSONObject(i)));
        }
        channels = newChannels;
        maxContentLength = data.optInt("max_content_length");
        categories = newCategories;
        reportOptions = newOptions;
    }
}
