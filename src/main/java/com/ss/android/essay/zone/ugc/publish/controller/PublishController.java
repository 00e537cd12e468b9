package com.ss.android.essay.zone.ugc.publish.controller;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.ss.android.essay.lib.media.chooser.MediaItem;
import com.ss.android.essay.lib.media.chooser.MediaSelection;
import com.ss.android.essay.zone.model.ChannelInfo;
import com.ss.android.essay.zone.ugc.publish.front.PublishActivity;
import com.ss.android.essay.zone.ugc.publish.front.PublishControllerCallback;

import java.io.File;
import java.util.Collections;
import java.util.List;

/**
 * A media flow of the new publish screens. Started outside the editor it opens the editor for the
 * channel and finishes when the editor returns; started from the editor it gets the media (pick()
 * of the subclass) and hands it to the callback.
 */
public class PublishController {
    static final int REQUEST_PUBLISH = 2110;
    static final int REQUEST_MEDIA = 2111;
    static final int REQUEST_EDIT = 2112;
    private final PublishControllerCallback callback;
    Activity activity;
    Fragment fragment;

    PublishController(PublishControllerCallback callback) {
        this.callback = callback;
    }

    /** False when the flow could not start. */
    public boolean start(Activity activity, Fragment fragment, ChannelInfo channel, boolean fromEditor) {
        this.activity = activity;
        this.fragment = fragment;
        if (fromEditor) {
            return pick();
        }
        PublishActivity.startPublish(activity, fragment, channel.id, REQUEST_PUBLISH);
        return true;
    }

    boolean pick() {
        return false;
    }

    /** One step on an OK result of the activity it started. */
    public PublishResult handleResult(int requestCode, Intent data) {
        return requestCode == REQUEST_PUBLISH ? PublishResult.FINISH : PublishResult.ERROR;
    }

    void startForResult(Intent intent, int requestCode) {
        if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }

    /** Where camera shots and edited images go. */
    String getWorkDir() {
        return new File(activity.getExternalCacheDir(), "upload").getPath();
    }

    /** The first item chosen in the media chooser, or null. */
    public static String firstChosen() {
        List<MediaItem> items = MediaSelection.getInstance().getSelectedItems();
        return items.isEmpty() ? null : items.get(0).getPath();
    }

    /** Hands the file to the callback and ends; ERROR without one. */
    PublishResult deliver(String path, boolean video) {
        if (path == null) {
            return PublishResult.ERROR;
        }
        callback.onMediaReady(Collections.singletonList(path), video);
        return PublishResult.FINISH;
    }
}
