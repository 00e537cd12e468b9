/*
 * Shows a channel's essays one page at a time and lets the user vote on each, advancing after
 * every vote. VoteController loads pages and reports back through onVoteListLoaded with a state.
 * That method fills VotePagerAdapter and switches among the loading, empty, error and content
 * layouts. vote starts a VoteTask for the current item and moves currentPosition on, asking the
 * controller for more once the loaded pages run out. onAuthResult reloads from the first page when
 * the logged-in user changes, and video items open in a playback dialog built on first use.
 */
package com.ss.android.essay.zone.ugc;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ss.android.common.event.EventLogger;
import com.ss.android.common.ui.view.MyViewPager;
import com.ss.android.common.util.AppUtils;
import com.ss.android.common.util.StringUtils;
import com.ss.android.essay.zone.R;
import com.ss.android.essay.zone.SettingsHelper;
import com.ss.android.essay.zone.ZoneManager;
import com.ss.android.essay.zone.adapter.VotePagerAdapter;
import com.ss.android.essay.zone.data.ChannelManager;
import com.ss.android.essay.zone.listener.VideoPlayListener;
import com.ss.android.essay.zone.model.ChannelInfo;
import com.ss.android.essay.zone.model.EssayItem;
import com.ss.android.essay.zone.widget.ShareDialog;
import com.ss.android.essay.zone.widget.SwipeListener;
import com.ss.android.newmedia.ui.PlaybackController;
import com.ss.android.newmedia.ui.VideoPlayDialog;
import com.ss.android.newmedia.ui.ImageCache;
import com.ss.android.sdk.activity.BaseTitleActivity;
import com.ss.android.sdk.app.AuthResultListener;
import com.ss.android.sdk.app.SessionManager;

import java.util.List;

