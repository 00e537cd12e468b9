/*
 * Routes clicks on the editor's buttons to PublishActivity by view id. The video, picture,
 * take-photo and album buttons call the matching activity methods, and the video-album button
 * starts capture from the media chooser. Any other view acts as the bottom-bar toggle, reading and
 * changing the activity's mediaPanel, bottomBar and keyboard state directly.
 */
package com.ss.android.essay.zone.ugc.publish.front;

import android.view.View;

import com.ss.android.essay.zone.R;
import com.ss.android.essay.zone.ugc.publish.controller.VideoSource;

/** The new editor's media buttons; the bottom bar swaps the media panel and the keyboard. */
public class PublishClickListener implements View.OnClickListener {
    private final PublishActivity activity;

    public PublishClickListener(PublishActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.video_button) {
            activity.onVideoButtonClick();
        } else if (id == R.id.pic_button) {
            activity.onPicButtonClick();
        } else if (id == R.id.take_photo_button) {
            activity.onTakePhotoClick();
        } else if (id == R.id.album_button) {
            activity.onAlbumClick();
        } else if (id == R.id.video_album_button) {
            activity.startVideoCapture(VideoSource.OpenMediaChooser);
        } else if (activity.showMediaBar) {
            boolean show = activity.mediaPanel.getVisibility() != View.VISIBLE;
            activity.mediaPanel.setVisibility(show ? View.VISIBLE : View.GONE);
            activity.bottomBar.setLayoutParams(show ? activity.aboveLayoutParams : activity.bottomLayoutParams);
            // Opening the panel hides the keyboard, and closing it shows the keyboard on
            // contentEdit, so the two never share the lower screen; the bar moves above the panel
            // or back to the bottom to match.
            if (show) {
                activity.inputMethodManager.hideSoftInputFromWindow(activity.contentEdit.getWindowToken(), 0);
            } else {
                activity.inputMethodManager.showSoftInput(activity.contentEdit, 0);
            }
        }
    }
}
