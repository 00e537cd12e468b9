/*
 * Builds the editor from the fragment arguments bitmap_path, save_dir and save_name, and from the
 * font path kept in LibSettings. The decoded bitmap is kept for save(), which draws the sticker on
 * a copy of it. The sticker's text comes back from TextEditorActivity through onActivityResult,
 * and the sticker's visibility decides whether save() draws it. Hiding the controls and the host's
 * bar on an image tap needs the host to be one of the two UgcEditImageActivity classes.
 */
package com.ss.android.essay.zone.ugc.publish.front;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ss.android.common.util.BitmapUtils;
import com.ss.android.common.util.DpUtils;
import com.ss.android.common.util.Logger;
import com.ss.android.essay.lib.settings.LibSettings;
import com.ss.android.essay.lib.stickers.DoubleClickListener;
import com.ss.android.essay.lib.stickers.TextEditorActivity;
import com.ss.android.essay.lib.stickers.TextStickers;
import com.ss.android.essay.zone.R;
import com.ss.android.essay.zone.widget.LayerLayoutChildImageView;

/**
 * The image editor of both UgcEditImageActivity versions: the image of bitmap_path with a text
 * sticker in the chosen font over it. The text button or a double tap on the sticker edits the
 * text; a tap on the image shows it full screen; save writes image and text as a JPEG to
 * save_dir/save_name and ends the screen with RESULT_OK.
 */
public class EditImageFragment extends Fragment implements View.OnClickListener, DoubleClickListener {
    /**
     * onActivityResult does not compare request codes, so it reads any OK result reaching this
     * fragment as text from the editor.
     */
    private static final int REQUEST_TEXT = 1;
    private LayerLayoutChildImageView imageView;
    private TextStickers sticker;
    private View controls;
    /**
     * The image as decoded, left unchanged; save() draws on a mutable copy, so every save starts
     * from the plain image.
     */
    private Bitmap bitmap;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.edit_image_fragment, container, false);
        imageView = (LayerLayoutChildImageView) view.findViewById(R.id.edit_image);
        sticker = (TextStickers) view.findViewById(R.id.edit_sticker);
        controls = view.findViewById(R.id.edit_controls);
        // When decoding gives null, the view stays empty. A later save() then fails on the null
        // bitmap inside its try and shows the failure toast.
        bitmap = BitmapUtils.decodeBitmapWithConfig(getArguments().getString("bitmap_path"), 800, 2000, Bitmap.Config.ARGB_8888);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        }
        imageView.setOnClickListener(this);
        sticker.setDoubleClickListener(this);
        view.findViewById(R.id.edit_text_button).setOnClickListener(this);
        view.findViewById(R.id.edit_save_button).setOnClickListener(this);
        applyFont();
        return view;
    }

    /** Coming back from the font page, the text takes the font chosen there. */
    @Override
    public void onHiddenChanged(boolean hidden) {
        if (!hidden) {
            applyFont();
        }
    }

    private void applyFont() {
        String path = LibSettings.getInstance().getFontPath();
        Typeface typeface = Typeface.DEFAULT;
        // An empty path means the default typeface. A file that createFromFile cannot read throws
        // a RuntimeException, which is logged and leaves the default in place.
        try {
            if (path.length() > 0) {
                typeface = Typeface.createFromFile(path);
            }
        } catch (RuntimeException e) {
            Logger.warn("EditImageFragment", "font " + path + ": " + e);
        }
        sticker.setTypeface(typeface);
    }

    public void setControlsVisible(boolean visible) {
        controls.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.edit_image) {
            setControlsVisible(false);
            Activity host = getActivity();
            // The host must be one of the two editor activities; any other host fails the cast in
            // the else branch.
            if (host instanceof UgcEditImageActivity) {
                ((UgcEditImageActivity) host).setTopBarVisible(false);
            } else {
                ((com.ss.android.essay.zone.ugc.UgcEditImageActivity) host).setToolbarVisible(false);
            }
        } else if (v.getId() == R.id.edit_text_button) {
            onDoubleClick();
        } else {
            // Of the three views given this listener, only the save button reaches this branch.
            save();
        }
    }

    @Override
    public void onDoubleClick() {
        // Opens the text editor with the sticker's current text, colour and size, so editing
        // starts from what is shown. The result comes back in onActivityResult.
        TextEditorActivity.start(getActivity(), this, REQUEST_TEXT, sticker.getText(), true, 0,
                sticker.getTextColor(), sticker.getTextSize(), 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            // Surrounding spaces are trimmed. Text that is empty after trimming hides the sticker,
            // which also keeps save() from drawing it.
            String text = data.getStringExtra("text_editor_constants_extra_text").trim();
            sticker.setText(text);
            sticker.setVisibility(text.length() > 0 ? View.VISIBLE : View.GONE);
        }
    }

    private void save() {
        Activity activity = getActivity();
        try {
            Bitmap out = bitmap.copy(Bitmap.Config.ARGB_8888, true);
            // A scale of 0 is skipped so the factor 1/scale is never taken from zero. With a
            // display scale of 0.5, for example, the factor is 2, so the sticker is drawn at twice
            // its on-screen size and offset.
            if (sticker.getVisibility() == View.VISIBLE && imageView.getScale() > 0) {
                // the image is shown fitted to the view's width from its top left corner
                sticker.drawWithTransform(new Canvas(out), 0, 0, 1 / imageView.getScale());
            }
            BitmapUtils.saveJpeg(out, getArguments().getString("save_dir"), getArguments().getString("save_name"));
            // The result carries no data, only RESULT_OK. Any failure above skips this, and the
            // screen stays open after the toast.
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        } catch (Exception e) {
            Logger.warn("EditImageFragment", "save failed: " + e);
            DpUtils.showToast(activity, R.string.toast_rotate_failed);
        }
    }
}
