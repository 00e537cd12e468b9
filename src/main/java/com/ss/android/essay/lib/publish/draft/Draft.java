package com.ss.android.essay.lib.publish.draft;

import android.content.Context;
import android.util.Pair;

import com.ss.android.essay.zone.R;

import java.util.List;

/** A saved post of the new editor: its text and the local media files to send with it. */
public abstract class Draft {
    private final String content;

    protected Draft(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    /** The media files, in order. */
    public abstract List<String> getMediaPaths();

    /** (true, null) when the draft can be sent, else (false, what to tell the user). */
    public Pair<Boolean, String> validate(Context context) {
        boolean valid = content.trim().length() > 0 || !getMediaPaths().isEmpty();
        return new Pair<Boolean, String>(valid, valid ? null : context.getString(R.string.toast_text_empty));
    }
}
