/*
 * Holds a list of picture URLs and a current index, which setImage or setImages fill.
 * setController supplies the loader, and startLoad then draws the current picture, so
 * setController must come before the first startLoad. Taps on the image advance and reload through
 * startLoad. A click on any other view registered here, which is the share button, passes the
 * current URL to the listener.
 */
package com.ss.android.newmedia.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ss.android.essay.zone.R;
import com.ss.android.essay.zone.SettingsHelper;
import com.ss.android.essay.zone.model.ImageInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * A full-screen picture: one image, or a list of them shown one at a time ("2/3"). A tap goes to
 * the next picture, or closes after the last; the share button hands the picture to the listener.
 */
public class BigPictureDialog extends Dialog implements View.OnClickListener {
    private final BigPictureListener listener;
    private final ImageView imageView;
    private final TextView indexView;
    private final List<String> urls = new ArrayList<String>();
    /**
     * Supplied from outside through setController; startLoad uses it without a check.
     */
    private BigPictureController controller;
    private Bitmap placeholder;
    private boolean multiImage;
    /**
     * Position in urls of the picture shown; startLoad reads it, and a tap on the image advances
     * it.
     */
    private int index;

    public BigPictureDialog(Context context, SettingsHelper settingsHelper, BigPictureListener listener,
            boolean fullScreen) {
        // With fullScreen false, theme id 0 leaves the dialog on its context's default dialog
        // theme.
        super(context, fullScreen ? android.R.style.Theme_Black_NoTitleBar_Fullscreen : 0);
        this.listener = listener;
        setContentView(R.layout.big_picture_dialog);
        imageView = (ImageView) findViewById(R.id.big_picture_image);
        indexView = (TextView) findViewById(R.id.big_picture_index);
        imageView.setOnClickListener(this);
        findViewById(R.id.big_picture_share).setOnClickListener(this);
        // With no listener the share button is hidden, so the share branch of onClick, which calls
        // the listener, cannot be reached.
        findViewById(R.id.big_picture_share).setVisibility(listener == null ? View.GONE : View.VISIBLE);
    }

    public void setMultiImage(boolean multiImage) {
        this.multiImage = multiImage;
    }

    public void setController(BigPictureController controller) {
        this.controller = controller;
    }

    /** One picture: the large URL when there is one, else url; placeholder shows meanwhile. */
    public void setImage(String url, String largeUrl, Bitmap placeholder) {
        urls.clear();
        urls.add(largeUrl != null ? largeUrl : url);
        this.placeholder = placeholder;
        index = 0;
    }

    public void setImages(List<ImageInfo> images, int position) {
        urls.clear();
        for (ImageInfo image : images) {
            urls.add(image.url);
        }
        // A list has no placeholder, so each of its pictures loads with none.
        placeholder = null;
        index = position;
    }

    public void startLoad() {
        indexView.setVisibility(multiImage ? View.VISIBLE : View.GONE);
        // The counter is 1-based: index 1 of three URLs reads "2/3". The text is set even when the
        // counter is hidden for a single picture.
        indexView.setText((index + 1) + "/" + urls.size());
        controller.displayImage(imageView, urls.get(index), placeholder);
    }

    public void onClick(View v) {
        if (v != imageView) {
            listener.onShareImage(urls.get(index));
        } else if (multiImage && index + 1 < urls.size()) {
            index++;
            // Cleared so that a placeholder passed with setImage is not shown for the next
            // picture.
            placeholder = null;
            startLoad();
        } else {
            dismiss();
        }
    }
}
