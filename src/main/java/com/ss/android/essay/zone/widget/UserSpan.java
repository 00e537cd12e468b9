/*
 * Clickable span that keeps the user id, name and avatar URL given at construction and passes all
 * three to ProfileActivity.start when its text is tapped.
 */
package com.ss.android.essay.zone.widget;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.ss.android.essay.zone.R;
import com.ss.android.essay.zone.activity.ProfileActivity;

/** A user's name in a comment: coloured, and a tap opens the user's profile. */
class UserSpan extends ClickableSpan {
    private final Context context;
    private final long userId;
    private final String name;
    private final String avatarUrl;

    UserSpan(Context context, long userId, String name, String avatarUrl) {
        this.context = context;
        this.userId = userId;
        this.name = name;
        this.avatarUrl = avatarUrl;
    }

    @Override
    public void onClick(View widget) {
        ProfileActivity.start(context, userId, name, avatarUrl);
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        // The colour is looked up from resources each time the span is drawn, and turning off the
        // underline replaces ClickableSpan's default link look.
        paint.setColor(context.getResources().getColor(R.color.user_span_color));
        paint.setUnderlineText(false);
    }
}
