/*
 * A dialog that stacks the video view, the cover and the title in a centred vertical layout.
 * setData keeps the URL and shows the cover and title, and startPlay hands the URL to the
 * PlaybackController, which must be set first. The controller calls onPlaybackStarted, which hides
 * the cover and sizes the video view. When the dialog stops, the controller is stopped.
 */
package com.ss.android.newmedia.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ss.android.essay.lib.widgets.VideoPlayView;
import com.ss.android.essay.zone.SettingsHelper;

/**
 * A full-screen video: its cover and title, then the video once the playback controller plays it;
 * closing stops it.
 */
public class VideoPlayDialog extends Dialog {
    private final ImageView coverView;
    private final VideoPlayView videoView;
    private final TextView titleView;
    private PlaybackController controller;
    private String url;

    public VideoPlayDialog(Context context, SettingsHelper settingsHelper, boolean fullScreen) {
        // A theme of 0 gives the dialog its default theme.
        super(context, fullScreen ? android.R.style.Theme_Black_NoTitleBar_Fullscreen : 0);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        coverView = new ImageView(context);
        titleView = new TextView(context);
        // Opaque white.
        titleView.setTextColor(0xFFFFFFFF);
        videoView = new VideoPlayView(context, null);
        // Full width; the height wraps the content.
        layout.addView(videoView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        layout.addView(coverView);
        layout.addView(titleView);
        setContentView(layout);
    }

    public void setPlaybackController(PlaybackController controller) {
        this.controller = controller;
    }

    public void setData(String url, String title, Bitmap cover) {
        this.url = url;
        titleView.setText(title);
        coverView.setImageBitmap(cover);
        // Shown again for new data, since an earlier playback may have hidden it.
        coverView.setVisibility(View.VISIBLE);
    }

    /** The surface the video plays on. */
    public VideoPlayView getVideoView() {
        return videoView;
    }

    /** The video of the given size is playing: it takes the cover's place. */
    public void onPlaybackStarted(int width, int height) {
        coverView.setVisibility(View.GONE);
        // The new size takes effect through requestLayout.
        videoView.setVideoSize(width, height);
        videoView.requestLayout();
    }

    public void startPlay() {
        // Needs setPlaybackController first; url is null until setData is called.
        controller.play(url);
    }

    @Override
    protected void onStop() {
        // Releases the player whenever the dialog stops, such as on dismiss.
        controller.stop();
    }
}