public class UgcVoteEssayActivity extends BaseTitleActivity
    implements VideoPlayListener, VoteEssayView, AuthResultListener {

  private int channelId;
  protected ImageCache imageLoader;
  private MyViewPager viewPager;
  private VotePagerAdapter pagerAdapter;
  VoteController voteController;
  protected PlaybackController playbackController;
  protected VideoPlayDialog voteDialog;
  private SessionManager sessionManager;
  private ShareDialog shareDialog;
  private EssayItem currentItem;
  private View emptyView, loadingView, contentView, errorView;
  private ProgressBar progressBar;
  /**
   * Index of the page being voted on. showLoading resets it to 0 and each vote increments it.
   */
  private int currentPosition = 0;
  /**
   * -1 means no vote has been cast for currentItem; selectPage resets it for each new page.
   */
  private int currentVote = -1;
  /**
   * User id at the last load, compared in onAuthResult so that a reload happens only when the
   * account actually changes.
   */
  private long lastUserId = -1;

  private final View.OnClickListener leftClickListener = new LeftClickListener(this);
  private final View.OnClickListener rightClickListener = new RightClickListener(this);
  private final View.OnClickListener reloadClickListener = new ReloadClickListener(this);

  public static void start(Context context, int channelId) {
    Intent intent = new Intent(context, UgcVoteEssayActivity.class);
    intent.putExtra("channel_id", channelId);
    context.startActivity(intent);
  }
  
  private SwipeListener swipeListener = new SwipeCallback(this);
  /**
   * The dialog is built on the first call and reused afterwards; swipeListener is attached only
   * when it is created.
   */
  final void showShareDialog() {
    if (shareDialog != null) {
      shareDialog.show();
      return;
    }
    shareDialog = new ShareDialog(this);
    shareDialog.setActionListener(swipeListener);
    shareDialog.show();
  }
  
  @Override
  protected int getStyleType() {
    return 1;
  }

  @Override
  protected int getLayoutId() {
    return 2130903234;
  }

  @Override
  protected void init() {
    super.init();
    // setupSession must come first because it reads channelId, which setupViews passes to the
    // VoteController it creates.
    setupSession();
    setupViews();

    // showLoading also resets currentPosition to 0 before the first load.
    showLoading();
    voteController.loadData();
  }

  private void setupViews() {
    voteController = new VoteController(this, channelId);
    voteController.setCallback(this);
    
    // prepare list pager
    viewPager = (MyViewPager) findViewById(R.id.view_pager);
    // With swiping off, pages change only through the setCurrentItem calls in this class, so each
    // vote and its page advance stay in step.
    viewPager.setSwipeEnabled(false);
    pagerAdapter = new VotePagerAdapter(this, this);
    viewPager.setAdapter(pagerAdapter);

    contentView = findViewById(R.id.content_view);
    progressBar = (ProgressBar) findViewById(R.id.progress_bar);
    
    // setup empty view
    emptyView = findViewById(R.id.empty_view);
    ((TextView) findViewById(R.id.desc)).setText(2131428122);
    TextView replay = (TextView) findViewById(R.id.refresh);
    replay.setText(2131428123);
    // The empty view's refresh and the error view's retry share reloadClickListener.
    replay.setOnClickListener(reloadClickListener);
    errorView = findViewById(R.id.error_view);
    TextView retry = (TextView) findViewById(R.id.retry_view);
    retry.setOnClickListener(reloadClickListener);
    loadingView = findViewById(R.id.loading_view);
    
    titleView.setText(2131428106);
    rightButton.setText(2131428109);
    rightButton.setVisibility(View.VISIBLE);
    rightButton.setOnClickListener(new ShowDialogListener(this));

    View firstButton = findViewById(R.id.btn_black);
    View secondButton = findViewById(R.id.btn_white);
    firstButton.setOnClickListener(leftClickListener);
    secondButton.setOnClickListener(rightClickListener);
    
    swipeOverlay.setOnSwipeListener(new SwipeStateListener(this));
  }

  private void selectPage(int position) {
    // Caches the item that the next vote applies to, and clears any vote recorded for the previous
    // page.
    currentItem = pagerAdapter.getEssayItem(position);
    currentVote = -1;
  }

  private void setupSession() {
    sessionManager = SessionManager.getInstance();
    sessionManager.addAccountListener(this);
    lastUserId = sessionManager.getUserId();

    Intent intent = getIntent();
    channelId = intent.getIntExtra("channel_id", -1);
    ChannelInfo channelInfo = ChannelManager.getInstance(this).getChannel(channelId);
    if(channelInfo != null) {
      // The enter event is logged only for a known channel; an unknown or missing id (-1) still
      // continues into the screen.
      EventLogger.onEvent(this, "check_enter", channelInfo.title);
    }
  }

  @Override
  public void onVideoClick(EssayItem item, Bitmap cover) {
    String videoUrl = item.essay.video.url;
    String videoTitle = item.essay.video.title;
    // Does nothing when the item has no video URL, the views are no longer valid, or the dialog is
    // already showing.
    if (StringUtils.isEmpty(videoUrl) || !isViewValid()
        || (voteDialog != null && voteDialog.isShowing())) {
      return;
    }

    // The dialog, its SettingsHelper and the PlaybackController are created once and reused for
    // later videos; voteDialog fills both of the last two constructor arguments.
    if (voteDialog == null) {
      SettingsHelper callback = new SettingsHelper(this);
      voteDialog = new VideoPlayDialog(this, callback, true);
      playbackController = new PlaybackController(this, imageLoader, callback, voteDialog,
          voteDialog);
      voteDialog.setPlaybackController(playbackController);
    }

    voteDialog.setData(videoUrl, videoTitle, cover);
    voteDialog.show();
    voteDialog.startPlay();
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Playback resumes in onResume and pauses in onStop rather than onPause; it is stopped only in
    // onDestroy.
    if (playbackController != null) {
      playbackController.resume();
    }
  }

  @Override
  protected void onStop() {
    super.onStop();
    if (playbackController != null) {
      playbackController.pause();
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    if (playbackController != null) {
      playbackController.stop();
    }
    if (imageLoader != null) {
      imageLoader.destroy();
    }
    if (shareDialog != null) {
      shareDialog.dismiss();
    }
  }

  @Override
  public void onVoteListLoaded(List list, int state) {
    if (!isViewValid()) {
      return;
    }

    // Both indicators are hidden whatever the state: progressBar, shown by vote before loadMore,
    // and loadingView, shown by showLoading.
    progressBar.setVisibility(View.GONE);
    loadingView.setVisibility(View.GONE);

    if (state == VoteController.STATE_OK) {
      // An empty successful load hides the title's right button and logs a no-new-content event.
      if (list == null || list.size() == 0) {
        showEmpty();
        rightButton.setVisibility(View.INVISIBLE);
        EventLogger.onEvent(this, "checkarea", "no_new_joke");
      } else {
        showContent();
        contentView.setVisibility(View.VISIBLE);
        pagerAdapter.setEssays(list);
        // Restores the pager to currentPosition and refreshes currentItem from it, which is 0
        // after a fresh load.
        viewPager.setCurrentItem(currentPosition);
        selectPage(currentPosition);       
        rightButton.setVisibility(View.VISIBLE);
        ZoneManager manager = ZoneManager.getInstance();
        // ZoneManager's flag is set right after the first showing, so the hint dialog appears once
        // rather than on every load.
        if (!manager.isVoteHintShown()) {
          showHintDialog();
          manager.setVoteHintShown(true);
        }  
      }
    } else {
      rightButton.setVisibility(View.INVISIBLE);
      showError();
    }
  }
  
  private void showHintDialog() {
    Dialog dialog = new Dialog(this, 2131493096);
    dialog.setCancelable(true);
    dialog.setCanceledOnTouchOutside(true);
    dialog.setContentView(2130903181);
    dialog.getWindow().setGravity(Gravity.CENTER);
    dialog.show();
  }

  final void vote(int vote) {
    if (shareDialog != null && shareDialog.isShowing()) {
      shareDialog.dismiss();
    }

    // The share dialog is dismissed before this check, so it closes even when there is no essay to
    // vote on.
    if (currentItem == null || currentItem.essay == null) {
      return;
    }

    currentVote = vote;
    // The task is built before the pager moves, so it carries the itemId of the essay voted on,
    // not of the next one.
    VoteTask task = new VoteTask(this, currentItem.essay.itemId, currentVote);
    task.start();

    // Example: with 5 pages loaded and a vote on index 4, currentPosition becomes 5, which equals
    // the count. The progress bar then shows and loadMore runs, and its result arrives in
    // onVoteListLoaded.
    currentPosition++;
    if (currentPosition < pagerAdapter.getCount()) {
      viewPager.setCurrentItem(currentPosition);
      selectPage(currentPosition);
    } else {
      progressBar.setVisibility(View.VISIBLE);
      voteController.loadMore();
    }
  }

  @Override
  public void onAuthResult(boolean sessionValid, int source) {
    // Only a change of user id triggers a reload; the sessionValid and source arguments are not
    // consulted.
    if (isViewValid() && lastUserId != sessionManager.getUserId()) {
      lastUserId = sessionManager.getUserId();
      showLoading();
      voteController.loadData();
    }
  }

  private void showError() {
    viewPager.setVisibility(View.GONE);
    contentView.setVisibility(View.GONE);
    errorView.setVisibility(View.VISIBLE);
    emptyView.setVisibility(View.GONE);
    loadingView.setVisibility(View.GONE);
  }

  private void showEmpty() {
    viewPager.setVisibility(View.GONE);
    contentView.setVisibility(View.GONE);
    errorView.setVisibility(View.GONE);
    emptyView.setVisibility(View.VISIBLE);
    loadingView.setVisibility(View.GONE);
  }

  final void showLoading() {
    // Each state method shows exactly one of the loading, empty, error or content views; content
    // also shows the pager. A fresh list starts at its first page.
    currentPosition = 0;
    viewPager.setVisibility(View.GONE);
    contentView.setVisibility(View.GONE);
    errorView.setVisibility(View.GONE);
    emptyView.setVisibility(View.GONE);
    loadingView.setVisibility(View.VISIBLE);
  }

  private void showContent() {
    viewPager.setVisibility(View.VISIBLE);
    contentView.setVisibility(View.VISIBLE);
    errorView.setVisibility(View.GONE);
    emptyView.setVisibility(View.GONE);
    loadingView.setVisibility(View.GONE);
  }

  @Override
  public void onBackPressed() {
    // Ignores back presses that arrive while the activity is already finishing.
    if (!isFinishing()) {
      Intent target = null;
      // When this activity is the task's root, the app's launch intent is fetched before finishing
      // and started afterwards, so leaving returns to the app rather than closing it.
      if (isTaskRoot()) {
        target = AppUtils.getLaunchIntent(this, getPackageName());
      }
      finish();
      if (null != target) {
        startActivity(target);
      }
    }
  }
}
