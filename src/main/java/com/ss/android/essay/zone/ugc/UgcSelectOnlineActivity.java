/*
 * Lets the user pick an online item for a channel and copy its file to a given upload location,
 * then returns RESULT_OK to the caller. start packs the channel id and the upload directory and
 * file name into the intent. init checks them through parseIntent and finishes at once on failure;
 * otherwise it builds the views, the list fragment, the two action buttons and the channel picker.
 * The picker reports back through onChannelSelected, which reloads the list and toggles the picker
 * overlay. onItemSelected enables the buttons from the list's selected position, and
 * confirmSelection performs the copy.
 */
package com.ss.android.essay.zone.ugc;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.ss.android.common.util.DpUtils;
import com.ss.android.common.util.FileUtils;
import com.ss.android.common.util.StringUtils;
import com.ss.android.essay.zone.R;
import com.ss.android.essay.zone.SettingsHelper;
import com.ss.android.essay.zone.data.ChannelManager;
import com.ss.android.essay.zone.model.ChannelInfo;
import com.ss.android.essay.zone.ugc.publish.front.ChannelFragment;
import com.ss.android.essay.zone.ugc.publish.front.ChannelSelectListener;
import com.ss.android.essay.zone.widget.LoadingView;
import com.ss.android.essay.zone.widget.SelectionListener;
import com.ss.android.newmedia.ui.BigPictureController;
import com.ss.android.newmedia.ui.ColorHintHelper;
import com.ss.android.newmedia.ui.TipHost;
import com.ss.android.sdk.activity.BaseTitleActivity;

public class UgcSelectOnlineActivity extends BaseTitleActivity implements ChannelSelectListener, TipHost {

  /**
   * Channel currently shown in the list. It starts as the launch channel and changes in
   * onChannelSelected, while channelInfo keeps the launch channel for comparison.
   */
  private int channelId;
  private ChannelInfo channelInfo;
  /**
   * Level used for the launch channel's list; any other channel chosen in the picker loads with
   * level 8 instead.
   */
  private int categoryLevel = 20;
  OnlineListFragment listFragment;
  private Animation fadeInAnimation, hideAnimation, showAnimation;
  View pickerContainer, listContainer;
  private View overlay;
  TextView channelNameView;
  /**
   * Destination of the copy in confirmSelection; parseIntent rejects the launch if either is
   * empty.
   */
  private String uploadDir, uploadFile;
  BigPictureController bigPictureController;
  LoadingView loadingView;
  SettingsHelper settingsHelper;
  private ColorHintHelper tipPopup;
  private View firstButton;
  private View secondButton;
  /**
   * Shared by showAnimation and hideAnimation, so the same end handling runs after both.
   */
  private Animation.AnimationListener animationListener = new AnimationEndListener(this);
  private View.OnClickListener clickListener = new PickerClickListener(this);
  final SelectionListener selectionListener = new ListSelectionListener(this);

  /**
   * When a fragment is given, it starts the activity so that the fragment receives the result;
   * otherwise the activity does. requestCode is passed through unchanged.
   */
  public static void start(Activity activity, Fragment fragment, int channelId,
      String uploadDir, String uploadFile, int requestCode) {
    Intent intent = new Intent(activity, UgcSelectOnlineActivity.class);
    intent.putExtra("channel_id", channelId);
    intent.putExtra("bundle_upload_dir", uploadDir);
    intent.putExtra("bundle_upload_file", uploadFile);
    if(fragment != null)
      fragment.startActivityForResult(intent, requestCode);
    else
      activity.startActivityForResult(intent, requestCode);
  }

  @Override
  protected void init() {
    super.init();

    // parseIntent must run before the setup methods, because setupList and setupPicker dereference
    // channelInfo.id. On failure the activity finishes without building any views.
    if (!parseIntent()) {
      finish();
    } else {
      setupViews();
      setupList();
      setupButtons();
      setupPicker();
    }
  }

  /**
   * True only when channelId maps to a known channel and both upload extras are non-empty. A
   * missing channel_id becomes -1 and is looked up like any other id. settingsHelper is created only
   * on success.
   */
  public boolean parseIntent() {
    Intent intent = getIntent();
    channelId = intent.getIntExtra("channel_id", -1);
    channelInfo = ChannelManager.getInstance(this).getChannel(channelId);

    boolean valid = channelInfo != null;
    if (valid) {
      uploadDir = intent.getStringExtra("bundle_upload_dir");
      uploadFile = intent.getStringExtra("bundle_upload_file");
      // If either extra is missing, this returns false even though the channel was found, so init
      // finishes, and settingsHelper stays null.
      if ((StringUtils.isEmpty(uploadDir)) || StringUtils.isEmpty(uploadFile)) {
        return false;
      }
      settingsHelper = new SettingsHelper(this);
    }
    return valid;
  }

  private void setupList() {
    listContainer = findViewById(R.id.list_container);

    // add list fragment
    listFragment = new OnlineListFragment();
    Bundle bundle = new Bundle();
    bundle.putInt("list_query_type", 1);
    bundle.putInt("channel_id", channelInfo.id);
    bundle.putInt("category_level", categoryLevel);
    listFragment.setArguments(bundle);
    FragmentTransaction tx = getSupportFragmentManager().beginTransaction();
    tx.add(R.id.list_container, listFragment);
    tx.commit();
  }

