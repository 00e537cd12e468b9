package com.ss.android.essay.zone.widget;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/** A hot comment's text: a tap acts as a tap on its row; drawn as plain text. */
class CommentClickSpan extends ClickableSpan {
    private final HotCommentLayout owner;

    CommentClickSpan(HotCommentLayout owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View widget) {
        new CommentClickListener(owner).onClick(widget);
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        paint.setUnderlineText(false);
    }
}
