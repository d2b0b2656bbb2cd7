package com.bravara.editor;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * Turns touch events into moves of the object under the finger: one finger drags it, two fingers
 * scale it by the change of their distance and rotate it by the change of their angle. The view
 * finds, reads, moves and selects its objects through MultiTouchObjectCanvas.
 */
public class MultiTouchController<T> {

	/** The view side: finds the object under a point and reads and sets its position. */
	public interface MultiTouchObjectCanvas<T> {
		T getDraggableObjectAtPoint(PointInfo touchPoint);

		void getPositionAndScale(T obj, PositionAndScale objPosAndScaleOut);

		boolean setPositionAndScale(T obj, PositionAndScale newObjPosAndScale, PointInfo touchPoint);

		void selectObject(T obj, PointInfo touchPoint);

		void selectObjectOnFront(T obj, PointInfo touchPoint, boolean isAdd);
	}

	/** One or two touching fingers: their centre, and with two their distance and angle. */
	public static class PointInfo {
		private float x, y, span, angle;
		private boolean isMultiTouch;

		public float getX() {
			return x;
		}

		public float getY() {
			return y;
		}

		public boolean isMultiTouch() {
			return isMultiTouch;
		}

		public void set(PointInfo other) {
			x = other.x;
			y = other.y;
			span = other.span;
			angle = other.angle;
			isMultiTouch = other.isMultiTouch;
		}

		/** Reads the first two pointers of event, leaving out the one at index skip. */
		private void set(MotionEvent event, int skip) {
			int first = skip == 0 ? 1 : 0;
			int second = -1;
			for (int i = first + 1; i < event.getPointerCount() && second < 0; i++) {
				if (i != skip) {
					second = i;
				}
			}
			x = event.getX(first);
			y = event.getY(first);
			isMultiTouch = second >= 0;
			if (isMultiTouch) {
				float dx = event.getX(second) - x, dy = event.getY(second) - y;
				x += dx / 2;
				y += dy / 2;
				span = (float) Math.hypot(dx, dy);
				angle = (float) Math.atan2(dy, dx);
			}
		}
	}

	/** Centre, scale and angle (radians) of an object, and which of them the object lets change. */
	public static class PositionAndScale {
		private float xOff, yOff, scale, scaleX, scaleY, angle;
		private boolean updateScale, updateScaleXY, updateAngle;

		public void set(float xOff, float yOff, boolean updateScale, float scale, boolean updateScaleXY,
				float scaleX, float scaleY, boolean updateAngle, float angle) {
			this.xOff = xOff;
			this.yOff = yOff;
			this.updateScale = updateScale;
			this.scale = scale;
			this.updateScaleXY = updateScaleXY;
			this.scaleX = scaleX;
			this.scaleY = scaleY;
			this.updateAngle = updateAngle;
			this.angle = angle;
		}

		public float getXOff() {
			return xOff;
		}

		public float getYOff() {
			return yOff;
		}

		public float getScale() {
			return scale;
		}

		public float getScaleX() {
			return scaleX;
		}

		public float getScaleY() {
			return scaleY;
		}

		public float getAngle() {
			return angle;
		}
	}

	private MultiTouchObjectCanvas<T> objectCanvas;
	/** Two fingers closer than this, in pixels, only drag: their distance is too small to scale by */
	private float minSpan = 20;
	private T selectedObject;
	private PointInfo currPt = new PointInfo(), startPt = new PointInfo();
	private PositionAndScale startPos = new PositionAndScale(), newPos = new PositionAndScale();

	public MultiTouchController(MultiTouchObjectCanvas<T> objectCanvas) {
		this.objectCanvas = objectCanvas;
	}

	/** Takes the smallest pinch span from the touch slop of context's screen. */
	public MultiTouchController(MultiTouchObjectCanvas<T> objectCanvas, Context context) {
		this(objectCanvas);
		minSpan = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	/** Returns false while no object is held, so a touch that misses can go to another view. */
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getActionMasked();
		currPt.set(event, action == MotionEvent.ACTION_POINTER_UP ? event.getActionIndex() : -1);
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			selectedObject = objectCanvas.getDraggableObjectAtPoint(currPt);
			if (selectedObject != null) {
				objectCanvas.selectObjectOnFront(selectedObject, currPt, true);
			}
			anchor();
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
		case MotionEvent.ACTION_POINTER_UP:
			// A finger came or went: the gesture goes on from here.
			anchor();
			break;
		case MotionEvent.ACTION_MOVE:
			move();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (selectedObject != null) {
				selectedObject = null;
				objectCanvas.selectObject(null, currPt);
			}
			break;
		}
		return selectedObject != null;
	}

	/** Remembers the object's place and the fingers' place that later moves are measured from. */
	private void anchor() {
		if (selectedObject != null) {
			objectCanvas.getPositionAndScale(selectedObject, startPos);
			startPt.set(currPt);
		}
	}

	private void move() {
		if (selectedObject == null) {
			return;
		}
		float factor = 1, turn = 0;
		if (currPt.isMultiTouch && startPt.isMultiTouch && startPt.span >= minSpan) {
			factor = Math.max(currPt.span, minSpan) / startPt.span;
			turn = currPt.angle - startPt.angle;
		}
		float scaleFactor = startPos.updateScale ? factor : 1, scaleXYFactor = startPos.updateScaleXY ? factor : 1;
		newPos.set(startPos.xOff + currPt.x - startPt.x, startPos.yOff + currPt.y - startPt.y,
				startPos.updateScale, startPos.scale * scaleFactor, startPos.updateScaleXY,
				startPos.scaleX * scaleXYFactor, startPos.scaleY * scaleXYFactor, startPos.updateAngle,
				startPos.updateAngle ? startPos.angle + turn : startPos.angle);
		objectCanvas.setPositionAndScale(selectedObject, newPos, currPt);
	}
}
