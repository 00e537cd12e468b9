package com.ss.android.essay.lib.stickers;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Layers of the sticker editor, each a {@link TouchHandler} filling this layout, which takes the
 * height of its first layer, the picture. A touch goes to the topmost shown layer it lands on,
 * which keeps the gesture; the layer that had the previous gesture is told its editing finished.
 */
public class LayerFrameLayout extends FrameLayout {
	private int layerIndex = -1;

	public LayerFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		View first = getChildAt(0);
		measureChild(first, widthMeasureSpec, heightMeasureSpec);
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(first.getMeasuredHeight(), MeasureSpec.EXACTLY));
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			int hit = -1;
			for (int i = getChildCount() - 1; i >= 0 && hit < 0; i--) {
				View child = getChildAt(i);
				if (child.getVisibility() == VISIBLE && child instanceof TouchHandler
						&& ((TouchHandler) child).isTouchInside(event)) {
					hit = i;
				}
			}
			if (hit != layerIndex && layerIndex >= 0 && layerIndex < getChildCount()) {
				((TouchHandler) getChildAt(layerIndex)).onEditFinished();
			}
			layerIndex = hit;
		}
		return layerIndex >= 0 && layerIndex < getChildCount() && getChildAt(layerIndex).dispatchTouchEvent(event);
	}

	@Override
	protected Parcelable onSaveInstanceState() {
		return new SaveState(super.onSaveInstanceState(), layerIndex);
	}

	@Override
	protected void onRestoreInstanceState(Parcelable parcelable) {
		SaveState saved = (SaveState) parcelable;
		super.onRestoreInstanceState(saved.getSuperState());
		layerIndex = saved.layerIndex;
	}

	static class SaveState extends View.BaseSavedState {
		public static final Parcelable.Creator CREATOR = new LayerSaveStateCreator();
		int layerIndex;

		SaveState(Parcelable parcelable, int layerIndex) {
			super(parcelable);
			this.layerIndex = layerIndex;
		}

		SaveState(Parcel parcel) {
			super(parcel);
			// Read after the superclass state, matching the order writeToParcel writes it.
			this.layerIndex = parcel.readInt();
		}

		public void writeToParcel(Parcel out, int flags) {
			super.writeToParcel(out, flags);
			out.writeInt(this.layerIndex);
		}
	}
}
