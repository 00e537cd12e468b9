/*
 * Plays one video file as a preview and hands the caller's arguments back as the result. The
 * MediaPlayer is prepared synchronously while the view is built, and the prepared flag then gates
 * every start, pause and playing check. The surface callbacks attach and detach the player's
 * display, and the progress widget is started, paused and stopped in step with the player.
 */
package com.ss.android.essay.lib.fragment;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;

import com.ss.android.common.util.Logger;
import com.ss.android.essay.lib.widgets.VideoPlayView;
import com.ss.android.essay.lib.widgets.VideoPreviewProgress;
import com.ss.android.essaybase.lib.R;

import java.io.File;

/**
 * Plays the video of output_file; a tap on it pauses or goes on. Use ends the screen with
 * RESULT_OK and the output_* extras; retake ends it without, deleting a file the app recorded.
 */
public class VideoPreviewFragment extends Fragment implements View.OnClickListener, SurfaceHolder.Callback,
        MediaPlayer.OnCompletionListener {
    /**
     * One player per fragment instance, released in onDestroy and not used after that.
     */
    private final MediaPlayer player = new MediaPlayer();
    /**
     * Stays false when the file cannot be opened or prepared; the screen then shows without
     * playback, and retake and use still work.
     */
    private boolean prepared;
    private VideoPreviewProgress progress;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        View view = inflater.inflate(R.layout.video_preview_fragment, container, false);
        VideoPlayView videoView = (VideoPlayView) view.findViewById(R.id.video_view);
        // The size comes from the arguments, not from the file; the recorder passes its dimensions
        // already swapped for portrait.
        videoView.setVideoSize(args.getInt("output_width"), args.getInt("output_height"));
        videoView.getHolder().addCallback(this);
        videoView.setOnClickListener(this);
        progress = (VideoPreviewProgress) view.findViewById(R.id.video_progress);
        view.findViewById(R.id.video_retake).setOnClickListener(this);
        view.findViewById(R.id.video_use).setOnClickListener(this);
        try {
            player.setDataSource(args.getString("output_file"));
            player.setOnCompletionListener(this);
            // Prepare blocks until the file is ready, and getDuration is only valid after it, so
            // the progress maximum is set right after.
            player.prepare();
            progress.setMaxTime(player.getDuration());
            prepared = true;
        } catch (Exception e) {
            Logger.warn("VideoPreviewFragment", "play " + args.getString("output_file") + ": " + e);
        }
        return view;
    }

    public boolean isPlaying() {
        // Checked first so an unprepared player is never asked for its state.
        return prepared && player.isPlaying();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (prepared) {
            // Runs on every resume, also after the video has ended once; start then plays it again
            // from the beginning.
            player.start();
            progress.startProgress();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (isPlaying()) {
            player.pause();
            progress.pauseProgress();
        }
    }

    @Override
    public void onDestroy() {
        player.release();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        Activity activity = getActivity();
        if (v.getId() == R.id.video_use) {
            // The whole argument bundle goes back, so the caller receives output_file, the sizes,
            // the duration and the other extras unchanged.
            activity.setResult(Activity.RESULT_OK, new Intent().putExtras(getArguments()));
            activity.finish();
        } else if (v.getId() == R.id.video_retake) {
            // Only a file flagged as the app's own is deleted; a file that came from elsewhere
            // stays on disk.
            if (getArguments().getBoolean("output_user_own")) {
                new File(getArguments().getString("output_file")).delete();
            }
            activity.finish();
        } else if (isPlaying()) {
            player.pause();
            progress.pauseProgress();
        } else if (prepared) {
            player.start();
            progress.startProgress();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        progress.stopProgress(true);
    }

    public void surfaceCreated(SurfaceHolder holder) {
        // Frames can only be drawn once the surface exists, so the display is attached here.
        player.setDisplay(holder);
    }

    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    public void surfaceDestroyed(SurfaceHolder holder) {
        // Detaches the display so the player no longer draws to the surface that is going away.
        player.setDisplay(null);
    }
}
