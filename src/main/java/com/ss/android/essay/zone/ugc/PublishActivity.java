/*
 * Hosts the post composer for the channel held in ZoneManager. init reads the show_upload flag,
 * builds the upload cache path under the app's external data directory, and quits when no channel
 * is selected; otherwise it binds text, hint and length limit and previews any image or video
 * already in that directory. Fixed file names in uploadDir carry the picked media (upload.data for
 * the image, upload.video for the video, plus tmp.data), and refreshPreview, submit and
 * onBackPressed read their presence from disk rather than from fields. submit checks text and
 * media against what the channel allows before startPost; picker results return through
 * PostPublisher in onActivityResult.
 */
package com.ss.android.essay.zone.ugc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ss.android.common.event.EventLogger;
import com.ss.android.common.util.BitmapUtils;
import com.ss.android.common.util.DpUtils;
import com.ss.android.common.util.FileUtils;
import com.ss.android.common.util.StringUtils;
import com.ss.android.common.util.VideoUtils;
import com.ss.android.essay.lib.activity.BasePublishActivity;
import com.ss.android.sdk.app.SessionManager;
import com.ss.android.essay.zone.ZoneManager;
import com.ss.android.essay.zone.data.ChannelManager;
import com.ss.android.essay.zone.model.ChannelInfo;
import com.ss.android.newmedia.AppSettings;

import java.io.File;

public class PublishActivity extends BasePublishActivity {

    ZoneManager zoneManager;
    String uploadDir;
    EditText editText;
    TextView countView;
    ImageView imageView;
    Bitmap thumbnail;
    Drawable placeholder;
    InputMethodManager inputMethodManager;
    ChannelInfo item;
    String photoName;
    /**
     * submit copies the picked image into a joke_zone folder under the public DCIM directory,
     * named by the current time in milliseconds.
     */
    String photoDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath()
            + File.separator + "joke_zone";
    /**
     * Set by onImageReady and cleared both by clearUploadFiles and once a copy has started, so a
     * later submit of the same pick does not copy it again.
     */
    boolean shouldSavePhoto = false;
    /**
     * Stays -1 until bindItem gets a positive limit from ChannelManager; with no such limit
     * countView ends up showing -1.
     */
    int maxLength = -1;
    boolean showUpload;
    AlphaAnimation blinkAnimation;
    PostPublisher publisher;

    View containerView;


    /**
     * Bound to the main looper, so anything it handles runs on the UI thread whichever thread
     * posts to it.
     */
    private Handler handler = new PublishHandler(this, Looper.getMainLooper());


    /**
     * Starting from the fragment when one is given routes the result to that fragment's
     * onActivityResult; otherwise the activity receives it.
     */
    public static void launch(Activity activity, Fragment fragment, boolean showUpload, int requestCode) {
        Intent intent = new Intent(activity, PublishActivity.class);
        intent.putExtra("show_upload", showUpload);
        if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }

    final TextWatcher textWatcher = new TextChangeWatcher(this);

    final View.OnClickListener imageClickListener = new ImageClickListener(this);
    final View.OnClickListener submitListener = new PublishClickListener(this);

    @Override
    protected int getLayoutId() {
        return 2130903159;
    }

    @Override
    protected void init() {
        zoneManager = ZoneManager.getInstance();
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        super.init();
        toolbar = new PublishToolbar(this);
        toolbar.bind(this);
        Intent intent = getIntent();
        showUpload = intent.getBooleanExtra("show_upload", false);
        // With a package name p this yields <external storage>/Android/data/p/cache/upload/; the
        // trailing slash lets every file name be appended directly.
        uploadDir = Environment.getExternalStorageDirectory().getPath()+ "/Android/data/" + getPackageName() + "/cache/upload/";
        item = zoneManager.getSelectedChannel();
        // Without a selected channel there is nothing to post to, so the screen logs and quits
        // before any view, placeholder or publisher is set up.
        if(item == null) {
            trackPublishEvent("enter_unselected");
            quit();
        } else {
            trackPublishEvent(String.format(getString(2131428045), item.title));
            placeholder = getResources().getDrawable(2130838363);
            initViews();
            bindItem(item, true);
            // Since && binds tighter than ||, this reads as: the channel takes images and
            // upload.data exists, or the channel takes validated images and the file passes
            // FileUtils.isValidImage.
            if(item.allowsImage() && hasUploadData() || item.allowsValidImage() && isImageValid()) {
                onImageReady();
            }

            EventLogger.onEvent(this, "publish", "submit_" + String.valueOf(getChannelId()));
            // Checked apart from the image case, so both onImageReady and onVideoReady run when
            // both files exist.
            if (item.allowsVideo() && hasVideoFile()) {
                onVideoReady();
            }
            // Built after the initial preview; onActivityResult depends on it, and it stays null
            // on the quit path above.
            publisher = new PostPublisher(this, null, item, uploadDir, "upload.data", "upload.video", "tmp.data");
        }

    }

