/*
 * Drives a capture flow: the camera is opened and previewed on each resume and released on each
 * pause, and a click toggles between startRecording and stopRecording. While recording, the
 * fragment posts itself to the main handler every 100 ms to update the progress and enforce the
 * time limit. A kept recording goes to VideoPreviewActivity, whose RESULT_OK and data are
 * forwarded to this fragment's activity; any other outcome returns here for another take.
 */
package com.ss.android.essay.lib.fragment;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.ss.android.common.util.Logger;
import com.ss.android.essay.lib.activity.VideoPreviewActivity;
import com.ss.android.essay.lib.widgets.CameraPreview;
import com.ss.android.essay.lib.widgets.SurfaceEventListener;
import com.ss.android.essay.lib.widgets.VideoRecordProgressView;
import com.ss.android.essaybase.lib.R;

import java.io.File;

/**
 * Records a video of at most 11 seconds with the back camera: the button starts and stops it.
 * The file then opens in the preview screen; when the user takes it there, this screen ends with
 * RESULT_OK and the preview's output_* extras.
 */
public class VideoRecordFragment extends Fragment implements View.OnClickListener, SurfaceEventListener, Runnable {
    private static final int REQUEST_PREVIEW = 1;
    private static final int MAX_TIME = 11000;
    private static final int WIDTH = 640;
    private static final int HEIGHT = 480;
    /**
     * Main-looper handler, so run and stopRecording execute on the UI thread with the views.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private CameraPreview preview;
    private VideoRecordProgressView progressView;
    private TextView recordButton;
    private Camera camera;
    private MediaRecorder recorder;
    private File output;
    /**
     * Uptime when recording began; run uses it for progress and stopRecording for the duration
     * extra.
     */
    private long startTime;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.video_record_fragment, container, false);
        preview = (CameraPreview) view.findViewById(R.id.camera_preview);
        // 640 / 480 ≈ 1.333, the aspect of the recorded frames, so the preview shows what gets
        // recorded.
        preview.setDesiredRatio(WIDTH / (double) HEIGHT);
        preview.setEventListener(this);
        progressView = (VideoRecordProgressView) view.findViewById(R.id.record_progress);
        recordButton = (TextView) view.findViewById(R.id.record_button);
        recordButton.setOnClickListener(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Opens the first back-facing camera; it throws RuntimeException when the camera is
            // busy or absent, which ends the screen with a toast.
            camera = Camera.open();
            camera.setDisplayOrientation(90);
            preview.setCamera(camera);
            preview.startPreview();
        } catch (RuntimeException e) {
            Logger.warn("VideoRecordFragment", "camera: " + e);
            Toast.makeText(getActivity(), R.string.camera_unavailable, Toast.LENGTH_SHORT).show();
            getActivity().finish();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (recorder != null) {
            // Leaving the screen mid-recording discards the partial file instead of opening the
            // preview.
            stopRecording(false);
        }
        preview.releaseCamera();
        if (camera != null) {
            camera.release();
            camera = null;
        }
    }

    public void onSurfaceCreated(SurfaceHolder holder) {
    }

    public void onSurfaceDestroyed(SurfaceHolder holder) {
        if (camera != null) {
            camera.stopPreview();
        }
    }

    @Override
    public void onClick(View v) {
        // recorder is non-null exactly while a recording runs, so it serves as the toggle state.
        if (recorder == null) {
            startRecording();
        } else {
            stopRecording(true);
        }
    }

    private void startRecording() {
        output = new File(getActivity().getCacheDir(), "record_" + System.currentTimeMillis() + ".mp4");
        try {
            // MediaRecorder can use the camera only after it is unlocked; both the catch block and
            // stopRecording lock it again.
            camera.unlock();
            recorder = new MediaRecorder();
            recorder.setCamera(camera);
            // MediaRecorder needs this order: sources, then output format, then encoders and size,
            // then output file and prepare; a setter out of order throws IllegalStateException.
            recorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
            recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setVideoSize(WIDTH, HEIGHT);
            recorder.setOrientationHint(90);
            recorder.setOutputFile(output.getPath());
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            Logger.warn("VideoRecordFragment", "record: " + e);
            recorder.release();
            recorder = null;
            camera.lock();
            Toast.makeText(getActivity(), R.string.camera_unavailable, Toast.LENGTH_SHORT).show();
            return;
        }
        // Timing starts only after start succeeded; the first run is posted at once so the
        // progress resets immediately.
        startTime = SystemClock.uptimeMillis();
        recordButton.setText(R.string.record_stop);
        handler.post(this);
    }

    /** Shows the length recorded; at the limit the recording stops. */
    @Override
    public void run() {
        // Example: started at uptime 5000, at 16000 time is 11000, which reaches MAX_TIME and
        // stops with the file kept.
        int time = (int) (SystemClock.uptimeMillis() - startTime);
        progressView.setTime(time);
        if (time >= MAX_TIME) {
            stopRecording(true);
        } else {
            handler.postDelayed(this, 100);
        }
    }

    private void stopRecording(boolean keep) {
        // Removed first so a queued run cannot call stopRecording again after recorder is cleared.
        handler.removeCallbacks(this);
        long duration = SystemClock.uptimeMillis() - startTime;
        try {
            // stop throws RuntimeException when no valid data was captured, as after a very short
            // take; such a file is discarded.
            recorder.stop();
        } catch (RuntimeException e) {
            keep = false;
        }
        recorder.release();
        recorder = null;
        // Gives the camera back to this process so the preview keeps running and the release in
        // onPause works.
        camera.lock();
        recordButton.setText(R.string.record_start);
        progressView.setTime(0);
        if (!keep) {
            output.delete();
            return;
        }
        Intent intent = new Intent(getActivity(), VideoPreviewActivity.class);
        intent.putExtra("output_file", output.getPath());
        // Swapped because the orientation hint of 90 makes players show the 640x480 frames
        // rotated, as 480 wide by 640 high.
        intent.putExtra("output_width", HEIGHT);
        intent.putExtra("output_height", WIDTH);
        intent.putExtra("output_duration", duration);
        // Marks the file as the app's own, so the preview deletes it on retake.
        intent.putExtra("output_user_own", true);
        intent.putExtra("output_extension", "mp4");
        startActivityForResult(intent, REQUEST_PREVIEW);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Retake or back returns another code and leaves this screen open for a new take.
        if (resultCode == Activity.RESULT_OK) {
            getActivity().setResult(Activity.RESULT_OK, data);
            getActivity().finish();
        }
    }
}
