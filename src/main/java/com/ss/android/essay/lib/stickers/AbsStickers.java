/*
 * Draws a sticker view that can be moved, scaled and rotated. Subclasses supply the content size
 * and the drawing, while this class keeps a centre point, a scale rate and a rotation angle, and
 * draws up to four corner icons around the content. Touch events go from onTouchEvent to
 * handleTouchDown, onPointerDown and onTouchMove. These move centerPoint and topLeftPoint or
 * change the scale and angle, then mark the old and new screen bounds for redraw. onDraw places
 * the sticker on its first draw, rebuilds the corner and content rects from topLeftPoint and the
 * scaled size, and rotates the canvas about the centre. Drawing and hit-testing share those rects,
 * so the order in which onDraw, isTouchInside and handleTouchDown run decides which shape a touch
 * is tested against.
 */
package com.ss.android.essay.lib.stickers;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.view.MotionEventCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.ss.android.essaybase.lib.R;

/**
 * 
 * 可缩放旋转的贴图,包括中间的内容区和四个角的角标<br/>
 */
abstract public class AbsStickers extends View implements
		TouchHandler {

	/* 绘制的相关位置 */
	// ///////////////////////////////////////////////////////////////////////////////////
	// 左上角
	private Bitmap leftTopBitmap;
	private final RectF leftTopRect = new RectF();
	private final Matrix leftTopMatrix = new Matrix();
	/**
	 * Only a non-null bitmap in the matching setter sets this flag, and nothing clears it, so a
	 * corner joins hit-tests and drawing once a bitmap has been given.
	 */
	private boolean hasLeftTop = false;

	// 坐下角
	private Bitmap leftBottomBitmap;
	private final RectF leftBottomRect = new RectF();
	private final Matrix leftBottomMatrix = new Matrix();
	private boolean hasLeftBottom = false;

	// 右上角
	private Bitmap rightTopBitmap;
	private final RectF rightTopRect = new RectF();
	private final Matrix rightTopMatrix = new Matrix();
	private boolean hasRightTop = false;

	// 右下角
	private Bitmap rightBottomBitmap;
	private final RectF rightBottomRect = new RectF();
	private final Matrix rightBottomMatrix = new Matrix();
	private boolean hasRightBottom = false;

	// 内容区
	private final Matrix transformMatrix = new Matrix();
	/** 组件缩放倍数 */
	private float totalScaleRate = 1.0f;
	/** 组件旋转角度 */
	private float totalRotateDegree = 0.0f;
	/** 中间内容矩形区域 */
	private final RectF middleRect = new RectF();

	// ///////////////////////////////////////////////////////////////////////////////////

	/** 最小缩放比例* */
	private float minScaleRate;
	/** 最大缩放比例* */
	private float maxScaleRate;
	/** 上次触摸位置* */
	private final PointF lastTouchPoint = new PointF();
	/** 初始半径* */
	private float initialRadius = 0.0f;
	/** 最小距离，即最小缩放比例对应的距离* */
	private float minDistance;
	/** 是否需要重置上次触摸位置（缩放旋转后中心点会改变，需要对之重置）* */
	private boolean pendingDragStart = false;
	/** 双指缩放初始距离 * */
	private float initialScaleDistance = 0.0f;
	/** 双指缩放上一中间点 * */
	private PointF lastMidPoint = null;
	/** 中心点* */
	private final PointF centerPoint = new PointF();
	/** 左上角角标点坐标* */
	private final PointF topLeftPoint = new PointF();
	/** 角标画笔* */
	private Paint cornerPaint = null;
	/** 角标大小* */
	private float cornerSize = 0.0f;
	/** 组件状态* */
	private StickerState state = StickerState.INIT;
	/** 是否可缩放，可旋转* */
	private boolean isScalable = true, isRotatable = true;
	/** 是否需要重新初始化* */
	private boolean needsInit = true;
	/** 是否被编辑中，编辑中会绘制角标，否则仅绘制主体部分 */
	private boolean isEditable = false;
	/** 脏区域，绘制过，继续绘制需要刷新的区域 * */
	private final RectF dirtyRect = new RectF();
	/** 上次脏区域* */
	private final RectF prevDirtyRect = new RectF();
	/** 是否绘制角标 */
	private boolean drawCorner = true;

	/**
	 * The first ACTION_DOWN sets this and a second one clears it and fires doubleClickListener; a
	 * ClickTimeoutRunnable holding this view is posted 500 ms after the first down.
	 */
	boolean isWaitingDoubleClick = false;

	private DoubleClickListener doubleClickListener;
	/**
	 * Bound to the main looper so the double-click timeout is delivered on the UI thread.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());

	public final void setDoubleClickListener(DoubleClickListener doubleClickListener) {
		this.doubleClickListener = doubleClickListener;
	}

    public final float getMinScaleRate() {
		return minScaleRate;
	}

	/**
	 * Also bounds scaling in onTouchMove. minDistance is derived from this rate only in
	 * initPosition, so after the first draw a new value reaches minDistance only after
	 * setIsInitOnDraw(true).
	 */
	public final void setMinScaleRate(float minScaleRate) {
		this.minScaleRate = minScaleRate;
	}

	public final float getMaxScaleRate() {
		return maxScaleRate;
	}

	public final void setMaxScaleRate(float maxScaleRate) {
		this.maxScaleRate = maxScaleRate;
	}

	/*
	 * constructor & properties
	 */
	public AbsStickers(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		// resources is a field initialiser, and Java runs field initialisers before the
		// constructor body, so it is already set here.
		cornerSize = resources.getDimensionPixelSize(R.dimen.essay_stickers_corner_default_size);
	}

	/**
	 * A null bitmap is ignored, so a corner can't be turned off again through these setters.
	 */
	public final void setLeftTopBitmap(Bitmap bitmap) {
		if (bitmap != null) {
			leftTopBitmap = bitmap;
			hasLeftTop = true;
		}
	}

	public final void setLeftBottomBitmap(Bitmap bitmap) {
		if (bitmap != null) {
			leftBottomBitmap = bitmap;
			hasLeftBottom = true;
		}
	}

	public final void setRightTopBitmap(Bitmap bitmap) {
		if (bitmap != null) {
			rightTopBitmap = bitmap;
			hasRightTop = true;
		}
	}

	public final void setRightBottomBitmap(Bitmap bitmap) {
		if (bitmap != null) {
			rightBottomBitmap = bitmap;
			hasRightBottom = true;
		}
	}

	/**
	 * The new size changes the outer box, the inset of middleRect and the icon size at the next
	 * updateRects. topLeftPoint is not recomputed, so resetPosition is what keeps the sticker on
	 * its centre.
	 */
	public final void setCornerSize(float cornerSize) {
		this.cornerSize = cornerSize;
	}

	public final void setCornerPaint(Paint cornerPaint) {
		this.cornerPaint = cornerPaint;
	}

	public final void setRotatable(boolean isRotatable) {
		this.isRotatable = isRotatable;
	}

	/**
	 * Returns a copy, so changing it can't move the sticker.
	 */
	public final PointF getCenterPointF() {
		return new PointF(centerPoint.x, centerPoint.y);
	}

	public final boolean isInitialized() {
		// needsInit starts true and is cleared by initPosition on the first draw or by a state
		// restore.
		return needsInit == false;
	}

	public boolean isEditable() {
		return isEditable;
	}

	public void setIsEditable(boolean isEditable) {
		this.isEditable = isEditable;
		// Only the bounds from the last updateDirtyRect and updatePrevDirtyRect are repainted; the
		// corner icons lie inside those bounds.
		invalidateDirty();
	}

	private void invalidateDirty() {
		if (dirtyRect.isEmpty()) // 如果脏区域为空，则刷新整个区域
			invalidate();
		else {
			// The union with the previous bounds repaints both the spot the sticker left and the
			// spot it moved to. The one-pixel margin covers the float-to-int truncation of the
			// edges.
			dirtyRect.union(prevDirtyRect);
			invalidate((int) dirtyRect.left - 1, (int) dirtyRect.top - 1,
					(int) dirtyRect.right + 1, (int) dirtyRect.bottom + 1);
		}
	}

	public boolean isDrawCorner() {
		return drawCorner;
	}

	public void setDrawCorner(boolean drawCorner) {
		this.drawCorner = drawCorner;
	}

	@Override
	public boolean isTouchInside(MotionEvent event) {
		// While a drag is under way every event is claimed, even outside the sticker, so a fast
		// finger can't slip off it. A cancel always goes on to the shape test.
		if (event.getActionMasked() != MotionEvent.ACTION_CANCEL && state.equals(StickerState.DRAG)) {
			return true;
		}
		float x = event.getX(), y = event.getY();
		// Each rect is rebuilt unrotated, then replaced in place by the axis-aligned bounds of its
		// rotated shape, so a rotated sticker accepts touches slightly outside its drawn outline.
		// handleTouchDown tests the same bounds; onDraw rebuilds the rects unrotated.
		updateRects();
		transformMatrix.reset();
		transformMatrix.postRotate(totalRotateDegree, centerPoint.x,
				centerPoint.y);
		transformMatrix.mapRect(leftTopRect);
		if (hasLeftTop && leftTopRect.contains(x, y))
			return true;
		transformMatrix.mapRect(leftBottomRect);
		if (hasLeftBottom && leftBottomRect.contains(x, y))
			return true;
		transformMatrix.mapRect(rightTopRect);
		if (hasRightTop && rightTopRect.contains(x, y))
			return true;
		transformMatrix.mapRect(rightBottomRect);
		if (hasRightBottom && rightBottomRect.contains(x, y))
			return true;
		// The content area is tested last and doesn't depend on any corner flag.
		transformMatrix.mapRect(middleRect);
		if (middleRect.contains(x, y))
			return true;
		return false;
	}

	@Override
	public void onEditFinished() {

	}

	/** 当前点击设置 */
	private boolean isClicking = false;

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (MotionEventCompat.getActionMasked(event)) {
		case MotionEvent.ACTION_DOWN:
			// A down inside the double-click window fires the listener and closes the window
			// instead of opening a new one, so a third tap starts a fresh pair.
			if (isWaitingDoubleClick) {
				if (doubleClickListener != null) {
					doubleClickListener.onDoubleClick();
				}
				isWaitingDoubleClick = false;
			} else {
				isWaitingDoubleClick = true;
				handler.postDelayed(new ClickTimeoutRunnable(this), 500);
			}
			isClicking = true;
			// Any touch that reaches this view shows the corners. The hit-test runs before
			// updateDirtyRect so that a drag start is marked at the current bounds.
			isEditable = true;
			handleTouchDown(event);
			updateDirtyRect();
			invalidateDirty();
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			isClicking = false;
			onPointerDown(event);
			break;
		// The 2 px tolerance is measured against lastTouchPoint, which onTouchMove moves to each
		// drag position. So it compares consecutive move events, not the distance from the down
		// point, and any move outside DRAG ends the click.
		case MotionEvent.ACTION_MOVE:
			// 小的移动不算移动，还是算点击
			if (state != StickerState.DRAG ||
					Math.abs(event.getX() - lastTouchPoint.x) > 2 ||
					Math.abs(event.getY() - lastTouchPoint.y) > 2) {
				isClicking = false;
			}
			onTouchMove(event);
			break;
		case MotionEvent.ACTION_UP:
			if (isClicking) {
				// performClick runs only for a one-finger touch with no larger move; a second
				// finger or a lift also clears isClicking.
				performClick();
			}
			isClicking = false;
			state = StickerState.DEFAULT;
			break;
		case MotionEvent.ACTION_CANCEL:
			isClicking = false;
			isEditable = false;
			state = StickerState.DEFAULT;
			// A cancel hides the corners as well as ending the gesture, and returns false.
			invalidateDirty();
			return false;
		case MotionEvent.ACTION_POINTER_UP:
			isClicking = false;
			onPointerUp();
			break;
		default:
			state = StickerState.DEFAULT;
			return false;
		}
		return true;
	}

	/**
	 * Tests corners in a fixed order (top-left, bottom-left, top-right, bottom-right), then the
	 * content, so where rects overlap the earlier one wins. A corner hit only sets CLICK and calls
	 * its listener; onTouchMove has no CLICK case, so the sticker neither moves nor scales. A miss
	 * sets INIT, which also leaves it still.
	 */
	private void handleTouchDown(MotionEvent event) {
		float x = event.getX(), y = event.getY();
		// 先判断角标点击
		if (hasLeftTop && leftTopRect.contains(x, y)) {
			state = StickerState.CLICK;
			if (leftTopListener != null) {
				leftTopListener.onCornerClick(event);
			}
		} else if (hasLeftBottom && leftBottomRect.contains(x, y)) {
			state = StickerState.CLICK;
			if (leftBottomListener != null) {
				leftBottomListener.onCornerClick(event);
			}
		} else if (hasRightTop && rightTopRect.contains(x, y)) {
			state = StickerState.CLICK;
			if (rightTopListener != null) {
				rightTopListener.onCornerClick(event);
			}
		} else if (hasRightBottom && rightBottomRect.contains(x, y)) {
			state = StickerState.CLICK;
			if (rightBottomListener != null) {
				rightBottomListener.onCornerClick(event);
			}
		} else if (middleRect.contains(x, y)) {
			state = StickerState.DRAG;
			lastTouchPoint.set(x, y);
		} else {
			state = StickerState.INIT;
		}
	}

	private void onPointerUp() {
		// The finger that stays down carries on as a drag. pendingDragStart makes its first move
		// only set the start point, so the sticker doesn't jump by the gap to the stale
		// lastTouchPoint.
		pendingDragStart = true;
		state = StickerState.DRAG;
		invalidateDirty();
	}

	private PointF firstPoint, secondPoint;

	/**
	 * 第二个手指按下时
	 */
	private void onPointerDown(MotionEvent event) {
		// Pointers 0 and 1 form the pair. Their distance and midpoint are the baselines for the
		// incremental scale, rotation and movement in onTouchMove.
		firstPoint = new PointF(event.getX(0), event.getY(0));
		secondPoint = new PointF(event.getX(1), event.getY(1));
		initialScaleDistance = (float) GeometryUtil.distance(firstPoint,
				secondPoint);
		lastMidPoint = GeometryUtil.midpoint(firstPoint, secondPoint);
		state = StickerState.SCALE_ROTATE;
	}

	/**
	 * 根据当前状态处理拖动或缩放旋转
	 * 
	 */
	private void onTouchMove(MotionEvent event) {
		float x = event.getX(), y = event.getY();
		// Keeps the point at least 20 px inside getLeft()..getRight() and getTop()..getBottom();
		// with a left of 0 and a right of 1080, x stays within 20..1060. The two-finger branch
		// reads the pointers directly and is not clamped.
		if (x < getLeft() + 20)
			x = getLeft() + 20;
		if (x > getRight() - 20)
			x = getRight() - 20;
		if (y < getTop() + 20)
			y = getTop() + 20;
		if (y > getBottom() - 20)
			y = getBottom() - 20;
		switch (state) {
		case DRAG:
			// First move after a finger lifts: this point becomes the origin, so dx and dy below
			// are zero.
			if (pendingDragStart) {
				lastTouchPoint.x = x;
				lastTouchPoint.y = y;
				pendingDragStart = false;
			}
			// Records the bounds before the move so invalidateDirty repaints the old position too.
			updatePrevDirtyRect();
			float dx = x - lastTouchPoint.x, dy = y - lastTouchPoint.y;
			// Both points shift by the same delta, so the content size is unchanged.
			topLeftPoint.x += dx;
			topLeftPoint.y += dy;
			centerPoint.x += dx;
			centerPoint.y += dy;
			lastTouchPoint.x = x;
			lastTouchPoint.y = y;
			updateDirtyRect();
			invalidateDirty();
			break;
		case SCALE_ROTATE:
			if (!isScalable && !isRotatable)
				return;
			updatePrevDirtyRect();
			if (event.getPointerCount() == 1) {
				PointF p = new PointF(x, y);
				// One-finger scaling is absolute: the finger's distance from the centre divided by
				// initialRadius. With initialRadius 250 and the finger 375 px away the rate is
				// 1.5, then clamped to the min and max; closer than minDistance it snaps to the
				// minimum.
				double distance = GeometryUtil.distance(p, centerPoint);
				if (isScalable) {
					if (distance < minDistance) { // 不能超出最小缩放比例
						totalScaleRate = getMinScaleRate();
					} else {
						totalScaleRate = (float) (distance / initialRadius);
						if (totalScaleRate < getMinScaleRate()) {
							totalScaleRate = getMinScaleRate();
						}
						if (totalScaleRate > getMaxScaleRate()) {
							totalScaleRate = getMaxScaleRate();
						}
					}
				}
				if (isRotatable) {
					// Rotation is incremental: the angle between the rays from the centre to the
					// previous and to the current finger position is subtracted from the total.
					float rotate = (float) GeometryUtil.angle(lastTouchPoint,
							centerPoint, p, centerPoint);
					totalRotateDegree -= rotate;
				}
				lastTouchPoint.x = x;
				lastTouchPoint.y = y;
				// The centre stays fixed while the size changes, so topLeftPoint is derived again
				// from it; updateRects builds every rect from this point.
				topLeftPoint.x = centerPoint.x - cornerSize / 2.0f
						- getMiddleRectCurrWidth() / 2.0f;
				topLeftPoint.y = centerPoint.y - cornerSize / 2.0f
						- getMiddleRectCurrHeight() / 2.0f;
				updateDirtyRect();
				invalidateDirty();
			} else if (event.getPointerCount() == 2) {
				PointF first = new PointF(event.getX(0), event.getY(0));
				PointF second = new PointF(event.getX(1), event.getY(1));
				double distance = GeometryUtil.distance(first, second);
				if (isScalable) {
					// Two-finger scaling is incremental. Each move multiplies the rate by the
					// ratio of the current finger gap to the previous one, which then becomes the
					// new baseline. Fingers going from 100 to 120 px apart multiply the rate by
					// 1.2, so 1.0 becomes 1.2 before clamping.
					float scale = (float) (distance / initialScaleDistance);
					initialScaleDistance = (float) distance;
					totalScaleRate *= scale;
					if (totalScaleRate < getMinScaleRate())
						totalScaleRate = getMinScaleRate();
					if (totalScaleRate > getMaxScaleRate())
						totalScaleRate = getMaxScaleRate();
				}
				if (isRotatable) {
					// The angle between the current finger pair and the previous pair is added;
					// the pair is saved below as the next baseline.
					totalRotateDegree = (float) GeometryUtil.angle(first, second,
							firstPoint, secondPoint) + totalRotateDegree;
				}
				PointF p = GeometryUtil.midpoint(first, second);
				// The sticker follows the midpoint of the two fingers, as in a drag.
				dx = p.x - lastMidPoint.x;
				dy = p.y - lastMidPoint.y;
				centerPoint.x += dx;
				centerPoint.y += dy;
				topLeftPoint.x = centerPoint.x - cornerSize / 2.0f
						- getMiddleRectCurrWidth() / 2.0f;
				topLeftPoint.y = centerPoint.y - cornerSize / 2.0f
						- getMiddleRectCurrHeight() / 2.0f;
				lastMidPoint = p;
				firstPoint = first;
				secondPoint = second;
				updateDirtyRect();
				invalidateDirty();
			}
			break;
		}
	}

	/**
	 * 更新上下左右极限坐标
	 */
	private void updateDirtyRect() {
		// The outer box is the scaled content plus one corner size, reaching half a corner beyond
		// the content on each side. Mapping it through the rotation gives its axis-aligned screen
		// bounds.
		dirtyRect.set(topLeftPoint.x, topLeftPoint.y, topLeftPoint.x
				+ cornerSize + getMiddleRectCurrWidth(), topLeftPoint.y
				+ cornerSize + getMiddleRectCurrHeight());
		transformMatrix.reset();
		transformMatrix.postRotate(totalRotateDegree, centerPoint.x,
				centerPoint.y);
		transformMatrix.mapRect(dirtyRect);
	}

	private void updatePrevDirtyRect() {
		// Same box as updateDirtyRect, taken before a change so that invalidateDirty can join it
		// with the bounds after the change.
		prevDirtyRect.set(topLeftPoint.x, topLeftPoint.y, topLeftPoint.x
				+ cornerSize + getMiddleRectCurrWidth(), topLeftPoint.y
				+ cornerSize + getMiddleRectCurrHeight());
		transformMatrix.reset();
		transformMatrix.postRotate(totalRotateDegree, centerPoint.x,
				centerPoint.y);
		transformMatrix.mapRect(prevDirtyRect);
	}

	@Override
	protected final void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// initPosition must come before updateRects, because on the first draw it sets the
		// topLeftPoint the rects are built from. The canvas is rotated after that, so content and
		// corners are laid out unrotated and turned as a whole.
		initPosition();
		updateRects();

		canvas.rotate(totalRotateDegree, centerPoint.x, centerPoint.y);
		onDrawContent(canvas);

		if (isEditable() && isDrawCorner()) { // 可编辑时，才绘制四个角
			drawCorners(canvas);
		}
	}

	@Override
	protected Parcelable onSaveInstanceState() {
		// Saves the centre, scale, angle and state; topLeftPoint is derived again on restore from
		// the centre and the scale.
		SaveState saved = new SaveState(super.onSaveInstanceState());
		saved.totalScaleRate = totalScaleRate;
		saved.totalRotateDegree = totalRotateDegree;
		saved.stateOrdinal = state.ordinal();
		saved.centerX = centerPoint.x;
		saved.centerY = centerPoint.y;
		return saved;
	}

	/**
	 * Puts the sticker back where it was saved, so the first draw does not centre it again.
	 */
	@Override
	protected void onRestoreInstanceState(Parcelable parcelable) {
		// The parcelable must be the SaveState written by onSaveInstanceState; any other type
		// fails this cast.
		SaveState saved = (SaveState) parcelable;
		super.onRestoreInstanceState(saved.getSuperState());
		totalScaleRate = saved.totalScaleRate;
		totalRotateDegree = saved.totalRotateDegree;
		// State is read back by ordinal, so the order of StickerState's constants must stay the
		// same between save and restore.
		state = StickerState.values()[saved.stateOrdinal];
		centerPoint.set(saved.centerX, saved.centerY);
		// resetPosition rebuilds topLeftPoint from the restored centre and scale. Clearing
		// needsInit stops initPosition from placing the sticker again.
		resetPosition();
		needsInit = false;
	}

	/**
	 * 如果成功产生了新位置，需要重置
	 * 
	 */
	protected final void setIsInitOnDraw(boolean needsInit) {
		// With true, the next onDraw places the sticker again near the view centre with a random
		// offset, and resets rotation and scale.
		this.needsInit = needsInit;
		invalidate();
	}

	/**
	 * 重置坐标，注意:需要预计算下次宽高
	 * 
	 */
	protected final void resetPosition() {
		// Puts topLeftPoint half a corner plus half the scaled content size above and to the left
		// of the centre, so the centre stays put when the size changes.
		topLeftPoint.x = centerPoint.x - cornerSize / 2.0f
				- getMiddleRectCurrWidth() / 2.0f;
		topLeftPoint.y = centerPoint.y - cornerSize / 2.0f
				- getMiddleRectCurrHeight() / 2.0f;
		invalidate();
	}

	protected final float getTotalScaleRate() {
		return totalScaleRate;
	}

	protected final void resetScaleRate() {
		// Only the rate changes; topLeftPoint keeps its value until resetPosition or the next
		// gesture.
		totalScaleRate = 1.0f;
	}

	protected final RectF getMiddleRect() {
		// Returns the live rect, not a copy. It holds whatever the last updateRects or
		// isTouchInside left there: the unrotated area or its rotated bounds.
		return middleRect;
	}

	protected final StickerState getState() {
		return state;
	}

	protected final float getTotalRotateDegree() {
		return totalRotateDegree;
	}

	/**
	 * 当前中间矩形宽度
	 * 
	 */
	private float getMiddleRectCurrWidth() {
		// Content width at the current scale; an initial width of 200 at a rate of 1.5 gives 300.
		return totalScaleRate * getMiddleRectInitWidth();
	}

	private float getMiddleRectCurrHeight() {
		return totalScaleRate * getMiddleRectInitHeight();
	}

	/**
	 * 当需要重置的时候，调用onDrawContent之前的重置操作
	 * 
	 */
	private void initPosition() {
		// Centres the content in the measured size, offset by getLeft and getTop, then shifts it
		// by a random amount on each axis. The measured size is halved with int division, so an
		// odd size drops half a pixel.
		if (needsInit) {
			float width = getMiddleRectCurrWidth();
			float height = getMiddleRectCurrHeight();
			topLeftPoint.x = getLeft() + getMeasuredWidth() / 2 - width / 2.0f
					- cornerSize / 2.0f + getRandomInt();
			topLeftPoint.y = getTop() + getMeasuredHeight() / 2 - height / 2.0f
					- cornerSize / 2.0f + getRandomInt();
			// The centre is derived back from topLeftPoint, so it includes the random offset.
			centerPoint.x = topLeftPoint.x + cornerSize / 2.0f + width / 2.0f;
			centerPoint.y = topLeftPoint.y + cornerSize / 2.0f + height / 2.0f;
			// initialRadius is half the content's diagonal at the size read above; for 300 by 400
			// it is 250. The one-finger gesture divides by it, and minDistance is that radius at
			// the minimum rate.
			initialRadius = (float) GeometryUtil.distance(centerPoint,
					new PointF(centerPoint.x + width / 2.0f, centerPoint.y
							+ height / 2.0f));
			minDistance = initialRadius * getMinScaleRate();
			// Rotation and scale are reset only after the size above was read, so that size used
			// the scale from before the reset.
			totalRotateDegree = 0.0f;
			totalScaleRate = 1.0f;
			needsInit = false;
		}
	}

	/**
	 * 刷新更新域
	 * 
	 */
	private void updateRects() {
		// With topLeftPoint at (0,0), content 200 by 100 and cornerSize 40, the outer box is
		// (0,0,240,140), the top-left corner is (0,0,40,40) and middleRect is (20,20,220,120).
		// Each corner square is thus centred on a corner of the content.
		float left = topLeftPoint.x;
		float top = topLeftPoint.y;
		float right = left + getMiddleRectCurrWidth() + cornerSize;
		float bottom = top + getMiddleRectCurrHeight() + cornerSize;
		leftTopRect.left = left;
		leftTopRect.top = top;
		leftTopRect.bottom = leftTopRect.top + cornerSize;
		leftTopRect.right = leftTopRect.left + cornerSize;
		leftBottomRect.left = left;
		leftBottomRect.bottom = bottom;
		leftBottomRect.top = leftBottomRect.bottom - cornerSize;
		leftBottomRect.right = leftBottomRect.left + cornerSize;
		rightTopRect.right = right;
		rightTopRect.top = top;
		rightTopRect.left = rightTopRect.right - cornerSize;
		rightTopRect.bottom = rightTopRect.top + cornerSize;
		rightBottomRect.bottom = bottom;
		rightBottomRect.top = rightBottomRect.bottom - cornerSize;
		rightBottomRect.right = right;
		rightBottomRect.left = rightBottomRect.right - cornerSize;
		middleRect.left = left + cornerSize / 2.0f;
		middleRect.top = top + cornerSize / 2.0f;
		middleRect.right = right - cornerSize / 2.0f;
		middleRect.bottom = bottom - cornerSize / 2.0f;
	}

	/**
	 * 绘制四个角
	 * 
	 */
	private void drawCorners(Canvas canvas) {
		// 绘制四个角标
		if (hasLeftTop) {
			// Each icon is turned by minus the sticker angle about its own centre, which cancels
			// the canvas rotation from onDraw so the icon stays upright. It is then scaled to a
			// cornerSize square and moved to its rect's top-left. A null cornerPaint is accepted
			// by Canvas.
			leftTopMatrix.reset();
			leftTopMatrix.postRotate(-totalRotateDegree,
					leftTopBitmap.getWidth() / 2,
					leftTopBitmap.getHeight() / 2);
			leftTopMatrix.postScale(cornerSize * 1.0f
					/ leftTopBitmap.getWidth(), cornerSize * 1.0f
					/ leftTopBitmap.getHeight());
			leftTopMatrix.postTranslate(leftTopRect.left, leftTopRect.top);
			canvas.drawBitmap(leftTopBitmap, leftTopMatrix, cornerPaint);
		}

		if (hasLeftBottom) {
			leftBottomMatrix.reset();
			leftBottomMatrix.postRotate(-totalRotateDegree,
					leftBottomBitmap.getWidth() / 2,
					leftBottomBitmap.getHeight() / 2);
			leftBottomMatrix.postScale(cornerSize * 1.0f
					/ leftBottomBitmap.getWidth(), cornerSize * 1.0f
					/ leftBottomBitmap.getHeight());
			leftBottomMatrix
					.postTranslate(leftBottomRect.left, leftBottomRect.top);
			canvas.drawBitmap(leftBottomBitmap, leftBottomMatrix, cornerPaint);
		}

		if (hasRightTop) {
			rightTopMatrix.reset();
			rightTopMatrix.postRotate(-totalRotateDegree,
					rightTopBitmap.getWidth() / 2,
					rightTopBitmap.getHeight() / 2);
			rightTopMatrix.postScale(cornerSize * 1.0f
					/ rightTopBitmap.getWidth(), cornerSize * 1.0f
					/ rightTopBitmap.getHeight());
			rightTopMatrix.postTranslate(rightTopRect.left, rightTopRect.top);
			canvas.drawBitmap(rightTopBitmap, rightTopMatrix, cornerPaint);
		}

		if (hasRightBottom) {
			rightBottomMatrix.reset();
			rightBottomMatrix.postRotate(-totalRotateDegree,
					rightBottomBitmap.getWidth() / 2,
					rightBottomBitmap.getHeight() / 2);
			rightBottomMatrix.postScale(cornerSize * 1.0f
					/ rightBottomBitmap.getWidth(), cornerSize * 1.0f
					/ rightBottomBitmap.getHeight());
			rightBottomMatrix.postTranslate(rightBottomRect.left,
					rightBottomRect.top);
			canvas.drawBitmap(rightBottomBitmap, rightBottomMatrix, cornerPaint);
		}
	}
	
	/**
	 * 得到一个随机加减20以内的数
	 */
	private int getRandomInt() {
		// Math.random() lies in [0,1), so the value lies in [-20,20) before the cast. Truncation
		// toward zero then gives -20 to 19, with 0 coming from both sides.
		return (int) (Math.random() * 20 * 2 - 20);
	}

	/**
	 * Unscaled content size; each use in this class goes through the scale rate.
	 */
	protected abstract float getMiddleRectInitWidth();

	protected abstract float getMiddleRectInitHeight();

	/**
	 * Called after the canvas has been rotated about the centre; middleRect holds the unrotated
	 * content area for this frame.
	 */
	protected abstract void onDrawContent(Canvas canvas);

	// 角标点击监听器
	private CornerClickListener leftTopListener = null;
	/**
	 * handleTouchDown calls the listener with the down event when its corner is hit; any of them
	 * may be null.
	 */
	private CornerClickListener leftBottomListener = null;
	private CornerClickListener rightTopListener = null;
	private CornerClickListener rightBottomListener = null;

	public final void setLeftTopListener(CornerClickListener listener) {
		leftTopListener = listener;
	}

	public final void setLeftBottomListener(CornerClickListener listener) {
		leftBottomListener = listener;
	}

	public final void setRightTopListener(CornerClickListener listener) {
		rightTopListener = listener;
	}

	public final void setRightBottomListener(CornerClickListener listener) {
		rightBottomListener = listener;
	}
	protected Resources resources = getResources();

	public abstract void drawWithTransform(Canvas canvas, float transX, float transY,
			float scale);

	/**
	 * The parcel order is scale, angle, state ordinal, centre x, centre y. The reading constructor
	 * and writeToParcel must keep this same order.
	 */
	static class SaveState extends View.BaseSavedState {
		public static final Parcelable.Creator CREATOR = new SaveStateCreator();
		float centerX;
		float centerY;
		float totalRotateDegree;
		float totalScaleRate;
		int stateOrdinal;

		SaveState(Parcelable superState) {
			super(superState);
		}

		SaveState(Parcel parcel) {
			super(parcel);
			this.totalScaleRate = parcel.readFloat();
			this.totalRotateDegree = parcel.readFloat();
			this.stateOrdinal = parcel.readInt();
			this.centerX = parcel.readFloat();
			this.centerY = parcel.readFloat();
		}

		public void writeToParcel(Parcel out, int flags) {
			super.writeToParcel(out, flags);
			out.writeFloat(this.totalScaleRate);
			out.writeFloat(this.totalRotateDegree);
			out.writeInt(this.stateOrdinal);
			out.writeFloat(this.centerX);
			out.writeFloat(this.centerY);
		}
	}
}