    @Override
    protected void onImageReady() {
        super.onImageReady();
        shouldSavePhoto = true;
    }

    /**
     * Clears isUploading and zeroes the stored upload id before announcing the new video and
     * redrawing the preview.
     */
    private void resetVideoUpload() {
        isUploading = false;
        zoneManager.setUploadId(0);
        onVideoReady();
        refreshPreview();
    }

    /**
     * Deleting upload.video before onImageReady means a newly picked image replaces any picked
     * video, and refreshPreview then shows the image.
     */
    private void resetImageUpload() {
        isUploading = false;
        zoneManager.setUploadId(0);
        deleteVideoAndRefresh();
        onImageReady();
        refreshPreview();
    }


    @Override
    protected void onDestroy() {
        // The bitmap is detached from the view before it is recycled, so the view is never left
        // drawing a recycled bitmap.
        if (imageView != null) {
            imageView.setImageBitmap(null);
            imageView.setTag(null);
            imageView = null;
        }
        if (thumbnail != null && !thumbnail.isRecycled()) {
            thumbnail.recycle();
            thumbnail = null;
        }
        // The image, video and scratch files are removed here, so the next screen's post holds
        // only what is picked for it.
        deleteFileIfExists(uploadDir + "tmp.data");
        deleteFileIfExists(uploadDir + "upload.data");
        deleteFileIfExists(uploadDir + "upload.video");
        super.onDestroy();
    }

    void initViews() {
        editText = (EditText) findViewById(2131100100);
        countView = (TextView) findViewById(2131099991);
        imageView = (ImageView) findViewById(2131099707);
        containerView = findViewById(2131100099);

        // Fades alpha from 1 to 0.6 over 333 ms and runs four times in all (one run plus three
        // repeats); submit plays it on the image to point at missing media.
        blinkAnimation = new AlphaAnimation(1, 0.6f);
        blinkAnimation.setDuration(333);
        blinkAnimation.setRepeatCount(3);

        leftButton.setText(2131427837);
        rightButton.setText(2131427944);
        editText.addTextChangedListener(textWatcher);
        // 300 is shown only until bindItem replaces it with maxLength.
        countView.setText(String.valueOf(300));
        imageView.setOnClickListener(imageClickListener);

        rightButton.setOnClickListener(submitListener);
        rightButton.setVisibility(item == null ? View.GONE : View.VISIBLE);

        refreshPreview();
    }


    @Override
    protected int getTitleBarId() {
        return 2131100104;
    }

    @Override
    public void onPanelStateChanged(boolean changed, int alpha) {
        // The panel is hidden on every state change while the view is valid, whatever the
        // arguments carry.
        if (isViewValid()) {
            panel.hide();
        }
    }

    @Override
    public int getPanelLayoutId() {
        return 2130903218;
    }

    @Override
    public void onPanelDismissed() {
    }

    @Override
    public void onBackPressed() {
        // Leaving without a prompt needs empty text and no image or video file; otherwise the
        // dialog offers to keep editing or to discard the draft.
        if(StringUtils.isEmpty(editText.getText().toString()) && !hasAnyUpload() && !hasVideoFile()) {
            quit();
        } else {
            AppSettings.getInstance().createDialogBuilder(this).setTitle(2131427350).setMessage(2131427912)
                    .setNegativeButton(2131427946, new KeepEditingListener(this))
                    .setPositiveButton(2131427945, new DiscardDraftListener(this))
                    .show();
        }
    }

    void clearDraftText() {
        zoneManager.setDraftText("");
        clearUploadFiles(false);
    }

    /**
     * tmp.data is removed on every call; with clearAll false the image is removed too, the gallery
     * copy is cancelled and the preview redrawn, while clearAll true leaves the image and skips
     * the redraw. The video file is never touched here.
     */
    void clearUploadFiles(boolean clearAll) {
        deleteFileIfExists(uploadDir + "tmp.data");
        boolean deletedImage = false;
        if (!clearAll) {
            deleteFileIfExists(uploadDir + "upload.data");
            shouldSavePhoto = false;
            deletedImage = true;
        }
        if (deletedImage) {
            refreshPreview();
        }
    }

    void deleteVideoAndRefresh() {
        deleteFileIfExists(uploadDir + "upload.video");
        refreshPreview();
    }

