/*
 * Post editor for one channel: the user writes text and attaches either images or a single video.
 * initData resolves the channel from the "channel_id" extra, loads that channel's draft from
 * PublishDataStore, and builds the views. Media arrive from the camera, the chooser, the preview
 * screen or an active PublishController. Each source updates selectedItems or selectedVideo and
 * then calls refreshMediaList to redraw. submitPost asks for login, saves a draft, validates it
 * and starts UploadManager. onPublishSuccess clears the draft and closes the screen. The upload
 * listener is registered in onStart and removed in onStop.
 */
package com.ss.android.essay.zone.ugc.publish.front;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ss.android.common.event.EventLogger;
import com.ss.android.common.util.DpUtils;
import com.ss.android.common.util.StringUtils;
import com.ss.android.essay.lib.media.chooser.MediaChooserLauncher;
import com.ss.android.essay.lib.media.chooser.MediaItem;
import com.ss.android.essay.lib.media.chooser.MediaSelection;
import com.ss.android.essay.lib.publish.draft.Draft;
import com.ss.android.essay.lib.publish.draft.ImageDraft;
import com.ss.android.essay.lib.publish.draft.VideoDraft;
import com.ss.android.essay.lib.publish.upload.UploadListener;
import com.ss.android.essay.lib.publish.upload.UploadManager;
import com.ss.android.essay.zone.R;
import com.ss.android.essay.zone.data.ChannelManager;
import com.ss.android.essay.zone.model.ChannelInfo;
import com.ss.android.essay.zone.ugc.publish.PublishDataStore;
import com.ss.android.essay.zone.ugc.publish.PublishUploadCallback;
import com.ss.android.essay.zone.ugc.publish.controller.ChannelPublishConfig;
import com.ss.android.essay.zone.ugc.publish.controller.ImagePublishController;
import com.ss.android.essay.zone.ugc.publish.controller.MediaSource;
import com.ss.android.essay.zone.ugc.publish.controller.PublishController;
import com.ss.android.essay.zone.ugc.publish.controller.PublishResult;
import com.ss.android.essay.zone.ugc.publish.controller.VideoPublishController;
import com.ss.android.essay.zone.ugc.publish.controller.VideoSource;
import com.ss.android.essay.zone.widget.LayoutListenerEditText;
import com.ss.android.newmedia.CommentMerger;
import com.ss.android.newmedia.DialogHelper;
import com.ss.android.sdk.AccountHandlerCallback;
import com.ss.android.sdk.AccountResultHandler;
import com.ss.android.sdk.activity.BaseActivity;
import com.ss.android.sdk.activity.LoginActivity;
import com.ss.android.sdk.app.AuthPlatformManager;
import com.ss.android.sdk.app.AuthResultListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PublishActivity extends BaseActivity implements UploadListener, AccountHandlerCallback, AuthResultListener {
    private final View.OnClickListener clickListener = new PublishClickListener(this);
    /**
     * Non-null only while an image or video controller flow is running. During that time it
     * receives every activity result.
     */
    private PublishController activeController;
    /**
     * True when the channel allows video or pictures. It decides whether the media panel shows and
     * where bottomBar is placed.
     */
    boolean showMediaBar;
    /**
     * Two copies of bottomBar's original params: this one aligns the bar to the bottom of the
     * parent, and the next one places it above the toolbar.
     */
    RelativeLayout.LayoutParams bottomLayoutParams;
    RelativeLayout.LayoutParams aboveLayoutParams;
    private TextView countLabel;
    private ImageView videoButton;
    private ImageView picButton;
    private View takePhotoButton;
    private View albumButton;
    private View videoAlbumButton;
    View mediaPanel;
    private View emptyHint;
    /**
     * Stays -1 unless the channel manager reports a positive maximum, and -1 is then what
     * countText shows.
     */
    int maxLength = -1;
    private GridView gridView;
    private PublishAdapter imageAdapter;
    Handler handler = new Handler();
    View bottomBar;
    View toolbar;
    EditText contentEdit;
    // handlers
    private AccountResultHandler accountHandler;
    private AuthPlatformManager loginManager;
    // dialogs
    private AlertDialog exitDialog;
    private ProgressDialog progressDialog;
    // data
    PublishDataStore publishDataStore;
    private UploadManager uploadManager;

    ChannelInfo channel;
    private Draft draft;
    private String draftText = "";
    /**
     * Ordered image paths, used while isVideoMode is false. The list is final and only its
     * contents change.
     */
    final List<String> selectedItems = new ArrayList<>();
    /**
     * An empty string means no video is selected.
     */
    String selectedVideo = "";
    /**
     * Camera photos are written to uploadDir under tempFileName, and onCameraResult rebuilds the
     * same path from these two fields.
     */
    private String uploadDir;
    private String tempFileName;
    /**
     * Chooses whether selectedVideo or selectedItems is the active selection. It also sets the
     * media limit and the chooser type.
     */
    boolean isVideoMode = false;
    private final TextWatcher textWatcher = new ContentTextWatcher(this);
    TextView countText;
    InputMethodManager inputMethodManager;
    int lastLayoutHeight;


    /**
     * activity serves as the Intent context. The result goes to fragment when one is given, and to
     * activity otherwise.
     */
    public static void startPublish(Activity activity, Fragment fragment, int channelId, int reqId) {
        Intent intent = new Intent(activity, PublishActivity.class);
        intent.putExtra("channel_id", channelId);
        if (fragment != null)
            fragment.startActivityForResult(intent, reqId);
        else
            activity.startActivityForResult(intent, reqId);
    }

    @Override
    protected int getLayoutId() {
        return 2130903158;
    }

    @Override
    protected void initData() {
        super.initData();
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        accountHandler = new AccountResultHandler(this, this, this, LayoutInflater.from(this), true);
        accountHandler.setAutoRefresh(true);
        accountHandler.init();
        // The platform manager reports login results through onAuthResult, which refreshes the
        // account state.
        loginManager = accountHandler.getPlatformManager();
        loginManager.addListener(this);
        // 频道管理成员初始化
        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }
        // A missing extra gives -1. If no channel matches, the screen closes before any publishing
        // state is set up.
        int channelId = intent.getIntExtra("channel_id", -1);
        ChannelManager channelManager = ChannelManager.getInstance(this);
        channel = channelManager.getChannel(channelId);
        //通知channel无效，退出
        if(channel == null){
            finish();
            return;
        }
        publishDataStore = PublishDataStore.forChannel(channel);
        /* "准备" 上传管理器 */
        uploadManager = UploadManager.getInstance(this, publishDataStore);
        uploadManager.setUploadCallback(new PublishUploadCallback(this));
        loadDraft();
        // Builds a path under the app's cache directory on external storage, ending with a slash,
        // which the camera is told to write into.
        uploadDir = Environment.getExternalStorageDirectory().getPath() + "/Android/data/" + getPackageName()+ "/cache/upload/";
        rightButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 2130837898, 0);
        // The right title button sends the post.
        rightButton.setOnClickListener(new SendClickListener(this));
        rightButton.setVisibility(View.VISIBLE);
        titleView.setText(2131427856);
        initEditViews();
        refreshMediaList();
    }

    /**
     * A VideoDraft switches to video mode with its path. An ImageDraft replaces selectedItems with
     * its paths and switches to image mode. With no draft, the text stays empty and image mode
     * stays on.
     */
    final void loadDraft() {
        draft = publishDataStore.getDraft(channel.id);
        if (draft == null)
            return;
        draftText = draft.getContent();
        if (draft instanceof VideoDraft) {
            VideoDraft vdraft = (VideoDraft) draft;
            selectedVideo = vdraft.getVideoPath();
            isVideoMode = true;
        }
        if (draft instanceof ImageDraft) {
            ImageDraft pdraft = (ImageDraft) draft;
            selectedItems.clear();
            selectedItems.addAll(pdraft.getImagePaths());
            isVideoMode = false;
        }
    }

    private void initEditViews() {
        contentEdit = (EditText) findViewById(R.id.publish_content);
        // content count
        countText = (TextView) findViewById(R.id.count_text);
        videoButton = (ImageView) findViewById(R.id.video_button);
        picButton = (ImageView) findViewById(R.id.pic_button);
        takePhotoButton = findViewById(R.id.take_photo_button);
        albumButton = findViewById(R.id.album_button);
        videoAlbumButton = findViewById(R.id.video_album_button);
        countLabel = (TextView) findViewById(R.id.count_label);
        gridView = (GridView) findViewById(R.id.pic_grid_view);
        toolbar = findViewById(R.id.toolbar);
        bottomBar = findViewById(R.id.bottom_bar);
        mediaPanel = findViewById(R.id.pic_panel);
        emptyHint = findViewById(R.id.empty_hint);
        contentEdit.addTextChangedListener(textWatcher);
        videoButton.setOnClickListener(clickListener);
        picButton.setOnClickListener(clickListener);
        takePhotoButton.setOnClickListener(clickListener);
        albumButton.setOnClickListener(clickListener);
        videoAlbumButton.setOnClickListener(clickListener);
        bottomBar.setOnClickListener(clickListener);
        // Each params object is a separate copy, so adding a rule to one does not change the other
        // or the bar's current params.
        bottomLayoutParams = new RelativeLayout.LayoutParams(bottomBar.getLayoutParams());
        aboveLayoutParams = new RelativeLayout.LayoutParams(bottomBar.getLayoutParams());
        bottomLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        aboveLayoutParams.addRule(RelativeLayout.ABOVE, R.id.toolbar);
        boolean canAttachVideo = ChannelPublishConfig.canAttachVideo(channel);
        videoButton.setVisibility(canAttachVideo ? View.VISIBLE : View.GONE);
        boolean canAttachPicture = ChannelPublishConfig.canAttachPicture(channel);
        picButton.setVisibility(canAttachPicture ? View.VISIBLE : View.GONE);
        // The camera and album buttons show when either kind of media is allowed. The video album
        // button depends only on useImageController.
        takePhotoButton.setVisibility(canAttachVideo || canAttachPicture ? View.VISIBLE : View.GONE);
        albumButton.setVisibility(canAttachVideo || canAttachPicture ? View.VISIBLE : View.GONE);
        videoAlbumButton.setVisibility(ChannelPublishConfig.useImageController(channel) ? View.VISIBLE : View.GONE);
        showMediaBar = canAttachVideo || canAttachPicture;
        mediaPanel.setVisibility(showMediaBar ? View.VISIBLE : View.GONE);
        // With the media bar visible, bottomBar sits above the toolbar. Otherwise it is pinned to
        // the bottom.
        bottomBar.setLayoutParams(showMediaBar ? aboveLayoutParams : bottomLayoutParams);
        imageAdapter = new PublishAdapter(this, this);
        gridView.setAdapter(imageAdapter);
        contentEdit.setText(draftText);
        if (contentEdit instanceof LayoutListenerEditText)
            ((LayoutListenerEditText) contentEdit).setOnLayoutListener(new EditLayoutListener(this));
        // for max length
        int max = ChannelManager.getInstance(this).getMaxContentLength();
        // A filter is set only for a positive maximum that differs from the current one. For
        // example, a maximum of 300 installs LengthFilter(300) and countText shows "300".
        if (max > 0) {
            if (maxLength != max) {
                maxLength = max;
                InputFilter filter = new InputFilter.LengthFilter(maxLength);
                contentEdit.setFilters(new InputFilter[] { filter });
            }
        }
        countText.setText(String.valueOf(maxLength));
    }

    /**
     * Rebuilds the adapter from the active selection: at most one video in video mode, all image
     * paths otherwise.
     */
    final void refreshMediaList() {
        imageAdapter.clear();
        if (isVideoMode) {
            if (!StringUtils.isEmpty(selectedVideo)) {
                imageAdapter.add(selectedVideo);
            }
        } else {
            imageAdapter.addItems(selectedItems);
        }
        imageAdapter.notifyDataSetChanged();
        emptyHint.setVisibility(imageAdapter.isEmpty() ? View.VISIBLE : View.GONE);
        picButton.setSelected(isVideoMode);
        videoButton.setSelected(!isVideoMode);
        // The limit is the channel's maximum, or 1 in video mode. For example, 3 images with a
        // maximum of 9 show "3/9" and the add buttons stay enabled. One video shows "1/1" and
        // disables them.
        int max = ChannelPublishConfig.getMaxMediaCount(channel);
        if (isVideoMode)
            max = 1;
        int count = imageAdapter.getCount();
        countLabel.setText(String.valueOf(count) + "/" + String.valueOf(max));
        takePhotoButton.setEnabled(count < max);
        albumButton.setEnabled(count < max);
        videoAlbumButton.setEnabled(count < max);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pairs with registerListener in onStart, so upload events reach this activity only while
        // it is visible.
        uploadManager.stop();
        uploadManager.unregisterListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        uploadManager.registerListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the login state each time the screen returns, since the user may have logged
        // in elsewhere.
        accountHandler.refresh();
    }

    @Override
    public void onLoadResult(boolean success, int errCode) {
        // Refreshes only after a successful load while the views still exist.
        if (isViewValid() && success) {
            accountHandler.refresh();
        }
    }

    @Override
    public void onAuthResult(boolean success, int msgResId) {
        if (isViewValid()) {
            accountHandler.refresh();
        }
    }

    @Override
    public void onReload() {
    }

    @Override
    public int getPageId() {
        return 0;
    }

    @Override
    public void onBackPressed() {
        // contentEdit is null-checked before its text is read.
        String content = contentEdit == null ? "" : contentEdit.getText().toString();
        // If there is no text, no image and no video, the draft is cleared and the screen closes.
        // Otherwise a second back press dismisses a visible exit dialog instead of showing it
        // again.
        if (StringUtils.isEmpty(content) && selectedItems.isEmpty() && StringUtils.isEmpty(selectedVideo)) {
            publishDataStore.clearDraft(this, channel.id);
            finish();
            return;
        } else {
            if (exitDialog != null && exitDialog.isShowing())
                exitDialog.dismiss();
            else
                showExitDialog();
            return;
        }
    }

    @Override
    public void onPublishSuccess() {
        dismissProgress();
        publishDataStore.clearDraft(this, channel.id);
        DpUtils.showToast(this, 2131427439, Gravity.CENTER);
        finish();
    }

    @Override
    public void onUploadMessage(final String msg, Message m) {
        dismissProgress();
        showErrorDialog(msg);
    }

    final void submitPost() {
        // Login is requested with request code 1, and onActivityResult calls this method again for
        // that code once the result is OK.
        if (!AuthPlatformManager.getInstance().isLogin()) {
            startActivityForResult(new Intent(this, LoginActivity.class), 1);
            return;
        }
        String content = contentEdit.getText().toString();
        // The draft is saved before validation, so the current text and media persist even when
        // validation fails.
        draft = publishDataStore.saveDraft(this, channel.id, content, selectedItems, selectedVideo);
        Pair<Boolean, String> retval = draft.validate(this);
        // A null pair does nothing. A true first value starts the upload, and the progress dialog
        // shows only if startUpload reports that it started. A false first value shows the second
        // value as a toast.
        if (retval != null) {
            if (retval.first) {
                if (uploadManager.startUpload())
                    showProgress();
            } else
                DpUtils.showTextToast(this, retval.second);
        }
    }

    /**
     * In video mode, any index clears the video. In image mode the list is rebuilt without that
     * index. An index at or past the end, or a negative one, removes nothing, but the list is
     * still refreshed.
     */
    private void removeItem(int itemIndex) {
        if (isVideoMode) {
            selectedVideo = "";
            refreshMediaList();
            return;
        }
        if (itemIndex < selectedItems.size()) {
            List<String> list = new ArrayList<>();
            for (int ii = 0; ii < selectedItems.size(); ii++)
                if (ii != itemIndex)
                    list.add(selectedItems.get(ii));
            selectedItems.clear();
            selectedItems.addAll(list);
        }
        refreshMediaList();
    }

    private void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }

    private void showProgress() {
        // Built once, then reused. It cannot be cancelled by back or an outside tap, only through
        // its negative button.
        if (progressDialog == null) {
            progressDialog = DialogHelper.createProgressDialog(this, appData.isNightMode());
            progressDialog.setTitle(2131427350);
            progressDialog.setCancelable(false);
            progressDialog.setMessage(getString(2131427442));
            progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(2131427696), new ProgressCancelListener(this));
        }
        progressDialog.show();
    }

    private void showExitDialog() {
        // Built on first use and reused for later back presses.
        if (exitDialog == null) {
            AlertDialog.Builder builder = appData.createDialogBuilder(this);
            builder.setTitle(2131427350).setMessage(2131427920)
                    .setNegativeButton(2131427950, new ExitDialogNegativeListener(this))
                    .setPositiveButton(2131427949, new ExitDialogPositiveListener(this));
            exitDialog = builder.create();
        }
        exitDialog.show();
    }

    private void showErrorDialog(final String tip) {
        // Unlike the other dialogs, this one is built fresh for every message. The negative button
        // has no listener, so it only closes the dialog.
        AlertDialog.Builder builder = appData.createDialogBuilder(this);
        builder.setMessage(tip);
        builder.setPositiveButton(getString(2131427736), new ErrorDialogPositiveListener(this));
        builder.setNegativeButton(getString(2131427696), null);
        builder.show();
    }


    final void onPicButtonClick() {
        if (ChannelPublishConfig.canAttachPicture(channel)) {
            EventLogger.onEvent(this, "post", "click_pic");
            // With no video selected, the switch to image mode happens at once. Otherwise the user
            // must confirm, because the video would be dropped.
            if (StringUtils.isEmpty(selectedVideo)) {
                isVideoMode = false;
                selectedVideo = "";
                refreshMediaList();
            } else {
                AlertDialog.Builder builder = appData.createDialogBuilder(this);
                builder.setMessage(2131428157);
                builder.setPositiveButton(getString(2131427694), new SwitchToPicPositiveListener(this));
                builder.setNegativeButton(getString(2131427696), new SwitchToPicNegativeListener(this));
                builder.show();
            }
        }
    }

    final void onVideoButtonClick() {
        if (ChannelPublishConfig.canAttachVideo(channel)) {
            EventLogger.onEvent(this, "post", "click_video");
            // With no images selected, the switch to video mode happens at once. Otherwise the
            // user must confirm first.
            if (selectedItems.isEmpty()) {
                isVideoMode = true;
                selectedItems.clear();
                refreshMediaList();
            } else {
                AlertDialog.Builder builder = appData.createDialogBuilder(this);
                builder.setMessage(2131428158);
                builder.setPositiveButton(getString(2131427694), new SwitchToVideoPositiveListener(this));
                builder.setNegativeButton(getString(2131427696), new SwitchToVideoNegativeListener(this));
                builder.show();
            }
        }
    }

    private void startCaptureWith(MediaSource source) {
        // The controller receives the current text and the chosen source. It then handles results
        // until it reports FINISH or ERROR.
        activeController = new ImagePublishController(new PublishControllerCallback(this), contentEdit.getText().toString(), source);
        activeController.start(this, null, channel, true);
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        // A non-OK result ends an active controller's flow and is otherwise dropped. While a
        // controller is active it receives every result and is released on FINISH or ERROR.
        // Otherwise code 1 retries the submit after login, and the remaining codes come from
        // preview, chooser and camera.
        if (resultCode != RESULT_OK) {
            activeController = null;
            return;
        }
        if (activeController != null) {
            PublishResult result = activeController.handleResult(requestCode, data);
            if (result == PublishResult.FINISH || result == PublishResult.ERROR)
                activeController = null;
        } else {
            switch (requestCode) {
                case 1:
                    submitPost();
                    break;
                case 2106:
                    onPreviewResult(data);
                    break;
                case 2101:
                    onChooserResult(data);
                    break;
                case 2102:
                // Code 2107 is the camera request sent by onTakePhotoClick, and 2102 is handled
                // the same way.
                case 2107:
                    onCameraResult(data);
                    break;
                default:
                    super.onActivityResult(requestCode, resultCode, data);
                    break;
            }
        }
    }

    private void onPreviewResult(Intent data) {
        // A missing intent or a missing "preview_data" list leaves the selection unchanged. In
        // video mode the first path becomes the video, and an empty list clears it. In image mode
        // the list replaces the images.
        if (data != null) {
            ArrayList<String> out = data.getStringArrayListExtra("preview_data");
            if (out != null) {
                if (isVideoMode) {
                    if (out.isEmpty())
                        selectedVideo = "";
                    else
                        selectedVideo = out.get(0);
                } else {
                    selectedItems.clear();
                    selectedItems.addAll(out);
                }
                refreshMediaList();
            }
        }
    }

    /**
     * Returns 0 in video mode or when the channel allows at most one item, and 1 otherwise.
     */
    private int getSelectType() {
        if (isVideoMode)
            return 0;
        int max = ChannelPublishConfig.getMaxMediaCount(channel);
        if (max <= 1)
            return 0;
        return 1;
    }

    /**
     * Returns 5 in video mode. Otherwise it uses the channel's media type, with 8 replaced by 6.
     */
    private int getMediaType() {
        int type;
        if (isVideoMode)
            type = 5;
        else {
            type = ChannelPublishConfig.getMediaType(channel, false);
            if (type == 8)
                type = 6;
        }
        return type;
    }

    final void onTakePhotoClick() {
        // Channels that use the image controller go through ImagePublishController. Video mode
        // records through VideoPublishController. Otherwise the camera is opened directly.
        if (ChannelPublishConfig.useImageController(channel)) {
            EventLogger.onEvent(this, "post", "take_pic");
            startCaptureWith(MediaSource.OpenCameraOnly);
        } else if (isVideoMode) {
            EventLogger.onEvent(this, "post", "take_video");
            startVideoCapture(VideoSource.OpenVideoRecorder);
        } else {
            EventLogger.onEvent(this, "post", "take_pic");
            // A name based on the time keeps each capture from overwriting the previous one. For
            // example, tempFileName "tmp123" gives the file uploadDir plus "tmp123".
            tempFileName = "tmp" + System.currentTimeMillis();
            CommentMerger.startCamera(this, null, 2107, uploadDir, tempFileName);
        }
    }

    private void onCameraResult(Intent data) {
        // The path is rebuilt from uploadDir and tempFileName, and the returned intent is ignored.
        // If no capture was started, tempFileName is empty and nothing is added.
        if (!StringUtils.isEmpty(tempFileName)) {
            String imagePath = new File(uploadDir, tempFileName).getAbsolutePath();
            if (isVideoMode) {
                selectedVideo = imagePath;
            } else {
                selectedItems.add(imagePath);
            }
            refreshMediaList();
        }
    }

    void startVideoCapture(VideoSource videoMode) {
        activeController = new VideoPublishController(new PublishControllerCallback(this), contentEdit.getText().toString(), videoMode);
        activeController.start(this, null, channel, true);
    }

    final void onAlbumClick() {
        if (ChannelPublishConfig.useImageController(channel)) {
            EventLogger.onEvent(this, "post", "album_pic");
            startCaptureWith(MediaSource.OpenGalleryOnly);
        } else if (isVideoMode) {
            EventLogger.onEvent(this, "post", "album_video");
            startVideoCapture(VideoSource.OpenMediaChooser);
        } else {
            EventLogger.onEvent(this, "post", "album_pic");
            int maxCount = ChannelPublishConfig.getMaxMediaCount(channel);
            // With a limit above 1, only the remaining slots are offered. For example, a limit of
            // 9 with 4 items shown lets the chooser pick 5. A limit of 1 is passed unchanged.
            if (maxCount > 1)
                maxCount -= imageAdapter.getCount();
            MediaChooserLauncher.start(this, null, 2101, getMediaType(), getSelectType(), maxCount);
        }
    }

    private void onChooserResult(Intent data) {
        List<String> out = new ArrayList<>();
        // Paths come from the MediaSelection singleton, not from the result intent.
        for (MediaItem item : MediaSelection.getInstance().getSelectedItems()) {
            out.add(item.getPath());
        }
        // In video mode the first chosen path replaces the video, and an empty choice keeps it. In
        // image mode the paths are appended without checking for duplicates.
        if (isVideoMode) {
            if (!out.isEmpty())
                selectedVideo = out.get(0);
        } else
            selectedItems.addAll(out);
        refreshMediaList();
    }
}
