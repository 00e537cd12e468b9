/*
 * Draws text split on newlines, in white anti-aliased paint, inside the middle rectangle that
 * AbsStickers moves, scales and turns. The unscaled box is the widest line plus padding on both
 * sides, and line count times font spacing plus padding on top and bottom. Drawing scales the
 * paint size by the total scale rate and restores it afterwards, so the size methods measure at
 * the base size.
 */
package com.ss.android.essay.lib.stickers;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.ss.android.essaybase.lib.R;

/**
 * A sticker of white text, one or more lines, that the user moves, scales and turns.
 */
public class TextStickers extends AbsStickers {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float textSize;
	private final float padding;
	/**
	 * Starts empty rather than null, so lines() can split it before any setText.
	 */
	private String text = "";

	public TextStickers(Context context, AttributeSet attrs) {
		super(context, attrs, 0);
		textSize = getResources().getDimension(R.dimen.sticker_text_size);
		// Padding is a quarter of the text size; for example, 40 px text gets 10 px on each side.
		padding = textSize / 4;
		paint.setColor(Color.WHITE);
		paint.setTextSize(textSize);
		setMinScaleRate(0.5f);
		setMaxScaleRate(4f);
	}

	public String getText() {
		return text;
	}

	public int getTextColor() {
		return paint.getColor();
	}

	public int getTextSize() {
		return (int) textSize;
	}

	/** Keeps the sticker's centre, so a changed text stays where the user put it. */
	public void setText(String text) {
		this.text = text;
		resetPosition();
	}

	public void setTypeface(Typeface typeface) {
		paint.setTypeface(typeface);
		resetPosition();
	}

	private String[] lines() {
		// An empty text still yields one empty line, so the box keeps one line of height; trailing
		// newlines are dropped by split, so "a\n" counts as one line.
		return text.split("\n");
	}

	@Override
	protected float getMiddleRectInitWidth() {
		float width = 0;
		for (String line : lines()) {
			width = Math.max(width, paint.measureText(line));
		}
		return width + 2 * padding;
	}

	@Override
	protected float getMiddleRectInitHeight() {
		return lines().length * paint.getFontSpacing() + 2 * padding;
	}

	@Override
	protected void onDrawContent(Canvas canvas) {
		RectF rect = getMiddleRect();
		float scale = getTotalScaleRate();
		paint.setTextSize(textSize * scale);
		// The first baseline sits one scaled padding below the top; ascent is negative, so
		// subtracting it moves the baseline down by the glyph height.
		float y = rect.top + padding * scale - paint.ascent();
		for (String line : lines()) {
			canvas.drawText(line, rect.left + padding * scale, y, paint);
			y += paint.getFontSpacing();
		}
		// Restores the base size, because getMiddleRectInitWidth and getMiddleRectInitHeight
		// measure with this same paint.
		paint.setTextSize(textSize);
	}

	/** Draws the text as it shows, with view coordinates moved by trans and then scaled. */
	@Override
	public void drawWithTransform(Canvas canvas, float transX, float transY, float scale) {
		canvas.save();
		// Canvas operations apply to drawn points in reverse order: rotate about the centre, then
		// translate, then scale, so trans is given in view units.
		canvas.scale(scale, scale);
		canvas.translate(transX, transY);
		PointF center = getCenterPointF();
		canvas.rotate(getTotalRotateDegree(), center.x, center.y);
		onDrawContent(canvas);
		canvas.restore();
	}

	@Override
	public void onEditFinished() {
		// Called by LayerFrameLayout when another layer takes a new touch; it leaves editing and
		// redraws.
		setIsEditable(false);
		invalidate();
	}
}