    /**
     * Preview priority is image first, then video, then the default resource, each gated by what
     * the channel allows.
     */
    void refreshPreview() {
        if((hasUploadData() && item.allowsImage()) || (isImageValid() && item.allowsValidImage())) {
            Bitmap oldThumbnail = thumbnail;
            int targetSize = getResources().getDimensionPixelSize(2131296361);
            thumbnail = BitmapUtils.decodeBitmap(uploadDir + "upload.data", targetSize, targetSize);
            // When decoding fails the default resource is shown; the previous thumbnail is
            // recycled only after a new one is on screen, so the view never holds a recycled
            // bitmap.
            if(thumbnail == null || thumbnail.isRecycled()) {
                imageView.setImageResource(2130838107);
            } else {
                imageView.setImageBitmap(thumbnail);
                if(oldThumbnail != null && !oldThumbnail.isRecycled()) {
                    oldThumbnail.recycle();
                }
            }
        } else if (hasVideoFile() && item.allowsVideo()) {
            Drawable drawable = loadVideoThumbnail(uploadDir + "upload.video");
            if (drawable != null) {
                imageView.setImageDrawable(drawable);
            } else {
                imageView.setImageResource(2130838107);
            }
        } else {
            imageView.setImageResource(2130838107);
        }
    }

    /**
     * Video is not counted here; onBackPressed checks it separately.
     */
    private boolean hasAnyUpload() {
        return hasUploadData() || isImageValid();
    }

    private boolean hasUploadData() {
        String path = uploadDir + "upload.data";
        File file = new File(path);
        return file.exists();
    }

    /**
     * Reads the same file as hasUploadData, but checks its content through FileUtils.isValidImage
     * rather than mere existence.
     */
    private boolean isImageValid() {
        String path = uploadDir + "upload.data";
        return FileUtils.isValidImage(new File(path));
    }

    private boolean hasVideoFile() {
        return new File(uploadDir + "upload.video").exists();
    }


    /**
     * At least one of text, image, validated image or video must be both present and allowed by
     * the channel, or the user gets a toast and no post is made.
     */
    @Override
    protected void submit() {

        if (null == item)
            return;

        String text = editText.getText().toString();

        boolean hasUploadData = hasUploadData();
        boolean hasImageData = isImageValid();
        boolean hasText = !StringUtils.isEmpty(text);
        boolean hasVideo = hasVideoFile();

        boolean isTextValid = false;
        boolean isUploadDataValid = false;
        boolean isImageValid = false;
        boolean isVideoValid = false;

        if (item.allowsText()) {
            if (hasText) {
                // Short text is refused only on channels that take no media: "  abc  " trims to 3
                // characters and is refused on a text-only channel, but counts as valid where
                // images or video are allowed.
                if ((text.trim().length() >= 5) || item.allowsImage() || item.allowsValidImage() || item.allowsVideo()) {
                    isTextValid = true;
                } else {
                    DpUtils.showToast(this, 2131427924);
                    return;
                }
            }
        }
        if (item.allowsImage()) {
            if (hasUploadData) {
                isUploadDataValid = true;
            }
        }
        if (item.allowsValidImage()) {
            if (hasImageData) {
                isImageValid = true;
            }
        }
        if (item.allowsVideo()) {
            if (hasVideo) {
                isVideoValid = true;
            }
        }
        // The message is picked in this order: empty text, then missing image, validated image or
        // video by what the channel allows; the media cases also blink the image. Every branch
        // ends in the return below.
        if (!isTextValid && !isUploadDataValid && !isImageValid && !isVideoValid) {
            if (StringUtils.isEmpty(text)) {
                DpUtils.showToast(this, 2131427922);
            } else if (!isUploadDataValid && item.allowsImage()) {
                if(blinkAnimation != null) {
                    imageView.clearAnimation();
                    imageView.startAnimation(blinkAnimation);
                }
                DpUtils.showToast(this, 2131427923);
                return;
            } else if (!isImageValid && item.allowsValidImage()) {
                if(blinkAnimation != null) {
                    imageView.clearAnimation();
                    imageView.startAnimation(blinkAnimation);
                }
                DpUtils.showToast(this, 2131427925);
            } else if (!isVideoValid && item.allowsVideo()) {
                if(blinkAnimation != null) {
                    imageView.clearAnimation();
                    imageView.startAnimation(blinkAnimation);
                }
                DpUtils.showToast(this, 2131427926);
            }
            return;
        }

        if (shouldSavePhoto) {
            // keep a copy of the picked image in the gallery folder
            photoName = System.currentTimeMillis() + ".jpg";
            // The copy runs asynchronously, so startPost below does not wait for it.
            FileUtils.copyFileAsync(uploadDir + "upload.data", photoDir, photoName, handler, 923, 924);
            shouldSavePhoto = false;
        }
        startPost();

        trackPublishEvent(String.format(getString(2131428047), item.title));
    }

    private void trackPublishEvent(String label) {
        trackEvent("post", label);
    }

    private void trackEvent(String tag, String label) {
        EventLogger.onEvent(this, tag, label);
    }



