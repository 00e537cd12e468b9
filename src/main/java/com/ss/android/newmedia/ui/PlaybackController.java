/*
 * Runs one MediaPlayer at a time. play releases any earlier player, makes a new one on the current
 * surface and prepares it asynchronously; onPrepared starts it unless pause came first, and each
 * start reports the video size to the dialog. The surface callbacks keep the held SurfaceHolder
 * and the player's display in step, so a player made before the surface exists gets it later. The
 * prepared and paused flags are what pause and resume check.
 */
package com.ss.android.newmedia.ui;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;

import com.ss.android.common.util.Logger;
import com.ss.android.essay.zone.SettingsHelper;

/**
 * Plays a video URL with the framework's MediaPlayer on the dialog's surface. The player starts once
 * prepared, unless the screen is paused, and the dialog then shows the video in its cover's place.
 * Pause and resume follow the screen; stop releases the player.
 */
public class PlaybackController implements MediaPlayer.OnPreparedListener, SurfaceHolder.Callback {
    private final VideoPlayDialog listener;
    private MediaPlayer player;
    private SurfaceHolder surface;
    private boolean prepared;
    private boolean paused;

    public PlaybackController(Context context, ImageCache imageCache, SettingsHelper settingsHelper, VideoPlayDialog view,
            VideoPlayDialog listener) {
        this.listener = listener;
        // Hooks into the video view's surface, so surface is set only once that surface is
        // created.
        view.getVideoView().getHolder().addCallback(this);
    }

    public void play(String url) {
        stop();
        player = new MediaPlayer();
        player.setOnPreparedListener(this);
        // surface may still be null here; surfaceCreated attaches it when it appears.
        player.setDisplay(surface);
        try {
            player.setDataSource(url);
            player.prepareAsync();
        } catch (Exception e) {
            Logger.warn("PlaybackController", "play " + url + ": " + e);
            // A bad data source releases the player, so prepared stays false and pause and resume
            // do nothing.
            stop();
        }
    }

    public void onPrepared(MediaPlayer mp) {
        prepared = true;
        // If pause came while preparing, playback waits until resume.
        if (!paused) {
            start();
        }
    }

    private void start() {
        player.start();
        // The size is read after starting; the dialog uses it to size its video view and hide the
        // cover.
        listener.onPlaybackStarted(player.getVideoWidth(), player.getVideoHeight());
    }

    public void resume() {
        paused = false;
        // prepared is false whenever stop has nulled player, so player is not dereferenced then;
        // each resume reports the size again through start.
        if (prepared && !player.isPlaying()) {
            start();
        }
    }

    public void pause() {
        paused = true;
        if (prepared && player.isPlaying()) {
            player.pause();
        }
    }

    public void stop() {
        if (player != null) {
            // paused is left as it was, so a pause still holds across a new play.
            player.release();
            player = null;
            prepared = false;
        }
    }

    public void surfaceCreated(SurfaceHolder holder) {
        surface = holder;
        if (player != null) {
            player.setDisplay(holder);
        }
    }

    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    public void surfaceDestroyed(SurfaceHolder holder) {
        // Detached so the player no longer draws to the destroyed surface.
        surface = null;
        if (player != null) {
            player.setDisplay(null);
        }
    }
}
