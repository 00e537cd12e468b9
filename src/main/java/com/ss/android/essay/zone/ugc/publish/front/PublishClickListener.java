package com.ss.android.essay.zone.ugc.publish.front;

import android.view.View;

import com.ss.android.essay.zone.R;
import com.ss.android.essay.zone.ugc.publish.controller.VideoSource;

/** The new editor's media buttons; the bottom bar swaps the media panel and the keyboard. */
public class PublishClickListener implements View.OnClickListener {
    private final PublishActivity a;

    public PublishClickListener(PublishActivity activity) {
        a = activity;
    }

    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.video_button) {
            a.onVideoButtonClick();
        } else if (id == R.id.pic_button) {
            a.onPicButtonClick();
        } else if (id == R.id.take_photo_button) {
            a.onTakePhotoClick();
        } else if (id == R.id.album_button) {
            a.onAlbumClick();
        } else if (id == R.id.video_album_button) {
            a.startVideoCapture(VideoSource.OpenMediaChooser);
        } else if (a.showMediaBar) {
            boolean show = a.mediaPanel.getVisibility() != View.VISIBLE;
            a.mediaPanel.setVisibility(show ? View.VISIBLE : View.GONE);
            a.bottomBar.setLayoutParams(show ? a.aboveLayoutParams : a.bottomLayoutParams);
            if (show) {
                a.inputMethodManager.hideSoftInputFromWindow(a.contentEdit.getWindowToken(), 0);
            } else {
                a.inputMethodManager.showSoftInput(a.contentEdit, 0);
            }
        }
    }
}