  private void setupViews() {
    findViewById(R.id.channel_selector).setOnClickListener(clickListener);

    overlay = findViewById(R.id.overlay);
    overlay.setOnClickListener(clickListener);

    channelNameView = (TextView) findViewById(R.id.channel_name);
    channelNameView.setText(2131428093);
    channelNameView.setOnClickListener(clickListener);

    fadeInAnimation = AnimationUtils.loadAnimation(this, 2130968612);
  }

  private void setupButtons() {
    firstButton = findViewById(R.id.first_tab);
    firstButton.setOnClickListener(clickListener);
    // Both buttons start disabled until onItemSelected sees a selected position of 0 or more.
    firstButton.setEnabled(false);
    secondButton = findViewById(R.id.select_tab);
    secondButton.setOnClickListener(clickListener);
    secondButton.setEnabled(false);
  }


  private void setupPicker() {
    showAnimation = AnimationUtils.loadAnimation(this, 2130968626);
    hideAnimation = AnimationUtils.loadAnimation(this, 2130968632);
    showAnimation.setAnimationListener(animationListener);
    hideAnimation.setAnimationListener(animationListener);

    pickerContainer = findViewById(R.id.picker_container);
    ChannelFragment picker = new ChannelFragment();
    Bundle bundle = new Bundle(1);
    bundle.putInt("channel_id", channelInfo.id);
    picker.setArguments(bundle);
    picker.setChannelSelectListener(this);
    FragmentTransaction tx = getSupportFragmentManager().beginTransaction();
    tx.replace(R.id.picker_container, picker);
    tx.commit();
  }

  @Override
  protected int getLayoutId() {
    return 2130903067;
  }

  @Override
  public void showColorHint(int iconId, int titleId) {
    // The ColorHintHelper is created on first use and reused. The hint anchors to listContainer,
    // falling back to rootView, and nothing is shown if neither exists or the view is no longer
    // valid.
    if (isViewValid()) {
      if (tipPopup == null) {
        tipPopup = new ColorHintHelper(this);
      }

      View parent = listContainer;
      if (parent == null) {
        parent = rootView;
      }
      if (parent != null) {
        tipPopup.show(parent, iconId, titleId);
      }
    }
  }

  /**
   * Showing starts fadeInAnimation. Hiding only clears the running animation and leaves the
   * overlay's visibility as it was; toggleOverlay is what sets that visibility.
   */
  public void setOverlayVisible(boolean visible) {
    if (overlay != null) {
      if (visible) {
        overlay.startAnimation(fadeInAnimation);
      } else {
        overlay.clearAnimation();
      }
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    if (bigPictureController != null)
      bigPictureController.resume();
  }

  @Override
  protected void onPause() {
    super.onPause();
    if (bigPictureController != null)
      bigPictureController.pause();
  }

  @Override
  protected void onStop() {
    super.onStop();
    if (bigPictureController != null)
      bigPictureController.stop();
  }

  final void confirmSelection() {
    // Copies the list's selected path into uploadDir and uploadFile. Only a successful copy sets
    // RESULT_OK, with an empty intent, and closes the activity; on failure a toast is shown and
    // the user can try again.
    if (FileUtils.copyFile(listFragment.getSelectedPath(), uploadDir, uploadFile)) {
      Intent data = new Intent();
      setResult(Activity.RESULT_OK, data);
      finish();
    } else {
      DpUtils.showToast(this, 2131427662);
    }
  }

  /**
   * The picker's current visibility picks the direction: visible means play hideAnimation and hide
   * the overlay, otherwise play showAnimation and show the overlay over the list. The channel name's
   * bottom drawable is swapped to match.
   */
  final void toggleOverlay() {
    if (pickerContainer.getVisibility() == View.VISIBLE) {
      channelNameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 2130838091);
      overlay.setVisibility(View.INVISIBLE);
      pickerContainer.startAnimation(hideAnimation);
    } else {
      channelNameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 2130838092);
      pickerContainer.startAnimation(showAnimation);
      overlay.setVisibility(View.VISIBLE);
    }
  }


  public void onItemSelected() {
    int index = listFragment.getSelectedPosition();
    // Position -1 means nothing is selected. For example, position 0 enables both buttons and -1
    // disables them.
    boolean selected = index > -1;
    secondButton.setEnabled(selected);
    firstButton.setEnabled(selected);
  }
  
  public SettingsHelper getSettingsHelper() {
    return settingsHelper;
  }
 
  /**
   * Choosing the channel already shown only toggles the picker, with no reload. Choosing the
   * launch channel reloads with categoryLevel (20) and restores the default title. Any other
   * channel loads with level 8 and shows that channel's title from ChannelManager. If listFragment
   * is null, only the overlay toggles.
   */
  @Override
  public void onChannelSelected(int channel) {
    if (listFragment != null) {
      if (channelId == channel) {
        toggleOverlay();
        return;
      }

      channelId = channel;
      // This compares against the launch channel, not the previous choice, so returning to it
      // restores its own level and title.
      if (channelId == channelInfo.id) {
        listFragment.loadChannel(channelId, categoryLevel);
        channelNameView.setText(2131428093);
      } 
      else {
        listFragment.loadChannel(channelId, 8);
        channelNameView.setText(ChannelManager.getInstance(this).getChannel(channelId).title);
      }
      toggleOverlay();
      return;
    }
    toggleOverlay();
  }
}