    @Override
    public void handlePostMessage(Message msg) {
        super.handlePostMessage(msg);
        // On what 0, after the base handling, one share event is logged for each platform that is
        // both logged in and selected.
        if (msg.what == 0) {
            com.ss.android.sdk.model.ShareAccount accounts[] = SessionManager.getInstance().getPlatforms();
            if (null != accounts) {
                for (com.ss.android.sdk.model.ShareAccount account : accounts) {
                    if (account.loggedIn && account.selected) {
                        trackPublishEvent(account.name + "_share");
                    }
                }
            }
        }
    }

    @Override
    protected String getPostUrl() {
        return "http://api.example/2/essay/zone/ugc/post/";
    }

    /**
     * Deletes the image and tmp.data but not the video, and zeroes the stored upload id.
     */
    @Override
    protected void clearUploadState() {
        zoneManager.setUploadId(0);
        clearUploadFiles(false);
    }

    @Override
    protected String getPostText() {
        return editText.getText().toString();
    }

    @Override
    protected void saveDraft(String s) {
        zoneManager.setDraftText(s);
    }

    @Override
    protected int getChannelId() {
        return item == null ? -1 : item.id;
    }

    @Override
    protected long getItemId() {
        return 0;
    }

    @Override
    protected int getPostType() {
        // Channel id 2 posts as type 1 and every other channel as type 0.
        return 2 == item.id ? 1 : 0;
    }

    @Override
    protected String getUploadDir() {
        return uploadDir;
    }

    @Override
    protected String getImageFileName() {
        return "upload.data";
    }

    @Override
    protected String getImageUri() {
        return ZoneManager.getInstance().getImageUri();
    }

    @Override
    protected String getVideoFileName() {
        return "upload.video";
    }

    @Override
    protected long getUploadLimit() {
        // Without show_upload the limit is 0; otherwise the base class limit applies.
        return showUpload ? super.getUploadLimit() : 0;
    }

    /**
     * The placeholder is layered on top of the video frame; a missing path or a failed frame grab
     * returns null, and refreshPreview falls back to the default image.
     */
    private Drawable loadVideoThumbnail(String videoPath) {
        if (StringUtils.isEmpty(videoPath)) {
            return null;
        }
        int targetSize = getResources().getDimensionPixelSize(2131296361);
        Bitmap bm = VideoUtils.createVideoThumbnail(videoPath, MediaStore.Video.Thumbnails.MICRO_KIND, targetSize, targetSize);
        if (bm == null) {
            return null;
        } else {
            return new LayerDrawable(new Drawable[]{new BitmapDrawable(getResources(), bm), placeholder});
        }
    }

    /**
     * Text precedence is what is already typed, then the channel's default text, then the saved
     * draft only when needDraft is set. The length filter is replaced only when a positive limit
     * differs from the one applied.
     */
    void bindItem(ChannelInfo item, boolean needDraft) {
        if(!isViewValid() || item == null) {
            return;
        }

        imageView.setVisibility(showUpload ? View.VISIBLE : View.GONE);
        int max = ChannelManager.getInstance(this).getMaxContentLength();
        if(max > 0 && maxLength != max) {
            maxLength = max;
            editText.setFilters(new InputFilter[] {new InputFilter.LengthFilter(maxLength)});
        }
        countView.setText(String.valueOf(maxLength));

        String text = editText.getText().toString();
        if(StringUtils.isEmpty(text)) {
            text = item.defaultText;
        }
        if(StringUtils.isEmpty(text) && needDraft) {
            text = zoneManager.getDraftText();
        }
        if(!StringUtils.isEmpty(text)) {
            editText.setText(text);
            editText.setSelection(text.length());
        }
        editText.requestFocus();
        inputMethodManager.showSoftInput(editText, 0);
        editText.setHint(item.hint);
    }

    private void deleteFileIfExists(String path) {
        File file = new File(path);
        if(file.exists()) {
            // The result of delete is not checked, so a file that cannot be removed stays and is
            // seen again by the has-file checks.
            file.delete();
        }
    }


    /**
     * Non-OK results and publisher errors leave the screen as is. A video result is applied only
     * if upload.video exists, and clearUploadState first deletes upload.data and tmp.data, so the
     * new video replaces any image.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(resultCode == Activity.RESULT_OK) {
            PublishResult result = publisher.handleActivityResult(requestCode, resultCode, data);
            if(!result.equals(PublishResult.FINISH_ERROR)) {
                if(result.equals(PublishResult.FINISH_SUCCESS_IMAGE)) {
                    resetImageUpload();
                } else if (result.equals(PublishResult.FINISH_SUCCESS_VIDEO) && hasVideoFile()) {
                    clearUploadState();
                    isUploading = false;
                    resetVideoUpload();
                }
            }
        }
    }


}
