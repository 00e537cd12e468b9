/*
 * Extends EditText to call a listener when a measure pass offers more height than the view now
 * has, which the code takes as the soft keyboard closing. It also records the measured width and
 * the initial text size, and attaches an ImeTextWatcher to itself on construction.
 */
package com.ss.android.essay.lib.stickers;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 处理输入法关闭事件的EditText
 * 
 */
public class ImeCloseEditText extends EditText {
	/** 输入法关闭监听器 */
	private ImeCloseListener imeCloseListener;

	public ImeCloseEditText(Context context) {
		this(context, null);
	}

	public ImeCloseEditText(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ImeCloseEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		addTextChangedListener(new ImeTextWatcher(this));
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Checked before super.onMeasure, against the height from the last layout. A height of 0
		// before the first layout never fires, and each pass with a larger spec fires again.
		int specHeight = MeasureSpec.getSize(heightMeasureSpec);
		int viewHeight = getHeight();
		if (viewHeight > 0 && viewHeight < specHeight
				&& imeCloseListener != null) {
			// 键盘关闭会导致可用高度变大
			imeCloseListener.onImeClose();
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		measuredWidth = getMeasuredWidth();
	}

	/****
	 * * 设置键盘关闭时监听器
	 * @param imeCloseListener 监听器
	 */
	public void setImeCloseListener(ImeCloseListener imeCloseListener) {
		this.imeCloseListener = imeCloseListener;
	}

	/****
	 * * 动态改变字体大小，使其缩放
	 */
	boolean textSizeAutoScale; // 打开字体大小是否自动缩放功能
	float measuredWidth; // 该视图测绘宽度，需要先放行测绘
	float initialTextSize = getTextSize(); // 初始化字体大小

	public void setTextSizeAutoScale(boolean textSizeAutoScale) {
		this.textSizeAutoScale = textSizeAutoScale;
	}
}
