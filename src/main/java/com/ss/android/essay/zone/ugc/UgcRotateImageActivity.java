/*
 * Shows an image for rotation and saves it through a background task. parseArguments loads either
 * a GifDrawable or a bitmap decoded by BitmapUtils with 800, 2000 and ARGB_8888 from the given
 * path, and init finishes with RESULT_CANCELED when that fails. saveRotatedImage shows a progress
 * dialog, resets the image uri, id and url in ZoneManager, and starts a RotateImageTask with the
 * bitmap, rotation, paths and gif flag. The task reports through the WeakHandler to handleMsg,
 * which closes the dialog and finishes with RESULT_OK.
 */
package com.ss.android.essay.zone.ugc;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.ss.android.common.util.BitmapUtils;
import com.ss.android.common.util.DpUtils;
import com.ss.android.common.util.WeakHandler;
import com.ss.android.common.util.MessageListener;
import com.ss.android.common.util.StringUtils;
import com.ss.android.essay.zone.ZoneManager;
import com.ss.android.newmedia.DialogHelper;
import com.ss.android.sdk.activity.BaseTitleActivity;
import com.ss.android.sdk.view.RotateImageView;

import java.io.IOException;
import java.lang.ref.WeakReference;

import pl.droidsonroids.gif.GifDrawable;

public class UgcRotateImageActivity extends BaseTitleActivity implements MessageListener {

    private View confirmButton;
    RotateImageView rotateView;
    private View rotateLeftButton;
    private View rotateRightButton;

    private String bitmapPath;
    private String saveDir;
    private String saveName;
    private boolean isGif;

    /**
     * Held weakly; saveRotatedImage reuses the dialog while it is still reachable and builds a new
     * one otherwise.
     */
    private WeakReference dialogRef;

    private Bitmap bitmap;
    private GifDrawable gifDrawable;

    /**
     * Read when saveRotatedImage runs and handed to RotateImageTask as it stands at that moment.
     */
    int rotation = 0;

    /**
     * Created with this activity as listener, so messages posted to it arrive in handleMsg.
     */
    private WeakHandler handler = new WeakHandler(this);

    private View.OnClickListener confirmClickListener = new ConfirmClickListener(this);

    private View.OnClickListener rotateLeftListener = new RotateLeftClickListener(this);

    private View.OnClickListener rotateRightListener = new RotateRightClickListener(this);


    @Override
    protected int getLayoutId() {
        return 2130903184;
    }

    @Override
    protected void init() {
        super.init();
        if (!parseArguments()) {
            DpUtils.showToast(this, 2131427662);
            setResult(RESULT_CANCELED);
            finish();
        } else {
            rotateView = (RotateImageView) findViewById(2131099707);
            confirmButton = findViewById(2131100166);
            rotateLeftButton = findViewById(2131099776);
            rotateRightButton = findViewById(2131099777);

            confirmButton.setOnClickListener(confirmClickListener);
            rotateLeftButton.setOnClickListener(rotateLeftListener);
            rotateRightButton.setOnClickListener(rotateRightListener);
            // A gif hides the confirm button and is fitted to the view as a drawable; a still
            // bitmap is shown with MATRIX scaling.
            if (isGif) {
                confirmButton.setVisibility(View.INVISIBLE);
                rotateView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                rotateView.setImageDrawable(gifDrawable);
            } else {
                rotateView.setScaleType(ImageView.ScaleType.MATRIX);
                rotateView.setImageBitmap(bitmap);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The view drops its bitmap before the bitmap is recycled, and the dialog is dismissed so
        // no window outlives the activity.
        if (rotateView != null) {
            rotateView.setTag(null);
            rotateView.setImageBitmap(null);
            rotateView = null;
        }
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            bitmap = null;
        }
        if (gifDrawable != null) {
            gifDrawable.recycle();
            gifDrawable = null;
        }
        dismissProgressDialog();
        super.onDestroy();
    }

    private boolean parseArguments() {
        boolean success = false;
        Intent intent = getIntent();
        if (intent != null) {
            bitmapPath = intent.getStringExtra("bitmap_path");
            saveDir = intent.getStringExtra("save_dir");
            saveName = intent.getStringExtra("save_name");
            isGif = intent.getBooleanExtra("is_gif", false);
            // All three strings must be non-empty; a gif that fails to load only prints the
            // exception, and a null decode likewise leaves success false.
            if (!StringUtils.isEmpty(bitmapPath) && !StringUtils.isEmpty(saveDir) && !StringUtils.isEmpty(saveName)) {
                if (isGif) {
                    try {
                        gifDrawable = new GifDrawable(bitmapPath);
                        success = true;
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    bitmap = BitmapUtils.decodeBitmapWithConfig(bitmapPath, 800, 2000, Bitmap.Config.ARGB_8888);
                    success = bitmap != null;
                }
            }
        }
        return success;
    }

    final void saveRotatedImage() {
        // A finishing activity gets no dialog and starts no task.
        if (isFinishing())
            return;
        ProgressDialog dialog = null;
        if (dialogRef != null)
            dialog = (ProgressDialog) dialogRef.get();
        if (dialog == null) {
            dialog = DialogHelper.createProgressDialog(this, false);
            dialog.setTitle(2131427350);
            dialog.setMessage(getString(2131427917));
            dialog.setCancelable(false);
            dialogRef = new WeakReference(dialog);
        }
        dialog.show();

        // These are reset before the task starts, so they are already cleared whatever the task
        // later reports.
        ZoneManager.getInstance().setImageUri("");
        ZoneManager.getInstance().setImageId(-1);
        ZoneManager.getInstance().setImageUrl("");
        RotateImageTask task = new RotateImageTask(this, handler, bitmap, 800, 2000, rotation, saveDir, saveName, bitmapPath, isGif);
        task.start();
    }

    @Override
    public void handleMsg(Message msg) {
        // Any message finishes the screen with RESULT_OK, and what 1001 adds a toast first; when
        // the view is no longer valid nothing happens and onDestroy closes the dialog.
        if(isViewValid()) {
            if (1001 == msg.what)
                Toast.makeText(this, 2131428076, Toast.LENGTH_SHORT).show();
            dismissProgressDialog();
            setResult(RESULT_OK);
            finish();
        }
    }


    private void dismissProgressDialog() {
        ProgressDialog dialog = null;
        if (dialogRef != null)
            dialog = (ProgressDialog) dialogRef.get();
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
